/*
 * Runs work for the details layout on the handler's thread. Message 201 reloads the layout.
 * Message 210 recounts pending downloads from the shared map and pushes the count to the switcher
 * pager if that pager exists. All other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;
import com.qihoo360.mobilesafe.window.PadDragWindowSwitcherPager;

import java.util.Map;
import java.util.Set;

public class LayoutHandler extends Handler {
    final PadDragWindowDetailsMainLayout layout;

    private LayoutHandler(PadDragWindowDetailsMainLayout handler) {
        this.layout = handler;
    }

    public LayoutHandler(PadDragWindowDetailsMainLayout layout, HandlerAccessTag tag) {
        this(layout);
    }

    public void handleMessage(Message msg) {
        DownloadItem item;
        super.handleMessage(msg);
        switch (msg.what) {
            case 201:
                this.layout.reload();
                return;
            case 210:
                // The count is the map size minus every entry that auto-installs or is in state 9;
                // for example, 5 entries with one auto-install and one in state 9 give 3.
                int dragCapacity = 0;
                synchronized (PadDragWindowDetailsMainLayout.getDownloadMap(this.layout)) {
                    int count = PadDragWindowDetailsMainLayout.getDownloadMap(this.layout).size();
                    for (Map.Entry entry : (Set<Map.Entry>) PadDragWindowDetailsMainLayout.getDownloadMap(this.layout).entrySet()) {
                        item = (DownloadItem) entry.getValue();
                        if (item.autoInstall || item.state == 9) {
                            count--;
                        }
                    }
                    dragCapacity = count;
                }
                // When there is no switcher pager yet, the computed count is dropped.
                if (PadDragWindowDetailsMainLayout.getSwitcherPager(this.layout) != null) {
                    ((PadDragWindowSwitcherPager) PadDragWindowDetailsMainLayout.getSwitcherPager(this.layout)).updateCount(dragCapacity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
