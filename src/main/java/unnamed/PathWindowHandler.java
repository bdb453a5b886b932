/*
 * Calls update on its PadPathWindow when a message whose what is 0 arrives. Other message codes
 * only reach the base Handler, on the looper this Handler is bound to.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.base.view.PadPathWindow;

public class PathWindowHandler extends Handler {

	final PadPathWindow window;
	
	public PathWindowHandler(PadPathWindow padpathwin) {
		window = padpathwin;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			window.update();
			break;
		}
		super.handleMessage(message);
	}
}
