/*
 * Static accessors for the app's settings: warning levels, the monthly quota, the last adjust
 * time, SIM ownership details, the last report date, per-package traffic baselines and the billing
 * cycle start day. The three-day auto adjust and overflow percent settings go through
 * TrafficPrefs; the rest read and write the default SharedPreferences directly. Per-SIM variants
 * get their key from keyForSim, so slot 0 shares the plain key and slot 1 uses a suffixed one.
 * Setters use commit, so each one blocks until its write finishes.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class NetmgrPrefs {
	public static void setThreeDayAutoAdjust(Context ctx, boolean threeDayAutoAdjust) {
		// Stored through the TrafficPrefs helpers; reading it back gives true when it was never
		// set.
		TrafficPrefs.putBooleanPref(ctx, "netmgr_three_day_auto_adjust", threeDayAutoAdjust);
	}

	public static boolean isThreeDayAutoAdjust(Context ctx) {
		return TrafficPrefs.getBooleanPref(ctx, "netmgr_three_day_auto_adjust", true);
	}

	public static void setMonthOverflowWarningPercent(Context ctx, int monthOverflowWarningPercent) {
		TrafficPrefs.putIntPref(ctx, "netmgr_month_overflow_warning_percent", monthOverflowWarningPercent);
	}

	public static int getMonthOverflowWarningPercent(Context ctx) {
		// Gives 90 when no percentage has been stored.
		return TrafficPrefs.getIntPref(ctx, "netmgr_month_overflow_warning_percent", 90);
	}

	public static void setSimOwnershipCity(Context ctx, String simOwnershipCity) {
		// Uses the plain key, the same entry that slot 0 reads through getSimOwnershipCityForSim.
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("sim_ownership_city", simOwnershipCity);
		editor.commit();
	}

	public static String getSimOwnershipCity(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("sim_ownership_city", null);
	}

	public static boolean isSimOwnershipStates(Context ctx, int simPos) {
		// False when unset. setSimOwnershipStatesForSim writes true under this key, and no method
		// in this class sets it back to false.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(keyForSim("sim_ownership_states", simPos), false);
	}

	public static void setSimOwnershipProvinceForSim(Context ctx, String simOwnershipProvince, int simPos) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(keyForSim("sim_ownership_province", simPos), simOwnershipProvince);
		editor.commit();
	}

	public static boolean getSimOwnershipStates(Context ctx) {
		// Reads the plain key, which is also slot 0's key from keyForSim.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("sim_ownership_states", false);
	}

	public static void setSimOwnershipProvince(Context ctx, String simOwnershipProvince) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("sim_ownership_province", simOwnershipProvince);
		editor.commit();
	}

	public static String getSimOwnershipProvinceForSim(Context ctx, int simPos) {
		// Null when nothing is stored for the slot.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(keyForSim("sim_ownership_province", simPos), null);
	}

	public static void setSimOwnershipCityForSim(Context ctx, String simOwnershipCity, int simPos) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(keyForSim("sim_ownership_city", simPos), simOwnershipCity);
		editor.commit();
	}

	public static String getSimOwnershipProvince(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("sim_ownership_province", null);
	}

	public static void setSimOwnershipOperatorForSim(Context ctx, String simOwnershipOperator, int simPos) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(keyForSim("sim_ownership_operator", simPos), simOwnershipOperator);
		editor.commit();
	}

	public static String getSimOwnershipCityForSim(Context ctx, int simPos) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(keyForSim("sim_ownership_city", simPos), null);
	}

	public static void setSimOwnershipOperator(Context ctx, String simOwnershipOperator) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("sim_ownership_operator", simOwnershipOperator);
		editor.commit();
	}

	public static String getSimOwnershipOperatorForSim(Context ctx, int simPos) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(keyForSim("sim_ownership_operator", simPos), null);
	}

	public static void setSimOwnershipCategoryForSim(Context ctx, String simOwnershipCategory, int simPos) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(keyForSim("sim_ownership_category", simPos), simOwnershipCategory);
		editor.commit();
	}

	public static String getSimOwnershipOperator(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("sim_ownership_operator", null);
	}

	public static void setSimOwnershipCategory(Context ctx, String simOwnershipCategory) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString("sim_ownership_category", simOwnershipCategory);
		editor.commit();
	}

	public static String getSimOwnershipCategoryForSim(Context ctx, int simPos) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(keyForSim("sim_ownership_category", simPos), null);
	}

	public static String getSimOwnershipCategory(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("sim_ownership_category", null);
	}

	public static String getQueryTrafficCode(Context ctx) {
		// Only read here; null when unset.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("query_traffic_code", null);
	}

	public static String getQueryTrafficNumber(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("query_traffic_number", null);
	}

	public static void setSimOwnershipStatesForSim(Context ctx, int simPos) {
		// Always stores true; this class offers no way to store false for a slot.
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putBoolean(keyForSim("sim_ownership_states", simPos), true);
		editor.commit();
	}

	// Key for the first card is unchanged, the second gets a suffix, any other slot has no key
	public static String keyForSim(String s, int simPos) {
		// Example: "sim_ownership_city" with slot 1 becomes "sim_ownership_city_card2". intern
		// makes repeated calls return the same String instance.
		switch (simPos) {
		case 0:
			break;

		case 1:
			s = (new StringBuilder(String.valueOf(s))).append("_card2").toString().intern();
			break;

		default:
			s = null;
			break;
		}
		return s;
	}

	public static void setMonthQuota(Context context, int i)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("netmgr_month_quota", i);
		editor.commit();
	}

	public static int getMonthQuota(Context context)
	{
		// -1 means no quota has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("netmgr_month_quota", -1);
	}

	public static void setLastAdjustTime(Context context, long l)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong("netmgr_last_adjust_time", l);
		editor.commit();
	}

	public static long getLastAdjustTime(Context context)
	{
		// 0 when no adjustment time was ever stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("netmgr_last_adjust_time", 0L);
	}

	public static void setMonthWarn(Context context, boolean flag)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("netmgr_month_warn", flag);
		editor.commit();
	}

	public static boolean isMonthWarn(Context context)
	{
		// Month warnings are on until turned off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("netmgr_month_warn", true);
	}

	public static void setDayWarn(Context context, int i)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("netmgr_day_warn", i);
		editor.commit();
	}

	public static int getDayWarn(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("netmgr_day_warn", -1);
	}

	public static boolean hasDayWarn(Context context)
	{
		// -1 is both the default and the marker for no day warning, so storing -1 reads the same
		// as never setting one.
		return getDayWarn(context) != -1;
	}

	public static void setFirstAppTraffic(Context context, boolean flag)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("com.qihoo360.nettraffic.first_apptraffic", flag);
		editor.commit();
	}

	public static boolean isFirstAppTraffic(Context context)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// True until setFirstAppTraffic stores false.
		return sharedpreferences.getBoolean("com.qihoo360.nettraffic.first_apptraffic", true);
	}

	public static void setLastUpdateDbTime(Context context, String s)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
		// Holds the yyyyMMdd date that AppTrafficCollector.isNewDay compares with today.
		editor.putString("com.qihoo360.netmgr.report.last.updatedb.time", s);
		editor.commit();
	}

	public static String getLastUpdateDbTime(Context context)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Null before the first check, which isNewDay treats as a new day.
		return sharedpreferences.getString("com.qihoo360.netmgr.report.last.updatedb.time", null);
	}

	private static String appendKey(String s, String s1)
	{
		// Appends the package name straight onto the key prefix, with no separator.
		return s.concat(s1);
	}

	public static void saveTrafficBase(Context context, String s, double d, double d1, double d2)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
		// Each amount is stored as its decimal string under a per-package key; collectAppTraffic
		// passes KB values.
		editor.putString(appendKey("com.qihoo360.netmgr.report.base.total", s), String.valueOf(d));
		editor.putString(appendKey("com.qihoo360.netmgr.report.base.rx", s), String.valueOf(d1));
		editor.putString(appendKey("com.qihoo360.netmgr.report.base.tx", s), String.valueOf(d2));
		editor.commit();
	}

	public static double[] getTrafficBase(Context context, String s)
	{
		android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns {total, rx, tx}, each 0 when unset. A stored string that is not a number makes
		// Double.valueOf throw NumberFormatException.
		return (new double[] {
			Double.valueOf(sharedpreferences.getString(appendKey("com.qihoo360.netmgr.report.base.total", s), "0")).doubleValue(), Double.valueOf(sharedpreferences.getString(appendKey("com.qihoo360.netmgr.report.base.rx", s), "0")).doubleValue(), Double.valueOf(sharedpreferences.getString(appendKey("com.qihoo360.netmgr.report.base.tx", s), "0")).doubleValue()
		});
	}

	/**
	 * Saves the billing cycle's first day (1..31) and loads it into SizeFormatter.monthStartDay, where
	 * the cycle traffic queries read it.
	 */
	public static void setMonthStartDay(Context context, int day)
	{
		// commit finishes before the reload, so loadMonthStartDay reads the new day.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("netmgr_month_start_day", day).commit();
		loadMonthStartDay(context);
	}

	public static void loadMonthStartDay(Context context)
	{
		// Defaults to 1 when never saved. Overwrites SizeFormatter.monthStartDay, which
		// NetSpeedController.updateSample passes to getCycleTraffic.
		SizeFormatter.monthStartDay = PreferenceManager.getDefaultSharedPreferences(context).getInt("netmgr_month_start_day", 1);
	}
}
