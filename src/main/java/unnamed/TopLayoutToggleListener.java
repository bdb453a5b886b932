/*
 * Click handler on the top layout that closes the details view through the main layout, and
 * ignores taps while an animation is running.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsTopLayout;

public class TopLayoutToggleListener implements View.OnClickListener {
    final PadDragWindowDetailsTopLayout topLayout;

    public TopLayoutToggleListener(PadDragWindowDetailsTopLayout padDragWindowDetailsTopLayout) {
        this.topLayout = padDragWindowDetailsTopLayout;
    }

    public void onClick(View view) {
        if (!PadDragWindowDetailsTopLayout.getMainLayout(this.topLayout).isAnimating()) {
            // The flag is raised before closeDetails, so any further taps are ignored from this
            // point.
            PadDragWindowDetailsTopLayout.getMainLayout(this.topLayout).setAnimating(true);
            PadDragWindowDetailsTopLayout.getMainLayout(this.topLayout).closeDetails();
        }
    }
}
