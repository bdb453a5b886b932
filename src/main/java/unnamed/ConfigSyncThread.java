/*
 * Runs one sync on its own thread: binds to the peer's sync service by action string, waits for
 * the connection callback to fill service, hands it to a fresh ConfigFileSyncer, then unbinds. If
 * the bind fails or the service never arrives, nothing is synced and no callback fires.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.SystemClock;

class ConfigSyncThread extends Thread {
    private Context context;
    private int direction;
    private boolean mainPackage;
    private ServiceConnection connection = new ConfigServiceConnection(this);
    /**
     * Volatile so the polling loop in run sees the value set by ConfigServiceConnection on the
     * connection callback's thread.
     */
    volatile ISyncConfigService service = null;
    private boolean bound;
    private String[] files;
    private ISyncConfigCallBack callback;

    public ConfigSyncThread(Context context, boolean mainPackage, int direction, String[] files,
            ISyncConfigCallBack callback) {

        this.context = context;
        this.mainPackage = mainPackage;
        this.direction = direction;
        this.files = files;
        this.callback = callback;

    }

    @Override
    public void run() {
        super.run();

        // bound stays false when bindService returns false or throws, which skips the wait.
        this.bindSyncService();
        // wait up to 5 seconds for the service connection
        if ((this.bound) && (this.service == null)) {
            // Checks every 100 ms and leaves as soon as the connection has arrived.
            for (int i = 0; i < 50; i++) {
                SystemClock.sleep(100L);

                if (this.service != null) {
                    break;
                }
            }
        }

        if (this.service != null) {
            ConfigFileSyncer syncer = new ConfigFileSyncer(this.context);
            syncer.syncFiles(this.direction, this.files, this.callback, this.service);

            this.unbindSyncService();
            return;
        }

        // Unbinds even though the service never connected, so the pending bind is released.
        if (this.bound) {
            this.unbindSyncService();
        }
    }

    /**
     * mainPackage picks which of the two action strings is bound.
     */
    private void bindSyncService() {
        try {
            if (this.mainPackage) {
                this.bound = this.context.bindService(
                        new Intent("com.qihoo360.mobilesafe.service.SYNC_CONFIG"),
                        this.connection, 1);
            } else {
                this.bound = this.context.bindService(
                        new Intent("com.qihoo360.mobilesafe.opti.service.SYNC_CONFIG"),
                        this.connection, 1);
            }
        } catch (Exception e) {
        }
    }

    private void unbindSyncService() {
        try {
            this.context.unbindService(this.connection);
        } catch (Exception e) {
        }
        this.bound = false;
    }
}
