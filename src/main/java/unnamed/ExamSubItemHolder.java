/*
 * Keeps the icon and name views of one adapter row, stored as that row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ExamSubItemHolder {
	ImageView icon;
	TextView name;
	
	final ExamSubItemAdapter adapter;
	
	ExamSubItemHolder(ExamSubItemAdapter allPermissionEntryAdapter) {
		this.adapter = allPermissionEntryAdapter;
	}
}
