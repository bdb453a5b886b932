/*
 * Runs a clean-up through a bound service. doScan binds, waits until ServiceConnectionImpl sets
 * connected, waits while the service reports a busy state, then reads the process list size and
 * adds up the category sizes. doClear starts both clears and polls once a second until
 * ServiceCallbackAdapter has reported both the file count and the size. The package-visible fields
 * are shared with those two helper classes; the flags are volatile because the helpers write them
 * while the polling worker thread reads them.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo360.mobilesafe.service.SafeManageService;

import java.util.List;

public class ServiceClearTask extends CacheTask
{
    private static final String TAG = ServiceClearTask.class.getSimpleName();
	private Context context = null;

	CacheCleanService service = null;
	volatile boolean countReported = false;
	volatile boolean sizeReported = false;
	volatile boolean connected = false;

	private int itemCount = 0;
	int fileCount = 0;
	long sizeBytes = 0;
	private long totalSize = 0;
	private int groupCount = 0;

	AttentionStub callback = new ServiceCallbackAdapter(this);
	private ServiceConnection connection = new ServiceConnectionImpl(this);

	public ServiceClearTask(Context context)
	{
		this.context = context;
	}

	/**
	 * Clears the scan results so that a repeated scan does not add the category sizes onto the
	 * previous total.
	 */
	@Override
	public void onScanStart() {
		super.onScanStart();
		itemCount = 0;
		groupCount = 0;
		totalSize = 0;
	}

	@Override
	public void doScan()
	{
		FileUtils.bindService(context, SafeManageService.class,
				"com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD", connection, Context.BIND_AUTO_CREATE);

		// Polls once a second for the connection. When stopped it returns without setScanFinished,
		// and TaskThread still counts the task as finished because isScanFinished is true once
		// stopped.
		while (!connected)
		{
			SystemClock.sleep(1000);// 1s
			if (isStopped())
				return;
		}
		SystemClock.sleep(1000);// 1s
		try
		{
			if (service != null)
			{
				// Waits in one-second steps while isServiceBusy is true; an exception ends the
				// wait and the scan goes on.
				while (isServiceBusy())
				{
					Thread.sleep(1000);
					if (isStopped())
						return;
				}
			}
		}
		catch (Exception e)
		{
			;
		}

		// An exception here keeps whatever was read before it, so the counts may stay zero; isDone
		// is then true and TaskManager.startClean skips this task.
		try
		{
			if (service != null)
			{
				List list = service.getProcessList();
				if (null != list) {
					itemCount = list.size();
				}

				list = service.getCategoryList();
				if (null != list) {
					groupCount = list.size();
					for(ThirdCategory item :(List<ThirdCategory>) list){
						totalSize += item.totalSize;
					}
				}
			}
		}
		catch (Exception e)
		{
			;
		}
		// Stop Scan
		setScanFinished();
	}

	/**
	 * Resets both report flags and values so that isPending waits for fresh callbacks during this
	 * clear.
	 */
	@Override
	public void onClearStart() {
		super.onClearStart();
		countReported = false;
		sizeReported = false;
		fileCount = 0;
		sizeBytes = 0;
	}

	@Override
	public void doClear()
	{
		try
		{
			if(isCacheEnabled()){
				service.startCacheClear();
			}
			if(isTempEnabled()){
				service.startTempClear();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Each second it checks isPrepared, which TaskThread.abort sets through prepare(); it then
		// stops both service clears and returns without setClearFinished, relying on
		// isClearFinished being true once prepared. Because prepare() also raises both report
		// flags, the loop may instead end normally and call setClearFinished.
		while (isPending())
		{
			SystemClock.sleep(1000);

			if(!isPrepared()){
				continue;
			}
			if (service != null)
			{
				try
				{
					if(isCacheEnabled()){
						service.stopCacheClear();
					}
					if(isTempEnabled()){
						service.stopTempClear();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return;
		}
		// Stop Clear
		setClearFinished();
	}

	/**
	 * Pending means a value is still unreported for an enabled clear: with both enabled,
	 * countReported true and sizeReported false is still pending. With neither enabled the result
	 * stays true.
	 */
	private boolean isPending()
	{
		boolean result = true;
		boolean cachePending = this.isCacheEnabled();
		boolean tempPending = this.isTempEnabled();
		if (cachePending && tempPending)
		{
			result = ! (countReported && sizeReported);
		}
		else if (cachePending)
		{
			result = !countReported;
		}
		else if (tempPending)
		{
			result = !sizeReported;
		}
		return result;
	}


	/**
	 * Besides marking the task prepared, it raises both report flags so that isPending turns false
	 * and the wait loop in doClear ends.
	 */
	@Override
	public void prepare() {
		super.prepare();
		countReported = true;
		sizeReported = true;
	}

	public int getProcessCount() {
		return itemCount;
	}

	public long getCacheSize()
	{
		return totalSize;
	}

	/**
	 * Any of state bits 1, 2, 4 or 8 counts as busy; each test calls getState again. An exception
	 * is logged and counts as not busy.
	 */
	public boolean isServiceBusy() {
		if (service != null) {
			try {
				if ((service.getState() & 1) == 1
							|| (service.getState() & 2) == 2
							|| (service.getState() & 8) == 8) {
					return true;
				}
				if ( (service.getState() & 4) == 4) {
					return true;
				}
			} catch (Exception e) {
				Log.e(TAG, "isClearingGarbage", e);
			}
		}
		return false;
	}

	/**
	 * Stops both clears and unregisters the callback before unbinding; the unbind runs even when
	 * service is null or a call throws.
	 */
	private void unregister()
	{
		if (service != null)
		{
			try
			{
				service.stopCacheClear();
				service.stopTempClear();
				service.unregisterCallback(callback);
			}
			catch (Exception e)
			{
				Log.e(TAG, "", e);
			}
		}
		FileUtils.unbindService(TAG, context, connection);
	}

	@Override
	public void release() {
		unregister();
	}

	public boolean isCacheEnabled()
	{
		return true;
	}

	public boolean isTempEnabled()
	{
		return true;
	}

	@Override
	public boolean hasWork() {
		return (isTempEnabled() || isCacheEnabled() );
	}

	/**
	 * Done means the scan found no processes and no categories; TaskManager.startClean skips tasks
	 * that are done.
	 */
	@Override
	public boolean isDone() {
		return (hasNoGroups() && hasNoItems());
	}

	public boolean hasNoItems() {
		return (getProcessCount() == 0);
	}

	public boolean hasNoGroups() {
		return (groupCount == 0);
	}
}
