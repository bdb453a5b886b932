/*
 * Relays APK-file scan events to clients in apkCallbacks. Progress is forwarded as it arrives. On
 * finish, dangerous or suspicious results go into the service's result map, keyed by file path,
 * before the list is broadcast. Finish or cancel clears service.apkScanTask.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.Iterator;
import java.util.List;

public class LocalEventRelay implements ScanProgressListener
{
	final EngineService service;
	
	public LocalEventRelay(EngineService service)
	{
		this.service = service;
	}
	
	@Override
	public void onScanResult(ScanProgress progress)
	{
		synchronized (service.apkCallbacks)
		{
			int count = service.apkCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.apkCallbacks.getBroadcastItem(i)).onFileScanned(progress.result, progress.riskCount, progress.index, progress.total);
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.apkCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onScanFinished(List res)
	{
		service.apkScanTask = null;
		// A null list, which scanPaths returns for empty input, skips the map update but is still
		// broadcast.
		if (res != null)
		{
			synchronized (service.results)
			{
				for (Iterator iterator = res.iterator(); iterator.hasNext(); )
				{
					ScanResult result = (ScanResult) iterator.next();
					if (!result.isDangerous() && !result.isSuspicious())
						continue;
					// Entries are only added here, so a clean APK does not remove an older entry
					// for its path.
					service.results.put(result.path, result);
				}
			}
		}
		
		synchronized (service.apkCallbacks)
		{
			int count = service.apkCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.apkCallbacks.getBroadcastItem(i)).onFilesScanned(res);
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.apkCallbacks.finishBroadcast();
		}
	}

	@Override
	public void onScanCancelled()
	{
		service.apkScanTask = null;
		synchronized (service.apkCallbacks)
		{
			int count = service.apkCallbacks.beginBroadcast();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((IScanCallback) service.apkCallbacks.getBroadcastItem(i)).onScanFinished();
				}
				catch (Exception e)
				{
					Log.e("EngineService", "", e);
				}
			}
			service.apkCallbacks.finishBroadcast();
		}
	}
}
