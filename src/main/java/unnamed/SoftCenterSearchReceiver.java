/*
 * Routes broadcasts to the search screen. Download and install events become messages on its
 * handler, using the same codes as SoftCenterApkReceiver, and a connectivity change may retry
 * loading more results. Unlike SoftCenterApkReceiver, it has no branch for the start,
 * install-error or delete actions, so those are ignored here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SoftCenterSearchReceiver
  extends BroadcastReceiver
{
  final SoftCenterSearch search;

  public SoftCenterSearchReceiver(SoftCenterSearch search)
  {
    this.search = search;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The caller check runs first for every broadcast, including connectivity changes.
    CallerVerifier.check("SoftCenterSearch");
    String action = intent.getAction();
    Bundle bundle = intent.getBundleExtra("AppCenterGetApkTask");
    if ("get_apk_on_progress".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 510;
      SoftCenterSearch.getHandler(this.search).sendMessage(message);
      return;
    }
    if ("get_apk_on_ok".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 512;
      SoftCenterSearch.getHandler(this.search).sendMessage(message);
      return;
    }
    if ("get_apk_on_stop".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 511;
      SoftCenterSearch.getHandler(this.search).sendMessage(message);
      return;
    }
    if ("get_apk_on_error".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 513;
      SoftCenterSearch.getHandler(this.search).sendMessage(message);
      return;
    }
    if ("install_apk_on_progress".equals(action))
    {
      Bundle installBundle = intent.getBundleExtra("AppCenterApkInstallTask");
      Message message = new Message();
      message.setData(installBundle);
      message.what = 900;
      SoftCenterSearch.getHandler(this.search).sendMessage(message);
      return;
    }
    // Only a change to CONNECTED has an effect; a disconnect changes nothing on the search screen.
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
    {
      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
      NetworkInfo.State state = null;
      if (networkInfo != null) {
        state = networkInfo.getState();
      }
      if ((state != null) && (NetworkInfo.State.CONNECTED.equals(state)))
      {
        // retry loading more results if the last attempt failed
        if (SoftCenterSearch.getContext(this.search).getResources().getString(R.string.soft_center_search_load_more_error).equals(SoftCenterSearch.getLoadMoreText(this.search).getText().toString())) {
          // A failed load is detected by comparing the load-more label with the error string, so
          // the retry fires only while that exact text is shown.
          SoftCenterSearch.retryLoadMore(this.search);
        }
        // The flag is cleared whether or not a retry was started.
        SoftCenterSearch.setNoNetwork(this.search, false);
      }
    }
  }
}
