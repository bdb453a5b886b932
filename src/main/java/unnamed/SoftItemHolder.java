/*
 * View holder shared by the app and game adapters. posterIcon is filled only by GameItemAdapter
 * and stays null in app cells.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class SoftItemHolder {
	
	public LinearLayout root;
	public TextView labelView;
	public ImageView posterIcon;
	public ImageView icon;
	public RatingBar ratingBar;
	public TextView sizeView;
	public Button downButton;
	public TextView downloadTimesView;
	public TextView describeView;
	
}
