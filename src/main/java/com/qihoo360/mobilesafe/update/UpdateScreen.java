package com.qihoo360.mobilesafe.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.UpdateService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.PackageUtils;
import unnamed.UpdateNotifyReceiver;

/**
 * Shows the data update from the com.qihoo.action.UPDATE_NOTIFY broadcasts (update_notify_type 1
 * checking, 5 progress, 2 updated, 3 nothing new, 6 new app version, -1 error). Opened without such
 * an intent (settings, through AppBootstrap.startUpdateScreen) it starts the update; opened with
 * one (the upgrade notification, SafeManageService.showUpdateScreen) it shows it. A downloaded new
 * version is installed from update_app_filename.
 */
public class UpdateScreen extends Activity implements View.OnClickListener {

    private final UpdateNotifyReceiver receiver = new UpdateNotifyReceiver(this);
    private TextView status;
    private ProgressBar progress;
    private Button install;
    private String apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_screen);
        status = (TextView) findViewById(R.id.update_status);
        progress = (ProgressBar) findViewById(R.id.update_progress);
        install = (Button) findViewById(R.id.update_install);
        install.setOnClickListener(this);
        IntentFilter filter = new IntentFilter("com.qihoo.action.UPDATE_NOTIFY");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.UPDATE_NOTIFY", null);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("update_notify_type")) {
            showState(intent);
        } else {
            status.setText(R.string.update_checking);
            startService(new Intent(this, UpdateService.class).setAction("com.qihoo.action.BEGIN_UPDATE")
                    .putExtra("extra_silent", false));
        }
    }

    public void showState(Intent intent) {
        switch (intent.getIntExtra("update_notify_type", 0)) {
        case 1:
            status.setText(R.string.update_checking);
            break;
        case 5:
            status.setText(R.string.update_downloading);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                progress.setProgress((int) (intent.getLongExtra("progress", 0) * 100 / total));
            }
            break;
        case 2:
            status.setText(R.string.update_done);
            break;
        case 3:
            status.setText(R.string.update_none);
            break;
        case 6:
            String version = intent.getStringExtra("update_app_version");
            if (version == null) {
                status.setText(R.string.update_done);
            } else {
                status.setText(getString(R.string.notify_new_version, version) + "\n"
                        + intent.getStringExtra("update_app_brief"));
                if (intent.getBooleanExtra("update_app_downloaded", false)) {
                    apkFile = intent.getStringExtra("update_app_filename");
                    install.setVisibility(View.VISIBLE);
                }
            }
            break;
        case -1:
            status.setText(getString(R.string.update_failed, intent.getStringExtra("err_code")));
            break;
        }
    }

    @Override
    public void onClick(View v) {
        PackageUtils.install(this, apkFile);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
