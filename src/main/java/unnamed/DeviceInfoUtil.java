package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Message helper of the home screen and the detection pages.
 */
public class DeviceInfoUtil {

	public static void sendDelayedMessage(Handler handler, int what, int arg1, int arg2, Object obj, long delayMillis){
		
		Message msg = null;
		// -1 marks an argument as unset, so a real value of -1 cannot be sent and stays 0. If
		// every argument is unset, an empty message is sent.
		if(!(arg1 == -1 && arg2 == -1 && obj == null)){
			msg = new Message();
			msg.what = what;
			if(arg1 != -1){
				msg.arg1 = arg1;
			}
			if(arg2 != -1){
				msg.arg2 = arg2;
			}
			if(obj != null){
				msg.obj = obj;
			}
		}
		if(msg != null){
			handler.sendMessageDelayed(msg, delayMillis);
		} else {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

}
