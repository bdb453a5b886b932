package com.qihoo360.mobilesafe.service.helper;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DialogDismissListener;
import unnamed.ProgressReceiver;
import unnamed.StopTransferClickListener;

/**
 * Shows the progress of the running file transfer; it closes at the end or on a failure. Stop
 * ends the transfer service, Hide only closes the window.
 */
public class FileTransferDialog extends Activity {

    public TextView progressText;
    public ProgressBar progressBar;
    private final ProgressReceiver receiver = new ProgressReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_transfer_dialog);
        setTitle(getIntent().getStringExtra("title"));
        progressText = (TextView) findViewById(R.id.file_transfer_text);
        progressBar = (ProgressBar) findViewById(R.id.file_transfer_progress);
        findViewById(R.id.file_transfer_stop).setOnClickListener(new StopTransferClickListener(this));
        findViewById(R.id.file_transfer_hide).setOnClickListener(new DialogDismissListener(this));
        IntentFilter filter = new IntentFilter("com.qihoo.action.FILE_TRANSFER_PROGRESS");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
