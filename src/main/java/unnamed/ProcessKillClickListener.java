/*
 * Button handler that asks the process list's process helper to clear its checked entries. It
 * holds no state beyond the list reference.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

public class ProcessKillClickListener implements View.OnClickListener {
    final SysClearProcessList list;

    public ProcessKillClickListener(SysClearProcessList a1) {
        this.list = a1;
    }

    @Override
    public void onClick(View v) {
        SysClearProcessList.getProcessHelper(this.list).clearChecked();
    }
}
