/*
 * Holds the child views of one process list row, looked up once at inflation and reused when the
 * adapter recycles the row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder3 {
	
	final ProcessListAdapter adapter;
	
	ImageView icon;
	LinearLayout textParent;
	TextView name;
	TextView desc;
	TextView mem;
	ImageView select;
	
	public ViewHolder3(ProcessListAdapter param) {
		super();
		this.adapter = param;
	}
	
}
