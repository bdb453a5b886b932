/*
 * View holder for necessary-app cells. NecessaryItemAdapter fills its views once when a cell is
 * inflated and reads them back from the view tag when the cell is reused.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class NecessaryItemHolder {
			
	final NecessaryItemAdapter owner;
			
	NecessaryItemHolder(NecessaryItemAdapter v) {
		owner = v;
	}
			
	LinearLayout root;
	TextView labelView;
	ImageView icon;
	RatingBar ratingBar;
	TextView sizeView;
	Button button;
	TextView downloadTimesView;
	TextView describeView;
				
}
