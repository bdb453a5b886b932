/*
 * Connects the cache list to the root service. On connect it wraps the binder as a root client,
 * stores it on the list and gives it to the root helper, then sends message 1 so the list handler
 * can apply the root session. On disconnect only the list's stored client is set to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;

public class RemoteServiceConnection implements ServiceConnection {
    final SysClearCacheList list;

    public RemoteServiceConnection(SysClearCacheList a1) {
        this.list = a1;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SysClearCacheList.setRootClient(this.list, RootClientStub.asInterface(service));
        SysClearCacheList.getRootHelper(this.list).setRootClient(SysClearCacheList.getRootClient(this.list));
        this.list.handler.sendEmptyMessage(1);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        SysClearCacheList.setRootClient(this.list, null);
    }
}
