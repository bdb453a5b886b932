package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

/**
 * Asks for the detail as soon as AppCenterService is bound.
 */
public class SoftDetailConnection implements ServiceConnection {
	final SoftDetail detail;

	public SoftDetailConnection(SoftDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		SoftDetail.requestDetail(detail, new Messenger(binder));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
