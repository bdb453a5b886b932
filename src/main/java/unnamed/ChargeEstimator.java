/*
 * Estimates remaining charging minutes. update records level, plug type and status, and keeps a
 * state of 0 below 100 percent, 1 at 100 percent, or 2 once waitForFullCharge has counted its 30
 * calls down to zero. estimateChargeMinutes chooses its formula by that state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class ChargeEstimator
{
	private static final String TAG = ChargeEstimator.class.getSimpleName();
	/**
	 * Created once, on the first getInstance call; later calls ignore their context.
	 */
	private static ChargeEstimator instance = null;
	private int batteryLevel;
	private ChargingHistory estimator;
	private int plugType;
	private int chargeStatus;
	private int waitCount;
	private Context context;
	private int chargeState;

	private ChargeEstimator(Context context)
	{
		batteryLevel = 0;
		plugType = 1;
		chargeStatus = 2;
		waitCount = 30;
		chargeState = 0;
		this.context = context;
		estimator = new ChargingHistory(context);
	}

	public static ChargeEstimator getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ChargeEstimator(context);
		}
		return instance;
	}

	public boolean waitForFullCharge()
	{
		boolean flag = false;
		if (batteryLevel == 100 && plugType > 0)
		{
			// Counts down only while plugged in at 100 percent with status 2. Each counting call
			// also sends three broadcasts, and the call that reaches zero sets state 2 and returns
			// true.
			if (chargeStatus != 2 || waitCount <= 0)
			{
				flag = false;
			}
			else
			{
				waitCount = waitCount - 1;
				context.sendBroadcast(new Intent("com.qihoo360.mobilesafe.opti.powerctl.ACTION_WAIT_FULL_SVC"));
				context.sendBroadcast(new Intent("com.qihoo360.mobilesafe.opti.powerctl.ACTION_WAIT_FULL_BIF"));
				context.sendBroadcast(new Intent("com.qihoo360.mobilesafe.opti.powerctl.ACTION_WAIT_FULL_CHA"));
				if (waitCount == 0)
				{
					chargeState = 2;
					return true;
				}
				return false;
			}
		}
		return flag;
	}

	public void update(int level, int plugged, int status)
	{
		batteryLevel = level <= 100 ? level : 100;
		plugType = plugged;
		chargeStatus = status;
		if (batteryLevel == 100)
		{
			if (chargeState == 0 || chargeState == 1)
			{
				chargeState = 1;
			}
			return;
		}
		// Any level below 100 restarts the 30-call countdown.
		waitCount = 30;
		chargeState = 0;
	}

	public int estimateChargeMinutes()
	{
		int estimate = 0;
		if (chargeState == 0)
		{
			if (estimator.getAverageChargingTime(plugType) > 0L)
			{
				// Scales the history's average for this plug type; level 80 with an average of
				// 60000 gives 21 * 60000 / 60000 = 21.
				estimate = (int)((100 - batteryLevel + 1) / 1.0F * estimator.getAverageChargingTime(plugType) / 60000F);
			}
			else if (batteryLevel == 100)
			{
				estimate = waitCount;
			}
			else if (plugType == BatteryManager.BATTERY_PLUGGED_AC)
			{
				// Without history, AC uses 1.2 per missing percent plus 30, so level 40 gives 60 *
				// 120 / 100 + 30 = 102; other plug types use 1.5 instead.
				estimate = (100 - batteryLevel) * 120 / 100 + 30;
			}
			else
			{
				estimate = (100 - batteryLevel) * 150 / 100 + 30;
			}
		}
		else if (chargeState == 1)
		{
			estimate = waitCount;
		}
		else
		{
			estimate = 0;
		}
		return estimate;
	}
}
