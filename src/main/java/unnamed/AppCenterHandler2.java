/*
 * Message handler tied to the looper of the thread that creates it, since the no-argument Handler
 * constructor is used. It keeps a tester reference and sends every message code to the default
 * branch, which does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.test.AppCenterServiceTester;

public class AppCenterHandler2 extends Handler {
	final AppCenterServiceTester tester;

	public AppCenterHandler2(AppCenterServiceTester tester) {
		super();
		this.tester = tester;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return;
	}
}
