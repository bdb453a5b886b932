/*
 * Reacts to the end of a clear state: onStart does nothing, and onFinish runs the view's
 * runStopDetector step and then marks the view as animating.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

public class ClearAnimCallback implements ClearStateListener {
    final ClearAnimView this0;

    public ClearAnimCallback(ClearAnimView clearAnimView) {
        this0 = clearAnimView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        ClearAnimView.runStopDetector(this0);
        ClearAnimView.setAnimating(this0, true);
    }
}
