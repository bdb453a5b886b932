/*
 * Connects an ExamService to the cache-clean service. On connect it stores the proxy built from
 * the binder, gives it to the engine as its scanner if an engine exists, and asks it for a limited
 * scan. On disconnect it clears the stored proxy.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.service.ExamService;

public class ExamAidlConnection implements ServiceConnection
{
    final ExamService service;

    public ExamAidlConnection(ExamService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder ibinder) {
    	ExamService.setCacheService(service, CacheCleanServiceProxy.asInterface(ibinder));
        if (null != ExamService.getEngine(service)) {
        	ExamService.getEngine(service).setScanner(ExamService.getCacheService(service));
        }

        try {
        	// Reads the proxy stored just above; a RemoteException is only printed.
        	ExamService.getCacheService(service).requestScanWithLimit(true, true, 100);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    	ExamService.setCacheService( service, null );
    }
}
