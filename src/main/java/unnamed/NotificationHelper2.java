/*
 * Builds the app's ongoing status-bar notification in several variants and posts it. A single
 * lazily created instance keeps the most recently built Notification in a field; each build method
 * replaces it, and show posts whatever was built last. Every variant opens the launcher entry
 * activity and reads live battery figures from static fields of SafeManageService. The first boot
 * build starts UpdateNotifyThread and clears notifyEnabled, so show posts nothing until that
 * thread sets it again after the boot window.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.qihoo360.mobilesafe.AppEnterActivity;
import com.qihoo360.mobilesafe.env.PadSafeApplication;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;
import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * 通知栏控制助手类
 */
public class NotificationHelper2 {

	/**
	 * Set on the first buildBootNotification so the boot thread is started at most once, since
	 * starting a Thread twice throws.
	 */
	private boolean started = false;
	
	private static NotificationHelper2 instance = null;

	/**
	 * Synchronized so concurrent first calls create one helper; later calls return the same
	 * instance and ignore the context passed in.
	 */
	public synchronized static NotificationHelper2 getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper2(context);
		}
		return instance;
	}

	// 开机通知栏显示期间不使用其它方式的更新
	boolean notifyEnabled = true;

	/**
	 * Replaced by every build method; show posts this object, so a build must come before show.
	 */
	android.app.Notification notification;

	/**
	 * Fetched once in the constructor and used only by show.
	 */
	private NotificationManager notificationManager;

	Context context;

	/**
	 * Shared by every variant's content intent; FLAG_ACTIVITY_NEW_TASK is needed because the
	 * activity is started from the application context, outside any activity.
	 */
	private Intent launchIntent;

	/**
	 * Created with this helper as owner when the helper is built, but started only by
	 * buildBootNotification; it later sets notifyEnabled back to true.
	 */
	private final Thread bootThread = new UpdateNotifyThread(this);

	private NotificationHelper2(Context c) {
		super();
		// The application context is kept rather than the caller's, so the process-wide singleton
		// does not hold on to an activity.
		context = c.getApplicationContext();
		notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

		launchIntent = new Intent(context, AppEnterActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * 创建开机通知栏
	 * 
	 * @return
	 */
	public Notification buildBootNotification() {
		// Only the first boot build disables show and starts the wait thread; later boot builds
		// just rebuild the view.
		if (!started) {
			started = true;

			// Until UpdateNotifyThread finishes, show posts nothing, so any notification built in
			// this window is not posted through show.
			notifyEnabled = false;

			bootThread.start();
		}
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_logo_small;
		notification.when = System.currentTimeMillis();
		// The same bootDuration divided by 1000 is used for both the ticker and the title below.
		notification.tickerText = context.getString(R.string.boot_time_notify_title, (PadSafeApplication.bootDuration / 1000));

		// Request code 1 with FLAG_CANCEL_CURRENT cancels the PendingIntent made by the previous
		// build, so only the newest notification's content intent still opens the app.
		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Each build inflates a fresh RemoteViews, so nothing set by an earlier variant carries
		// over.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_normal);

		notification.contentView.setTextViewText(R.id.main_notify_normal_title, context.getString(
				R.string.boot_time_notify_title, (PadSafeApplication.bootDuration / 1000)));
		// A temperature of exactly zero is taken as no reading and picks the string with the level
		// alone; any other value, even a negative one, is shown with the level.
		if (SafeManageService.batteryTemperature == 0) {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info_no_temperature, SafeManageService.batteryLevel));
		} else {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info, SafeManageService.batteryLevel, SafeManageService.batteryTemperature));
		}

		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			// GONE removes the whole protect-day row so it takes no space; the other branch sets
			// VISIBLE explicitly so the row is shown whatever the layout's default is.
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			// The protect-day count is cast to int before it is formatted into the string.
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 构建 电池正常通知栏
	 */
	public Notification buildBatteryNotification() {
		// Same layout and battery fields as the boot variant, but the ticker announces the service
		// start, the title carries the remaining battery or charging time, and it does not touch
		// notifyEnabled or the boot thread.
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_logo_small;
		notification.when = System.currentTimeMillis();
		notification.tickerText = context.getString(R.string.qihoo_service_start);

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_normal);

		notification.contentView.setTextViewText(R.id.main_notify_normal_title, getBatteryDurationText());

		if (SafeManageService.batteryTemperature == 0) {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info_no_temperature, SafeManageService.batteryLevel));
		} else {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info, SafeManageService.batteryLevel, SafeManageService.batteryTemperature));
		}

		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 构造常驻通知栏
	 */
	public Notification buildStatusNotification() {
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_logo_small;
		notification.when = System.currentTimeMillis();
		// Status variant: identical to the battery one except for a null ticker, so rebuilding it
		// shows no scrolling text.
		notification.tickerText = null;

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_normal);

		notification.contentView.setTextViewText(R.id.main_notify_normal_title, getBatteryDurationText());

		if (SafeManageService.batteryTemperature == 0) {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info_no_temperature, SafeManageService.batteryLevel));
		} else {
			notification.contentView.setTextViewText(R.id.main_notify_battery_info, context.getString(
					R.string.main_notify_battery_info, SafeManageService.batteryLevel, SafeManageService.batteryTemperature));
		}

		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 构造常驻通知栏
	 */
	public Notification buildNetTrafficNotification(String used, String total, int percent) {
		// Traffic variant: a separate layout with its own title id and a progress bar; battery
		// level and temperature are not shown.
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_logo_small;
		notification.when = System.currentTimeMillis();
		notification.tickerText = null;

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_net_traffic);

		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_title, getBatteryDurationText());
		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_progress_description,
				context.getString(R.string.main_nettraffic_traffic, used, total));
		// percent is read against a fixed maximum of 100, and false keeps the bar determinate;
		// e.g. 45 fills 45 of 100.
		notification.contentView.setProgressBar(R.id.main_notify_net_traffic_progress_bar, 100, percent, false);
		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			// Every layout used here must define main_notify_protect_day_parent and
			// main_notify_protect_days, because this block runs on each of them.
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 构造常驻通知栏 超过警戒值时候
	 */
	public Notification buildNetTrafficWarnNotification(String used, String total, int percent) {
		// Warning variant: differs from the traffic variant only in its warning icon and the warn
		// layout, whose view ids carry the warn prefix.
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_nettraffic_warn_small;
		notification.when = System.currentTimeMillis();
		notification.tickerText = null;

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_net_traffic_warn);

		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_warn_title, getBatteryDurationText());
		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_warn_progress_description,
				context.getString(R.string.main_nettraffic_traffic, used, total));
		notification.contentView.setProgressBar(R.id.main_notify_net_traffic_warn_progress_bar, 100, percent, false);
		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 构造常驻通知栏 超过超出限制时候
	 */
	public Notification buildNetTrafficOverrangeNotification(String used, String total, int percent) {
		// Over-range variant: same warn layout and icon as the warning one; only the string used
		// for the progress text differs.
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.app_notification_nettraffic_warn_small;
		notification.when = System.currentTimeMillis();
		notification.tickerText = null;

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.main_notify_net_traffic_warn);

		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_warn_title, getBatteryDurationText());
		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_warn_progress_description,
				context.getString(R.string.main_nettraffic_traffic_overrange, used, total));
		notification.contentView.setProgressBar(R.id.main_notify_net_traffic_warn_progress_bar, 100, percent, false);
		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * 自动调节常驻通知栏
	 */
	public Notification buildAutoAdjustNotification(String title, String details, int stat, int percent) {
		// Icon starts at 0 and is set in every branch below, so each stat value ends with a real
		// icon.
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = 0;
		notification.when = System.currentTimeMillis();
		notification.tickerText = null;

		notification.contentIntent = PendingIntent.getActivity(context, 1, launchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// stat picks the look: 1 and any unlisted value give the normal logo and adjust layout,
		// while 2 and 3 give the warning icon and warn adjust layout; e.g. stat 0 or 7 looks like
		// stat 1.
		if (stat == 1) {
			notification.icon = R.drawable.app_notification_logo_small;
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.main_notify_net_traffic_adjust_ret);
			notification.contentView.setImageViewResource(R.id.main_notify_net_traffic_adjust_img,
					R.drawable.app_notification_logo);
		} else if (stat == 2) {
			notification.icon = R.drawable.app_notification_nettraffic_warn_small;
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.main_notify_net_traffic_warn_adjust_ret);
			notification.contentView.setImageViewResource(R.id.main_notify_net_traffic_adjust_img,
					R.drawable.app_notification_nettraffic_warn);
		} else if (stat == 3) {
			notification.icon = R.drawable.app_notification_nettraffic_warn_small;
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.main_notify_net_traffic_warn_adjust_ret);
			notification.contentView.setImageViewResource(R.id.main_notify_net_traffic_adjust_img,
					R.drawable.app_notification_nettraffic_warn);
		} else {
			notification.icon = R.drawable.app_notification_logo_small;
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.main_notify_net_traffic_adjust_ret);
			notification.contentView.setImageViewResource(R.id.main_notify_net_traffic_adjust_img,
					R.drawable.app_notification_logo);
		}

		// These ids are set after the branch for whichever layout was chosen, so both adjust
		// layouts must define the same ids.
		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_adjust_title, title);
		notification.contentView.setTextViewText(R.id.main_notify_net_traffic_auto_adjust_progress_description, details);
		notification.contentView.setProgressBar(R.id.main_notify_net_traffic_auto_adjust_progress_bar, 100, percent,
				false);

		// 渠道号匹配时隐藏保护天数
		if (GlobalConfig.getInstance(context).getCid() == BuildCodes.getChannelCode()) {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.GONE);
		} else {
			notification.contentView.setViewVisibility(R.id.main_notify_protect_day_parent, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.main_notify_protect_days, context.getString(
					R.string.main_notify_protect_days, (int) PackageUtils.getProtectDays(context)));
		}
		return notification;
	}

	/**
	 * Rebuilds the default (status) notification from the current battery figures.
	 */
	public void refresh() {
		// The result is only stored in the notification field; nothing reaches the status bar
		// until show is called.
		buildStatusNotification();
	}

	/**
	 * 在通知栏中显示
	 */
	public void show(int id) {
		// Posts nothing while the boot window holds notifyEnabled false, before PadSafeService
		// reports started, or when the show_notif_icon preference, default true, is off.
		if (notifyEnabled && PadSafeService.isStarted) {
			if(TrafficPrefs.getBooleanPref(context, "show_notif_icon", true)) {
				try {
					// Posts under notification id 1, so each show replaces the one ongoing
					// notification; exceptions from the manager are swallowed so a failed post
					// does not reach the caller.
					notificationManager.notify(1, notification);
				} catch (final Exception e) {
				}
			}
		}
	}

	/**
	 * 获取电池时间 文本描述
	 * 
	 * @return 描述
	 */
	private String getBatteryDurationText() {
		// Splits the remaining minutes; e.g. 135 gives 2 h 15 min, while 45 gives hour 0 and
		// selects the in-one-hour string with only the minutes.
		int hour = (int) (SafeManageService.batteryTimeMinutes / 60);
		int minute = (int) (SafeManageService.batteryTimeMinutes % 60);

		// Only CHARGING picks the charging-time strings; every other charge status uses the
		// battery-duration strings.
		if (SafeManageService.chargeStatus == ChargeStatus.CHARGING) {
			if (hour > 0) {
				return context.getString(R.string.main_notify_battery_charging_time, hour, minute);
			} else {
				return context.getString(R.string.main_notify_battery_charging_time_in_one_hour, minute);
			}
		} else {
			if (hour > 0) {
				return context.getString(R.string.main_notify_battery_duration_time, hour, minute);
			} else {
				return context.getString(R.string.main_notify_battery_duration_time_in_one_hour, minute);
			}
		}

	}
}
