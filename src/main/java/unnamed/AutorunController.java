/*
 * Per-client entry point: it builds the binder handed to callers, binds its own root service
 * connection, and shares the singleton command queue. Shutdown unbinds, may ask the queue to stop
 * after pending commands, releases the config and cancels any running scan.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.support.root.IRootClient;

public class AutorunController {
	
	private ServiceConnection connection = new AutorunControllerConnection(this);
	private AutorunServiceStub binder = new AutorunServiceImpl(this);
	Context context = null;
	RootCallback rootCommandRunner = null;
	IRootClient rootClient = null;
	AutorunScanTask scanTask = null;
	AutorunManager queue = null;
	AutorunConfig config = null;
	private String packageName = null;
		
	public AutorunController( Context context ) {
		this.context = context.getApplicationContext();
		rootCommandRunner = new RootCallback();
		queue = AutorunManager.getInstance( this.context );
		config = null;
		this.packageName = this.context.getPackageName();
		ShellExecutor.bindService( this.context, this.connection );
	}
	
	/**
	 * With disableQueue false the shared queue keeps running for other holders of the manager
	 * singleton.
	 */
	public void shutdown( boolean disableQueue ) {
		ShellExecutor.unbindService( this.context, this.connection );
		if( disableQueue ) {
			queue.requestShutdown();
		}
		this.config.release();

		try {
			// A failing cancel is ignored so shutdown finishes its remaining steps regardless.
			this.binder.cancelScan();
		} catch( Exception e ) {
		}
	}
	
	public IBinder getBinder() {
		return this.binder;
	}
}
