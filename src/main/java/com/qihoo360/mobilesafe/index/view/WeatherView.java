package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.CityDatabase;
import unnamed.TrafficPrefs;
import unnamed.WeatherAreaAdapter;
import unnamed.WeatherLoadingHandler;

/**
 * Weather panel of the home screen: the loading text, the weather of today and tomorrow, or the
 * failure text, which retries on a tap. The three area spinners (province, town, county from
 * CityDatabase) pick the city; a pick stores its code and sends the local broadcast
 * city_code_changed, which makes the home screen fetch again.
 */
public class WeatherView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private final Context context;
    private final Handler loadingHandler = new WeatherLoadingHandler(this);
    private TextView statusView;
    private TextView todayView;
    private TextView tomorrowView;
    private Spinner provinceSpinner;
    private Spinner townSpinner;
    private Spinner countySpinner;
    private Map weatherData = new HashMap();
    /** The county spinner's first selection comes from the layout, not from the user. */
    private boolean countyShown = false;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.weather_view, this, true);
        statusView = (TextView) findViewById(R.id.weather_view_status);
        todayView = (TextView) findViewById(R.id.weather_view_today);
        tomorrowView = (TextView) findViewById(R.id.weather_view_tomorrow);
        provinceSpinner = (Spinner) findViewById(R.id.weather_view_province);
        townSpinner = (Spinner) findViewById(R.id.weather_view_town);
        countySpinner = (Spinner) findViewById(R.id.weather_view_county);
        provinceSpinner.setAdapter(new WeatherAreaAdapter(this, context, CityDatabase.getInstance(context).listProvinces()));
        provinceSpinner.setOnItemSelectedListener(this);
        townSpinner.setOnItemSelectedListener(this);
        countySpinner.setOnItemSelectedListener(this);
    }

    public static TextView getStatusView(WeatherView w) {
        return w.statusView;
    }

    public static Context getViewContext(WeatherView w) {
        return w.context;
    }

    public static Handler getLoadingHandler(WeatherView w) {
        return w.loadingHandler;
    }

    public void setWeatherData(Map data) {
        weatherData = data;
    }

    public void showLoading() {
        loadingHandler.removeCallbacksAndMessages(null);
        showStatus();
        loadingHandler.sendEmptyMessage(0);
    }

    public void showFailure() {
        loadingHandler.removeCallbacksAndMessages(null);
        showStatus();
        loadingHandler.sendEmptyMessage(1);
    }

    public void showWeather() {
        loadingHandler.removeCallbacksAndMessages(null);
        statusView.setVisibility(View.GONE);
        todayView.setText(context.getString(R.string.weather_view_today, weatherData.get("area"),
                weatherData.get("today_current_temperature"), weatherData.get("today_status"),
                weatherData.get("today_temperature"), weatherData.get("today_wind")));
        tomorrowView.setText(context.getString(R.string.weather_view_tomorrow, weatherData.get("tomorrow_status"),
                weatherData.get("tomorrow_temperature"), weatherData.get("tomorrow_wind")));
        todayView.setVisibility(View.VISIBLE);
        tomorrowView.setVisibility(View.VISIBLE);
    }

    private void showStatus() {
        todayView.setVisibility(View.GONE);
        tomorrowView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    /** A tap on the failure text fetches again. */
    @Override
    public void onClick(View v) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("city_code_changed"));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String name = ((WeatherAreaAdapter) parent.getAdapter()).getAreaName(position);
        CityDatabase db = CityDatabase.getInstance(context);
        if (parent == provinceSpinner) {
            townSpinner.setAdapter(new WeatherAreaAdapter(this, context, db.listTownsByProvince(name)));
        } else if (parent == townSpinner) {
            countySpinner.setAdapter(new WeatherAreaAdapter(this, context, db.listCountriesByTown(name)));
        } else if (!countyShown) {
            countyShown = true;
        } else {
            int code = db.findCountryId(name);
            if (code > 0 && code != TrafficPrefs.getIntPref(context, "weather_my_city_code", -1)) {
                TrafficPrefs.putIntPref(context, "weather_my_city_code", code);
                TrafficPrefs.putBooleanPref(context, "auto_locate_my_city_code", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("city_code_changed"));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
