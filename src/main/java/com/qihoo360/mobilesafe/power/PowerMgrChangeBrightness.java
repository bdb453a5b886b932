package com.qihoo360.mobilesafe.power;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.ShutdownHandler;

/**
 * Brings a brightness written to the settings into effect: its window takes the extra
 * "brightness" (0 to 255), and it closes itself shortly after.
 */
public class PowerMgrChangeBrightness extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int brightness = getIntent().getIntExtra("brightness", 255);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = Math.max(brightness, 1) / 255f;
        getWindow().setAttributes(lp);
        new ShutdownHandler(this).sendEmptyMessageDelayed(0, 500);
    }
}
