/*
 * Adapts a CacheScanner to the ClearTask interface: it turns the scanner's per-package sizes into
 * EntryInfo rows and relays the scanner's start and finish events to remote progress observers.
 * The constructor starts a dedicated HandlerThread whose looper runs a ServiceHandler. Scanner
 * listeners call notifyType, which posts a typed message to that handler, so observer broadcasts
 * run on the helper thread. setScanner must be called before work can start; without a scanner,
 * getState reports 3 and both start methods return 3. stop quits the looper and kills both
 * observer lists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppCacheService implements ClearTask {
    private Context context;
    /**
     * Two separate observer lists; ServiceHandler broadcasts to one or the other depending on the
     * event type.
     */
    final RemoteCallbackList scanObservers = new RemoteCallbackList();
    final RemoteCallbackList cleanObservers = new RemoteCallbackList();
    private CacheScanner scanner;
    private ServiceHandler handler;
    /**
     * Filled by buildEntries and read by ServiceHandler right after it calls buildEntries to
     * compose the scan result.
     */
    int fileCount;
    int totalSize;

    final List buildEntries() {
        // The counters are reset before the null checks, so a missing scanner or an empty list
        // leaves both at zero.
        fileCount = 0;
        totalSize = 0;
        if (scanner == null) {
            return null;
        }
        List list = null;
        try {
            list = scanner.getEntries();
        } catch (Exception e) {
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList arraylist = new ArrayList(list.size());
        int i = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            GarbageInfo garbageinfo1 = (GarbageInfo) iterator.next();
            long l = garbageinfo1.size;
            // Only entries with a positive size are kept, and ids run consecutively over the kept
            // ones: sizes [0, 500, 200] give ids 0 and 1, fileCount 2 and totalSize 700.
            if (l > 0L) {
                fileCount++;
                totalSize = (int) ((long) totalSize + l);
                EntryInfo entryinfo = new EntryInfo();
                int k = i;
                i++;
                entryinfo.id = k;
                entryinfo.name = garbageinfo1.packageName;
                entryinfo.summary = FileUtils.formatSize(l);
                arraylist.add(entryinfo);
            }
        }

        return arraylist;
    }

    void clearListeners(RemoteCallbackList remotecallbacklist) {
        // Every callback in the broadcast snapshot is unregistered; finishBroadcast must pair with
        // beginBroadcast or the list cannot be broadcast again.
        int i = remotecallbacklist.beginBroadcast();
        for (int j = 0; j < i; j++) {
            try {
                ProgressCallback progresscallback = (ProgressCallback) remotecallbacklist.getBroadcastItem(j);
                remotecallbacklist.unregister(progresscallback);
            } catch (Exception exception) {
            }
        }

        remotecallbacklist.finishBroadcast();
    }

    void notifyType(int i) {
        // What 2 is the only message code ServiceHandler acts on; the type goes in the bundle
        // under "type".
        Message message = handler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        message.setData(bundle);
        message.sendToTarget();
    }

    public AppCacheService(Context context1) {
        context = context1;
        HandlerThread handlerthread = new HandlerThread("AppCacheServiceHelper");
        handlerthread.start();
        handler = new ServiceHandler(this, handlerthread.getLooper());
    }

    @Override
    public int getState() {
        return scanner != null ? scanner.getState() : 3;
    }

    @Override
    public List getEntries() {
        return buildEntries();
    }

    @Override
    public void stop() {
        handler.quit2();
        scanObservers.kill();
        cleanObservers.kill();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        if (scanner != null) {
            scanner.cancel();
        }
    }

    @Override
    public int startScan(int ai[], ProgressCallback progresscallback) {
        int i;
        // The call proceeds only when getState returns -1; any other state is handed back to the
        // caller unchanged.
        i = getState();
        if (-1 != i)
            return i;
        if (scanner == null) {
            i = 3;
            return i;
        }
        cleanObservers.register(progresscallback);
        scanner.startClear();
        return 0;
    }

    @Override
    public int startClear(int ai[], ProgressCallback progresscallback) {
        // The counters are cleared even when the call is refused because of the state check.
        fileCount = 0;
        totalSize = 0;
        int i;
        int j;
        j = getState();
        i = j;
        if (-1 == j) {
            scanObservers.register(progresscallback);
            if (scanner == null) {
                i = 3;
            } else {
                scanner.startScan();
                i = 0;
            }
        }
        return i;
    }

    /**
     * The argument must be non-null. Each call adds another pair of listeners: ScanListener4 maps
     * start and finish to types 0 and 1, and CleanListener maps them to 6, 7 and 8.
     */
    public void setScanner(CacheScanner cachescanner) {
        scanner = cachescanner;
        scanner.addStartListener(new ScanListener4(this));
        scanner.addFinishListener(new CleanListener(this));
    }
}
