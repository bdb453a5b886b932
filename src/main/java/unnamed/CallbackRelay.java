/*
 * Forwards cloud-scan events to every client in the service's cloudCallbacks list and keeps the
 * service's map of risky results up to date. The completion, error and cancel events first clear
 * service.cloudScanTask, so EngineHandler can start a new cloud scan, and then broadcast. A
 * failing client is logged and does not stop the broadcast. Map keys are the package name for
 * installed apps and the file path otherwise.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.Iterator;
import java.util.List;

public class CallbackRelay implements CloudScanListener
{
	final EngineService service;
	
	public CallbackRelay(EngineService service)
	{
		this.service = service;
	}
	
	@Override
	public void onScanComplete(List results)
	{
		service.cloudScanTask = null;
		// beginBroadcast and finishBroadcast must pair up and cannot overlap, so every broadcast
		// on this list is serialized on it.
		synchronized (service.cloudCallbacks) 
		{
			int count = service.cloudCallbacks.beginBroadcast(); 
			for (int i = 0; i < count; i++) 
			{
				try
				{
					((CloudScanCallback2) service.cloudCallbacks.getBroadcastItem(i)).onResults(results);
				}
				catch (Exception e) 
				{
					Log.e("EngineService", "", e);
				}
			}
			service.cloudCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * A failed path reaches clients through onPathScanned.
	 */
	@Override
	public void onScanError(String path)
	{
		service.cloudScanTask = null;
		synchronized (service.cloudCallbacks) 
		{
			int count = service.cloudCallbacks.beginBroadcast(); 
			for (int i = 0; i < count; i++) 
			{
				try
				{
					((CloudScanCallback2) service.cloudCallbacks.getBroadcastItem(i)).onPathScanned(path);
				}
				catch (Exception e) 
				{
					Log.e("EngineService", "", e);
				}
			}
			service.cloudCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Cancellation reaches clients as onFinished.
	 */
	@Override
	public void onScanCancelled()
	{
		service.cloudScanTask = null;
		synchronized (service.cloudCallbacks) 
		{
			int count = service.cloudCallbacks.beginBroadcast(); 
			for (int i = 0; i < count; i++) 
			{
				try
				{
					((CloudScanCallback2) service.cloudCallbacks.getBroadcastItem(i)).onFinished();
				}
				catch (Exception e) 
				{
					Log.e("EngineService", "", e);
				}
			}
			service.cloudCallbacks.finishBroadcast();
		}
	}
	
	@Override
	public void onItemScanned(ScanResult result)
	{
		synchronized (service.results)
		{
			// A risky result is stored; a clean one removes any earlier entry under the same key,
			// so an app that now scans clean leaves the map.
			if (result.isDangerous() || result.isSuspicious())
			{
				service.results.put(result.installed ? result.packageName : result.path, result);
			}
			else
			{
				String key = result.installed ? result.packageName : result.path;
				ScanResult oldResult = (ScanResult) service.results.remove(key);
				if (oldResult != null);
			}
		}

		synchronized (service.cloudCallbacks) 
		{
			int count = service.cloudCallbacks.beginBroadcast(); 
			for (int i = 0; i < count; i++) 
			{
				try
				{
					((CloudScanCallback2) service.cloudCallbacks.getBroadcastItem(i)).onItemResult(result);
				}
				catch (Exception e) 
				{
					Log.e("EngineService", "", e);
				}
			}
			service.cloudCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Seeds the map from stored results only while it is empty, so findings from the current
	 * session are never overwritten.
	 */
	@Override
	public void onPackagesCollected(List storedResults)
	{
		synchronized (service.results)
		{
			if (service.results.isEmpty())
			{
				ScanResult result;
				for (Iterator iterator = storedResults.iterator(); iterator.hasNext(); ) 
				{
					result = (ScanResult) iterator.next();
					if (!result.isDangerous() && !result.isSuspicious())
						continue;
					
					if (result.installed)
						service.results.put(result.packageName, result);
					else
						service.results.put(result.path, result);
				}
			}
		}
	}
}
