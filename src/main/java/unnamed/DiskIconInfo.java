/*
 * Plain data holder for a colored, positioned icon bitmap with title, subtitle and timestamp.
 */
package unnamed;

import android.graphics.Bitmap;

public class DiskIconInfo
{
	public int      color;
	public int      startX;
	public int      startY;
	public Bitmap   icon;
	public String   title;
	public String   subtitle;
	public long     timestamp;
}
