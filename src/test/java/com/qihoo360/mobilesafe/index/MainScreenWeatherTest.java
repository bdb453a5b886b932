package com.qihoo360.mobilesafe.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TrafficPrefs;
import unnamed.WeatherFetchThread;

/**
 * The home screen's weather against the weather stub (stubs/weather), which the test JVM reaches
 * through stubs/hosts on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenWeatherTest {

    private Process stub;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws InterruptedException {
        TimeZone.setDefault(zone);
        if (stub != null) {
            stub.destroy();
            stub.waitFor(); // the next test's stub needs port 80
        }
    }

    private MainScreen startScreen() throws Exception {
        MainScreen screen = Robolectric.buildActivity(PadMain.class).setup().get();
        WeatherFetchThread thread = MainScreen.getWeatherThread(screen);
        if (thread != null) {
            thread.join(20000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String weatherText(MainScreen screen, int id) {
        return ((TextView) MainScreen.getWeatherView(screen).findViewById(id)).getText().toString();
    }

    @Test
    public void fetchesParsesCachesAndShowsTheWeather() throws Exception {
        stub = Stubs.start("stubs/weather/WeatherStub.java");
        MainScreen screen = startScreen();

        assertTrue(weatherText(screen, R.id.weather_view_today).startsWith("Haidian"));
        assertEquals(101, TrafficPrefs.getIntPref(screen, "weather_my_city_code", -1));
        assertTrue(TrafficPrefs.getLongPref(screen, "weather_last_update_time", -1L) > 0);
        assertTrue(new File(screen.getFilesDir(), "weather_data_cache").exists());
    }

    @Test
    public void showsTheFailureTextWhenTheServerIsDownAndFetchesAgainOnATap() throws Exception {
        MainScreen screen = startScreen();

        assertEquals(screen.getString(R.string.load_failed), weatherText(screen, R.id.weather_view_status));
        assertFalse(new File(screen.getFilesDir(), "weather_data_cache").exists());

        // The failed fetch is over; a tap starts the next one.
        assertNull(MainScreen.getWeatherThread(screen));
        MainScreen.getWeatherView(screen).findViewById(R.id.weather_view_status).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(MainScreen.getWeatherThread(screen));
        MainScreen.getWeatherThread(screen).join(20000);
    }

    @Test
    public void updatesOncePerWindowWhileTheCacheLasts() throws Exception {
        MainScreen screen = startScreen();
        new File(screen.getFilesDir(), "weather_data_cache").createNewFile();
        setLocalTime(12, 0);
        long now = System.currentTimeMillis();

        TrafficPrefs.putLongPref(screen, "weather_last_update_time", now - 60 * 60 * 1000L);
        assertFalse(MainScreen.needWeatherUpdate(screen));
        TrafficPrefs.putLongPref(screen, "weather_last_update_time", now - 3 * 60 * 60 * 1000L);
        assertTrue(MainScreen.needWeatherUpdate(screen));

        setLocalTime(2, 0);
        TrafficPrefs.putLongPref(screen, "weather_last_update_time", now - 60 * 60 * 1000L);
        assertFalse(MainScreen.needWeatherUpdate(screen));
    }

    @Test
    public void overnightWithoutTheCacheAnUpdateIsNeeded() throws Exception {
        // Between 00:00 and 04:00 a last update in the same window asks for none only while the
        // cache lasts: without it the weather is fetched again.
        MainScreen screen = startScreen();
        assertFalse(new File(screen.getFilesDir(), "weather_data_cache").exists());
        setLocalTime(2, 0);

        TrafficPrefs.putLongPref(screen, "weather_last_update_time", System.currentTimeMillis() - 60 * 60 * 1000L);
        assertTrue(MainScreen.needWeatherUpdate(screen));
    }

    /** Moves the default time zone so that the local clock now reads hour:minute. */
    private static void setLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = (hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        TimeZone.setDefault(new SimpleTimeZone(offset * 60 * 1000, "test"));
    }
}
