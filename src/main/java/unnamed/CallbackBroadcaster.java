package unnamed;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

public class CallbackBroadcaster {
    
    RemoteCallbackList callbacks;
    
    public void register(ProgressCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new RemoteCallbackList();
            }
            callbacks.register(callback);
        }
    }
    
    public void notifyCount(int count) {
        synchronized (this) {
            if (callbacks != null) {
                int N = callbacks.beginBroadcast();
                for (int i=0; i<N; ++i) {
                    try {
                        final ProgressCallback callback = (ProgressCallback)callbacks.getBroadcastItem(i);
                        callback.onCount(count);
                    }
                    catch (RemoteException e) {
                        Log.e("CallbackList", "", e);
                    }
                }
                callbacks.finishBroadcast();
            }
            else {
                callbacks = new RemoteCallbackList();
            }
        }
    }
    
    public void notifyProgress(ProgressInfo progress, EntryInfo currentEntry) {
        synchronized (this) {
            if (callbacks != null) {
                int N = callbacks.beginBroadcast();
                for (int i=0; i<N; ++i) {
                    try {
                        final ProgressCallback callback = (ProgressCallback)callbacks.getBroadcastItem(i);
                        callback.onProgress(progress, currentEntry);
                    }
                    catch (RemoteException e) {
                        Log.e("CallbackList", "", e);
                    }
                }
                callbacks.finishBroadcast();
            }
            else {
                callbacks = new RemoteCallbackList();
            }
        }
    }
    
    public void notifyResult(ResultInfo result) {
        synchronized (this) {
            if (callbacks != null) {
                int N = callbacks.beginBroadcast();
                for (int i=0; i<N; ++i) {
                    try {
                        final ProgressCallback callback = (ProgressCallback)callbacks.getBroadcastItem(i);
                        callback.onResult(result);
                    }
                    catch (RemoteException e) {
                        Log.e("CallbackList", "", e);
                    }
                }
                callbacks.finishBroadcast();
            }
            else {
                callbacks = new RemoteCallbackList();
            }
        }
    }
    
    public void unregisterAll() {
        synchronized (this) {
            if (callbacks != null) {
                callbacks.kill();
            }
            callbacks = null;
        }
    }
    
}
