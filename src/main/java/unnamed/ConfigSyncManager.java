/*
 * Entry point for a sync request: checks that the peer package is installed at a high enough
 * version, then starts a ConfigSyncThread that binds to that peer and runs the file comparison.
 */
package unnamed;

import android.content.Context;

public class ConfigSyncManager {
    private Context context;
    private boolean mainVariant;
    private int installedVersion = -1;
    ConfigFileSyncer configSyncer;
    /**
     * Binder object the peer can call into; its methods route back to configSyncer.
     */
    private ISyncConfigService syncService = new ConfigSyncServiceImpl(this);

    public ConfigSyncManager(Context context, boolean mainVariant) {
        this.context = context;
        this.mainVariant = mainVariant;
        this.configSyncer = new ConfigFileSyncer(context);
    }

    /**
     * Returns 0 once the thread is started, and 2 when the version check fails or type is neither
     * 0 nor 1; a null file list throws only after both checks pass.
     */
    public int syncConfig(int type, String[] files, ISyncConfigCallBack callback) {
        if ((isVersionSupported()) && ((type == 1) || (type == 0))) {
            if (files == null) {
                throw new RuntimeException("configFilesList don't null");
            }
            new ConfigSyncThread(this.context, this.mainVariant, type, files, callback).start();
            return 0;
        }
        return 2;
    }

    private boolean isVersionSupported() {
        if (this.mainVariant) {
            this.installedVersion = this.configSyncer.getPackageVersion("com.qihoo360.mobilesafe");
            // A missing package gives -1, which fails both minimum checks.
            if (this.installedVersion < 144) {
                return false;
            }
        } else {
            this.installedVersion = this.configSyncer
                    .getPackageVersion("com.qihoo360.mobilesafe.opti");
            if (this.installedVersion < 7) {
                return false;
            }
        }
        return true;
    }
}
