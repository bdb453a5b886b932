/*
 * Serves the four sync service calls by handing them to the owning manager's ConfigFileSyncer, or
 * to its syncConfig for startSync, so the peer reads and writes this app's files through the same
 * code that a local sync runs.
 */
package unnamed;

import android.os.RemoteException;

class ConfigSyncServiceImpl extends ISyncConfigServiceStub {
    final ConfigSyncManager owner;

    ConfigSyncServiceImpl(ConfigSyncManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public long getTimestamp(int type, String filename) {
        return this.owner.configSyncer.getTimestamp(type, filename);
    }

    @Override
    public byte[] getConfigData(int type, String filename) {
        return this.owner.configSyncer.readConfigBytes(type, filename);
    }

    @Override
    public boolean writeConfig(int type, byte[] data, String filename, long timestamp)
            throws RemoteException {
        // sync is false and the callback null, so a successful write is announced by local
        // broadcast instead.
        return this.owner.configSyncer.applyConfig(type, data, filename, timestamp, false,
                null);
    }

    @Override
    public int startSync(int type, String[] files, ISyncConfigCallBack callback) {
        return this.owner.syncConfig(type, files, callback);
    }
}
