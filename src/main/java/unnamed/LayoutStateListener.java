/*
 * Counts page state changes on the details layout; each time two have arrived, it resets the count
 * and runs the all-pages-ready and refresh steps.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;

public class LayoutStateListener implements PageStateListener {
    final PadDragWindowDetailsMainLayout layout;

    public LayoutStateListener(PadDragWindowDetailsMainLayout detailsMainLayout) {
        this.layout = detailsMainLayout;
    }

    @Override
    public void onStateChanged() {
        PadDragWindowDetailsMainLayout.increaseReadyCount(this.layout);
        if (PadDragWindowDetailsMainLayout.getReadyCount(this.layout) == 2) {
            // The count is reset before the callbacks run, so the next pair of changes starts from
            // zero.
            PadDragWindowDetailsMainLayout.setReadyCount(this.layout, 0);
            PadDragWindowDetailsMainLayout.onAllPagesReady(this.layout);
            PadDragWindowDetailsMainLayout.refreshPages(this.layout);
        }
    }
}
