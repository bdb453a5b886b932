/*
 * Runs scan requests posted by the service binder on this handler's thread, so creating and
 * replacing the service's scan tasks happens one request at a time. The service is held weakly,
 * and a message that arrives after it has been collected is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EngineHandler extends Handler
{
	final WeakReference serviceRef;
	
	public EngineHandler(EngineService service)
	{
		serviceRef = new WeakReference(service);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		EngineService service = (EngineService) serviceRef.get();
		if (service == null)
			return;
		
		switch (msg.what) 
		{
		case 1: // scan all installed packages
			// A running app scan absorbs the request instead of starting a second task.
			if (service.appScanTask == null)
			{
				service.appScanTask = new AppScanTask(service, service.appScanListener);
				service.appScanTask.execute(new String[0]);
			}
			else
			{
				service.appScanTask.ensureLoaded();
			}
			break;
			
		case 2: // scan the given packages
			String packages[] = (String[]) msg.obj;
			if (service.appScanTask == null)
			{
				service.appScanTask = new AppScanTask(service, service.appScanListener);
				service.appScanTask.execute(packages);
			}
			else
			{
				// Names are added to the running task's queue, and its loop picks them up before
				// it finishes.
				for (int i = 0, c = packages.length; i < c; i++)
				{
					String packageName;
					packageName = packages[i];
					service.appScanTask.queuePackage(packageName);
				}
			}
			break;
			
			
		case 3: // scan APK files under the given paths
			// An APK scan in progress is cancelled and replaced by a new task.
			if (service.apkScanTask != null)
				service.apkScanTask.cancel(true);
			
			String paths[] = (String[]) msg.obj;
			service.apkScanTask = new ApkScanTask(service, service.apkScanListener);
			service.apkScanTask.execute(paths);
			break;
			
		case 4: // cloud scan
			// Only one cloud scan runs at a time; requests made while one is running are dropped.
			if (service.cloudScanTask == null)
			{
				service.cloudScanTask = new ScanTask(service, service.cloudScanListener);
				service.cloudScanTask.execute(new ArrayList[] { (ArrayList) msg.obj });
			}
			break;
			
		case 5: // exit the process
			// The process exits only when the service's static flag allows it.
			if (EngineService.allowExit)
				System.exit(0);
			break;
		}
	}
}
