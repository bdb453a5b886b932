/*
 * Compound view that inflates its layout, passes the logo's change events to a forwarder, and
 * posts two delayed messages to InterstingViewHandler: what 0 after 500 ms and what 1 after 1000
 * ms. Its static getters hand the cycle image and the show listener to those helpers.
 */
package com.qihoo360.mobilesafe.setting.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.InterstingViewHandler;
import unnamed.StateCallback;
import unnamed.ViewStateForwarder;

public class SettingInterstingView extends LinearLayout {

    private final int firstMessageWhat = 0;
    private final int secondMessageWhat = 1;

    private ImageView cycleImage;
    private SettingInterstingLogo logoView;

    private StateCallback showListener;

    public SettingInterstingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.setting_intersting_view, this);

        bindViews();
        scheduleCycles();
    }

    private void bindViews() {
        cycleImage = (ImageView) findViewById(R.id.setting_intersting_cycel);
        logoView = (SettingInterstingLogo) findViewById(R.id.setting_intersting_logo);
        logoView.setOnChangeLisener(new ViewStateForwarder(this));
    }

    /**
     * Field initializers run before the constructor body, so handler already exists when
     * scheduleCycles posts to it.
     */
    private Handler handler = new InterstingViewHandler(this);
    private void scheduleCycles() {
        handler.sendEmptyMessageDelayed(firstMessageWhat, 500);
        handler.sendEmptyMessageDelayed(secondMessageWhat, 1000);
    }

    public void setOnShowLisener(StateCallback l) {
        showListener = l;
    }

    public static ImageView getCycleImage(SettingInterstingView v) {
        return v.cycleImage;
    }

    /**
     * Returns null until setOnShowLisener has been called.
     */
    public static StateCallback getShowListener(SettingInterstingView v) {
        return v.showListener;
    }

}
