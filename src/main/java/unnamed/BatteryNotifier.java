/*
 * Builds and posts one ongoing battery-status notification. Its status-bar icon is picked from 101
 * drawables by charge percentage, and its custom layout shows a title, a remaining-time line and
 * an optional advice line. The shared instance from getInstance holds the notification service and
 * a launch intent for AppEnterActivity. Each of the three show methods builds a fresh notification
 * and posts it under ID 11, so whichever runs last replaces what is on screen. cancelNotification
 * removes it when given that ID.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo360.mobilesafe.AppEnterActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

public class BatteryNotifier {

	protected final String logTag = "PadNotifycationManager";

	/**
	 * Created lazily by getInstance and never reset, so the context passed on the first call is
	 * the one this instance keeps for its whole life.
	 */
	private static BatteryNotifier INSTANCE = null;

	/**
	 * Replaced by a new Notification on every show call, so it only ever holds the one posted most
	 * recently.
	 */
	private Notification notification;
	private NotificationManager notificationMgr;

	private Context mApplicationContext;
	private Intent mLaunchIntent;

	/**
	 * Indexed directly by charge percentage: entry 0 for 0 percent through entry 100 for 100
	 * percent, 101 entries in all.
	 */
	private int[] levelIcons = {
		R.drawable.notify_icon_0, R.drawable.notify_icon_1,
		R.drawable.notify_icon_2, R.drawable.notify_icon_3,
		R.drawable.notify_icon_4, R.drawable.notify_icon_5,
		R.drawable.notify_icon_6, R.drawable.notify_icon_7,
		R.drawable.notify_icon_8, R.drawable.notify_icon_9,
		R.drawable.notify_icon_10, R.drawable.notify_icon_11,
		R.drawable.notify_icon_12, R.drawable.notify_icon_13,
		R.drawable.notify_icon_14, R.drawable.notify_icon_15,
		R.drawable.notify_icon_16, R.drawable.notify_icon_17,
		R.drawable.notify_icon_18, R.drawable.notify_icon_19,
		R.drawable.notify_icon_20, R.drawable.notify_icon_21,
		R.drawable.notify_icon_22, R.drawable.notify_icon_23,
		R.drawable.notify_icon_24, R.drawable.notify_icon_25,
		R.drawable.notify_icon_26, R.drawable.notify_icon_27,
		R.drawable.notify_icon_28, R.drawable.notify_icon_29,
		R.drawable.notify_icon_30, R.drawable.notify_icon_31,
		R.drawable.notify_icon_32, R.drawable.notify_icon_33,
		R.drawable.notify_icon_34, R.drawable.notify_icon_35,
		R.drawable.notify_icon_36, R.drawable.notify_icon_37,
		R.drawable.notify_icon_38, R.drawable.notify_icon_39,
		R.drawable.notify_icon_40, R.drawable.notify_icon_41,
		R.drawable.notify_icon_42, R.drawable.notify_icon_43,
		R.drawable.notify_icon_44, R.drawable.notify_icon_45,
		R.drawable.notify_icon_46, R.drawable.notify_icon_47,
		R.drawable.notify_icon_48, R.drawable.notify_icon_49,
		R.drawable.notify_icon_50, R.drawable.notify_icon_51,
		R.drawable.notify_icon_52, R.drawable.notify_icon_53,
		R.drawable.notify_icon_54, R.drawable.notify_icon_55,
		R.drawable.notify_icon_56, R.drawable.notify_icon_57,
		R.drawable.notify_icon_58, R.drawable.notify_icon_59,
		R.drawable.notify_icon_60, R.drawable.notify_icon_61,
		R.drawable.notify_icon_62, R.drawable.notify_icon_63,
		R.drawable.notify_icon_64, R.drawable.notify_icon_65,
		R.drawable.notify_icon_66, R.drawable.notify_icon_67,
		R.drawable.notify_icon_68, R.drawable.notify_icon_69,
		R.drawable.notify_icon_70, R.drawable.notify_icon_71,
		R.drawable.notify_icon_72, R.drawable.notify_icon_73,
		R.drawable.notify_icon_74, R.drawable.notify_icon_75,
		R.drawable.notify_icon_76, R.drawable.notify_icon_77,
		R.drawable.notify_icon_78, R.drawable.notify_icon_79,
		R.drawable.notify_icon_80, R.drawable.notify_icon_81,
		R.drawable.notify_icon_82, R.drawable.notify_icon_83,
		R.drawable.notify_icon_84, R.drawable.notify_icon_85,
		R.drawable.notify_icon_86, R.drawable.notify_icon_87,
		R.drawable.notify_icon_88, R.drawable.notify_icon_89,
		R.drawable.notify_icon_90, R.drawable.notify_icon_91,
		R.drawable.notify_icon_92, R.drawable.notify_icon_93,
		R.drawable.notify_icon_94, R.drawable.notify_icon_95,
		R.drawable.notify_icon_96, R.drawable.notify_icon_97,
		R.drawable.notify_icon_98, R.drawable.notify_icon_99,
		R.drawable.notify_icon_100
	};

	private BatteryNotifier(Context mContext) {
		// Only the application context is stored. It supplies the package name, the strings and
		// the pending intents for every later notification.
		mApplicationContext = mContext.getApplicationContext();

		notificationMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping any of the notifications opens AppEnterActivity as a main launcher entry.
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
		// context.
		mLaunchIntent = new Intent(mApplicationContext, AppEnterActivity.class);
		mLaunchIntent.setAction("android.intent.action.MAIN");
		mLaunchIntent.addCategory("android.intent.category.LAUNCHER");
		mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances. After the first call
	 * the argument is ignored.
	 */
	public synchronized static BatteryNotifier getInstance(Context mContext) {
		if (INSTANCE == null) {
			INSTANCE = new BatteryNotifier(mContext);
		}
		return INSTANCE;
	}

	/**
	 * When charging, the advice line is blank and the time line uses the charging wording.
	 * Otherwise the advice line may carry a full-battery or low-battery message. With null ticker
	 * text, the status bar shows no scrolling text for this update.
	 */
	public void showBatteryNotification(boolean isCharging,boolean isNeedTest,final int iLevel, long iLastTime) {
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		// Out-of-range levels fall back to the 0 percent icon instead of indexing past the array;
		// for example, -1 and 150 both show levelIcons[0].
		int src = levelIcons[0];
		if (iLevel >= 0 && iLevel <= 100) {
			src = levelIcons[iLevel];
		}
		notification.icon = src;
		notification.tickerText = null;
		notification.when = System.currentTimeMillis();
		
		// All three show methods use the same request code and intent. FLAG_CANCEL_CURRENT cancels
		// the previous PendingIntent before making the new one, so only the latest one is live.
		PendingIntent contentIntent = PendingIntent.getActivity(
				mApplicationContext, 0x0b, mLaunchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// iLastTime is split as minutes: 135 gives hours 2 and mins 15, which become the two int
		// format arguments of the time string.
		long hours = iLastTime / 60;
		long mins = iLastTime % 60;
			
		notification.contentIntent = contentIntent;
		notification.contentView = new RemoteViews(
				mApplicationContext.getPackageName(),
				R.layout.pad_notifycation_battery);
		
		notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title,
						mApplicationContext
						.getString(R.string.pad_notifycation_battery));
		notification.contentView.setImageViewResource(
				R.id.pad_notifycation_level, src);
		
		if (isCharging) {
			notification.contentView
			.setTextViewText(
					R.id.pad_notifycation_title3,
					"");
			
			notification.contentView
			.setTextViewText(
					R.id.pad_notifycation_title2,
					mApplicationContext
							.getString(R.string.pad_notifycation_battery_show_charging,
									(int)hours,(int)mins));
		} else {
			// The full-battery advice needs both a level of exactly 100 and isNeedTest. A level of
			// 100 alone leaves the line blank.
			if (iLevel == 100  && isNeedTest) {
				notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title3,
						mApplicationContext
						.getString(R.string.pad_notifycation_battery_full_need_notcharging));
			} else {
				notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title3,
						"");
			}
			notification.contentView
			.setTextViewText(
					R.id.pad_notifycation_title2,
					mApplicationContext
							.getString(R.string.pad_notifycation_battery_show_notcharging,
									(int)hours,(int)mins));
			// This runs after the choice above and overwrites it, so any level at or below 20
			// shows the low-battery advice. Since 100 and at most 20 never overlap, the full
			// message is never overwritten. Negative levels also land here: -1 gives the 0 percent
			// icon plus the low message.
			if (iLevel <= 20) {
				notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title3,
						mApplicationContext
						.getString(R.string.pad_notifycation_battery_low_need_charging));
			}
		}
		
		// Any exception from posting is caught and discarded, and the method returns normally
		// whether or not the notification was shown.
		try {
			notificationMgr.notify(11, notification);
		} catch (Exception ex) {
		}
	}

	/**
	 * Uses the same layout, but always with the low-battery advice, which also serves as ticker
	 * text, whatever iLevel is. The time line always uses the not-charging wording.
	 */
	public void showLowBatteryNotification(final int iLevel, long iLastTime) {
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		int src = levelIcons[0];
		if (iLevel >= 0 && iLevel <= 100) {
			src = levelIcons[iLevel];
		}
		notification.icon = src;
		notification.tickerText = mApplicationContext
				.getString(R.string.pad_notifycation_battery_low_need_charging);
		notification.when = System.currentTimeMillis();
		
		PendingIntent contentIntent = PendingIntent.getActivity(
				mApplicationContext, 0x0b, mLaunchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		long hours = iLastTime / 60;
		long mins = iLastTime % 60;
		
		notification.contentIntent = contentIntent;
		notification.contentView = new RemoteViews(
				mApplicationContext.getPackageName(),
				R.layout.pad_notifycation_battery);
		
		notification.contentView.setImageViewResource(
				R.id.pad_notifycation_level, src);
		notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title,
						mApplicationContext
						.getString(R.string.pad_notifycation_battery));
		notification.contentView
		.setTextViewText(
				R.id.pad_notifycation_title2,
				mApplicationContext
						.getString(R.string.pad_notifycation_battery_show_notcharging,
								(int)hours,(int)mins));
		notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title3,
						mApplicationContext
								.getString(R.string.pad_notifycation_battery_low_need_charging));
		try {
			notificationMgr.notify(11, notification);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Same steps as showLowBatteryNotification, with the full-battery advice as both ticker text
	 * and third line. No check is made that iLevel is 100.
	 */
	public void showFullBatteryNotification(final int iLevel, long iLastTime) {
		notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		int src = levelIcons[0];
		if (iLevel >= 0 && iLevel <= 100) {
			src = levelIcons[iLevel];
		}
		notification.icon = src;
		notification.tickerText = mApplicationContext
				.getString(R.string.pad_notifycation_battery_full_need_notcharging);
		notification.when = System.currentTimeMillis();
		
		PendingIntent contentIntent = PendingIntent.getActivity(
				mApplicationContext, 0x0b, mLaunchIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		long hours = iLastTime / 60;
		long mins = iLastTime % 60;
		
		notification.contentIntent = contentIntent;
		notification.contentView = new RemoteViews(
				mApplicationContext.getPackageName(),
				R.layout.pad_notifycation_battery);
		
		notification.contentView.setImageViewResource(
				R.id.pad_notifycation_level, src);
		notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title,
						mApplicationContext
						.getString(R.string.pad_notifycation_battery));
		notification.contentView
		.setTextViewText(
				R.id.pad_notifycation_title2,
				mApplicationContext
						.getString(R.string.pad_notifycation_battery_show_notcharging,
								(int)hours,(int)mins));
		notification.contentView
				.setTextViewText(
						R.id.pad_notifycation_title3,
						mApplicationContext
								.getString(R.string.pad_notifycation_battery_full_need_notcharging));
	
		try {
			notificationMgr.notify(11, notification);
		} catch (Exception e) {
		}
	}

	
	/**
	 * The show methods post under ID 11, so that is the value that removes them.
	 */
	public void cancelNotification(int notifyId) {
		if (notificationMgr != null) {
			notificationMgr.cancel(notifyId);
		}
	}
}
