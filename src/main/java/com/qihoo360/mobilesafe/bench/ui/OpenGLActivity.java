package com.qihoo360.mobilesafe.bench.ui;

import android.os.Handler;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CancelClickListener4;
import unnamed.ConfirmClickListener2;
import unnamed.FinishHandler;
import unnamed.PadDialog;

/**
 * The graphics step that BenchTask starts (extra is_2d 1 or 0). Back asks whether to stop: stopping
 * finishes without a result, so the run is cancelled.
 */
public class OpenGLActivity extends OpenGLTest {

    private final Handler handler = new FinishHandler(this);

    public static Handler getHandler(OpenGLActivity activity) {
        return activity.handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(R.string.modul_system_detection);
        dialog.setMessageRes(R.string.detect_stop_confirm);
        dialog.addButtons(2, this);
        dialog.setButtonTextRes(0, R.string.detect_stop);
        dialog.setButtonTextRes(1, R.string.detect_continue);
        dialog.setButtonListener(0, new ConfirmClickListener2(this, dialog));
        dialog.setButtonListener(1, new CancelClickListener4(this, dialog));
        dialog.showDialog();
        return true;
    }
}
