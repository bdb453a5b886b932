/*
 * Fans out event messages to the remote callbacks held in the owner's callbacks list. A message
 * with what 2 carries a Bundle whose "type" picks one AttentionInterface call and whose
 * "strValue", "intValue" and "longValue" supply its arguments. The handler opens a broadcast,
 * makes that call on each item, then closes the broadcast. An exception from one callback is
 * swallowed, so the loop still reaches the others.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CallbackBroadcastHandler extends Handler {
	
	final CleanActions owner;
	
	CallbackBroadcastHandler(CleanActions param) {
		super();
		this.owner = param;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			Bundle data = message.getData();
			if (data != null) {
				// Missing keys default to 0, so type 0 or any type above 8 falls to the default
				// branch and calls nothing, but the broadcast is still opened and closed.
				int i = data.getInt("type", 0);
				String text = data.getString("strValue");
				int j = data.getInt("intValue", 0);
				long l = data.getLong("longValue", 0);
				
				// count is the number of items captured for this broadcast; getBroadcastItem is
				// only indexed from 0 to count-1 between this call and finishBroadcast.
				int count = this.owner.callbacks.beginBroadcast();
				switch (i) {
				case 1:
					for (int k = 0; k < count; k++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(k)).start();
						} catch (Exception e) {
						}
					}
					break;
				case 2:
					for (int n = 0; n < count; n++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(n)).setState(j);
						} catch (Exception e) {
						}
					}
					break;
				// "longValue" is narrowed to int here and for update and setRange, so a value
				// above Integer.MAX_VALUE wraps, e.g. 2147483648 becomes -2147483648.
				case 3:
					for (int i1 = 0; i1 < count; i1++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(i1)).report(text, j,
									((int) l));
						} catch (Exception e) {
						}
					}
					break;
				case 4:
					for (int m = 0; m < count; m++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(m)).update(j, ((int) l));
						} catch (Exception e) {
						}
					}
					break;
				case 5:
					for (int i2 = 0; i2 < count; i2++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(i2)).setRange(j, ((int) l));
						} catch (Exception e) {
						}
					}
					break;
				case 6:
					for (int i3 = 0; i3 < count; i3++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(i3)).stop();
						} catch (Exception e) {
						}
					}
					break;
				case 7:
					for (int i4 = 0; i4 < count; i4++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(i4)).finish();
						} catch (Exception e) {
						}
					}
					break;
				// setDelay is the only call that receives the full long value.
				case 8:
					for (int i5 = 0; i5 < count; i5++) {
						try {
							((AttentionInterface) this.owner.callbacks.getBroadcastItem(i5)).setDelay(l);
						} catch (Exception e) {
						}
					}
					break;
				default:
					break;
				}

				// No branch returns early, so every beginBroadcast above is paired with this
				// close.
				this.owner.callbacks.finishBroadcast();
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
