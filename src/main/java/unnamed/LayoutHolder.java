package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;

/** Holds the details panel for a posted PageSelectRunnable. */
class LayoutHolder {
    PadDragWindowDetailsMainLayout layout;
}
