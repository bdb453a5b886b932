/*
 * Handles a click that closes the dialog and, if the app store package named in the check is
 * installed, opens that store's details page for the item's package. If the store is absent, the
 * click only dismisses the dialog. Any failure to launch is dropped without a trace.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class AppStoreOpenClickListener
    implements android.view.View.OnClickListener {

  @Override
  public void onClick(View view){
         dialog.dismiss();
         if(PackageUtils.isInstalled(activity.getApplicationContext(), "com.qihoo.appstore")){
                 try{
                 Uri uri = Uri.parse("market://details?id=" + info.packageName);
                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 // Setting the package sends the market: link only to that store, even if other
                 // apps can handle such links.
                 intent.setPackage("com.qihoo.appstore");

                 SoftMgrUpdate.getContext(activity).startActivity(intent);
                 }catch(Exception exception){}
         }   
 }

  public AppStoreOpenClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog, DownloadItem item) {
    activity = softMgrUpdate;
    this.dialog = dialog;
    this.info = item;
  }

  final SoftMgrUpdate activity;
  final PadDialog dialog;
  final DownloadItem info;
}
