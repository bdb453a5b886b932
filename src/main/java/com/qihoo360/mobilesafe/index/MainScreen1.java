/*
 * Builds the pad home screen: a DiskGroup1 of module tiles, two storage capacity bars with text
 * labels, a primary and a secondary status title, and a weather view. onCreate binds the views,
 * creates HTTP clients, starts a battery Monitor, a WeatherUpdateThread and three broadcast
 * receivers, and queues the first messages on the WeatherHandler; onResume then rebuilds the tiles
 * and titles. Helper objects built with this activity reach its private state through the static
 * bridge methods, for example to fetch, parse and cache weather JSON or redraw the capacity bars.
 * Exam results, traffic quota and the last weather update time come from stored preferences, and
 * weather JSON is kept in a file named weather_data_cache under the app files directory.
 */
package com.qihoo360.mobilesafe.index;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.index.view.CapacityProgressBar;
import com.qihoo360.mobilesafe.index.view.DiskGroup1;
import com.qihoo360.mobilesafe.index.view.WeatherView;
import com.qihoo360.mobilesafe.lib.battery.Monitor;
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

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CapacityMonitorTask;
import unnamed.TrafficPrefs;
import unnamed.UpdateManager;
import unnamed.DeviceInfoUtil;
import unnamed.NetworkTypeUtils;
import unnamed.SpeedStatsWorker;
import unnamed.SpannableTextUtil;
import unnamed.PackageUtils;
import unnamed.FileUtils;
import unnamed.ConfigReader;
import unnamed.AppBootstrap;
import unnamed.SizeFormatter;
import unnamed.GlobalConfig;
import unnamed.TimeTickReceiver1;
import unnamed.CityCodeReceiver1;
import unnamed.BatteryChangedReceiver;
import unnamed.OpenSoftCenterListener;
import unnamed.TouchAnimationListener;
import unnamed.DiskAnimationListener;
import unnamed.EmptyHttpEventListener;
import unnamed.WeatherUpdateThread;
import unnamed.WeatherHandler;
import unnamed.AnimationHelper;
import unnamed.DiskOrderManager;
import unnamed.ListItem;
import unnamed.FileSizeFormatter;
import unnamed.StatusListener;
import unnamed.MonitorFactory;
import unnamed.DeviceInfoUtils;
import unnamed.TrafficManager;
import unnamed.NetmgrPrefs;

/**
 * Also the battery Monitor's StatusListener: initReceivers registers this activity under key 0,
 * and onCarrierChanged redraws the power tile when that key reports.
 */
public class MainScreen1 extends PadScrollActivity
    implements StatusListener {
  private Context                 appContext;
  private LocalBroadcastManager   localBroadcastManager;
  /**
   * Created lazily in initReceivers and handed out through animationHelperOf.
   */
  private AnimationHelper         statusHolder;
  /**
   * Supplies the traffic tile icon when the network type is neither mobile nor wifi; it is created
   * in initReceivers, so populateTraffic must not run before onCreate has finished.
   */
  private DiskOrderManager        iconProvider;

  /**
   * Both system receivers are registered with this activity and the city-code receiver with the
   * local broadcast manager; onDestroy has to unregister each on the same object it was registered
   * with.
   */
  private BroadcastReceiver       timeTickReceiver;
  private BroadcastReceiver       cityCodeReceiver;
  private BroadcastReceiver       batteryReceiver;
  
  public List                     items;
  /**
   * Filled by parseWeatherJson with string entries such as area, today_status and
   * tomorrow_temperature, and exposed through weatherInfoOf.
   */
  private Map                     weatherInfo;

  private RelativeLayout          rootLayout;
  private CapacityProgressBar     padCapacityBar;
  private CapacityProgressBar     sdcardCapacityBar;
  private TextView                primaryTitleView;
  private TextView                secondTitleView;
  private TextView                padCapacityLabel;
  private TextView                sdcardCapacityLabel;
  private WeatherView             weatherView;
  private View                    floatingView;

  /**
   * Delay passed when the primary-title refresh is queued.
   */
  private static final int        REFRESH_POSTDELAY               = 1000;

  /**
   * Used both as the arg passed with the first disk-item message and as the only type for which
   * updateCapacityBarsFor writes the labels and bars.
   */
  private static final int        UPDATE_CAPACITY_BAR_REFRESH     = 101;
  private static final int        UPDATE_DISK_ITEM_REFRESH        = 301;
  private static final int        UPDATE_WEATHER_VALUE_REFRESH    = 302;
  private static final int        UPDATE_PRIMARY_TITLE_REFRESH    = 303;
  private static final int        UPDATE_SECOND_TITLE_REFRESH     = 304;

  /**
   * The five disk-item message codes form a cycle; nextRefreshStep walks 200 to 204 and then wraps
   * back to 200.
   */
  private static final int        UPDATE_DISK_ITEM_REFRESH_ONE    = 200;
  private static final int        UPDATE_DISK_ITEM_REFRESH_TWO    = 201;
  private static final int        UPDATE_DISK_ITEM_REFRESH_THREE  = 202;
  private static final int        UPDATE_DISK_ITEM_REFRESH_FOUR   = 203;
  private static final int        UPDATE_DISK_ITEM_REFRESH_FIVE   = 204;

  /**
   * Current position in the disk-item cycle; only setRefreshStepValue changes it, and
   * nextRefreshStep only reads it.
   */
  private int                     refreshStep                     = UPDATE_DISK_ITEM_REFRESH_ONE;
  /**
   * Client actually used for weather downloads; httpClient below is only passed to
   * SpeedStatsWorker.prepareNetwork.
   */
  private HttpClient              networkClient;
  public boolean                  weatherLoaded                   = false;
  public boolean                  screenVisible                   = false;

  private List                    pendingItems                    = null;
  private List                    currentItems                    = null;
  private DiskGroup1              diskGroup;
  /**
   * Message target for every refresh this screen queues; it is built with this activity, so it is
   * ready before onCreate runs.
   */
  private WeatherHandler          handler2 = new WeatherHandler(this, null);

  private Monitor                 batteryMonitor       = null;
  /**
   * Last carrier reported through onCarrierChanged; refreshPowerItem falls back to batteryLevel
   * while it is null.
   */
  private Monitor.Carrier         batteryCarrier       = null;
  private WindowManager           windowManager;
  /**
   * Never assigned in this class; stays null.
   */
  private CapacityMonitorTask     weatherSession      = null;

  private WeatherUpdateThread     weatherThread;
  /**
   * Starts at -1 until setBatteryLevel stores a reading; computeSecondTitle ignores any value not
   * above 0, while refreshPowerItem shows it as is, so the power tile can read -1%.
   */
  private int                     batteryLevel         = -1;

  UpdateManager                   configHelper;
  HttpHost                        proxyHost;
  HttpClient                      httpClient;

  private View.OnClickListener         clickListener        = new OpenSoftCenterListener(this);
  private View.OnTouchListener         touchListener        = new TouchAnimationListener(this);
  private Animation.AnimationListener  animationListener    = new DiskAnimationListener(this);

  // Accessors used by the listeners, receivers and handler
  public static String primaryTitleOf(MainScreen1 screen) {
    return screen.computePrimaryTitle();
  }

  /**
   * Returns the thread it stores so a caller can assign and use it in one expression.
   */
  public static WeatherUpdateThread setWeatherThread(MainScreen1 screen, WeatherUpdateThread thread) {
    screen.weatherThread = thread;
    return thread;
  }

  public static JSONObject fetchWeatherJson(MainScreen1 screen, String url) {
    return screen.fetchWeatherJsonFromNet(url);
  }

  public static void setRefreshStep(MainScreen1 screen, int step) {
    screen.setRefreshStepValue(step);
  }

  /**
   * openPage and openModule both end in startPage and behave the same.
   */
  public static void openPage(MainScreen1 screen, Context context, Class clz) {
    screen.startPage(context, clz);
  }

  public static void updatePrimaryTitle(MainScreen1 screen, CharSequence text) {
    screen.setPrimaryTitle(text);
  }

  public static void updateSecondTitle(MainScreen1 screen, Object text) {
    screen.setSecondTitle(text);
  }

  public static void parseWeather(MainScreen1 screen, JSONObject data) {
    screen.parseWeatherJson(data);
  }

  public static Object secondTitleOf(MainScreen1 screen) {
    return screen.computeSecondTitle();
  }

  public static void updateCapacityBars(MainScreen1 screen, int type) {
    screen.updateCapacityBarsFor(type);
  }

  public static void openModule(MainScreen1 screen, Context context, Class clz) {
    screen.startPage(context, clz);
  }

  public static void saveWeatherCache(MainScreen1 screen, JSONObject data) {
    screen.writeWeatherCache(data);
  }

  /**
   * Stores the level that computeSecondTitle and refreshPowerItem read, and returns it unchanged
   * for chaining.
   */
  public static int setBatteryLevel(MainScreen1 screen, int level) {
    screen.batteryLevel = level;
    return level;
  }

  public static WeatherHandler handlerOf(MainScreen1 screen) {
    return screen.handler2;
  }

  public static void diskTick(MainScreen1 screen) {
    screen.onDiskTickEvent();
  }

  public static void powerTick(MainScreen1 screen) {
    screen.onPowerTickEvent();
  }

  public static WeatherView weatherViewOf(MainScreen1 screen) {
    return screen.weatherView;
  }

  public static Map weatherInfoOf(MainScreen1 screen) {
    return screen.weatherInfo;
  }

  public static void refreshPower(MainScreen1 screen) {
    screen.refreshPowerItem();
  }

  public static WeatherUpdateThread weatherThreadOf(MainScreen1 screen) {
    return screen.weatherThread;
  }

  public static boolean needsWeatherUpdate(MainScreen1 screen) {
    return screen.shouldUpdateWeather();
  }

  public static AnimationHelper animationHelperOf(MainScreen1 screen) {
    return screen.statusHolder;
  }

  public static Animation.AnimationListener animationListenerOf(MainScreen1 screen) {
    return screen.animationListener;
  }

  public static Context contextOf(MainScreen1 screen) {
    return screen.appContext;
  }

  public static JSONObject readWeatherCache(MainScreen1 screen) {
    return screen.readWeatherCacheFile();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the layout must be set before setupOrientation looks up views, and the views
    // and handler must exist before the receivers and queued messages can touch them.
    super.onCreate(savedInstanceState);
    appContext = getApplicationContext();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main_screen1_layout);
    setupOrientation();
    initNetwork();
    initReceivers();
    // Queues the message after the current step (201 on a fresh screen, since refreshStep starts
    // at 200) with UPDATE_CAPACITY_BAR_REFRESH as its arg and no delay.
    scheduleRefresh(UPDATE_DISK_ITEM_REFRESH, UPDATE_CAPACITY_BAR_REFRESH);
    scheduleRefresh(UPDATE_PRIMARY_TITLE_REFRESH, 0);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Every resume rebuilds all tiles from preferences and the current network type, so changes
    // made in other screens appear when the user returns.
    updateDiskItems();
    // Replaces the plain power tile just set by updateDiskItems with one that reflects battery and
    // charging state.
    refreshPowerItem();
    setPrimaryTitle(computePrimaryTitle());
    // Asks the handler for a second-title refresh, passing 1000 in the position where
    // scheduleRefresh passes REFRESH_POSTDELAY.
    DeviceInfoUtil.sendDelayedMessage(handler2, UPDATE_SECOND_TITLE_REFRESH, -1, -1, null, 1000);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // WindowManager.removeView throws IllegalArgumentException when the view is not attached;
    // removeFloatingView swallows that case.
    removeFloatingView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The monitor is released first and any failure is only logged, so an exception there cannot
    // stop the receivers below from being unregistered.
    if (batteryMonitor != null) {
      try {
        batteryMonitor.release();
      } catch (Exception e) {
        Log.e("MainScreen1", "", e);
      }
    }

    // Each unregister call matches one registration in initReceivers; unregistering a receiver
    // that was never registered throws IllegalArgumentException.
    unregisterReceiver(timeTickReceiver);
    localBroadcastManager
        .unregisterReceiver(cityCodeReceiver);
    unregisterReceiver(batteryReceiver);
  }

  private void setupOrientation() {
    rootLayout = (RelativeLayout) findViewById(R.id.ll_main);
    padCapacityBar = (CapacityProgressBar) findViewById(R.id.id_pad_cp_progressbar);
    sdcardCapacityBar = (CapacityProgressBar) findViewById(R.id.id_sdcard_cp_progressbar);
    primaryTitleView = (TextView) findViewById(R.id.id_primary_title);
    secondTitleView = (TextView) findViewById(R.id.id_second_title);
    padCapacityLabel = (TextView) findViewById(R.id.id_pad_cp_label);
    sdcardCapacityLabel = (TextView) findViewById(R.id.id_sdcard_cp_label);
    weatherView = (WeatherView) findViewById(R.id.id_weather_view);
    // When weather is unsupported the view is made INVISIBLE, not GONE, so it still takes up its
    // space in the layout.
    if (!FileUtils.isWeatherSupported()) {
      weatherView.setVisibility(View.INVISIBLE);
    }

    diskGroup = (DiskGroup1) findViewById(R.id.id_main_screen_disk_group1);
    // Binds the disk group to this activity before updateDiskItems or refreshPowerItem push items
    // into it.
    diskGroup.attach(this);
  }

  /**
   * Each tile gets a fresh ListItem, so nothing from the previous call carries over; the populate
   * helpers return the same object they receive.
   */
  private void updateDiskItems() {
    ListItem softCenterItem = new ListItem();
    softCenterItem = populateSoftCenter(softCenterItem);
    diskGroup.setSoftCenterItem(softCenterItem);
    
    ListItem softwareMgrItem = new ListItem();
    softwareMgrItem = populateSoftwareMgr(softwareMgrItem);
    diskGroup.setSoftwareMgrItem(softwareMgrItem);
    
    ListItem examItem = new ListItem();
    examItem = populateExam(examItem);
    diskGroup.setExamItem(examItem);

    ListItem sysClearItem = new ListItem();
    sysClearItem = populateSysClear(sysClearItem);
    diskGroup.setSysClearItem(sysClearItem);

    ListItem trafficItem = new ListItem();
    trafficItem = populateTraffic(trafficItem);
    diskGroup.setTrafficItem(trafficItem);

    ListItem antiScanItem = new ListItem();
    antiScanItem = populateAntiScan(antiScanItem);
    diskGroup.setAntiScanItem(antiScanItem);

    ListItem powerItem = new ListItem();
    powerItem = populatePowerManager(powerItem);
    diskGroup.setPowerItem(powerItem);

    ListItem detectionItem = new ListItem();
    detectionItem = populateDetection(detectionItem);
    diskGroup.setDetectionItem(detectionItem);
    
    ListItem settingsItem = new ListItem();
    settingsItem = populateSettings(settingsItem);
    diskGroup.setSettingsItem(settingsItem);
  }

  private void initNetwork() {
    // The proxy host is derived from the update manager's config and shared with httpClient;
    // fetchWeatherJsonFromNet hands all three to SpeedStatsWorker.prepareNetwork.
    configHelper = new UpdateManager(this.appContext);
    proxyHost = DeviceInfoUtils.getProxyHost(appContext, configHelper.getConfig());
    httpClient = DeviceInfoUtils.createHttpClient(proxyHost);
  }

  private ListItem populateSoftCenter(ListItem item) {
    item.setIconRes(R.drawable.disk_softcenter);
    item.setTitle(appContext.getString(R.string.modul_soft_center));
    item.setBackgroundRes(R.drawable.disk_softcenter_bg);
    return item;
  }
  
  private ListItem populateSoftwareMgr(ListItem item) {
    item.setIconRes(R.drawable.disk_appmgr);
    item.setTitle(appContext.getString(R.string.modul_software_mgr));
    item.setBackgroundRes(R.drawable.disk_appmgr_bg);
    return item;
  }
  
  /**
   * 填充体检磁盘项的数据
   */
  private ListItem populateExam(final ListItem item) {
    // A missing score reads as -1 and a missing exam time as 0, and both lead to the stale yellow
    // tile with no score.
    int score = TrafficPrefs.getIntPref(MainScreen1.this.appContext,
        "exam_score", -1);
    long examTime = TrafficPrefs.getLongPref(MainScreen1.this.appContext,
        "exam_time", 0);
    long currentTime = System.currentTimeMillis();
    long subDate = currentTime - examTime;
    boolean result = true;
    // A future exam time gives subDate at or below 0 and is treated the same as no exam.
    if (examTime <= 0 || subDate <= 0) {
      item.setIconRes(R.drawable.disk_exam_yellow);
      item.setBackgroundRes(R.drawable.disk_state_exam_yellow);
      result = false;
      item.setScoreVisible(result);
    } else {
      // Integer division rounds down, so an exam 3 days and 23 hours ago gives days = 3 and still
      // counts as recent; at 4 full days the tile turns yellow without a score.
      long days = subDate / (1000 * 60 * 60 * 24);
      if (days > 3) {
        item.setIconRes(R.drawable.disk_exam_yellow);
        item.setBackgroundRes(R.drawable.disk_state_exam_yellow);
        result = false;
        item.setScoreVisible(result);
      } else {
        // For a recent exam: 100 is green, 60 to 99 yellow, 0 to 59 red, each showing the score;
        // any other value, such as the -1 default, sets no icon or background.
        if (score == 100) {
          item.setIconRes(R.drawable.disk_exam_green);
          item.setBackgroundRes(R.drawable.disk_state_exam_green);
          item.setScoreVisible(result);
          item.setScore(score);
        }

        if (score <= 99 && score >= 60) {
          item.setIconRes(R.drawable.disk_exam_yellow);
          item.setBackgroundRes(R.drawable.disk_state_exam_yellow);
          item.setScoreVisible(result);
          item.setScore(score);
        }

        if (score <= 59 && score >= 0) {
          item.setIconRes(R.drawable.disk_exam_red);
          item.setBackgroundRes(R.drawable.disk_state_exam_red);
          item.setScoreVisible(result);
          item.setScore(score);
        }
      }
    }
    // The title is set on every path, including those that leave the icon unset.
    item.setTitle(appContext.getString(R.string.modul_system_exam));
    return item;
  }
  
  private ListItem populateSysClear(ListItem item) {
    item.setIconRes(R.drawable.disk_sysclear_alert);
    item.setTitle(appContext.getString(R.string.modul_system_clear));
    return item;
  }
  
  private ListItem populateAntiScan(ListItem item) {
    item.setIconRes(R.drawable.disk_anti_scan);
    item.setTitle(appContext.getString(R.string.disk_anti_scan));
    return item;
  }
  
  private ListItem populateTraffic(ListItem item) {
    item.setTitle(appContext.getString(R.string.disk_flow_traffic));
    // Codes 0 and 1 are mobile and wifi, as marked below; computeSecondTitle also only checks the
    // traffic quota on code 0.
    int type = NetworkTypeUtils.getNetworkType(appContext);
    if (type == 0) { // mobile
      item.setIconRes(R.drawable.disk_gprs);
    } else if (type == 1) { // wifi
      item.setIconRes(R.drawable.disk_wifi_full);
    } else {
      item.setIconRes(iconProvider.getIcon(102));
    }
    return item;
  }
  
  private ListItem populatePowerManager(ListItem item) {
    item.setIconRes(R.drawable.disk_power_manager_default);
    item.setTitle(appContext.getString(R.string.disk_power_manager));
    return item;
  }
  
  private ListItem populateDetection(ListItem item) {
    item.setIconRes(R.drawable.disk_detect);
    item.setTitle(appContext.getString(R.string.disk_detection));
    return item;
  }
  
  private ListItem populateSettings(ListItem item) {
    item.setIconRes(R.drawable.settings_main_icon);
    item.setTitle(appContext.getString(R.string.disk_settings));
    return item;
  }
  
  private void initReceivers() {
    // AppBootstrap is initialised before MonitorFactory creates the battery monitor.
    AppBootstrap.init(appContext);
    batteryMonitor = MonitorFactory.create(this);
    HashMap<Integer, StatusListener> provided = new HashMap<Integer, StatusListener>();
    // Key 0 is the monitor type onCarrierChanged tests before redrawing the power tile.
    provided.put(Integer.valueOf(0), this);
    batteryMonitor.setListeners(provided);
    if (statusHolder == null) {
      statusHolder = new AnimationHelper();
    }
    iconProvider = new DiskOrderManager(this);
    // A second client built with a fresh ConfigReader rather than the UpdateManager config used by
    // initNetwork; only this one downloads weather data.
    networkClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxyHost(appContext, new ConfigReader(appContext)));
    // weatherInfo must exist before the weather thread starts, since parseWeatherJson writes into
    // it.
    items = new ArrayList();
    weatherInfo = new HashMap();
    handler2.sendEmptyMessage(401);
    this.weatherThread = new WeatherUpdateThread(this,
        shouldUpdateWeather());
    this.weatherThread.start();
    // 注册时间广播接收器
    timeTickReceiver = new TimeTickReceiver1(this);
    // ACTION_TIME_TICK is only delivered to receivers registered in code, so this cannot move to
    // the manifest.
    registerReceiver(timeTickReceiver, new IntentFilter(
        Intent.ACTION_TIME_TICK));

    // 城市代码变更
    cityCodeReceiver = new CityCodeReceiver1(this);
    localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
    // Only broadcasts sent through this app's LocalBroadcastManager with the action
    // city_code_changed reach this receiver.
    localBroadcastManager.registerReceiver(cityCodeReceiver,
        new IntentFilter("city_code_changed"));

    // 注册电池监听接收器
    batteryReceiver = new BatteryChangedReceiver(this);
    final IntentFilter batteryFilter = new IntentFilter(
        Intent.ACTION_BATTERY_CHANGED);
    // ACTION_BATTERY_CHANGED is sticky, so the receiver is handed the last battery state as soon
    // as it is registered.
    registerReceiver(batteryReceiver, batteryFilter);
  }
  
  /**
   * Codes other than the three cases are ignored, and UPDATE_WEATHER_VALUE_REFRESH queues nothing.
   */
  private void scheduleRefresh(int i, int j) {
    switch (i) {
      case UPDATE_DISK_ITEM_REFRESH:
        // Only computes the next step; refreshStep is not advanced here, so it changes only when
        // setRefreshStep is called from outside.
        int nextStep = nextRefreshStep();
        DeviceInfoUtil.sendDelayedMessage(handler2, nextStep, j, -1,
            null, 0);
        break;
  
      case UPDATE_WEATHER_VALUE_REFRESH:
        break;
  
      case UPDATE_PRIMARY_TITLE_REFRESH:
        DeviceInfoUtil.sendDelayedMessage(handler2,
            UPDATE_PRIMARY_TITLE_REFRESH, -1, -1, null, REFRESH_POSTDELAY);
        break;
    }
  }
  
  private void setPrimaryTitle(CharSequence text) {
    primaryTitleView.setText(text);
  }
  
  private void setSecondTitle(Object text) {
    // The cast accepts both String and Spanned values returned by computeSecondTitle.
    secondTitleView.setText((CharSequence) text);
  }
  
  /**
   * 更新手机资源进度条
   */
  private void updateCapacityBarsFor(int type) {
    // 系统分区
    float systemF = 0;
    float systemA = 0;
    float systemTotal = 0;
  
    // 机身分区
    float inF = 0;
    float inA = 0;
    float inTotal = 0;
  
    // sd卡分区
    float ex = 0;
    float exf = 0;
    float exfa = 0;
  
    float totalF = 0;
    float totalA = 0;
    float total = 0;
  
    float a = 0;
    float b = 0;
  
    List<StorageDevice> storageDevices = PackageUtils.getStorageDevices(appContext);
    // If several devices share a type, the last one in the list wins.
    for (StorageDevice sd : storageDevices) {
      if (StorageDeviceType.SYSTEM == sd.type) {
        systemTotal = sd.totalSize;
        // Used space is total minus free, clamped at 0 so a free size above the total never gives
        // a negative ratio.
        systemF = sd.totalSize - sd.freeSize < 0 ? 0 : sd.totalSize
            - sd.freeSize;
        systemA = sd.freeSize;
      }
  
      if (StorageDeviceType.INTERNAL == sd.type) {
        inTotal = sd.totalSize;
        inF = sd.totalSize - sd.freeSize < 0 ? 0 : sd.totalSize
            - sd.freeSize;
        inA = sd.freeSize;
      }
  
      if (StorageDeviceType.EXTERNAL == sd.type) {
        ex = sd.totalSize;
        exf = sd.totalSize - sd.freeSize < 0 ? 0 : sd.totalSize
            - sd.freeSize;
        exfa = sd.freeSize;
      }
    }
  
    // 内存卡总容量=内部+外部
    total = ex + inTotal;
    // 内存卡已用容量=内部+外部
    totalF = exf + inF;
    // 内存卡剩余容量=内部+外部
    totalA = inA + exfa;
  
    // 没有内部和外部存储时使用系统分区
    if (0 == total) {
      // Devices that report no internal or external storage show the system partition on the
      // second bar as well.
      total = systemTotal;
      totalF = systemF;
      totalA = systemA;
    }
  
    // 系统容量区
    if (systemTotal == 0) {
      // Guards the division so a missing system partition gives an empty bar rather than NaN.
      a = 0;
    } else {
      a = systemF / systemTotal;
    }
  
    // 内存卡容量区
    if (total == 0) {
      b = 0;
    } else {
      // Continuing the example, 12 / 48 gives a ratio of 0.25 for the second bar.
      b = totalF / total;
    }
    // Sizes are always computed, but labels and bars are only written for this type.
    if (type == UPDATE_CAPACITY_BAR_REFRESH) {
      // systemFA holds the free size and systemAA the total; each label shows total, a separator,
      // the free-space string, then free size.
      String systemFA = String.valueOf(FileUtils.formatBytes((long) systemA));
      String systemAA = String.valueOf(FileUtils.formatBytes((long) systemTotal));
  
      String totalFA = String.valueOf(FileUtils.formatBytes((long) totalA));
      String totalAA = String.valueOf(FileUtils.formatBytes((long) total));
  
      padCapacityLabel.setText(appContext
          .getString(R.string.main_index_pad_capacity_label)
          + systemAA
          + " / "
          + appContext.getString(R.string.index_progressbar_cp_free)
          + systemFA);
      sdcardCapacityLabel.setText(appContext
          .getString(R.string.main_index_sdcard_capacity_label)
          + totalAA
          + " / "
          + appContext.getString(R.string.index_progressbar_cp_free)
          + totalFA);
      padCapacityBar.setRatio(a);
      sdcardCapacityBar.setRatio(b);
    }
  }
  
  private void onDiskTickEvent() {
  }
  
  private void onPowerTickEvent() {
  }

  /**
   * Pure function of refreshStep: 200 gives 201, 203 gives 204, and 204 or any unknown value gives
   * 200.
   */
  private int nextRefreshStep() {
    int nextStep;
    switch (getRefreshStep()) {
      case UPDATE_DISK_ITEM_REFRESH_ONE:
        nextStep = UPDATE_DISK_ITEM_REFRESH_TWO;
        break;
  
      case UPDATE_DISK_ITEM_REFRESH_TWO:
        nextStep = UPDATE_DISK_ITEM_REFRESH_THREE;
        break;
  
      case UPDATE_DISK_ITEM_REFRESH_THREE:
        nextStep = UPDATE_DISK_ITEM_REFRESH_FOUR;
        break;
  
      case UPDATE_DISK_ITEM_REFRESH_FOUR:
        nextStep = UPDATE_DISK_ITEM_REFRESH_FIVE;
        break;
  
      default:
        nextStep = UPDATE_DISK_ITEM_REFRESH_ONE;
        break;
    }
    return nextStep;
  }
  
  private int getRefreshStep() {
    return refreshStep;
  }
  
  private void setRefreshStepValue(int i) {
    refreshStep = i;
  }
  
  /**
   * Builds an explicit intent for the given class with the VIEW action and starts it from this
   * activity, whatever context was passed in.
   */
  private void startPage(Context context, Class clz) {
    ComponentName componentName = new ComponentName(context, clz);
    Intent intent = new Intent();
    intent.setComponent(componentName);
    intent.setAction("android.intent.action.VIEW");
    startActivity(intent);
  }
  
  private void removeFloatingView() {
    if (floatingView != null) {
      try {
        windowManager.removeView(floatingView);
      } catch (IllegalArgumentException e) {}
    }
  }

  /**
   * Checks if date is in range of 2 other dates
   */
  private boolean isInRange(Calendar date, Calendar dateFrom,
      Calendar dateTo) {
    // Half-open range: a time equal to dateFrom counts, one equal to dateTo does not, so a
    // boundary such as 09:30 belongs only to the later window.
    return date.getTimeInMillis() >= dateFrom.getTimeInMillis()
        && date.getTimeInMillis() < dateTo.getTimeInMillis();
  }

  /**
   * See if weather data needs to be updated: not when it was already
   * updated today in the current period of the day and the cache file exists
   */
  private boolean shouldUpdateWeather() {
    // Defaults to true, so a missing timestamp or one from another calendar day always asks for an
    // update.
    boolean update = true;
    Calendar now = Calendar.getInstance();
    Calendar last = Calendar.getInstance();
    long timeInMillis = TrafficPrefs.getLongPref(appContext,
        "weather_last_update_time", -1);
    if (timeInMillis != -1) {
      last.setTimeInMillis(timeInMillis);
      if (last.get(Calendar.YEAR) == now.get(Calendar.YEAR)
          && last.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
        // Both bounds start as now with seconds and milliseconds cleared; each branch then resets
        // hour and minute to build the window being tested.
        final Calendar from = Calendar.getInstance();
        final Calendar to = Calendar.getInstance();
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.MILLISECOND, 0);
        from.set(Calendar.HOUR_OF_DAY, 04);
        from.set(Calendar.MINUTE, 00);
        to.set(Calendar.HOUR_OF_DAY, 9);
        to.set(Calendar.MINUTE, 30);
        // Windows are 04:00 to 09:30, 09:30 to 15:30, 15:30 to 22:00, and 22:00 to 04:00 next day;
        // an update is skipped only when now and the last update share a window and the cache file
        // exists.
        if (isInRange(now, from, to)) { // 清早
          if (isInRange(last, from, to) // already updated in this period
              && new File(appContext.getFilesDir().getPath(),
                  "weather_data_cache").exists()) {
            update = false;
          }
        } else {
          from.set(Calendar.HOUR_OF_DAY, 9);
          from.set(Calendar.MINUTE, 30);
          to.set(Calendar.HOUR_OF_DAY, 15);
          to.set(Calendar.MINUTE, 30);
          if (isInRange(now, from, to)) { // 白天

            if (isInRange(last, from, to)
                && new File(appContext.getFilesDir().getPath(),
                    "weather_data_cache").exists()) {
              update = false;
            }
          } else {
            from.set(Calendar.HOUR_OF_DAY, 15);
            from.set(Calendar.MINUTE, 30);
            to.set(Calendar.HOUR_OF_DAY, 22);
            to.set(Calendar.MINUTE, 00);
            if (isInRange(now, from, to)) { // 晚上

              if (isInRange(last, from, to)
                  && new File(appContext.getFilesDir().getPath(),
                      "weather_data_cache").exists()) {
                update = false;
              }
            } else {
              from.set(Calendar.HOUR_OF_DAY, 22);
              from.set(Calendar.MINUTE, 00);
              // The end moves to 04:00 on the next day, while the start stays at 22:00 today; for
              // now at 02:00, now is before that start, so the final branch decides.
              to.add(Calendar.DAY_OF_YEAR, 1);
              to.set(Calendar.HOUR_OF_DAY, 4);
              to.set(Calendar.MINUTE, 00);
              if (isInRange(now, from, to)) { // 夜间
                if (isInRange(last, from, to)
                    && new File(appContext.getFilesDir().getPath(),
                        "weather_data_cache").exists()) {
                  update = false;
                }
              } else {
                // Reached only when now lies in no window; update stays false only if the cache
                // file exists.
                update = !new File(appContext.getFilesDir().getPath(),
                    "weather_data_cache").exists();
              }
            }
          }
        }
      }
    }
    return update;
  }

  private JSONObject fetchWeatherJsonFromNet(String url) {
    JSONObject retJson = null;
    // Network setup uses httpClient and proxyHost from initNetwork, but the download below goes
    // through networkClient.
    SpeedStatsWorker.prepareNetwork(appContext, configHelper, httpClient,
        proxyHost);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    EmptyHttpEventListener listener = new EmptyHttpEventListener(this);
    // The body is collected in memory and decoded with the platform default charset by toString.
    DeviceInfoUtils.download(networkClient, url, baos, listener);

    try {
      // An empty or malformed body fails to parse and the method returns null, so callers must
      // handle a null result.
      retJson = new JSONObject(baos.toString());
    } catch (JSONException e) {
      e.printStackTrace();
      retJson = null;
    }

    return retJson;
  }

  private JSONObject readWeatherCacheFile() {
    JSONObject cached = null;

    StringBuilder weatherCache = new StringBuilder();
    ByteArrayOutputStream cacheBytes = new ByteArrayOutputStream();
    BufferedInputStream bis = null;
    try {
      final File f = new File(appContext.getFilesDir().getPath(),
          "weather_data_cache");
      // A missing file goes straight to the FileNotFoundException handler, leaving cacheBytes
      // empty.
      bis = new BufferedInputStream(new FileInputStream(f));
      byte[] buffer = new byte[4096];
      while (true) {
        int length = bis.read(buffer);
        if (length != -1) {
          cacheBytes.write(buffer, 0, length);
        } else {
          break;
        }
      }
    } catch (FileNotFoundException error) {
    } catch (IOException error) {
    } finally {
      if (bis != null) {
        try {
          bis.close();
        } catch (final IOException error) {
        }
      }
    }

    try {
      weatherCache.append(cacheBytes.toString());
      // An empty buffer or truncated JSON throws JSONException, which yields null just as a
      // missing file does.
      cached = new JSONObject(weatherCache.toString());
    } catch (final JSONException error) {
    }

    return cached;
  }
  
  private void parseWeatherJson(JSONObject data) {
    // Read once so every field below uses the same hour; 06:00 up to but not including 18:00
    // selects the day forecast.
    final int hour_this = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    try {
      final JSONArray areas = data.getJSONArray("area");
      // The third element of area is expected to be an array of name then numeric city code.
      final JSONArray myArea = areas.getJSONArray(2);

      weatherInfo.put("area", myArea.getString(0));
      final int myServerCode = myArea.getInt(1);
      // The server's city code is saved to preferences as well as the area name to the map.
      TrafficPrefs.putIntPref(appContext,
          "weather_my_city_code", myServerCode);

      final JSONObject realtime = data.getJSONObject("realtime");
      final String todaytemp = realtime.getJSONObject("weather").getString(
          "temperature")
          + "°C";
      weatherInfo.put("today_current_temperature", todaytemp);

      final JSONArray weather = data.getJSONArray("weather");

      // Index 0 of weather is today and index 1 tomorrow; each info object has day and night
      // arrays read as status code, description, temperature and two wind parts at positions 0 to
      // 4.
      final JSONObject today_info = weather.getJSONObject(0).getJSONObject(
          "info");
      final JSONObject tomorrow_info = weather.getJSONObject(1)
          .getJSONObject("info");
      if (hour_this >= 6 && hour_this < 18) {
        weatherInfo.put("today_status", today_info.getJSONArray("day")
            .getString(1)); // 天气描述
        weatherInfo.put("today_wind", today_info.getJSONArray("day")
            .getString(3)
            + " " + today_info.getJSONArray("day").getString(4));
        weatherInfo.put("today_status_code", today_info.getJSONArray("day")
            .getString(0));
        weatherInfo.put("today_day_or_night", "day");
      } else {
        weatherInfo.put("today_status", today_info.getJSONArray("night")
            .getString(1)); // 天气描述
        weatherInfo.put("today_wind", today_info.getJSONArray("night")
            .getString(3)
            + " " + today_info.getJSONArray("night").getString(4));
        weatherInfo.put("today_status_code", today_info.getJSONArray("night")
            .getString(0));
        weatherInfo.put("today_day_or_night", "night");
      }

      // Today's range always takes the day temperature then the night one, whatever the current
      // hour, e.g. 25°C~18°C.
      weatherInfo.put("today_temperature", today_info.getJSONArray("day")
          .getString(2)
          + "°C"
          + "~"
          + today_info.getJSONArray("night").getString(2) + "°C");
      weatherInfo.put("tomorrow_status", tomorrow_info.getJSONArray("day")
          .getString(1)); // 天气描述
      weatherInfo.put("tomorrow_wind", tomorrow_info.getJSONArray("day")
          .getString(3)
          + " " + tomorrow_info.getJSONArray("day").getString(4));
      weatherInfo
          .put(
              "tomorrow_temperature",
              tomorrow_info.getJSONArray("day").getString(2)
                  + "°C"
                  + "~"
                  + tomorrow_info.getJSONArray("night").getString(2) + "°C");
    } catch (JSONException error) {
      error.printStackTrace();
    }
  }
  
  private void writeWeatherCache(JSONObject data) {
    // 这里将要输出数据
    final byte[] bufferCache = data.toString().getBytes();
    BufferedOutputStream bos = null;

    try {
      final File f = new File(appContext.getFilesDir().getPath(),
          "weather_data_cache");
      // FileOutputStream without append replaces any previous cache file.
      bos = new BufferedOutputStream(new FileOutputStream(f));

      final ByteArrayInputStream bais = new ByteArrayInputStream(
          bufferCache);
      byte[] wBuffer = new byte[4096];

      int length;
      while (true) {
        length = bais.read(wBuffer);
        if (length != -1) {
          bos.write(wBuffer, 0, length);
        } else {
          break;
        }
      }

    } catch (final FileNotFoundException error) {

      error.printStackTrace();
    } catch (final IOException error) {
      error.printStackTrace();
    } finally {
      if (bos != null) {
        try {
          // Close the output stream
          bos.close();
        } catch (final IOException error) {
          error.printStackTrace();
        }
      }
    }
  }
  
  private String computePrimaryTitle() {
    Context context = MainScreen1.this.appContext;
    // A missing exam level reads as 0 and a missing malware flag as true, so a device with no
    // stored results depends only on its exam time.
    int examLevel = TrafficPrefs.getIntPref(context, "exam_level", 0);
    boolean malwareResult = TrafficPrefs.getBooleanPref(context,
        "malware_result_ok", true);
    String primaryTitle = null;
    // Level 3 or a failed malware result takes priority over exam age.
    if (3 == examLevel || !malwareResult) {
      primaryTitle = appContext.getString(R.string.main_screen_primary_title_malware_not_ok);
    } else {
      long examTime = TrafficPrefs.getLongPref(context, "exam_time", 0);
      long currentTime = System.currentTimeMillis();
      long subDate = currentTime - examTime;
      if (examTime <= 0 || subDate <= 0) {
        primaryTitle = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
      } else {
        // Same freshness rule as populateExam: more than 3 whole days old, never run, or dated in
        // the future all give the exam-not-ok title.
        long days = subDate / (1000 * 60 * 60 * 24);
        if (days > 3) {
          primaryTitle = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
        } else {
          // A recent exam with level 1 or 2 still asks for attention; any other level, including
          // 0, shows the good title.
          if (2 == examLevel || 1 == examLevel) {
            primaryTitle = appContext.getString(R.string.main_screen_primary_title_exam_not_ok);
          } else {
            primaryTitle = appContext.getString(R.string.main_screen_primary_title_good);
          }
        }
      }
    }
    return primaryTitle;
  }

  private Object computeSecondTitle() {
    Object secondTitle = "";
    // 电池电量过低
    do {
      if (GlobalConfig.getInstance(MainScreen1.this.appContext).isPowerEnabled()) {
        // Only levels 1 to 20 trigger the warning; the -1 start value and 0 are both skipped.
        if (batteryLevel > 0) {
          if (batteryLevel <= 20) {
            secondTitle = Html.fromHtml(MainScreen1.this.appContext.getString(
              R.string.main_screen_second_title_battery_low, String.valueOf(batteryLevel)));
            break;
          }
        }
      }

      Context context = MainScreen1.this.appContext;
      if (NetworkTypeUtils.getNetworkType(context) == 0) {
        // A quota of 0 or less skips the traffic check and leaves the title empty.
        double monthFlowKb = NetmgrPrefs.getMonthQuota(context) * 1024;
        if (monthFlowKb > 0) {
          double sum = TrafficManager.getInstance(context).getUsedTraffic(
              0, -1, SizeFormatter.TRAFFIC_CYCLE);
          // 剩余流量
          sum = monthFlowKb - sum;
          // 预警线
          double warningRate = monthFlowKb
              - ((double) NetmgrPrefs.getMonthOverflowWarningPercent(context) * monthFlowKb)
              / 100;
          int status = -1;
          // Continuing the example: used 50000 leaves 52400, status 1 and no message; used 90000
          // leaves 12400, status 2; used 110000 leaves -7600, status 3.
          if ((sum >= 0) && (sum > warningRate)) {
            status = 1;
          } else if ((sum >= 0) && (sum <= warningRate)) {
            status = 2;
          } else {
            status = 3;
          }
  
          SpannableStringBuilder actionText = null;
          String temp = null;
          switch (status) {
            case 1:
              // nothing to do;
              break;
            case 2:
              // Exactly nothing left shows the empty message in yellow instead of a zero amount.
              if (Math.abs(sum) == 0) {
                secondTitle = SpannableTextUtil.colorText(MainScreen1.this.appContext, MainScreen1.this.appContext.getString(
                        R.string.main_screen_second_title_nettraffic_warn_empty),
                        R.color.yellow);
              } else {
                actionText = SpannableTextUtil.colorText(MainScreen1.this.appContext, MainScreen1.this.appContext.getString(
                        R.string.main_screen_second_title_nettraffic_warn), R.color.white);
                // The remaining amount is formatted after a white lead text and shown in yellow.
                temp = FileSizeFormatter.formatSize(Math.abs(sum));
                secondTitle = actionText.append(SpannableTextUtil.colorText(MainScreen1.this.appContext,
                    temp, R.color.yellow));
              }
              break;
            case 3:
              actionText = SpannableTextUtil.colorText(MainScreen1.this.appContext,
                  MainScreen1.this.appContext.getString(
                          R.string.main_screen_second_title_nettraffic_overflow),
                  R.color.white);
              // sum is negative here, so abs gives the overrun amount, shown in red.
              temp = FileSizeFormatter.formatSize(Math.abs(sum));
              secondTitle = actionText.append(SpannableTextUtil.colorText(MainScreen1.this.appContext,
                  temp, R.color.red));
              break;
          }
        }
      }
    } while (false);
    return secondTitle;
  }

  @Override
  public void onCarrierInit(int monitorType, Monitor.Carrier task) {
    // Nothing to do here yet
  }

  @Override
  public void onCarrierChanged(int monitorType, Monitor.Carrier task) {
    // The carrier is stored for every monitor type, but only type 0, the key used in
    // initReceivers, redraws the tile.
    batteryCarrier = task;
    if (monitorType == 0) {
      refreshPowerItem();
    }
  }

  /**
   * Builds a new power tile and replaces the one in the disk group; the title is set last on every
   * path.
   */
  private void refreshPowerItem() {
    final ListItem item = new ListItem();
    if (batteryCarrier != null) {
      if (batteryCarrier.batteryInfo != null) {
        // Display charging icon if the battery is charging
        if (batteryCarrier.batteryInfo.chargeStatus == Monitor.Carrier.BatteryInfo.ChargeStatus.CHARGING) {
          // While charging, the tile shows the charging icon and animation with no percentage
          // text.
          item.setChargingAnimation(true);
          item.setIconRes(R.drawable.disk_power_manager_charging_icon);
        }
        // Else display icon with current battery level
        else {
          item.setChargingAnimation(false);
          item.setIconRes(R.drawable.disk_power_manager_default);

          // Display battery level
          item.setStatusText(
              String.valueOf(batteryCarrier.batteryInfo.level) + "%");
        }
      }
      // No battery info: show the last known level
      else {
        // Without battery info in the carrier, or with no carrier yet, the percentage comes from
        // batteryLevel as stored by setBatteryLevel.
        item.setChargingAnimation(false);
        item.setIconRes(R.drawable.disk_power_manager_default);
        item.setStatusText(
            String.valueOf(batteryLevel) + "%");
      }
    } else {
      item.setChargingAnimation(false);
      item.setIconRes(R.drawable.disk_power_manager_default);
      // Display battery level
      item.setStatusText(
          String.valueOf(batteryLevel) + "%");
    }
    item.setTitle(this.appContext
        .getString(R.string.disk_power_manager));
    diskGroup.setPowerItem(item);
  }
}
