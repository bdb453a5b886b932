/*
 * Translates download and install broadcasts into messages for the SoftCenter handler, so their
 * effects run on that handler's thread rather than in the receiver. Each known action becomes a
 * fresh Message that carries the intent's bundle and a code that SoftCenterHandler switches on.
 * The delete action is the exception: it cancels the task directly through the manager. Actions
 * not listed here fall through and are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class SoftCenterApkReceiver
  extends BroadcastReceiver
{
  final SoftCenter softCenter;

  public SoftCenterApkReceiver(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The caller check runs for every broadcast, before any action is read.
    CallerVerifier.check("SoftCenter");
    String action = intent.getAction();
    // Read once for the download actions; the two install actions read their own bundle under a
    // different key.
    Bundle bundle = intent.getBundleExtra("AppCenterGetApkTask");
    if ("get_apk_on_start".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 509;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("get_apk_on_progress".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 510;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("get_apk_on_ok".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 512;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("get_apk_on_stop".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 511;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("get_apk_on_error".equals(action))
    {
      Message message = new Message();
      message.setData(bundle);
      message.what = 513;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    // Install events use codes 900 and 901, and the handler cases for those codes decode an
    // AppInfo2 rather than a DownloadTaskInfo.
    if ("install_apk_on_progress".equals(action))
    {
      Bundle installBundle = intent.getBundleExtra("AppCenterApkInstallTask");
      Message message = new Message();
      message.setData(installBundle);
      message.what = 900;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("install_apk_on_error".equals(action))
    {
      Bundle installBundle = intent.getBundleExtra("AppCenterApkInstallTask");
      Message message = new Message();
      message.setData(installBundle);
      message.what = 901;
      SoftCenter.getHandler(this.softCenter).sendMessage(message);
      return;
    }
    if ("get_apk_on_delete".equals(action))
    {
      Bundle deleteBundle = intent.getBundleExtra("AppCenterGetApkTask");
      // A delete that has no bundle, or that arrives before the manager exists, is dropped.
      if (deleteBundle != null)
      {
        int id = deleteBundle.getInt("id");
        if (SoftCenter.getManager(this.softCenter) != null) {
          SoftCenter.getManager(this.softCenter).sendCancel(id);
        }
      }
    }
  }
}
