/*
 * Service side of the engine's Binder interface. Scan requests register the caller's callback in
 * the matching list and post a message to service.handler, which creates the task on its own
 * thread. Pause, resume and cancel act directly on the current task objects. getResults reads the
 * shared result map and prunes entries whose app or file is gone; uploadResults accepts entries
 * only from callers with the service's own uid.
 */
package unnamed;

import android.os.Binder;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScannerServiceBinder extends EngineServiceStub
{
	final EngineService service;
	
	public ScannerServiceBinder(EngineService service)
	{
		this.service = service;
	}
		
	@Override
	public void addListener(IScanCallback cb)
	{
		service.appCallbacks.register(cb);
	}

	@Override
	public void addScanPath(String path)
	{
		// Static, so it applies to every ScanHelper in the process.
		ScanHelper.scanPath = path;
	}
	
	@Override
	public void scanApps(List ignorePaths, IScanCallback cb)
	{
		service.apkCallbacks.register(cb);
		// Message 3 starts an APK scan over these paths; the list must not be null.
		service.handler.sendMessage(service.handler.obtainMessage(3, ignorePaths.toArray(new String[0])));
	}

	@Override
	public int[] getCounts()
	{
		// While no cloud task runs, the stored cloud totals are returned; while one runs, both
		// values are -1.
		int counts[] = new int[2];
		if (!isReady())
		{
			counts[0] = EngineService.cloudScanTotal;
			counts[1] = EngineService.cloudScanRisk;			
		}
		else
		{
			counts[0] = -1;
			counts[1] = -1;
		}
		
		return counts;
	}

	@Override
	public int getMode()
	{
		// Returns -1 with no APK task and 0 if it is running unpaused; otherwise it resumes the
		// task and returns 1.
		if (service.apkScanTask == null)
			return -1;
		
		if (!service.apkScanTask.isPaused())
			return 0;

		service.apkScanTask.resume();
		return 1;
	}

	@Override
	public List getResults(boolean noMatch)
	{
		ArrayList results = new ArrayList();
		synchronized (service.results)
		{
			// Removal goes through the iterator, under the map's lock, so pruning during the walk
			// is allowed.
			Iterator iterator = service.results.entrySet().iterator();
			while (iterator.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				ScanResult result = (ScanResult) entry.getValue();
				if (!isPresent(result))
				{
					iterator.remove();
					continue;
				}
				
				// With noMatch true, only installed-app entries are returned.
				if (noMatch)
				{
					if (result.installed)
						results.add(result);
				}
				else
				{
					results.add(result);					
				}
			}
		}
		
		return results;
	}

	@Override
	public int getScanProgress()
	{
		// Same contract as getMode, but for the app scan.
		if (service.appScanTask == null)
			return -1;
		
		if (!service.appScanTask.isPaused())
			return 0;

		service.appScanTask.resume();
		return 1;
	}

	@Override
	public int getState()
	{
		// Returns -1 with no APK task and 0 if it is already paused; otherwise it pauses the task
		// and returns 1.
		if (service.apkScanTask == null)
			return -1;
		
		if (service.apkScanTask.isPaused())
			return 0;

		service.apkScanTask.pause();
		return 1;
	}

	@Override
	public int getVirusCount()
	{
		// Same contract as getState, but pauses the app scan.
		if (service.appScanTask == null)
			return -1;
		
		if (service.appScanTask.isPaused())
			return 0;

		service.appScanTask.pause();
		return 1;
	}

	@Override
	public boolean isReady()
	{
		return service.cloudScanTask != null;
	}

	@Override
	public boolean isScanning()
	{
		return service.appScanTask != null || service.apkScanTask != null;
	}

	/**
	 * Any exception from PackageManager, including an unknown package, counts as not present; file
	 * entries are checked by whether the path exists.
	 */
	private boolean isPresent(ScanResult result)
	{
		if (result.installed)
		{
			try
			{
				return service.packageManager.getPackageInfo(result.packageName, 0) != null;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		return new File(result.path).exists();
	}
	
	@Override
	public void scanPackages(List ignorePaths, CloudScanCallback2 cb)
	{
		service.cloudCallbacks.register(cb);
		// the engine's task takes an ArrayList, as a list arrives from another process
		service.handler.sendMessage(service.handler.obtainMessage(4, ignorePaths == null ? null : new ArrayList(ignorePaths)));
	}

	@Override
	public void registerCallback(IScanCallback cb)
	{
		service.appCallbacks.register(cb);
		// Message 1 starts a full installed-app scan, or makes a running one queue all installed
		// packages.
		service.handler.sendMessage(service.handler.obtainMessage(1));
	}

	@Override
	public void registerCloudCallback(CloudScanCallback2 cb)
	{
		service.cloudCallbacks.register(cb);
	}
	
	@Override
	public void removeListener(IScanCallback cb)
	{
		service.apkCallbacks.unregister(cb);
	}

	@Override
	public void reset()
	{
		if (service.cloudScanTask != null)
			service.cloudScanTask.stopScan();
	}

	@Override
	public void scanPaths(List ignorePaths, IScanCallback cb)
	{
		service.appCallbacks.register(cb);
		// Message 2 scans only the named packages.
		service.handler.sendMessage(service.handler.obtainMessage(2, ignorePaths.toArray(new String[0])));
	}

	@Override
	public void setListener(IScanCallback cb)
	{
		service.apkCallbacks.register(cb);
	}

	@Override
	public void start()
	{
		// Cancels the app scan; the relay's onScanCancelled then clears service.appScanTask.
		if (service.appScanTask != null)
			service.appScanTask.cancel(true);
	}

	@Override
	public void stop()
	{
		if (service.apkScanTask != null)
			service.apkScanTask.cancelScan();
	}

	@Override
	public void unregisterCallback(IScanCallback cb)
	{
		service.appCallbacks.unregister(cb);
	}

	@Override
	public void unregisterCloudCallback(CloudScanCallback2 cb)
	{
		service.cloudCallbacks.unregister(cb);
	}
	
	@Override
	public void uploadResults(List results)
	{
		// Only callers running under this process's uid can write to the shared map.
		if (Binder.getCallingUid() == android.os.Process.myUid())
		{
			synchronized (service.results)
			{
				for (Iterator iterator = results.iterator(); iterator.hasNext(); )
				{
					ScanResult result = (ScanResult) iterator.next();
					if (result.installed)
						service.results.put(result.packageName, result);
					else
						service.results.put(result.path, result);
				}
			}
		}
	}
}
