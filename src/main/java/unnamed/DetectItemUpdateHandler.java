/*
 * Runs the one-second text animation loop. Each message 102 repaints the "ongoing" text of the
 * TextView it carries and posts the same message again, until the updater removes pending 102
 * messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class DetectItemUpdateHandler extends Handler {

	final DetectItemUpdater owner;

	DetectItemUpdateHandler(DetectItemUpdater detectitemupdater) {
		super();
		owner = detectitemupdater;
	}

	@Override
	public void handleMessage(Message message) {
		if (message != null && message.what == 102) {
			TextView textview = (TextView) message.obj;
			owner.showOngoingTextForHandler(textview);
			owner.sendDelayedMessage(102, textview);
		}
	}
}
