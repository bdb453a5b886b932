/*
 * Wraps telephony access for one SIM slot. At construction it caches the internal phone binder
 * interface, the default SmsManager and the TelephonyManager taken from the owning manager's
 * context. Card state, identity, call and SMS requests are forwarded to these. The slot number is
 * recorded on the card, while the calls below go to the default TelephonyManager and SmsManager.
 * Call-control actions go through callTelephony, which uses reflection to invoke the service
 * method by name, and the send methods turn any exception into a false result.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.ArrayList;

// 单SIM卡 接口管理
public class PhoneCard implements PhoneCardInterface {

	/**
	 * Fetched once in the constructor, whereas getTelephonyService looks the service up again on
	 * every call.
	 */
	protected ITelephony telephony;
	protected TelephonyManager telephonyManager;

	// 基本信息
	protected int simSlot;
	/**
	 * Owning manager, whose context supplies the TelephonyManager.
	 */
	DoubleTelephonyManager manager;

	public PhoneCard(int slot, DoubleTelephonyManager manager) {
		simSlot = slot;
		this.manager = manager;

		telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager = SmsManager.getDefault();
		// Needs manager.context to be set already; the DoubleTelephonyManager constructor assigns
		// it before it creates the card.
		telephonyManager = (TelephonyManager) manager.context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	public boolean isAvailable() {
		// Only SIM_STATE_READY counts, so a card that is PIN-locked or absent is not available.
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
			return true;
		else
			return false;
	}

	public void listen(PhoneStateListener listener, int type) {
		// Each call replaces the event set registered for that listener, and 0 stops it.
		telephonyManager.listen(listener, type);
	}

	public ITelephony getTelephonyService() {
		final IBinder iBinder = ServiceManager.checkService("phone");
		final ITelephony service = ITelephony.Stub.asInterface(iBinder);
		return service;
	}

	protected SmsManager smsManager;

	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}

	public String getIMSI() {
		return telephonyManager.getSubscriberId();
	}

	public void endCall() throws RemoteException {
		callTelephony("endCall");
	}

	public void dailPhone(Context c, String mobile) {

		try {
			// Goes through the internal service rather than an intent. Any failure, including a
			// null service, is only logged.
			telephony.dial(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean phoneCall(Context context, String mobile) {

		Intent intent = new Intent();
		// A CALL intent needs the CALL_PHONE permission. If starting the activity fails, for
		// example with a SecurityException, the method returns false.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + mobile));
		// NEW_TASK lets a context that is not an activity start the call screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void silenceRinger() throws RemoteException {
		callTelephony("silenceRinger");
	}

	public void answerRingingCall() throws RemoteException {
		callTelephony("answerRingingCall");
	}

	public boolean sendTextMessage(String destAddr, String scAddr, String msg,
			PendingIntent sendIntent, PendingIntent recIntent) {
		boolean boo = false;
		try {
			// A true result only means the request was handed to SmsManager; sent and delivery
			// results come back through the pending intents.
			smsManager.sendTextMessage(destAddr, scAddr, msg, sendIntent,
					recIntent);

			boo = true;
		} catch (Exception e) {

		}

		return boo;

	}

	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList parts, ArrayList sentIntents,
			ArrayList deliveryIntents) {
		boolean result = false;
		try {
			// Parts are expected in the form divideMessage produces. When intent lists are given,
			// they match the parts by index.
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress,
					parts, sentIntents, deliveryIntents);

			result = true;
		} catch (Exception e) {

		}

		return result;
	}

	public SmsMessageBase[] getSmsMessage(Object[] pdusObj) {

		// The decoder follows the current phone type: CDMA PDUs use the CDMA parser, and every
		// other type uses the GSM parser.
		if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			final SmsMessage[] smsMessages = new SmsMessage[pdusObj.length];
			for (int i = 0; i < pdusObj.length; i++) {
				// Each element must be a byte[] PDU, as found in the pdus extra of an SMS-received
				// broadcast. Any other type throws ClassCastException.
				smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
			}
			return smsMessages;

		} else {
			final com.android.internal.telephony.gsm.SmsMessage[] smsMessages = new com.android.internal.telephony.gsm.SmsMessage[pdusObj.length];
			for (int i = 0; i < pdusObj.length; i++) {
				smsMessages[i] = com.android.internal.telephony.gsm.SmsMessage
						.createFromPdu((byte[]) pdusObj[i]);
			}
			return smsMessages;
		}

	}

	public boolean hasIccCard() {

		boolean has = true;
		int stat;
		stat = getCardState();

		// UNKNOWN also counts as no card, so a card that is changing state reads as absent.
		if (stat == TelephonyManager.SIM_STATE_UNKNOWN
				|| stat == TelephonyManager.SIM_STATE_ABSENT) {
			has = false;
		}

		return has;
	}

	public int getCardState() {
		return telephonyManager.getSimState();
	}

	public String getCardOperator() {
		return telephonyManager.getSimOperator();
	}

	public int getCallState() throws RemoteException {
		// Uses the cached binder, so a binder failure shows up as RemoteException, which
		// DoubleTelephonyManager.isIdle catches.
		return telephony.getCallState();
	}

	@Override
	public int getNetworkType() {
		return telephonyManager.getNetworkType();

	}

	@Override
	public int getDataState() {

		return telephonyManager.getDataState();
	}


	/**
	 * Runs a call-control method of the phone service by name: the API 35 service no longer has
	 * endCall, silenceRinger and answerRingingCall, and there this does nothing.
	 */
	private void callTelephony(String method) throws RemoteException {
		try {
			// getMethod finds only public methods, and here only ones that take no parameters.
			telephony.getClass().getMethod(method).invoke(telephony);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// A RemoteException thrown inside the target is unwrapped and rethrown, so callers see
			// it as if they had made the call directly. Any other cause is dropped.
			if (e.getCause() instanceof RemoteException)
				throw (RemoteException) e.getCause();
		} catch (ReflectiveOperationException e) {
		}
	}
}
