/*
 * Links the settings pager to a remote service. On connect, the binder is wrapped by
 * RemoteServiceStub.asInterface and stored on the pager. On disconnect, the pager's reference is
 * set to null, so the pager holds no service object while the connection is down.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.window.PadDragWindowSettingsPager;

public class SettingsServiceConnection implements ServiceConnection {
    final PadDragWindowSettingsPager pager;

    public SettingsServiceConnection(PadDragWindowSettingsPager padDragWindowSettingsPager) {
        this.pager = padDragWindowSettingsPager;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PadDragWindowSettingsPager.setRemoteService(this.pager, RemoteServiceStub.asInterface(iBinder));
    }

    public void onServiceDisconnected(ComponentName componentName) {
        PadDragWindowSettingsPager.setRemoteService(this.pager, null);
    }
}
