/*
 * Receives download and upgrade callbacks for the details layout and keeps the layout's shared
 * download map current. After available, finished and notify events it posts message 210 to the
 * layout's handler, which recomputes the count on the handler's thread. List and failure events do
 * nothing.
 */
package unnamed;

import android.os.IBinder;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutDownloadListener implements DownloadListener {
    final PadDragWindowDetailsMainLayout layout;

    public LayoutDownloadListener(PadDragWindowDetailsMainLayout padDragWindowDetailsMainLayout) {
        this.layout = padDragWindowDetailsMainLayout;
    }

    @Override
    public void onUpgradeList(List list) {
    }

    @Override
    public void onUpgradeAvailable(DownloadItem downloadItem) {
        PadDragWindowDetailsMainLayout.getHandler(this.layout).sendEmptyMessage(210);
    }

    @Override
    public void onUpgradeFinished(DownloadItem downloadItem) {
        // The map is locked because LayoutHandler iterates over it under the same lock.
        synchronized (PadDragWindowDetailsMainLayout.getDownloadMap(this.layout)) {
            if (PadDragWindowDetailsMainLayout.getDownloadMap(this.layout).containsKey(downloadItem.packageName)) {
                PadDragWindowDetailsMainLayout.getDownloadMap(this.layout).remove(downloadItem.packageName);
            }
        }
        PadDragWindowDetailsMainLayout.getHandler(this.layout).sendEmptyMessage(210);
    }

    @Override
    public void onUpgradeFailed(DownloadItem downloadItem) {
    }

    @Override
    public void notifyUpgrade(int i, Map map) {
        synchronized (PadDragWindowDetailsMainLayout.getDownloadMap(this.layout)) {
            // Merges the incoming entries by key, and any entry whose key already exists replaces
            // the old one.
            PadDragWindowDetailsMainLayout.getDownloadMap(this.layout).putAll((HashMap) map);
        }
        PadDragWindowDetailsMainLayout.getHandler(this.layout).sendEmptyMessage(210);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
