package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.setting.view.SettingMainFloatWindowContentPage;

public class FloatWindowServiceConnection implements ServiceConnection{
	final SettingMainFloatWindowContentPage page;

	public FloatWindowServiceConnection(SettingMainFloatWindowContentPage floatWindowPage) {
		super();
		page = floatWindowPage;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		SettingMainFloatWindowContentPage.setService(page, RemoteServiceStub.asInterface(binder));
	}

	public void onServiceDisconnected(ComponentName name) {
		SettingMainFloatWindowContentPage.setService(page, null);
	}
}
