/*
 * Swallows the search key (code 84) by returning true. Every other key, Back included, goes to the
 * dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class SearchKeyBlockListener
    implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int i1, KeyEvent event) {
        if (i1 == 84)
            return true;
        return false;
    }
    final SoftMgrUpdate activity;

    public SearchKeyBlockListener(SoftMgrUpdate activity) {
        this.activity = activity;
    }
}
