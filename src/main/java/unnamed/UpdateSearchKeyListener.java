package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

/**
 * Dialog key listener that swallows only the search key. Every other key returns false and gets
 * the dialog's default handling.
 */
public class UpdateSearchKeyListener implements android.content.DialogInterface.OnKeyListener {

    final SoftMgrUpdate softMgrUpdate;

    public UpdateSearchKeyListener(SoftMgrUpdate softmgrupdate)
    {
        super();
        softMgrUpdate = softmgrupdate;
    }
 
    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event)
    {
        // consume the search key so it can't close the dialog
        if(keyCode == 84)
            return true;
        else
            return false;
    }

}
