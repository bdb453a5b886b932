/*
 * A single listener that receives both list item clicks and plain view clicks.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public interface PadItemClickListener {

	public void onItemClick(AdapterView parent, View view, int position, long id);
	
	public void onClick(View view);
}
