/*
 * Implements the clear listener for the view with empty callbacks, so memory updates and per-app
 * progress or cleared events delivered here change nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

public class ClearAnimListener implements ClearListener {
    final ClearAnimView this0;

    public ClearAnimListener(ClearAnimView clearAnimView) {
        this0 = clearAnimView;
    }

    @Override
    public void onMemoryProgress(int progress, int total) {
    }

    @Override
    public void onMemoryUpdated(int free, int total) {
    }

    @Override
    public void onAppCleared(String packageName, int progress, int total) {
    }

    @Override
    public void onAppProgress(String packageName, int progress, int total) {
    }
}
