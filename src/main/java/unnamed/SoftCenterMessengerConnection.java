/*
 * Keeps SoftCenter's Messenger to the download service in step with the binding. Only the first
 * connection builds the SoftCenterManager, attaches it to the manager view, loads its index and
 * requests a refresh. Later reconnections only replace the Messenger and keep the existing
 * manager.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class SoftCenterMessengerConnection
  implements ServiceConnection
{
  final SoftCenter softCenter;

  public SoftCenterMessengerConnection(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    SoftCenter.setMessenger(this.softCenter, new Messenger(binder));
    if (SoftCenter.getManager(this.softCenter) == null)
    {
      SoftCenter.setManager(this.softCenter, new SoftCenterManager(SoftCenter.getContext(this.softCenter), SoftCenter.getHandler(this.softCenter), SoftCenter.getIncomingMessenger(this.softCenter), SoftCenter.getServiceMessenger(this.softCenter)));
      SoftCenter.getManagerView(this.softCenter).setHelper(SoftCenter.getManager(this.softCenter));
      SoftCenter.getManager(this.softCenter).loadIndex();
      SoftCenter.getManager(this.softCenter).requestRefresh();
    }
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // Only the Messenger is cleared; the manager built on connect stays in place.
    SoftCenter.setMessenger(this.softCenter, null);
  }
}
