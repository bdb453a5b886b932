/*
 * Tracks the engine service binding for ExamMain. The connected binder is wrapped by
 * EngineServiceStub.asInterface into owner.engineService, and disconnection sets that field back
 * to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.exam.ExamMain;

/**
 * 引擎服务连接监听器
 */
public class ExamBinderConnection implements ServiceConnection {

	final ExamMain owner;
	
	public ExamBinderConnection(ExamMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		owner.engineService = EngineServiceStub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// ExamStartTask keeps polling while this field is null.
		owner.engineService = null;
	}

}
