/*
 * Thread that starts the app's background services through AppBootstrap when the TrafficPrefs
 * auto-run setting is on, and otherwise does nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.env.PadSafeApplication;

/**
 * 按设置启动后台服务的线程
 */
public class StartupThread extends Thread {
	final PadSafeApplication application;

	public StartupThread(final PadSafeApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		if(TrafficPrefs.isAutoRun(PadSafeApplication.getAppContext()))
			AppBootstrap.startServices(PadSafeApplication.getAppContext());
	}
}
