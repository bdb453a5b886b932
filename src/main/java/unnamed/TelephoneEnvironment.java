/*
 * Gives single-card answers about the phone environment. The card count is 1, the card-ID
 * conversions return 0 or null, and the operator and APN lookups accept only slot 0, while any
 * other id logs an error and returns a default. Other classes read the static flags; for example,
 * telephonyShare decides whether DoubleTelephonyManager.listen registers one monitor or one per
 * card. It also builds intents that open the data connection and APN settings screens.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvInterface;

public class TelephoneEnvironment implements TelephoneEnvInterface {

	// 流量是否异卡同名
 	public static boolean netTrafficSameFile = false;
	// 为true时只为第一张卡注册电话状态监听
 	public static boolean telephonyShare = true;
	// 短信本地的SIM卡ID type
	public static int systemSmsColumnType = 1; // system data base
										// simid=1
	public static int systemCallColumnType = 0; // system data base

	public boolean getIsNetTrafficWriteToTheSameFile() {
		return netTrafficSameFile;
	}
	
	@Override
	public int getCardCount() {
		return 1;
	}

	public boolean getTelephoneShare() {
		return telephonyShare;
	}

	public int getSystemSMSColumnType() {
		return systemSmsColumnType;
	}
	public int getSystemCallColumnType() {
		return systemCallColumnType;
	}

	public String getSysSMSColumnName() {
		return "sim_id";
	}
	public String getSysCallColumnName() {
		return "sim_id";
	}

	public int convertSMSCardIDInt(int id) {
		return 0;
	}
	public int convertSMSCardIDString(String id) {
		return 0;

	}
	public int convertCallCardIDInt(int id) {
		return 0;
	}
	public int convertCallCardIDString(String id) {
		return 0;
	}
	public int backSMSCardIDInt(int id) {
		return 0;
	}
	public String backSMSCardIDString(int id) {
		return null;

	}
	public int backCallCardIDInt(int id) {
		return 0;
	}
	public String backCallCardIDString(String id) {
		return null;
	}
	public int getOutCallCardID(Intent intent) {
		return 0;
	}

	public int getInCallCardID(Intent intent) {
		return 0;
	}
	public int getCardType(int id) {

		return 4;
	}
	public Intent getDataConnectionIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// MODEL and MANUFACTURER are null-guarded and lower-cased with Locale.US, so the matching
		// does not depend on the device's locale.
		String m = Build.MODEL;
		if (m == null)
			m = "";
		m = m.toLowerCase(java.util.Locale.US);
		String Manufacturer = Build.MANUFACTURER;
		if (Manufacturer == null)
			Manufacturer = "";
		Manufacturer = Manufacturer.toLowerCase(java.util.Locale.US);
		// 特殊机型添加
		if (m.contains("nexus") || m.equals("desire hd")
				|| m.equals("htc desire")
				|| Manufacturer.equals("samsung")) {
			// The listed models and one manufacturer open the phone app's settings activity, and
			// every other device goes to the general wireless settings.
			intent.setClassName("com.android.phone",
					"com.android.phone.Settings");
		} else {
			intent.setClassName("com.android.settings", // 普通跳转方法
					"com.android.settings.WirelessSettings");
		}
		return intent;

	}
	public String getOperatorNumeric(int simId) {

		String mnc = "";
		if (simId == 0) {
			// Reads the SIM operator numeric system property, the MCC and MNC digits, for the one
			// supported slot.
			mnc = SystemProperties.get("gsm.sim.operator.numeric", "");
		} else {
			Log.e("TelephoneEnvInterface", "getOperatorNumeric simId ERROR!");
		}
		return mnc;

	}
	public Uri getCarrierUri(int simId) {
		Uri uri = null;
		if (simId == 0) {
			// The telephony provider's carriers table holds the APN entries.
			uri = Telephony.Carriers.CONTENT_URI;
		} else {
			Log.e("TelephoneEnvInterface", "getCarrierUri simId ERROR!");
		}
		return uri;
	}
	public Uri getPreferAPNUri(int simId) {
		Uri ret = null;
		if (simId == 0) {
			// The preferapn path of the same provider points to the currently preferred APN.
			ret = Uri.parse("content://telephony/carriers/preferapn");
		} else {
			Log.e("TelephoneEnvInterface", "getPreferAPNUri simId ERROR!");
		}
		return ret;
	}
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Names an explicit settings activity by class. On a device without it, starting the
		// intent throws ActivityNotFoundException.
		intent.setClassName("com.android.settings",
				"com.android.settings.ApnSettings");
		return intent;
	}

}
