/*
 * Data for one adapter row: getView puts icon in the row's image view and name in its text view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ExamSubItemInfo {
	public String name;
    public Drawable icon;
    
    final ExamSubItemAdapter adapter;
    
    public ExamSubItemInfo(ExamSubItemAdapter allPermissionEntryAdapter) {
    	this.adapter = allPermissionEntryAdapter;
    }
}
