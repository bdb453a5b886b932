package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.service.NetTrafficService;

/**
 * Receives the local NetTrafficService.ACTION_STOP broadcast, which the traffic clear sends
 * synchronously before it removes the stored data, and stops the service.
 */
public class TrafficStopReceiver extends BroadcastReceiver {

    final NetTrafficService service;

    public TrafficStopReceiver(NetTrafficService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.stopSelf();
    }
}
