/*
 * Click handler on the top layout that shows page 2 of the main details layout, and ignores taps
 * while the main layout reports an animation in progress.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsTopLayout;

public class TopLayoutOpenListener implements View.OnClickListener {
    final PadDragWindowDetailsTopLayout topLayout;

    public TopLayoutOpenListener(PadDragWindowDetailsTopLayout padDragWindowDetailsTopLayout) {
        this.topLayout = padDragWindowDetailsTopLayout;
    }

    public void onClick(View view) {
        if (!PadDragWindowDetailsTopLayout.getMainLayout(this.topLayout).isAnimating()) {
            PadDragWindowDetailsTopLayout.getMainLayout(this.topLayout).showPage(2);
        }
    }
}
