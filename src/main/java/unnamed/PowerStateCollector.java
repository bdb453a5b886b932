/*
 * Refreshes owner.state from powerHelper and the network check before each estimate, then defers
 * to BatteryEstimator; its overrides turn a 0 to 100 level into a cost in four bands.
 */
package unnamed;

class PowerStateCollector extends BatteryEstimator
{
	final BatteryMonitor owner;

	public PowerStateCollector(BatteryMonitor batteryMonitor)
	{
		owner = batteryMonitor;
	}

	private void syncStatus()
	{
		owner.state.wifiOn = owner.powerHelper.getRetryCount() == 3;
		owner.state.brightness = owner.powerHelper.getSpeed();
		owner.state.networkOn = owner.isNetworkConnected(owner.context);
		owner.state.gpsOn = owner.powerHelper.isPaused();
		owner.state.bluetoothOn = owner.powerHelper.getErrorCode() == 12;
		owner.state.syncOn = owner.powerHelper.isComplete();
		owner.state.screenOn = owner.powerHelper.isNetworkAvailable();
		owner.state.charging = owner.powerHelper.isCancelled();
	}

	@Override
	public long estimateTime()
	{
		syncStatus();
		return super.estimateTime();
	}

	@Override
	protected long getChargingDuration(int i)
	{
		// An input of -1 gives 100; otherwise bands at 25, 50 and 75 give 0, 190, 250 or 310, so
		// 40 gives 190.
		long l = 100L;
		if (i != -1)
		{
			if (i <= 25)
				l = 0L;
			else if (i <= 50)
				l = 190L;
			else if (i <= 75)
				l = 250L;
			else
				l = 310L;
		}
		return l;
	}

	@Override
	protected long getDrainPenalty()
	{
		long l = 100L;
		// Applies the same bands as getChargingDuration to the inherited brightness field.
		if (brightness != -1)
		{
			if (brightness <= 25)
				l = 0L;
			else if (brightness <= 50)
				l = 190L;
			else if (brightness <= 75)
				l = 250L;
			else
				l = 310L;
		}
		return l;
	}
}
