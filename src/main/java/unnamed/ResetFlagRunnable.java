/*
 * Posted by MainScreenPageEventListener 800 ms after a page snap, and clears the screen's ready
 * flag.
 */
package unnamed;

class ResetFlagRunnable implements Runnable {
    
    final MainScreenPageEventListener listener;

    ResetFlagRunnable(MainScreenPageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.ready = false;
    }
}
