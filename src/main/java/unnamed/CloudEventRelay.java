/*
 * Relays installed-app scan events to clients in appCallbacks and keeps risky apps in the
 * service's result map, keyed by package name. Finishing or cancelling clears service.appScanTask
 * so that EngineHandler builds a fresh task for the next request.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.List;

public class CloudEventRelay implements ScanProgressListener
{
	final EngineService service;
	
	public CloudEventRelay(EngineService service)
	{
		this.service = service;
	}
	
	@Override
	public void onScanResult(ScanProgress progress)
	{
		synchronized (service.results)
		{
			ScanResult result = progress.result;
			// A clean result removes any earlier entry for that package.
			if (result.isDangerous() || result.isSuspicious())
			{
				service.results.put(result.packageName, result);
			}
			else
			{
				service.results.remove(result.packageName);
			}
		}
		
		synchronized (service.appCallbacks)
		{
			int count = service.appCallbacks.beginBroadcast();
			// Clients receive the index and total as AppScanTask computed them, plus the running
			// risk count.
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.appCallbacks.getBroadcastItem(i)).onFileScanned(progress.result, progress.riskCount, progress.index, progress.total);
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.appCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onScanFinished(List res)
	{
		service.appScanTask = null;
		synchronized (service.appCallbacks)
		{
			int count = service.appCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.appCallbacks.getBroadcastItem(i)).onFilesScanned(res);
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.appCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Cancellation reaches clients as onScanFinished with no list.
	 */
	@Override
	public void onScanCancelled()
	{
		service.appScanTask = null;
		synchronized (service.appCallbacks)
		{
			int count = service.appCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.appCallbacks.getBroadcastItem(i)).onScanFinished();
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.appCallbacks.finishBroadcast();
		}
	}
}
