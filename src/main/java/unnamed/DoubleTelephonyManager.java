/*
 * Manages phone cards and their state listeners behind a dual-card interface, yet the constructor
 * registers only one card, for slot 0. Cards, listeners and the event mask are static, so every
 * instance shares them: a new instance clears the card list and resets the mask, and onDestroy
 * empties both lists. listen and unListen keep a running event bitmask and re-register each
 * listener with the card at the same index, which holds only while listeners never outnumber
 * cards. The SMS and call mapping methods return fixed values or null. Mobile data state comes
 * from a secure setting, with a reflective fallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;

import com.android.internal.telephony.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DoubleTelephonyManager implements DoubleTelephonyManagerInterface {

	final Context context;

	public DoubleTelephonyManager(Context aContext) {

		context = aContext;
		// init sim card
		phoneCards.clear();
		// The static list was cleared just above, so after construction it holds exactly this one
		// slot-0 card, even if earlier instances existed.
		PhoneCard phoneCard = new PhoneCard(0, this);
		phoneCards.add(phoneCard);
		// Resetting the static mask drops any events an earlier instance registered, while the
		// static listeners list is left as it was.
		listenEvents = 0;
	}

	/**
	 * Static, so all instances share it. It is a raw list of PhoneCard objects, cast to
	 * PhoneCardInterface where used.
	 */
	private static ArrayList phoneCards = new ArrayList();

	// 获取SIM卡数量
	public int getPhoneCardsCount() {
		return phoneCards.size();
	}

	// 获取所有可获取的SIM卡
	@SuppressWarnings("unchecked")
	public ArrayList getPhoneCardsList() {
		// Shallow copy: callers may add or remove entries without touching the shared list, but
		// the card objects themselves are the same.
		return (ArrayList) phoneCards.clone();
	}

	// 获取默认的Telephony接口服务。
	public ITelephony getDefaultTelephonyService() {
		// Looks up the phone binder by name on every call rather than caching it.
		final IBinder iBinder = ServiceManager.checkService("phone");
		final ITelephony service = ITelephony.Stub.asInterface(iBinder);
		return service;
	}

	// 当前监听的事件及监听器
	private static int listenEvents = 0;
	/**
	 * One PhoneStateMonitor per registered card, at the same index as its card in phoneCards.
	 */
	private static ArrayList listeners = new ArrayList();

	// 监听SIM卡变化
	public void listen(int events) {

		// Events add up across calls: listen(0x20) followed by listen(0x01) leaves a mask of 0x21,
		// and both kinds are registered.
		listenEvents |= events;

		// The first call creates the monitors. Later calls only re-register the existing monitors
		// with the wider mask.
		if (listeners.isEmpty()) {

			// With telephonyShare true, only the slot-0 card gets a monitor, even if the list held
			// more cards.
			if (TelephoneEnvironment.telephonyShare) {
				PhoneStateMonitor listener = new PhoneStateMonitor(context, 0);
				listeners.add(listener);
				((PhoneCardInterface) phoneCards.get(0)).listen(listener,
						listenEvents);
			} else {
				for (int i = 0; i < phoneCards.size(); i++) {
					PhoneStateMonitor listener = new PhoneStateMonitor(context,
							i);
					listeners.add(listener);
					((PhoneCardInterface) phoneCards.get(i)).listen(listener,
							listenEvents);
				}
			}
			return;
		}

		// Registering the same listener again with TelephonyManager replaces its event set; it
		// does not add a second registration.
		for (int i = 0; i < listeners.size(); i++) {
			((PhoneCardInterface) phoneCards.get(i)).listen(
					(PhoneStateListener) listeners.get(i), listenEvents);
		}
	}

	// 取消某些监听
	public void unListen(int events) {

		// A value of zero clears every event. onDestroy relies on this to stop all callbacks
		// before it empties the lists.
		if (events == 0) {
			listenEvents = events;
		} else {
			// events ^ listenEvents keeps the bits set in only one of the two, and ANDing with
			// listenEvents keeps the current bits that are not in events. Example: with mask 0x21,
			// unListen(0x20) gives 0x20^0x21 = 0x01, then 0x01 & 0x21 = 0x01.
			listenEvents &= events ^ listenEvents;
		}

		// Passing a zero mask to TelephonyManager.listen stops that listener's callbacks.
		for (int i = 0; i < listeners.size(); i++) {
			((PhoneCardInterface) phoneCards.get(i)).listen(
					(PhoneStateListener) listeners.get(i), listenEvents);
		}
	}

	// 从SMS的Intent中获取该SMS发送的SIM卡ID
	public int getSmsCardID(Intent intent) {
		// Always reports slot 0, the one registered card.
		return 0;
	}

	public void onDestroy() {

		// 停止所有监听
		unListen(0);
		// Order matters: unListen(0) runs first, while each listener is still paired with its
		// card. Clearing the lists first would leave the listeners registered with the system.
		listeners.clear();
		phoneCards.clear();
	}

	public int getCurrentNetCard(Context context) {
		// Slot 0 is always reported as the data card.
		return 0;
	}

	public Object getSmsFragmentText(String text) {
		// Splits the text into SMS-sized parts and returns a copy of that list typed as a plain
		// Object.
		return SmsManager.getDefault().divideMessage(text).clone();
	}

	@Override
	public boolean isIdle() {
		// Idle only when every card reports call state 0 (idle). A card whose query throws
		// RemoteException is logged and counted as idle.
		for (int i = 0; i < phoneCards.size(); i++) {
			try {
				if (((PhoneCardInterface) phoneCards.get(i)).getCallState() != 0) {
					return false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	public String[][] getSmsExpandToOS(String s) {

		return null;
	}

	@Override
	public String[][] getCallExpandToOS(String s) {
		return null;
	}

	@Override
	public String getSmsOSToExpand(String[][] s) {

		return null;
	}

	@Override
	public String getCallOSToExpand(String[][] s) {
		return null;
	}

	@Override
	public String[][] getSmsmore(String s) {
		return null;

	}

	@Override
	public String[][] getCallmore(String s) {
		return null;
	}

	@Override
	public String getSmsDefaultOut(int id) {
		return null;
	}

	@Override
	public String getSmsDefaultIn(int id) {
		return null;
	}

	@Override
	public String getCallDefaultOut(int id) {
		return null;
	}

	@Override
	public String getCallDefaultIn(int id) {
		return null;
	}

	public int getCurrentMobileState(Context context) {
		// Stays -1 when both the setting lookup and the reflective call fail.
		int state = -1;

		try {
			// A setting value of 1 maps to 1 and any other value to 0. A missing setting throws
			// and falls through to reflection.
			state = android.provider.Settings.Secure.getInt(
					context.getContentResolver(),
					"mobile_data") == 1 ? 1 : 0;
		} catch (Settings.SettingNotFoundException e) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			@SuppressWarnings("rawtypes")
			Class c = ConnectivityManager.class;
			try {
				// Finds the ConnectivityManager method by name through reflection. Any failure,
				// including a missing method, is swallowed and leaves state at -1.
				Method method = c
						.getDeclaredMethod("getMobileDataEnabled", null);
				method.setAccessible(true);
				// A true result maps to 1 and false maps to 0.
				state = (!(Boolean) method.invoke(conn, null)) ? 0 : 1;
			} catch (Exception e2) {
			}
		}

		return state;

	}

	@Override
	public String getNullDefault() {
		return "";
	}

}
