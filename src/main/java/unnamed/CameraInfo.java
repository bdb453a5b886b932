/*
 * Holds one camera's facing value and its picture resolution pair; toString prints only the
 * facing.
 */
package unnamed;

public class CameraInfo {
	public int facing;
	public int[] resolution;
	
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("device camera facing = ").append(facing);
		return builder.toString();
	}
}
