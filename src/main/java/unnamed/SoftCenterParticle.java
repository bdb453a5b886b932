/*
 * Bitmap particle with x and y coordinates, tied to a SoftCenterDisk.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;

public class SoftCenterParticle
{
	public Bitmap            bitmap;
	final SoftCenterDisk     disk;
	public float             x;
	public float             y;
	
	private SoftCenterParticle(SoftCenterDisk paramSoftCenterDisk)
	{
		this.disk = paramSoftCenterDisk;
		// The bitmap starts null until a caller assigns one.
		this.bitmap = null;
	}
	
	public SoftCenterParticle(SoftCenterDisk paramSoftCenterDisk, SoftCenterTextAnimationListener paramSoftCenterAnimation) {
		this(paramSoftCenterDisk);
	}
}
