/*
 * Binds the upgrade service for SoftCenter. On connect it stores the service interface and
 * registers SoftCenter's listener, then either pauses that client or posts the last task id to the
 * count indicator. On disconnect it clears the stored interface, so callers must check it for
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class SoftCenterConnection
  implements ServiceConnection
{
  final SoftCenter softCenter;

  public SoftCenterConnection(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    SoftCenter.setUpgradeService(this.softCenter, UpgradeServiceStub.asInterface(binder));
    try
    {
      SoftCenter.getUpgradeService(this.softCenter).registerClient(SoftCenter.getServiceListener(this.softCenter));
      // The rest runs only when the service reports the listener as not registered, right after
      // registering it.
      if (!SoftCenter.getUpgradeService(this.softCenter).isClientRegistered(SoftCenter.getServiceListener(this.softCenter)))
      {
        int taskId = SoftCenter.getUpgradeService(this.softCenter).getLastInfo().getVersion();
        // A value of -1 from the last info pauses the listener; any other value is shown through
        // PositionRunnable on the handler.
        if (-1 == taskId) {
          SoftCenter.getUpgradeService(this.softCenter).pauseClient(SoftCenter.getServiceListener(this.softCenter));
        } else {
          SoftCenter.getHandler(this.softCenter).post(new PositionRunnable(this, taskId));
        }
      }
    }
    catch (Exception e) {
      // failures of the remote service are ignored
    }
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    SoftCenter.setUpgradeService(this.softCenter, null);
  }
}
