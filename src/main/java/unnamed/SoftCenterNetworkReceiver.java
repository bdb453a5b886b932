/*
 * Reacts to connectivity broadcasts for SoftCenter. A connected network clears the no-network flag
 * and reloads the content, and a disconnected one marks the network as lost.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class SoftCenterNetworkReceiver
  extends BroadcastReceiver
{
  final SoftCenter softCenter;

  public SoftCenterNetworkReceiver(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
    {
      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
      NetworkInfo.State state = null;
      if (networkInfo != null) {
        state = networkInfo.getState();
      }
      // A missing NetworkInfo extra, or any state other than CONNECTED or DISCONNECTED (such as
      // CONNECTING), leaves SoftCenter unchanged.
      if (state != null)
      {
        if (NetworkInfo.State.CONNECTED.equals(state))
        {
          SoftCenter.setNoNetwork(this.softCenter, false);
          SoftCenter.reload(this.softCenter);
          return;
        }
        if (NetworkInfo.State.DISCONNECTED.equals(state))
        {
          SoftCenter.setNetworkLost(this.softCenter, true);
          return;
        }
      }
    }
  }
}
