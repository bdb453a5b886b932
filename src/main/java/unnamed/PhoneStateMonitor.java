/*
 * Phone state listener tied to one card index. It passes service state and call state changes,
 * together with that index, to static callbacks, and data connection changes go only to the base
 * class.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.StaticMethod;

public class PhoneStateMonitor extends PhoneStateListener {

	private Context context = null;
	private int simId = -1;

	// 状态回调接口
	public PhoneStateMonitor(Context c, int cardId) {
		// cardId is the card's index in DoubleTelephonyManager's list, and 0 when listening is
		// shared.
		simId = cardId;
		context = c;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);

		StaticMethod.OnServiceStateChanged(serviceState.getState(), simId);// 服务状态反馈接口
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		StaticMethod.OnCallStateCanged(context, state, simId, incomingNumber);// 通话状态反馈接口
	}
}
