/*
 * Bridges worker events into the owning ApkDownloader. It exposes the owner's cancelled flag to
 * the worker and appends found entries to the owner's files list under that list's lock. Each
 * event becomes a notifyListeners call with a numeric event code.
 */
package unnamed;

import java.util.Collections;

class ApkDownloadCallback
        implements DownloaderCallback {

    final ApkDownloader owner;

    ApkDownloadCallback(ApkDownloader outer) {
        this.owner = outer;
    }

    @Override
    public boolean isCancelled() {
        return owner.cancelled;
    }

    @Override
    public void onStarted() {
        owner.notifyListeners(1, 0, 0);
    }

    @Override
    public void onStopped() {
        owner.notifyListeners(2, 0, 0);
    }

    @Override
    public void addFile(AppInfo4 info) {
        synchronized (owner.files) {
            owner.files.add(info);
        }
        owner.notifyListeners(3, 0, 0);
    }

    @Override
    public void onStateChanged(int state) {
        // Sorts with the owner's name comparator under the same lock addFile uses, so every
        // reported state is followed by a sorted list.
        synchronized (owner.files) {
            Collections.sort(owner.files, owner.comparator);
        }
        // Maps worker state to owner state: 0 becomes 3, 1 becomes 5, 2 becomes 4. Any other code
        // leaves state unchanged, but both notifications are still sent.
        switch (state) {
            default:
                break;
            case 0:
                owner.state = 3;
                break;
            case 1:
                owner.state = 5;
                break;
            case 2:
                owner.state = 4;
                break;
        }
        owner.notifyListeners(3, 0, 0);
        owner.notifyListeners(4, owner.state, 0);
    }
}
