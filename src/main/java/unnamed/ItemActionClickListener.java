/*
 * Handles the main button of one upgrade row, whose action depends on the bound DownloadItem. The
 * adapter's menu is collapsed first. An item with autoInstall set is then un-ignored; otherwise
 * item.state picks the upgrade-manager call: start for 0, 3 and 4, install for 6, 8 and 12, pause
 * for 2, cancel for 1, and an app launch for 9. Every start or install first checks that external
 * storage is mounted and has at least fileSize bytes free, and shows a tip instead if not. Any
 * other state does nothing beyond the collapse, and exceptions are printed only in debug mode.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class ItemActionClickListener implements android.view.View.OnClickListener {
    public void onClick(View v) {
        // Collapsing before acting means the menu closes even when the action below throws or only
        // shows a tip.
        adapter.setMenuState(99, -1);
    	// autoInstall takes precedence over state, as in getView, which shows the cancel-ignore
    	// button for such items whatever their state.
    	if(item.autoInstall)
    		try
            {
    			// Passing false clears the ignored mark for this package.
    			SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).setIgnored(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName, false);
            }
            catch(Exception exception6)
            {
                if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                    exception6.printStackTrace();
            }
        else
        {
            StatFs statfs4;
            // Each case matches the button getView draws for the same state; states without a case
            // are a no-op here.
            switch(item.state)
            {
            case 0: 
            	try
                {
                    // Putting the literal first means a null storage state just fails the check
                    // and leads to the no-SD-card tip.
                    if("mounted".equals(Environment.getExternalStorageState())) {
                        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        // The cast to long before multiplying avoids int overflow: 1,000,000
                        // available blocks of 4096 bytes give 4,096,000,000, above the int maximum
                        // of 2,147,483,647.
                        long l = (long)statfs.getAvailableBlocks() * statfs.getBlockSize();
                        // Only strictly less free space is refused; free space equal to fileSize
                        // passes.
                        if(l < item.fileSize)
                        {
                        	SoftMgrUpdate.showNoSpaceTip(adapter.softMgrUpdate);
                        } else if(item.installed)
                        {
                        	// Event 4012 is reported only on this path, just before the upgrade
                        	// starts for an installed package.
                        	StatisticsUtils.reportEvent(adapter.context, 4012);
                            SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).startUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                        } else
                        {
                        	// When installed is false, getView shows a warning text for state 0,
                        	// and the start goes through this confirmation step instead of running
                        	// directly.
                        	SoftMgrUpdate.confirmUnmatchedUpgrade(adapter.softMgrUpdate, item);
                        }
                    } else {
                    	SoftMgrUpdate.showNoSdCardTip(adapter.softMgrUpdate);
                    }
                }
                catch(Exception exception)
                {
                    // The user gets no message on failure; the stack trace prints only in debug
                    // mode.
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                        exception.printStackTrace();
                    break;
                }
                break;
            // State 2 is the one getView draws with a progress bar and the pause button; this
            // pauses it.
            case 2: 
            	try
                {
                	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).pauseUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                }
                catch(Exception exception1)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                        exception1.printStackTrace();
                }
                break;
            // State 4 restarts with the same storage checks as state 0, but without the installed
            // check or the event report.
            case 4: 
            	try
                {
                    if("mounted".equals(Environment.getExternalStorageState())) {
                        statfs4 = new StatFs(Environment.getExternalStorageDirectory().toString());
                        long l3 = (long)statfs4.getAvailableBlocks() * statfs4.getBlockSize();
                        if(l3 < item.fileSize)
                        {
                        	SoftMgrUpdate.showNoSpaceTip(adapter.softMgrUpdate);
                        } else
                        {
                        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).startUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                        }
                    } else {
                    	SoftMgrUpdate.showNoSdCardTip(adapter.softMgrUpdate);
                    }
                }
                catch(Exception exception3)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                        exception3.printStackTrace();
                    break;
                }
                break;
            // State 6 runs the install rather than a download, yet still requires mounted storage
            // with fileSize bytes free.
            case 6:
            	try
                {
                    if("mounted".equals(Environment.getExternalStorageState())) {
                        StatFs statfs2 = new StatFs(Environment.getExternalStorageDirectory().toString());
                        long l1 = (long)statfs2.getAvailableBlocks() * statfs2.getBlockSize();
                        if(l1 < item.fileSize)
                        {
                        	SoftMgrUpdate.showNoSpaceTip(adapter.softMgrUpdate);
                        } else
                        {
                        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).installUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                        }
                    } else {
                    	SoftMgrUpdate.showNoSdCardTip(adapter.softMgrUpdate);
                    }
                }
                catch(Exception exception4)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                        exception4.printStackTrace();
                    break;
                }
                break;
            // State 9 needs no storage check: it reports event 4014 and opens the installed app by
            // package name.
            case 9: 
            	StatisticsUtils.reportEvent(adapter.context, 4014);
                AppLauncher.launchApp(adapter.context, item.packageName);
                break;
            // State 3 retries the download exactly as state 4 does.
            case 3: 
            	try
                {
                    if("mounted".equals(Environment.getExternalStorageState())) {
                        StatFs statfs1 = new StatFs(Environment.getExternalStorageDirectory().toString());
                        long l2 = (long)statfs1.getAvailableBlocks() * statfs1.getBlockSize();
                        if(l2 < item.fileSize)
                        {
                        	SoftMgrUpdate.showNoSpaceTip(adapter.softMgrUpdate);
                        } else
                        {
                        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).startUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                        }
                    } else {
                    	SoftMgrUpdate.showNoSdCardTip(adapter.softMgrUpdate);
                    }
                }
                catch(Exception exception5)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                    	exception5.printStackTrace();
                    break;
                }
                break;
            // 8 and 12 share one branch and retry the install with the same checks as state 6.
            case 8:
            case 12:
            	try
                {
                    if("mounted".equals(Environment.getExternalStorageState())) {
                        StatFs statfs3 = new StatFs(Environment.getExternalStorageDirectory().toString());
                        long l4 = (long)statfs3.getAvailableBlocks() * statfs3.getBlockSize();
                        if(l4 < item.fileSize)
                        {
                        	SoftMgrUpdate.showNoSpaceTip(adapter.softMgrUpdate);
                        } else
                        {
                        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).installUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                        }
                    } else {
                    	SoftMgrUpdate.showNoSdCardTip(adapter.softMgrUpdate);
                    }
                }
                catch(Exception exception2)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                    	exception2.printStackTrace();
                    break;
                }
            	break;
            // State 1 cancels the queued upgrade, and no storage check is needed to cancel.
            case 1:
            	try
                {
                	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).cancelUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
                }
                catch(Exception exception7)
                {
                    if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                        exception7.printStackTrace();
                }
            	break;
            }
        }
    }

    /**
     * Set once by the constructor; getView creates a new listener on each bind, so item is the
     * row's item at bind time.
     */
    final UpgradeListAdapter adapter;
    final DownloadItem item;
    ItemActionClickListener(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem)
    {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
