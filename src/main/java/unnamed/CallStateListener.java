/*
 * Cancels a benchmark when the phone starts ringing. Only CALL_STATE_RINGING is handled, and only
 * while the engine reports it is running and the screen is on. A long toast is shown before cancel
 * is called, and every other call state does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * 电话状态改变
 */
class CallStateListener extends PhoneStateListener{
	final BenchManager bench;

	CallStateListener(BenchManager bench) {
		this.bench = bench;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		boolean bRet = false;

		switch (state) {
		// 来电响铃
		case TelephonyManager.CALL_STATE_RINGING:
			PowerManager pm = (PowerManager) bench.context
			.getSystemService(Context.POWER_SERVICE);
			if (bench.engine.running && bench.engine.isRunning() && pm.isScreenOn()) {
				Toast toast = Toast.makeText(bench.context, R.string.system_detection_phone_call_ring,
						Toast.LENGTH_LONG);
				toast.show();
				bRet = bench.engine.cancel();
			}
			break;
		}
	}
}
