package unnamed;

/**
 * The long screen timeout window was closed: it leaves the window manager, and the next long
 * timeout builds a new one.
 */
public class NotifyWindowDismissListener {

    final PowerStateManager manager;

    NotifyWindowDismissListener(PowerStateManager manager) {
        this.manager = manager;
    }

    public void onDismiss() {
        if (manager.notifyWindow != null) {
            manager.windowManager.removeView(manager.notifyWindow);
            manager.notifyWindow = null;
        }
    }
}
