/*
 * Runs a tablet home screen that lays out feature "disks" on swipeable pages of four columns by
 * two rows, with storage capacity bars, a battery-driven power disk, two status title lines and a
 * weather panel. onCreate binds views, then initServices starts services, receivers and the
 * weather thread. Next, initDisks turns the saved disk order into per-page item lists,
 * initDiskPages wraps each list in a DiskPage, and initScroll adds those pages to the
 * MainScreenScroll; each step needs what the one before it built. Helper classes (handler,
 * listeners, receivers, weather thread) reach private state only through the static accessors that
 * take the screen instance. Weather JSON is downloaded over the shared HttpClient, cached in a
 * private file and parsed into weatherData, and needWeatherUpdate decides whether the cache is
 * recent enough.
 */
package com.qihoo360.mobilesafe.index;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.index.view.CapacityProgressBar;
import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.index.view.DiskView;
import com.qihoo360.mobilesafe.index.view.MainScreenScroll;
import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;
import com.qihoo360.mobilesafe.index.view.WeatherView;
import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.util.StorageDevice;
import com.qihoo360.mobilesafe.util.StorageDevice.StorageDeviceType;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBootstrap;
import unnamed.CapacityMonitorTask;
import unnamed.ConfigReader;
import unnamed.DeviceInfoUtil;
import unnamed.DeviceInfoUtils;
import unnamed.DiskOrderManager;
import unnamed.FileSizeFormatter;
import unnamed.GlobalConfig;
import unnamed.ItemSwapListener;
import unnamed.BatteryChangeReceiver;
import unnamed.CityCodeReceiver;
import unnamed.HttpProgressAdapter;
import unnamed.ListItem;
import unnamed.MainAnimationListener;
import unnamed.MainScreenClickListener;
import unnamed.MainScreenHandler;
import unnamed.MainScreenItemClickListener;
import unnamed.MainScreenPageEventListener;
import unnamed.MainScreenPageListener;
import unnamed.MainScreenServiceConnection;
import unnamed.MainScreenTouchListener;
import unnamed.AnimationHelper;
import unnamed.MonitorFactory;
import unnamed.NetmgrPrefs;
import unnamed.NetworkTypeUtils;
import unnamed.SpannableTextUtil;
import unnamed.PackageUtils;
import unnamed.FileUtils;
import unnamed.SizeFormatter;
import unnamed.StatusListener;
import unnamed.TimeTickReceiver;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;
import unnamed.WeatherFetchThread;

public class MainScreen extends PadScrollActivity implements StatusListener {

    private final static String                 TAG                      = "MainScreen";

    /**
     * Fallback for the "exam_score" preference when it has never been written; the value ends up
     * in the exam disk's group index.
     */
    private static final int                    DEFAULT_EXAM_SCORE       = -1;

    /**
     * Starts at 1, which is at or below DEFAULT_BATTERY_MIN, so until a receiver stores a real
     * level through setBatteryLevel the second title shows the low-battery line whenever the power
     * feature is enabled.
     */
    private static final int                    DEFAULT_BATTERY          = 1;

    /**
     * Inclusive threshold: a level of exactly 20 already counts as low in
     * getSecondTitleContentText.
     */
    private static final int                    DEFAULT_BATTERY_MIN      = 20;

    /**
     * Together with ROW_COUNT this gives 4 * 2 = 8 disks per page, the slice size used when
     * splitting visibleDisks into pageItems.
     */
    private static final int                    COLUMN_COUNT             = 4;

    private static final int                    ROW_COUNT                = 2;

    /**
     * Whole days since the last exam after which the primary title reports the exam as out of
     * date; see getPrimaryTitleContent for the integer-day rounding.
     */
    private static final int                    KEEP_DAY                 = 3;

    /**
     * File name under the app's private files directory; saveWeather writes it, loadCachedWeather
     * reads it and needWeatherUpdate only checks that it exists.
     */
    private static final String                 WEATHER_DATA_CACHE       = "weather_data_cache";

    public boolean                              ready                    = false;

    public boolean                              active                   = false;

    /** True while a disk is dragged; the pager then leaves the touches to the page. */
    public boolean                              dragging                 = false;

    /**
     * The four state codes form a chain that getNextState walks: 200 -> 201 -> 202 -> 203 -> 204,
     * and any other value, 204 included, goes back to 200.
     */
    private static final int                    STATE_DONE               = 200;

    private static final int                    STATE_EXAMINING          = STATE_DONE + 1;

    private static final int                    STATE_SHOWPANEL          = STATE_DONE + 2;

    private static final int                    STATE_COUNTING_SIZE      = STATE_DONE + 3;

    /**
     * Passed as the update kind to updateStorageInfo; only this value makes it write the labels
     * and progress bars, while other values compute the sizes and discard them.
     */
    private static final int                    SHOW_STORAGE_INFO        = 101;

    /**
     * A request code for scheduleUpdate, not a message code: the message it posts uses the next
     * state code as its "what" and the given parameter as arg1.
     */
    private static final int                    INIT_VIEWS_WHAT          = 301;

    /**
     * Used both as the scheduleUpdate request and as the "what" of the message it posts, delayed
     * by one second.
     */
    private static final int                    REFRESH_STORAGE_INFO     = 303;

    /**
     * Posted once from initServices, before the weather thread starts, so the handler can set up
     * the weather panel first.
     */
    private static final int                    INIT_WEATHER_UI          = 401;

    /**
     * Current step of the 200-series chain; the handler and other helpers change it through the
     * static setState accessor.
     */
    private int                                 state                    = STATE_DONE;

    /**
     * Subset of allDisks whose ids the DiskOrderManager accepts; both lists hold the same ListItem
     * objects, so a change to an item shows in both.
     */
    private List<ListItem>                      visibleDisks             = null;

    /**
     * One ListItem per id in the saved disk order, built once in initDisks and never rebuilt while
     * this instance lives.
     */
    private List<ListItem>                      allDisks                 = null;

    /**
     * Created at field initialisation so it exists before onCreate posts messages to it.
     */
    private MainScreenHandler                   handler                  = new MainScreenHandler(this, null);

    private Monitor                             batteryMonitor           = null;

    private Carrier                             batteryCarrier           = null;

    private CapacityMonitorTask                 capacityMonitor          = null;

    /**
     * Last battery percentage stored by a helper; only read for the low-battery check in the
     * second title.
     */
    private int                                 batteryLevel             = DEFAULT_BATTERY;

    private Context                             appContext;

    private CapacityProgressBar                 padProgressBar;

    private CapacityProgressBar                 sdcardProgressBar;

    private MainScreenScroll                    scroll;

    /**
     * Index into both pages and pageItems, set by the page listener through setCurrentPageIndex;
     * pauseDisks and hasDiskAt rely on it being a valid page index.
     */
    public int                                  currentPage              = 0;

    /**
     * Recomputed in initDisks from the visible disk count, so the ROW_COUNT start value is
     * replaced before any page is built.
     */
    public int                                  pageCount                = ROW_COUNT;

    /**
     * DiskPage views in page order, filled by initDiskPages and added to the scroll by initScroll;
     * findDiskView and pauseDisks cast the entries back to DiskPage.
     */
    public List                                 pages;

    /**
     * One ArrayList of ListItem per page, each holding at most eight items in visible order;
     * onDestroy hands it to the DiskOrderManager to save the order.
     */
    public List                                 pageItems;

    private ServiceConnection                   serviceConnection        = new MainScreenServiceConnection(this);

    private View.OnClickListener                clickListener            = new MainScreenClickListener(this);

    private View.OnTouchListener                touchListener            = new MainScreenTouchListener(this);

    private Animation.AnimationListener         animationListener        = new MainAnimationListener(this);

    private BroadcastReceiver                   batteryReceiver;

    /**
     * View shown through windowManager with layoutParams; all three are set by helper classes
     * through the static setters and removed again by removeFloatView.
     */
    private View                                floatView;

    private WindowManager                       windowManager;

    private WindowManager.LayoutParams          layoutParams;

    /**
     * Built in initServices with the proxy from the device configuration and reused for every
     * weather download.
     */
    private HttpClient                          httpClient;

    private DiskOrderManager                    diskConfig;

    private LocalBroadcastManager               localBroadcastManager;

    private BroadcastReceiver                   cityChangeReceiver;

    private BroadcastReceiver                   timeTickReceiver;

    /**
     * Holds the display strings parsed from the weather JSON, keyed by names such as "area",
     * "today_status" and "tomorrow_temperature".
     */
    private Map                                 weatherData;

    private WeatherFetchThread                  weatherThread;

    private AnimationHelper                     diskStore;

    private TextView                            primaryTitle;
    private TextView                            secondTitle;
    private TextView                            padCpLabel;
    private TextView                            sdcardCpLabel;
    private SoftCenterDisk                      inclineDisk;
    private RelativeLayout                      rootLayout;
    
    private WeatherView weatherView;

    // Accessors used by the listener, receiver and handler classes.

    public static int setBatteryLevel(MainScreen screen, int level) {
        // Each setter returns the value it stored, so a helper can assign and use the value in one
        // expression.
        screen.batteryLevel = level;
        return level;
    }

    public static CapacityMonitorTask getCapacityMonitor(MainScreen screen) {
        return screen.capacityMonitor;
    }

    public static CapacityMonitorTask setCapacityMonitor(MainScreen screen, CapacityMonitorTask monitor) {
        screen.capacityMonitor = monitor;
        return monitor;
    }

    public static View setFloatView(MainScreen screen, View view) {
        screen.floatView = view;
        return view;
    }

    public static WindowManager.LayoutParams setLayoutParams(MainScreen screen, WindowManager.LayoutParams params) {
        screen.layoutParams = params;
        return params;
    }

    public static WindowManager setWindowManager(MainScreen screen, WindowManager manager) {
        screen.windowManager = manager;
        return manager;
    }

    public static WeatherFetchThread setWeatherThread(MainScreen screen, WeatherFetchThread thread) {
        screen.weatherThread = thread;
        return thread;
    }

    public static JSONObject fetchWeather(MainScreen screen, String url) {
        // fetchWeather parses only after the download has written its whole body into the buffer,
        // so the call takes as long as the network request.
        return screen.fetchWeather(url);
    }

    public static void setPrimaryTitleText(MainScreen screen, CharSequence text) {
        screen.setPrimaryTitleText(text);
    }

    public static void setSecondTitleText(MainScreen screen, Object text) {
        screen.setSecondTitleText(text);
    }

    public static void parseWeather(MainScreen screen, JSONObject jsonObj) {
        screen.parseWeather(jsonObj);
    }

    public static SoftCenterDisk getInclineDisk(MainScreen screen) {
        return screen.inclineDisk;
    }

    public static void setCurrentPageIndex(MainScreen screen, int page) {
        screen.setCurrentPageIndex(page);
    }

    public static void saveWeather(MainScreen screen, JSONObject jsonObj) {
        screen.saveWeather(jsonObj);
    }

    public static WeatherFetchThread getWeatherThread(MainScreen screen) {
        return screen.weatherThread;
    }

    public static void setState(MainScreen screen, int state) {
        screen.setState(state);
    }

    public static void updateStorageInfo(MainScreen screen, int what) {
        screen.updateStorageInfo(what);
    }

    public static boolean needWeatherUpdate(MainScreen screen) {
        return screen.needWeatherUpdate();
    }

    public static MainScreenHandler getHandler(MainScreen screen) {
        return screen.handler;
    }

    public static AnimationHelper getDiskStore(MainScreen screen) {
        return screen.diskStore;
    }

    public static Context getAppContext(MainScreen screen) {
        return screen.appContext;
    }

    public static RelativeLayout getRootLayout(MainScreen screen) {
        return screen.rootLayout;
    }

    public static WindowManager.LayoutParams getLayoutParams(MainScreen screen) {
        return screen.layoutParams;
    }

    public static WindowManager getWindowManager(MainScreen screen) {
        return screen.windowManager;
    }

    public static void removeFloatView(MainScreen screen) {
        screen.removeFloatView();
    }

    public static MainScreenScroll getScroll(MainScreen screen) {
        return screen.scroll;
    }

    public static String getPrimaryTitleContent(MainScreen screen) {
        return screen.getPrimaryTitleContent();
    }

    public static Object getSecondTitleContentText(MainScreen screen) {
        return screen.getSecondTitleContentText();
    }

    public static void stopRefresh(MainScreen screen) {
        screen.stopRefresh();
    }

    public static void startRefresh(MainScreen screen) {
        screen.startRefresh();
    }

    public static WeatherView getWeatherView(MainScreen screen) {
        return screen.weatherView;
    }

    public static Map getWeatherData(MainScreen screen) {
        return screen.weatherData;
    }

    public static void refreshBatteryView(MainScreen screen) {
        screen.refreshBatteryView();
    }

    public static Animation.AnimationListener getAnimationListener(MainScreen screen) {
        return screen.animationListener;
    }

    public static JSONObject loadCachedWeather(MainScreen screen) {
        return screen.loadCachedWeather();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context serves preferences, strings, files, service binding and local
        // broadcasts so that these calls are not tied to this activity's lifetime.
        appContext = getApplicationContext();

        // Window features must be requested before setContentView; Android throws if the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_screen_layout);
        // Views are bound first because initServices posts INIT_WEATHER_UI and the later steps and
        // handler messages write to the titles, labels and weather view.
        bindViews();

        // Must run before initDisks and initDiskPages: it creates diskConfig, which supplies the
        // disk order, and the empty pages list that initDiskPages fills.
        initServices();
        // Builds visibleDisks, pageCount and pageItems, which initDiskPages reads on the next
        // line.
        initDisks();
        initDiskPages();
        // Adds the already built DiskPage views to the scroll, so it has to follow initDiskPages.
        initScroll();
        // With state at its initial 200 this posts message 201 at once, with SHOW_STORAGE_INFO as
        // arg1.
        scheduleUpdate(INIT_VIEWS_WHAT, SHOW_STORAGE_INFO);
        // Posts REFRESH_STORAGE_INFO one second later, so the first storage refresh runs after the
        // layout has been set up.
        scheduleUpdate(REFRESH_STORAGE_INFO, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The floating view is attached to the window manager, not to the activity layout, so it
        // must be removed by hand when the screen is no longer visible.
        removeFloatView();
        // Stops the disk running on the current page and pauses every page while the activity is
        // hidden.
        pauseDisks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in initServices; FileUtils is given the tag for its own handling of
        // the unbind.
        FileUtils.unbindService(TAG, appContext, serviceConnection);
        if (batteryMonitor != null) {
            // The monitor's release is wrapped so that any failure is only logged and the
            // receivers below are still unregistered and the disk order still saved.
            try {
                batteryMonitor.release();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        // Unregisters the three receivers registered in initServices; the city receiver went
        // through the local broadcast manager, so it has to be removed there too.
        unregisterReceiver(timeTickReceiver);
        localBroadcastManager.unregisterReceiver(cityChangeReceiver);
        unregisterReceiver(batteryReceiver);

        // Gives the DiskOrderManager the per-page lists, which drag swaps may have reordered, plus
        // visibleDisks, so it can persist a changed order.
        diskConfig.saveOrderIfChanged(pageItems, visibleDisks);
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_main);
        padProgressBar = (CapacityProgressBar) findViewById(R.id.id_pad_cp_progressbar);
        sdcardProgressBar = (CapacityProgressBar) findViewById(R.id.id_sdcard_cp_progressbar);
        inclineDisk = (SoftCenterDisk) findViewById(R.id.id_incline_disk);
        // The standalone incline disk shares the screen-wide click listener with the rest of the
        // layout.
        inclineDisk.setOnClickListener(clickListener);

        primaryTitle = (TextView) findViewById(R.id.id_primary_title);
        secondTitle = (TextView) findViewById(R.id.id_second_title);
        padCpLabel = (TextView) findViewById(R.id.id_pad_cp_label);
        sdcardCpLabel = (TextView) findViewById(R.id.id_sdcard_cp_label);
        weatherView = (WeatherView) findViewById(R.id.id_weather_view);

    }

    private void initServices() {
        // Starts the background services before binding, so the SafeManageService bind below finds
        // them running.
        AppBootstrap.startServices(appContext);

        // BIND_AUTO_CREATE creates the service if needed for as long as the binding lasts;
        // onDestroy unbinds it.
        FileUtils.bindService(appContext, SafeManageService.class, null, serviceConnection, Context.BIND_AUTO_CREATE);

        // The listener map registers this activity under key 0; onStatusUpdated only redraws the
        // power disk for status type 0.
        batteryMonitor = MonitorFactory.create(this);
        HashMap<Integer, StatusListener> listeners = new HashMap<Integer, StatusListener>();
        listeners.put(0, this);
        batteryMonitor.setListeners(listeners);

        // Created only if absent, so a repeated call keeps the existing helper.
        if (diskStore == null) {
            diskStore = new AnimationHelper();
        }

        diskConfig = new DiskOrderManager(this);
        // The proxy is read from the device configuration once, so later changes to it do not
        // reach this client.
        httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(appContext, new ConfigReader(appContext)));
        // Starts empty and is filled by initDiskPages; initScroll and findDiskView depend on it
        // being non-null.
        pages = new ArrayList<View>();

        weatherData = new HashMap();
        
        handler.sendEmptyMessage(INIT_WEATHER_UI);
        // needWeatherUpdate is evaluated here, on the UI thread, and the thread receives only its
        // boolean result, not a live check.
        weatherThread = new WeatherFetchThread(this, needWeatherUpdate());
        weatherThread.start();

        timeTickReceiver = new TimeTickReceiver(this);
        // ACTION_TIME_TICK arrives once a minute and can only be received by receivers registered
        // in code, not in the manifest.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        cityChangeReceiver = new CityCodeReceiver(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // A local broadcast, so only senders inside this app can deliver the city code change.
        localBroadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("city_code_changed"));

        batteryReceiver = new BatteryChangeReceiver(this);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current battery state
        // right after registering.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void initScroll() {
        scroll = (MainScreenScroll) findViewById(R.id.pager);

        // With no visible disks pageCount is 0 and pages stays empty, so the scroll is left
        // without children.
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                View page = (View) pages.get(i);
                scroll.addView(page);
            }
        }

        scroll.setPageListener(new MainScreenPageListener(this));
    }

    private void initDisks() {
        // The list is built once from the saved order; repeated calls keep the existing items and
        // their state.
        if (allDisks == null) {
            allDisks = new ArrayList<ListItem>();
            int[] diskIds = diskConfig.getOrder();
            int len = diskIds.length;
            for (int i = 0; i < len; i++) {
                ListItem item = new ListItem();
                item.setId(diskIds[i]);
                allDisks.add(item);
            }
        }

        if (visibleDisks == null) {
            visibleDisks = new ArrayList<ListItem>();
            // Filters by isValidId, so an id in the saved order that the config no longer accepts
            // stays in allDisks but is never shown.
            if (allDisks != null) {
                for (int i = 0; i < allDisks.size(); i++) {
                    if (diskConfig.isValidId(allDisks.get(i).getId())) {
                        visibleDisks.add(allDisks.get(i));
                    }
                }
            }
        }

        // Each known id from 100 to 108 gets its initializer, a title from the config's name
        // resource and, except for 102, the config's icon resource stored through setCount;
        // unknown ids are left as they are.
        if (visibleDisks != null && visibleDisks.size() > 0) {
            for (int i = 0; i < visibleDisks.size(); i++) {
                ListItem item = visibleDisks.get(i);
                switch (item.getId()) {
                    case 100:
                        // Every initializer changes the item in place and returns it, so the
                        // reassignment does not change the list entry.
                        item = initExamDisk(item, false);
                        item.setTitle(getString(diskConfig.getNameResId(100)));
                        item.setCount(diskConfig.getIconResId(100));
                        break;
                    case 101:
                        item = initClearDisk(null, item, false, -1);
                        item.setTitle(getString(diskConfig.getNameResId(101)));
                        item.setCount(diskConfig.getIconResId(101));
                        break;
                    case 103:
                        item = initMalwareDisk(null, item, false);
                        item.setTitle(getString(diskConfig.getNameResId(103)));
                        item.setCount(diskConfig.getIconResId(103));
                        break;
                    case 102:
                        // The traffic disk sets its own icon from the current network type, which
                        // is why no setCount follows here.
                        item = initNetTrafficDisk(null, item);
                        item.setTitle(getString(diskConfig.getNameResId(102)));
                        break;
                    case 104:
                        item = initAppmgrDisk(item);
                        item.setTitle(getString(diskConfig.getNameResId(104)));
                        item.setCount(diskConfig.getIconResId(104));
                        break;
                    case 105:
                        item = initPowerDisk(item);
                        item.setCount(diskConfig.getIconResId(105));
                        item.setTitle(getString(diskConfig.getNameResId(105)));
                        break;
                    case 106:
                        item = initDetectionDisk(item);
                        item.setCount(diskConfig.getIconResId(106));
                        item.setTitle(getString(diskConfig.getNameResId(106)));
                        break;
                    case 107:
                        item = initSettingsDisk(item);
                        item.setCount(diskConfig.getIconResId(107));
                        item.setTitle(getString(diskConfig.getNameResId(107)));
                        break;
                    case 108:
                        item = initAdviceDisk(item);
                        item.setCount(diskConfig.getIconResId(108));
                        item.setTitle(getString(diskConfig.getNameResId(108)));
                        break;
                    default:
                        break;
                }
            }
        }

        // Rounds up to whole pages, e.g. 9 visible disks give ceil(9 / 8.0) = 2 pages and 0 disks
        // give 0 pages.
        pageCount = (int) Math.ceil(visibleDisks.size() / (double) (ROW_COUNT * COLUMN_COUNT));

        pageItems = new ArrayList<List<ListItem>>();
        for (int i = 0; i < pageCount; i++) {
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            pageItems.add(items);

            // Page i takes indices [i*8, (i+1)*8), clipped to the list size; with 9 disks, page 0
            // gets indices 0 to 7 and page 1 gets only index 8.
            int start = i * (ROW_COUNT * COLUMN_COUNT);
            int end = (i + 1) * (ROW_COUNT * COLUMN_COUNT);
            if (end > visibleDisks.size()) {
                end = visibleDisks.size();
            }
            for (int j = start; j < end; j++) {
                items.add(visibleDisks.get(j));
            }
        }
    }

    private void initDiskPages() {
        new ListItem();
        for (int i = 0; i < pageCount; i++) {
            // The page receives its own item list and the column count, so eight items fill two
            // rows of four.
            DiskPage page = new DiskPage(this, (List<ListItem>) pageItems.get(i), COLUMN_COUNT);
            // Each page gets its own click, page-event and swap listener instances, all pointing
            // back to this activity.
            page.setOnItemClickListener(new MainScreenItemClickListener(this));
            page.setPageListener(new MainScreenPageEventListener(this));
            page.setOnItemChangeListener(new ItemSwapListener(this));
            pages.add(page);
        }
    }

    private void scheduleUpdate(int what, int param) {
        // For INIT_VIEWS_WHAT the posted message carries the next state code, arg1 = param, arg2 =
        // -1, no object and no delay.
        if (what == INIT_VIEWS_WHAT) {
            int nextState = getNextState();
            DeviceInfoUtil.sendDelayedMessage(handler, nextState, param, -1, null, 0L);
        } else if (what == 302) {

        } else if (what == REFRESH_STORAGE_INFO) {
            // Posted with a 1000 ms delay and no arguments.
            DeviceInfoUtil.sendDelayedMessage(handler, REFRESH_STORAGE_INFO, -1, -1, null, 1000L);
        }
    }

    private void setPrimaryTitleText(CharSequence text) {
        primaryTitle.setText(text);
    }

    private void setSecondTitleText(Object text) {
        secondTitle.setText((CharSequence) text);
    }

    private void updateStorageInfo(int what) {
        float systemTotalMemSize = 0.0f;
        float systemSideMemSize = 0.0f;
        float systemAvailableMemSize = 0.0f;

        float internalStorageTotalMemSize = 0.0f;
        float internalStorageSideMemSize = 0.0f;
        float internalStorageAvailableMemSize = 0.0f;

        float externalStorageTotalMemSize = 0.0f;
        float externalStorageSideMemSize = 0.0f;
        float externalStorageAvailableMemSize = 0.0f;

        // For each device type, the last device of that type in the list wins, since each match
        // overwrites the earlier values.
        List<StorageDevice> storage = PackageUtils.getStorageDevices(appContext);
        for (StorageDevice device : storage) {
            if (StorageDeviceType.SYSTEM == device.type) {
                systemTotalMemSize = device.totalSize;
                // Used space is total minus free, clamped at zero so a free size that exceeds the
                // total cannot make usage negative.
                systemSideMemSize = (device.totalSize - device.freeSize) < 0 ? 0 : ((float) (device.totalSize - device.freeSize));
                systemAvailableMemSize = device.freeSize;
            }
            if (StorageDeviceType.INTERNAL == device.type) {
                internalStorageTotalMemSize = device.totalSize;
                internalStorageSideMemSize = (device.totalSize - device.freeSize) < 0 ? 0 : ((float) (device.totalSize - device.freeSize));
                internalStorageAvailableMemSize = device.freeSize;
            }
            if (StorageDeviceType.EXTERNAL == device.type) {
                externalStorageTotalMemSize = device.totalSize;
                externalStorageSideMemSize = (device.totalSize - device.freeSize) < 0 ? 0 : ((float) (device.totalSize - device.freeSize));
                externalStorageAvailableMemSize = device.freeSize;
            }
        }

        // The "sdcard" figures combine internal and external storage: sdcardAvailableMemSize sums
        // the used amounts, which feed the usage bar, and sdcardUsedMemSize sums the free amounts,
        // which the label shows after the free caption.
        float sdcardTotalMemSize = externalStorageTotalMemSize + internalStorageTotalMemSize;
        float sdcardAvailableMemSize = externalStorageSideMemSize + internalStorageSideMemSize;
        float sdcardUsedMemSize = internalStorageAvailableMemSize + externalStorageAvailableMemSize;

        // With no internal or external storage reported, the second bar and label fall back to the
        // system partition's figures.
        if (sdcardTotalMemSize == 0) {
            sdcardUsedMemSize = systemAvailableMemSize;
            sdcardAvailableMemSize = systemSideMemSize;
            sdcardTotalMemSize = systemTotalMemSize;
        }

        // The total is checked for zero to avoid dividing by it; e.g. 6 GB used of 8 GB gives a
        // usage of 0.75.
        float systemMemUsage = 0.0f;
        if (systemTotalMemSize != 0.0f)
            systemMemUsage = systemSideMemSize / systemTotalMemSize;

        float sdcardMemUsage = 0.0f;
        if (sdcardTotalMemSize != 0)
            sdcardMemUsage = sdcardAvailableMemSize / sdcardTotalMemSize;

        if (what == SHOW_STORAGE_INFO) {
            // Sizes are cut to long bytes before formatting; each label reads "<caption><total> /
            // <free caption><free>".
            String padAv = String.valueOf(FileUtils.formatSize((long) systemAvailableMemSize));
            String padSize = String.valueOf(FileUtils.formatSize((long) systemTotalMemSize));
            String sdcardAv = String.valueOf(FileUtils.formatSize((long) sdcardUsedMemSize));
            String sdcardSize = String.valueOf(FileUtils.formatSize((long) sdcardTotalMemSize));

            padCpLabel.setText(appContext.getString(R.string.main_index_pad_capacity_label) + padSize + " / "
                    + appContext.getString(R.string.index_progressbar_cp_free) + padAv);

            sdcardCpLabel.setText(appContext.getString(R.string.main_index_sdcard_capacity_label) + sdcardSize + " / "
                    + appContext.getString(R.string.index_progressbar_cp_free) + sdcardAv);

            padProgressBar.setUsage(systemMemUsage);
            sdcardProgressBar.setUsage(sdcardMemUsage);
        }
    }

    private void stopRefresh() {

    }

    private void startRefresh() {

    }

    /**
     * Walks the 200-series chain one step: 200 -> 201, 201 -> 202, 202 -> 203, 203 -> 204, and 204
     * or any unknown value -> 200.
     */
    private int getNextState() {
        int next;
        int current = getState();
        if (current == STATE_DONE) {
            next = STATE_EXAMINING;
        } else if (current == STATE_EXAMINING) {
            next = STATE_SHOWPANEL;
        } else if (current == STATE_SHOWPANEL) {
            next = STATE_COUNTING_SIZE;
        } else if (current == STATE_COUNTING_SIZE) {
            next = STATE_COUNTING_SIZE + 1;
        } else {
            next = STATE_DONE;
        }
        return next;
    }

    private int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
    }

    private ListItem initExamDisk(ListItem item, boolean needToMeasureTextView) {
        // The stored exam score, or -1 when absent, goes into the item's group index; the color
        // index holds a drawable resource id, not a color.
        int scoreFromPrefs = TrafficPrefs.getIntPref(appContext, "exam_score", DEFAULT_EXAM_SCORE);
        item.setGroupIndex(scoreFromPrefs);

        item.setLabel("ExamDisk");
        item.setVisible(true);

        item.setColorIndex(R.drawable.disk_state_exam_green);

        return item;
    }

    private ListItem initClearDisk(DiskView v, ListItem item, boolean needToMeasureTextView, int what) {
        item.setLabel("ClearDisk");
        item.setVisible(true);
        return item;
    }

    private ListItem initMalwareDisk(DiskView v, ListItem item, boolean needToMeasureTextView) {
        item.setLabel("MalwareDisk");
        item.setVisible(true);
        return item;
    }

    private ListItem initNetTrafficDisk(DiskView v, ListItem item) {
        item.setLabel("NetTrafficDisk");
        item.setVisible(true);

        // Network type 0 shows the GPRS icon and type 1 the full Wi-Fi icon; any other type falls
        // back to the config's icon for disk 102.
        int type = NetworkTypeUtils.getNetworkType(appContext);
        if (type == 0) {
            item.setCount(R.drawable.disk_gprs);
        } else if (type == 1) {
            item.setCount(R.drawable.disk_wifi_full);
        } else {
            item.setCount(diskConfig.getIconResId(102));
        }

        return item;
    }

    private ListItem initAppmgrDisk(ListItem item) {
        item.setLabel("AppmgrDisk");
        item.setVisible(true);
        return item;
    }

    private ListItem initPowerDisk(ListItem item) {
        item.setLabel("PowerMgrDisk");
        item.setVisible(true);
        item.setColorIndex(R.drawable.disk_power_manager_default);
        // Without a battery status yet, the disk shows "100" with a "%" unit until
        // refreshBatteryView writes the real level.
        if (batteryCarrier != null) {
            item.setSummary(String.valueOf(batteryCarrier.batteryInfo.level));
            item.setIconName("%");
        } else {
            item.setSummary("100");
            item.setIconName("%");
        }
        return item;
    }

    private ListItem initDetectionDisk(ListItem item) {
        item.setLabel("DetectionDisk");
        item.setVisible(true);
        return item;
    }

    private ListItem initSettingsDisk(ListItem item) {
        item.setLabel("SettingsDisk");
        item.setVisible(true);
        return item;
    }

    private ListItem initAdviceDisk(ListItem item) {
        item.setLabel("AdviceDisk");
        item.setVisible(true);
        return item;
    }

    @Override
    public void onStatusChanged(int type, Carrier carrier) {

    }

    @Override
    public void onStatusUpdated(int type, Carrier carrier) {
        // The carrier is stored for every status type, so initPowerDisk and the refresh below read
        // the latest one, but only type 0 redraws the power disk.
        batteryCarrier = carrier;
        if (type == 0) {
            refreshBatteryView();
        }
    }

    private void refreshBatteryView() {
        // 105 is the power disk id; the result is null when that disk is not visible or no page
        // has been built, and then nothing is drawn.
        DiskView diskView = findDiskView(105);
        if (diskView != null) {
            final ListItem item = diskView.diskItem;

            // While charging, the item is marked checked with the charging icon and its summary is
            // not updated; otherwise it shows the default icon and, when a status exists, the
            // current level.
            if (batteryCarrier != null && batteryCarrier.batteryInfo.chargeStatus == ChargeStatus.CHARGING) {
                item.setChecked(true);
                item.setColorIndex(R.drawable.disk_power_manager_charging_icon);
            } else {
                item.setChecked(false);
                item.setColorIndex(R.drawable.disk_power_manager_default);
                if (batteryCarrier != null) {
                    item.setSummary(String.valueOf(batteryCarrier.batteryInfo.level));
                    item.setIconName("%");
                }
            }
            item.setPosition(0);
            diskView.setLayerLayoutDisplay(true, false, false, false);
            diskView.setPowerBg(item.getColorIndex());
            // The checked flag set above decides whether the percentage text is drawn or the power
            // info is hidden.
            if (!item.isChecked()) {
                diskView.setPowerNumber(item.getSummary());
                diskView.setPowerUnit(item.getSummary(), item.getIconName());
            } else {
                diskView.setHidePowerInfor();
            }
        }
    }

    private DiskView findDiskView(int id) {
        DiskView curView = null;
        if (pages != null) {
            // Pages are searched in order and the first page holding a view for the id wins, so
            // with duplicate ids only the first match is returned.
            for (int pageIdx = 0; pageIdx < pages.size(); pageIdx++) {
                DiskPage page = (DiskPage) pages.get(pageIdx);
                if ((curView = page.getDiskView(id)) != null) {
                    break;
                }
            }
        }

        return curView;
    }

    private void pauseDisks() {
        // currentPage must index an existing page; the current page's running disk is stopped
        // first, then every page is paused.
        if (pages != null && !pages.isEmpty()) {
            ((DiskPage) pages.get(currentPage)).stopCurrent();
            
            for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
                ((DiskPage) pages.get(pageIndex)).pause();
            }
        }
    }

    private void removeFloatView() {
        if (floatView != null) {
            try {
                // WindowManager.removeView throws IllegalArgumentException when the view is not
                // attached; the exception is swallowed, so repeated calls from onStop do no harm.
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                // do nothing
            }
        }
    }

    private void setCurrentPageIndex(int page) {
        currentPage = page;
    }

    public boolean hasDiskAt(int index) {
        // Looks only at the current page's items; an id of -1 marks an empty slot, so both a null
        // item and id -1 count as no disk.
        ArrayList<ListItem> page = (ArrayList<ListItem>) pageItems.get(currentPage);
        ListItem item = page.get(index);
        if (item == null)
            return false;

        if (item.getId() == -1)
            return false;

        return true;
    }

    private boolean isWithinRange(Calendar now, Calendar start, Calendar end) {
        // The range is half-open, [start, end): a time exactly at the end belongs to the next
        // window.
        if (now.getTimeInMillis() >= start.getTimeInMillis() && now.getTimeInMillis() < end.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    private boolean needWeatherUpdate() {
        boolean needUpdate = true;
        Calendar now = Calendar.getInstance();
        Calendar lastUpdateTime = Calendar.getInstance();

        // With no recorded update time (stored as -1), an update is always needed.
        long timeInMillis = TrafficPrefs.getLongPref(appContext, "weather_last_update_time", -1L);
        if (timeInMillis == -1) {
            return needUpdate;
        }

        lastUpdateTime.setTimeInMillis(timeInMillis);
        // An update recorded on another calendar day always forces a new one, so every comparison
        // below is between two times on the same day.
        if (lastUpdateTime.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || lastUpdateTime.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return needUpdate;
        }

        // Window boundaries are built on today's date with seconds and milliseconds zeroed:
        // 04:00-09:30, 09:30-15:30, 15:30-22:00 and 22:00 until 04:00 the next day.
        Calendar morningStart = Calendar.getInstance();
        Calendar noonStart = Calendar.getInstance();
        Calendar afternoonStart = Calendar.getInstance();
        Calendar eveningStart = Calendar.getInstance();

        morningStart.set(Calendar.SECOND, 0);
        morningStart.set(Calendar.MILLISECOND, 0);
        noonStart.set(Calendar.SECOND, 0);
        noonStart.set(Calendar.MILLISECOND, 0);
        afternoonStart.set(Calendar.SECOND, 0);
        afternoonStart.set(Calendar.MILLISECOND, 0);
        eveningStart.set(Calendar.SECOND, 0);
        eveningStart.set(Calendar.MILLISECOND, 0);

        morningStart.set(Calendar.HOUR_OF_DAY, 4);
        morningStart.set(Calendar.MINUTE, 0);
        noonStart.set(Calendar.HOUR_OF_DAY, 9);
        noonStart.set(Calendar.MINUTE, 30);

        afternoonStart.set(Calendar.HOUR_OF_DAY, 9);
        afternoonStart.set(Calendar.MINUTE, 30);
        eveningStart.set(Calendar.HOUR_OF_DAY, 15);
        eveningStart.set(Calendar.MINUTE, 30);

        File file = null;

        // In each window the cached data is kept only if the last update fell in the same window
        // and the cache file still exists; e.g. now 12:00 with an update at 10:15 returns false,
        // but an update at 08:00 returns true.
        if (isWithinRange(now, morningStart, noonStart)) {
            if (isWithinRange(lastUpdateTime, morningStart, noonStart)) {
                file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
                if (file.exists()) {
                    return false;
                }
            }
        } else {
            noonStart.set(Calendar.HOUR_OF_DAY, 9);
            noonStart.set(Calendar.MINUTE, 30);
            afternoonStart.set(Calendar.HOUR_OF_DAY, 15);
            afternoonStart.set(Calendar.MINUTE, 30);
            if (isWithinRange(now, noonStart, afternoonStart)) {
                if (isWithinRange(lastUpdateTime, noonStart, afternoonStart)) {
                    file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
                    if (file.exists()) {
                        return false;
                    }
                }
            } else {
                afternoonStart.set(Calendar.HOUR_OF_DAY, 15);
                afternoonStart.set(Calendar.MINUTE, 30);
                eveningStart.set(Calendar.HOUR_OF_DAY, 22);
                eveningStart.set(Calendar.MINUTE, 0);
                if (isWithinRange(now, afternoonStart, eveningStart)) {
                    if (isWithinRange(lastUpdateTime, afternoonStart, eveningStart)) {
                        file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
                        if (file.exists()) {
                            return false;
                        }
                    }
                } else {
                    eveningStart.set(Calendar.HOUR_OF_DAY, 22);
                    eveningStart.set(Calendar.MINUTE, 0);
                    // The overnight window ends at 04:00 tomorrow; e.g. now 23:10 with an update
                    // at 22:30 and the cache file present returns false.
                    morningStart.add(Calendar.DAY_OF_YEAR, 1);
                    morningStart.set(Calendar.HOUR_OF_DAY, 4);
                    morningStart.set(Calendar.MINUTE, 0);
                    if (isWithinRange(now, eveningStart, morningStart)) {
                        if (isWithinRange(lastUpdateTime, eveningStart, morningStart)) {
                            file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
                            if (file.exists()) {
                                return false;
                            }
                        }
                    } else {
                        // Between 00:00 and 04:00, now lies in the overnight window that began
                        // yesterday. A last update today before 04:00 falls in the same window.
                        if (lastUpdateTime.get(Calendar.HOUR_OF_DAY) < 4) {
                            file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
                            if (file.exists()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Reached when the last update is in an earlier window or the cache file is missing.
        return needUpdate;
    }

    private JSONObject fetchWeather(String url) {
        // The whole response is collected in memory and decoded with the platform default charset
        // by toString.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HttpProgressAdapter progress = new HttpProgressAdapter(this);
        DeviceInfoUtils.download(httpClient, url, baos, progress);

        JSONObject jsonObj = null;
        try {
            // An empty or malformed body makes the parse fail; the error is only printed and null
            // is returned, so callers must handle null.
            jsonObj = new JSONObject(baos.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    private JSONObject loadCachedWeather() {
        BufferedInputStream bis = null;
        File file = null;
        // collect raw bytes so that multi-byte characters are not split between reads
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
            // A missing cache file is only printed, which leaves the buffer empty; the parse below
            // then fails and null is returned.
            bis = new BufferedInputStream(new FileInputStream(file));

            int len = -1;
            byte[] buf = new byte[4096];
            while ((len = bis.read(buf)) != -1) {
                data.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    private void parseWeather(JSONObject jsonObj) {
        Calendar c = Calendar.getInstance();
        // The local hour picks the forecast half: 06:00 to 17:59 uses the "day" arrays, any other
        // hour the "night" arrays; e.g. 18:00 already counts as night.
        int hours = c.get(Calendar.HOUR_OF_DAY);

        try {
            JSONArray jsonArea = jsonObj.getJSONArray("area");
            // The third entry of "area" is itself an array: element 0 is the area name shown,
            // element 1 the integer city code saved to the "weather_my_city_code" preference.
            jsonArea = jsonArea.getJSONArray(2);
            weatherData.put("area", jsonArea.getString(0));
            TrafficPrefs.putIntPref(appContext, "weather_my_city_code", jsonArea.getInt(1));

            JSONObject jsonRealtime = jsonObj.getJSONObject("realtime");
            JSONObject jsonWeather = jsonRealtime.getJSONObject("weather");
            // Appends a degree sign (U+00B0) to the realtime temperature.
            String temperature = jsonWeather.getString("temperature") + "\u00B0";
            weatherData.put("today_current_temperature", temperature);

            // Element 0 of "weather" is read as today and element 1 as tomorrow; each "info" holds
            // "day" and "night" arrays with status code, status text, temperature and two wind
            // parts at indices 0 to 4.
            JSONArray jsonWeathers = jsonObj.getJSONArray("weather");
            JSONObject jsonObj1 = jsonWeathers.getJSONObject(0);
            JSONObject jsonObj2 = jsonObj1.getJSONObject("info");
            JSONObject jsonObj3 = jsonWeathers.getJSONObject(1);
            JSONObject jsonObj4 = jsonObj3.getJSONObject("info");
            if (hours >= 6 && hours < 18) {
                weatherData.put("today_status", jsonObj2.getJSONArray("day").getString(1));
                weatherData.put("today_wind",
                        jsonObj2.getJSONArray("day").getString(3) + ' ' + jsonObj2.getJSONArray("day").getString(4));
                weatherData.put("today_status_code", jsonObj2.getJSONArray("day").getString(0));
                weatherData.put("today_day_or_night", "day");
            } else {
                weatherData.put("today_status", jsonObj2.getJSONArray("night").getString(1));
                weatherData.put("today_wind",
                        jsonObj2.getJSONArray("night").getString(3) + ' '
                                + jsonObj2.getJSONArray("night").getString(4));
                weatherData.put("today_status_code", jsonObj2.getJSONArray("night").getString(0));
                weatherData.put("today_day_or_night", "night");
            }
            // Today's range is the day temperature then the night temperature, each with a degree
            // sign, joined by "~".
            weatherData.put("today_temperature",
                    jsonObj2.getJSONArray("day").getString(2) + "\u00B0~"
                            + jsonObj2.getJSONArray("night").getString(2) + "\u00B0");
            weatherData.put("tomorrow_status", jsonObj4.getJSONArray("day").getString(1));
            weatherData.put("tomorrow_wind",
                    jsonObj4.getJSONArray("day").getString(3) + ' ' + jsonObj4.getJSONArray("day").getString(4));
            weatherData.put("tomorrow_temperature",
                    jsonObj4.getJSONArray("day").getString(2) + "\u00B0~"
                            + jsonObj4.getJSONArray("night").getString(2) + "\u00B0");
        } catch (JSONException e) {
            // A missing key or index stops parsing at that point; entries already put stay in
            // weatherData and later keys keep their earlier values.
            e.printStackTrace();
        }
    }

    private void saveWeather(JSONObject jsonObj) {
        // Encoded with the platform default charset, which matches the decoding in
        // loadCachedWeather.
        byte[] bytes = jsonObj.toString().getBytes();
        BufferedOutputStream bos = null;
        File file = null;
        try {
            file = new File(appContext.getFilesDir().getPath(), MainScreen.WEATHER_DATA_CACHE);
            // FileOutputStream truncates an existing cache file, so each save replaces the whole
            // content; closing the buffered stream flushes the last bytes.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = bais.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getPrimaryTitleContent() {
        String content = "";
        int lastScore = TrafficPrefs.getIntPref(appContext, "exam_level", 0);
        boolean malwareResultOk = TrafficPrefs.getBooleanPref(appContext, "malware_result_ok", true);

        // An exam level of 3 or a failed malware result takes priority and selects the malware
        // warning, whatever the exam time.
        if (3 == lastScore || !malwareResultOk) {
            content = appContext.getString(R.string.main_screen_primary_title_malware_not_ok);
        } else {
            long lastExamTime = TrafficPrefs.getLongPref(appContext, "exam_time", 0L);
            long timeDiff = System.currentTimeMillis() - lastExamTime;

            // With no recorded exam time, or an exam time at or after the current clock, the title
            // reports that an exam is needed.
            if (lastExamTime > 0 && timeDiff > 0) {
                // Integer division by 86,400,000 ms rounds days down: 3 days and 23 hours counts
                // as 3, which is not above KEEP_DAY, while 4 days triggers the warning.
                if (timeDiff / (1000 * 60 * 60 * 24) > KEEP_DAY) {
                    content = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
                } else {
                    // Within the time limit, exam levels 1 and 2 still select the exam warning;
                    // any other level gives the good title.
                    if (2 == lastScore || 1 == lastScore) {
                        content = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
                    } else {
                        content = appContext.getString(R.string.main_screen_primary_title_good);
                    }
                }
            } else {
                content = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
            }
        }

        return content;
    }

    private Object getSecondTitleContentText() {
        Object text = "";

        // The low-battery message takes priority; the level is formatted into an HTML string
        // resource and rendered with Html.fromHtml.
        if (GlobalConfig.getInstance(appContext).isPowerEnabled() && batteryLevel <= DEFAULT_BATTERY_MIN) {
            String level = String.valueOf(batteryLevel);
            String content = appContext.getString(R.string.main_screen_second_title_battery_low, level);
            text = Html.fromHtml(content);
        }

        else if (NetworkTypeUtils.getNetworkType(appContext) == 0) {
            // The monthly quota is scaled by 1024 before being compared with the cycle traffic; a
            // quota of zero or less shows no traffic message.
            double quota = NetmgrPrefs.getMonthQuota(appContext) * 1024;
            if (quota > 0) {
                int state = -1;
                double monthTraffic = TrafficManager.getInstance(appContext).getCycleTraffic(0, -1, SizeFormatter.monthStartDay);
                double left = quota - monthTraffic;
                // "out" is the part of the quota that remains at the warning threshold; e.g. quota
                // 1000 at 80% gives out = 200, so 700 used (300 left) is state 1, 900 used (100
                // left) is state 2 and 1100 used (-100 left) is state 3.
                double out = quota - (NetmgrPrefs.getMonthOverflowWarningPercent(appContext) * quota / 100.0);
                if (left >= 0 && left > out)
                    state = 1;
                else if (left >= 0 && left <= out)
                    state = 2;
                else
                    state = 3;

                switch (state) {
                    case 1:
                        break;
                    case 2:
                        // With exactly nothing left the message has no size; otherwise the
                        // remainder is appended in yellow, or the overflow amount in red for state
                        // 3.
                        if (Math.abs(left) == 0) {
                            text = SpannableTextUtil.colorText(appContext,
                                    appContext.getString(R.string.main_screen_second_title_nettraffic_warn_empty),
                                    R.color.yellow);
                        } else {
                            text = SpannableTextUtil.colorText(appContext,
                                    appContext.getString(R.string.main_screen_second_title_nettraffic_warn),
                                    R.color.white).append(
                                    SpannableTextUtil.colorText(appContext, FileSizeFormatter.formatSize(Math.abs(left)),
                                            R.color.yellow));
                        }
                        break;
                    case 3:
                        text = SpannableTextUtil.colorText(appContext,
                                appContext.getString(R.string.main_screen_second_title_nettraffic_overflow),
                                R.color.white)
                                .append(SpannableTextUtil.colorText(appContext, FileSizeFormatter.formatSize(Math.abs(left)),
                                        R.color.red));
                        break;
                    default:
                        break;
                }
            }
        }

        // Returns an empty string when neither condition applies; the Object type covers both the
        // Spanned and the built span results.
        return text;
    }

    public int getContentHeight() {
        // The measured height is 0 until the root layout has gone through its first measure pass.
        return rootLayout.getMeasuredHeight();
    }

}
