/*
 * Callback for a PadCheckBox: reports each checked-state change and the end of the toggle.
 */
package unnamed;

import com.qihoo360.mobilesafe.base.view.PadCheckBox;

public interface PadCheckBoxListener {

	public void onCheckedChanged(PadCheckBox checkBox, boolean isChecked, boolean isDown);
	
	public void onToggleFinished();
	
}
