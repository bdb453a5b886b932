package com.qihoo360.mobilesafe.index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Spinner;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TrafficPrefs;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {

    private Activity activity;
    private WeatherView view;
    private final List<Intent> sent = new ArrayList<Intent>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new WeatherView(activity, null);
        activity.setContentView(view);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("city_code_changed"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingACountyStoresItsCodeAndAsksForAFetch() {
        assertEquals(0, sent.size());
        ((Spinner) view.findViewById(R.id.weather_view_county)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(102, TrafficPrefs.getIntPref(activity, "weather_my_city_code", -1));
        assertFalse(TrafficPrefs.getBooleanPref(activity, "auto_locate_my_city_code", true));
        assertEquals(1, sent.size());
    }
}
