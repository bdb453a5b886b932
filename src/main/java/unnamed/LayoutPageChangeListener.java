/*
 * Records the selected page on the details layout and, when the layout's page-init flag is set,
 * initializes that page once.
 */
package unnamed;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;

public class LayoutPageChangeListener extends SimpleOnPageChangeListener {
    final PadDragWindowDetailsMainLayout layout;

    public LayoutPageChangeListener(PadDragWindowDetailsMainLayout detailsMainLayout) {
        this.layout = detailsMainLayout;
    }

    public void onPageSelected(int i) {
        super.onPageSelected(i);
        PadDragWindowDetailsMainLayout.setCurrentPage(this.layout, i);
        if (PadDragWindowDetailsMainLayout.needsPageInit(this.layout)) {
            // The flag is cleared before initPage, so later selections skip initialization until
            // something sets the flag again.
            PadDragWindowDetailsMainLayout.setNeedsPageInit(this.layout, false);
            PadDragWindowDetailsMainLayout.initPage(this.layout, i);
        }
    }
}
