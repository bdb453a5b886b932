/*
 * Connects an ExamService to the engine service. On connect it stores the interface made from the
 * binder and, when an engine exists, passes it in through setEngine; on disconnect it clears the
 * stored interface.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.ExamService;

public class ExamServiceConnection implements ServiceConnection
{
	final ExamService service;

	public ExamServiceConnection(ExamService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder ibinder) {
		ExamService.setRemoteService(service, EngineServiceStub.asInterface(ibinder));
		if (null != ExamService.getEngine(service)) {
			ExamService.getEngine(service).setEngine(ExamService.getRemoteService(service));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		ExamService.setRemoteService(service, null);
	}
}
