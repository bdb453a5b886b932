/*
 * Opens the system wireless settings screen. Then, if the upgrade service is connected, it
 * unregisters the activity's callback from it.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class WirelessSettingsClickListener 
    implements android.view.View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            // The null check matters because the service connection sets the service to null on
            // disconnect. If startActivity throws, the unregister is skipped.
            if (SoftMgrUpdate.getUpgradeService(activity) != null) {
                SoftMgrUpdate.getUpgradeService(activity).unregisterClient(SoftMgrUpdate.getCallback(activity));
            }
        }
        catch (Exception e) {
            if (SoftMgrUpdate.isDebug(activity))
                e.printStackTrace();
        }
    }


    public WirelessSettingsClickListener(SoftMgrUpdate activity)

    {
        this.activity = activity;
    }
    
    final SoftMgrUpdate activity;
}
