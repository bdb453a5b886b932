/*
 * Callbacks that a scan reports through: app lists, item updates, completion, stop and errors.
 */
package unnamed;

import java.util.List;

public interface ScanListener
{
    void onAppsLoaded(List apps);

    void onError(String errorCode);

    void onItemUpdated(AppInfo app);

    void onScanComplete(List apps);

    void onStopped();
}
