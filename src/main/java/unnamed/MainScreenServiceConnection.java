/*
 * Links MainScreen to the capacity monitor service. On connect the binder is wrapped, stored on
 * the screen, and handed to the incline disk as its server. On disconnect the screen's reference
 * is set to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.index.MainScreen;

public class MainScreenServiceConnection implements ServiceConnection {
    
    final MainScreen screen;

    public MainScreenServiceConnection(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MainScreen.setCapacityMonitor(screen, RemoteServiceStub.asInterface(service));
        MainScreen.getInclineDisk(screen).setServer(MainScreen.getCapacityMonitor(screen));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MainScreen.setCapacityMonitor(screen, null);
    }
}
