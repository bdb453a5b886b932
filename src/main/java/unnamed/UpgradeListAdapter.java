/*
 * Feeds a list view with the upgrade list held by a SoftMgrUpdate, one row per DownloadItem.
 * getView builds or recycles each row and fills in name, icon, version and size. It picks the main
 * button from the item's autoInstall flag and state and binds ItemActionClickListener to it. A
 * per-row menu slides in for the selected position, and menuMode decides which of its buttons show
 * and which listeners they get. Three shared fields hold the menu state; only setMenuState changes
 * them, and it then calls notifyDataSetChanged so every visible row rebinds and opens or closes
 * its menu to match.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;
import com.qihoo360.mobilesafe.softmgr.view.SoftDownItemProgress;
import com.qihoo360.mobilesafe_mobilepad.R;

public class UpgradeListAdapter extends BaseAdapter {
    /**
     * Both arguments are kept as given; the click listeners read them back through the adapter's
     * fields.
     */
    public UpgradeListAdapter(SoftMgrUpdate softmgrupdate, Context context) {
    	super();
    	softMgrUpdate = softmgrupdate;
    	this.context = context;
    }

    /**
     * Sets the menu mode and toggles the expanded row: a call with the position already expanded
     * closes it. E.g. from the initial -1 state, setMenuState(100, 3) selects and expands row 3,
     * and a second setMenuState(100, 3) resets both positions to -1. setMenuState(99, -1), used by
     * the listeners, leaves both at -1, so no row matches and any open menu slides shut.
     */
    public void setMenuState(int mode, int position) {
        menuMode = mode;
        selectedPosition = position;
        if(expandedPosition == position)
        {
            selectedPosition = -1;
            expandedPosition = -1;
        } else
        {
            expandedPosition = position;
        }
        // Forces getView to run again for visible rows, which is where a menu is actually shown or
        // hidden.
        UpgradeListAdapter.this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return SoftMgrUpdate.getUpgradeList(softMgrUpdate) == null ? 0 : SoftMgrUpdate.getUpgradeList(softMgrUpdate).size();
    }

    /**
     * No null check here; getCount returns 0 for a null list, so the list view asks for no item
     * then.
     */
    public Object getItem(int i) {
        return SoftMgrUpdate.getUpgradeList(softMgrUpdate).get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes when the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Runs for each visible row on every refresh, so everything a row shows must be set here, not
     * only when the row is first inflated.
     */
    public View getView(final int position, View view, ViewGroup viewgroup) {
        SoftDownItemHolder sodownitemholder;
        // Only a new view is inflated and searched for its children; a recycled view returns the
        // holder saved in its tag.
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.appmgr_list_item_app_upgrade, null);
            sodownitemholder = new SoftDownItemHolder(UpgradeListAdapter.this);
            // Holder field names do not follow the ids they are bound to (dateView holds
            // ignore_upgrade, authorView holds edition_brief, and so on); the id decides which
            // view a field holds.
            sodownitemholder.iconView = (ImageView)view.findViewById(R.id.app_icon);
            sodownitemholder.titleView = (TextView)view.findViewById(R.id.app_name);
            sodownitemholder.versionView = (TextView)view.findViewById(R.id.upgrade_state);
            sodownitemholder.divider = view.findViewById(R.id.update_info);
            sodownitemholder.sizeView = (TextView)view.findViewById(R.id.update_info_size);
            sodownitemholder.statusView = (TextView)view.findViewById(R.id.update_info_version);
            sodownitemholder.progressView = (SoftDownItemProgress)view.findViewById(R.id.update_progressbar);
            sodownitemholder.buttonLayout = (LinearLayout)view.findViewById(R.id.btn_upgrad);
            sodownitemholder.arrowView = (ImageView)view.findViewById(R.id.btn_upgrad_image);
            sodownitemholder.countView = (TextView)view.findViewById(R.id.btn_upgrad_text);
            sodownitemholder.dateView = (TextView)view.findViewById(R.id.ignore_upgrade);
            sodownitemholder.authorView = (TextView)view.findViewById(R.id.edition_brief);
            sodownitemholder.summaryView = (TextView)view.findViewById(R.id.upgrade_dialog_uninstall_older);
            sodownitemholder.tagView = (TextView)view.findViewById(R.id.cancel_download);
            sodownitemholder.ratingView = (TextView)view.findViewById(R.id.upgrade_dialog_delete_apk);
            sodownitemholder.footerView = (TextView)view.findViewById(R.id.upgrade_dialog_download_again);
            sodownitemholder.infoLayout = (LinearLayout)view.findViewById(R.id.update_appinfo_menu);
            sodownitemholder.actionLayout = (LinearLayout)view.findViewById(R.id.update_appinfo_content);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)sodownitemholder.actionLayout.getLayoutParams();
            // The action area is 16% of screen height, truncated: on a 1280-pixel screen that is
            // (int)204.8 = 204 pixels. The progress view gets the same height, and both are set
            // only at inflation.
            layoutparams.height = (int)(0.16D * ScreenUtil.getScreenHeight(context));
            sodownitemholder.actionLayout.setLayoutParams(layoutparams);
            RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)sodownitemholder.progressView.getLayoutParams();
            layoutparams1.height = (int)(ScreenUtil.getScreenHeight(context.getApplicationContext()) * 0.16D);
            sodownitemholder.progressView.setLayoutParams(layoutparams1);
            // Storing the holder lets later recycles skip findViewById.
            view.setTag(sodownitemholder);
        } else
        {
            sodownitemholder = (SoftDownItemHolder)view.getTag();
        }
        DownloadItem downloaditem = (DownloadItem)SoftMgrUpdate.getUpgradeList(softMgrUpdate).get(position);
        // Records which item the row currently shows.
        sodownitemholder.item = downloaditem;
        try
        {
            // Prefers the label of the installed app; appInfo is a field shared by all rows and
            // holds only the last lookup.
            appInfo = SoftMgrUpdate.getPackageManagerOf(softMgrUpdate).getApplicationInfo(downloaditem.packageName, 0);
            sodownitemholder.titleView.setText(SoftMgrUpdate.getPackageManagerOf(softMgrUpdate).getApplicationLabel(appInfo).toString().trim());
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
        	// If the package is not installed, the name carried by the item is used instead.
        	sodownitemholder.titleView.setText(downloaditem.appName.trim());
            if(SoftMgrUpdate.isDebug(softMgrUpdate))
                namenotfoundexception.printStackTrace();
        }
        // A null from the icon cache shows the default icon instead.
        appIcon = SoftMgrUpdate.getIconCache(softMgrUpdate).getIcon(downloaditem);
        if(appIcon != null)
            sodownitemholder.iconView.setImageDrawable(appIcon);
        else
        	sodownitemholder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        // Builds the text "installed version-->new version", e.g. 2.0-->2.1; if the package lookup
        // throws, only the new version appears.
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        try
        {
            PackageInfo packageinfo = SoftMgrUpdate.getPackageManagerOf(softMgrUpdate).getPackageInfo(downloaditem.packageName, 0);
            if(packageinfo != null)
            {
                spannablestringbuilder.append(packageinfo.versionName);
                spannablestringbuilder.append("-->");
            }
        }
        catch(Exception exception)
        {
            if(SoftMgrUpdate.isDebug(softMgrUpdate))
                Log.d("SoftMgrUpdate", "getPackageInfo failed");
        }
        spannablestringbuilder.append(downloaditem.versionName);
        sodownitemholder.statusView.setText(spannablestringbuilder);
        sodownitemholder.sizeView.setText(SoftMgrUpdate.formatSize(context, downloaditem.fileSize));
        // A new listener on each bind ties the button to the item now at this position and
        // replaces the one a recycled view had.
        sodownitemholder.buttonLayout.setOnClickListener(
                new ItemActionClickListener(UpgradeListAdapter.this, downloaditem));
        // An item with autoInstall set shows the cancel-ignore text and button whatever its state;
        // ItemActionClickListener checks the same flag first.
        if(downloaditem.autoInstall)
        {
        	sodownitemholder.versionView.setVisibility(View.VISIBLE);
        	sodownitemholder.versionView.setText(R.string.software_app_upgrade_igonre_state);
        	sodownitemholder.divider.setVisibility(View.VISIBLE);
        	sodownitemholder.progressView.setVisibility(View.GONE);
        	sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
        	sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_cancel_ignore);
        	sodownitemholder.countView.setText(R.string.software_app_upgrade_cancel_ignore);
        } else
        {
            // Each case sets the state text, divider, progress bar and button for one state.
            // States with no case set none of these, so a recycled row keeps what its previous
            // item left.
            switch(downloaditem.state)
            {
           default:
				break;
			case 9:
               	sodownitemholder.versionView.setVisibility(View.VISIBLE);
            	sodownitemholder.versionView.setText(R.string.software_upgrade_finish_info);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                // Drops the old-->new prefix built above and shows only the new version.
                sodownitemholder.statusView.setText(downloaditem.versionName);
                sodownitemholder.progressView.setVisibility(View.GONE);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_success);
                sodownitemholder.countView.setText(R.string.software_app_upgrade_open);
				break;
			case 2:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                // Treats progress as a percentage of fileSize: a 10,485,760-byte file at 30 gives
                // 10,485,760 * 30 / 100 = 3,145,728 bytes done. Multiplying first keeps the
                // integer division from losing the fraction.
                sodownitemholder.versionView.setText(SoftMgrUpdate.formatSize(context, (downloaditem.fileSize * downloaditem.progress) / 100L) + "/" + SoftMgrUpdate.formatSize(context, downloaditem.fileSize));
                // While downloading, the progress bar takes the divider's place.
                sodownitemholder.divider.setVisibility(View.GONE);
                sodownitemholder.progressView.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setProgress(downloaditem.progress);
                sodownitemholder.progressView.setState(true);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_pause);
                sodownitemholder.countView.setText(R.string.software_upgrade_pause);
				break;
			case 4:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.software_upgrade_pause_state);
                sodownitemholder.divider.setVisibility(View.GONE);
                sodownitemholder.progressView.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setProgress(downloaditem.progress);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_continue);
                sodownitemholder.countView.setText(R.string.software_upgrade_continue);
				break;
			case 3:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.appmgr_upgrade_fail);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setVisibility(View.GONE);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_retry);
                sodownitemholder.countView.setText(R.string.software_upgrade_try_again);
				break;
			case 11:
			// 10 and 11 share a waiting text. The button is INVISIBLE rather than GONE, so it
			// keeps its space but receives no taps.
			case 10:
				 sodownitemholder.versionView.setVisibility(View.VISIBLE);
                 sodownitemholder.versionView.setText(R.string.software_upgrade_wait_root_install);
                 sodownitemholder.divider.setVisibility(View.VISIBLE);
                 sodownitemholder.progressView.setVisibility(View.GONE);
                 sodownitemholder.buttonLayout.setVisibility(View.INVISIBLE);
				break;
			case 1:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.software_upgrade_waiting);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setVisibility(View.GONE);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_cancel_upgrade);
                sodownitemholder.countView.setText(R.string.software_popup_btn_concel);
				break;
			case 6:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.software_upgrade_download_finish);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setVisibility(View.GONE);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_install);
                sodownitemholder.countView.setText(R.string.software_apk_files_install);
				break;
			case 7:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.software_upgrade_installing);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setVisibility(View.GONE);
                // As for 10 and 11, installing leaves no button to tap.
                sodownitemholder.buttonLayout.setVisibility(View.INVISIBLE);
				break;
			case 0: 
				// An installed package shows no state text. Otherwise a warning string shows, and
				// ItemActionClickListener sends this case to a confirmation step.
				if(downloaditem.installed)
	                sodownitemholder.versionView.setVisibility(View.GONE);
	            else
	            {
	                sodownitemholder.versionView.setVisibility(View.VISIBLE);
	                sodownitemholder.versionView.setText(R.string.software_app_upgrade_md5_unmatched);
	            }
	            sodownitemholder.divider.setVisibility(View.VISIBLE);
	            sodownitemholder.progressView.setVisibility(View.GONE);
	            sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
	            sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_download);
	            sodownitemholder.countView.setText(R.string.software_app_upgrade);
				break;
			case 8:
			// 8 and 12 both show the install-failed text with a retry button, which
			// ItemActionClickListener turns into an install.
			case 12:
                sodownitemholder.versionView.setVisibility(View.VISIBLE);
                sodownitemholder.versionView.setText(R.string.software_upgrade_install_fail);
                sodownitemholder.divider.setVisibility(View.VISIBLE);
                sodownitemholder.progressView.setVisibility(View.GONE);
                sodownitemholder.buttonLayout.setVisibility(View.VISIBLE);
                sodownitemholder.arrowView.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_retry);
                sodownitemholder.countView.setText(R.string.software_upgrade_try_again);
				break;
            }
        }
        
        // Only the selected row gets a menu; every other row goes to the slide-out branch below.
        if(selectedPosition == position) {
            // The slide-in runs only when the menu was not already showing, so refreshing an open
            // menu does not replay it. It starts offset by the layout's own width and moves to 0
            // over 500 ms; before the layout is measured, getWidth is 0 and there is no visible
            // slide.
            if(sodownitemholder.infoLayout.getVisibility() != View.VISIBLE)
            {
            	sodownitemholder.infoLayout.setVisibility(View.VISIBLE);
                int i = sodownitemholder.infoLayout.getWidth();
                TranslateAnimation translateanimation = new TranslateAnimation(i, 0.0F, 0.0F, 0.0F);
                translateanimation.setDuration(500L);
                translateanimation.setInterpolator(new AccelerateDecelerateInterpolator());
                sodownitemholder.infoLayout.setAnimation(translateanimation);
                translateanimation.start();
            }
            
            sodownitemholder.infoLayout.setVisibility(View.VISIBLE);
            // Mode 100 shows three menu buttons and wires DeleteApk, ResumeDownload and
            // CancelDownload listeners to them.
            if(menuMode == 100)
            {
            	sodownitemholder.dateView.setVisibility(View.VISIBLE);
            	sodownitemholder.authorView.setVisibility(View.VISIBLE);
            	sodownitemholder.tagView.setVisibility(View.VISIBLE);
            	sodownitemholder.summaryView.setVisibility(View.GONE);
            	sodownitemholder.ratingView.setVisibility(View.GONE);
            	sodownitemholder.footerView.setVisibility(View.GONE);
            	sodownitemholder.authorView.setOnClickListener(new DeleteApkClickListener(UpgradeListAdapter.this, downloaditem));
            	sodownitemholder.dateView.setOnClickListener(new ResumeDownloadClickListener(UpgradeListAdapter.this, downloaditem));
            	sodownitemholder.tagView.setOnClickListener(new CancelDownloadClickListener(UpgradeListAdapter.this, downloaditem));
            } else if(menuMode == 101)
            {
            	// Mode 101 shows every button except tagView, then hides summaryView again for a
            	// system app.
            	sodownitemholder.dateView.setVisibility(View.VISIBLE);
            	sodownitemholder.authorView.setVisibility(View.VISIBLE);
            	sodownitemholder.ratingView.setVisibility(View.VISIBLE);
            	sodownitemholder.footerView.setVisibility(View.VISIBLE);
            	sodownitemholder.summaryView.setVisibility(View.VISIBLE);
            	sodownitemholder.tagView.setVisibility(View.GONE);
                try
                {
                    ApplicationInfo applicationinfo = SoftMgrUpdate.getPackageManagerOf(softMgrUpdate).getApplicationInfo(downloaditem.packageName, 0);
                    // system apps (FLAG_SYSTEM) can't have the older version uninstalled
                    if((applicationinfo.flags & 1) != 0)
                    	sodownitemholder.summaryView.setVisibility(View.GONE);
                }
                catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception1)
                {
                    // A package that is not installed keeps summaryView visible.
                    if(SoftMgrUpdate.isDebug(softMgrUpdate))
                    	namenotfoundexception1.printStackTrace();
                }
                sodownitemholder.authorView.setOnClickListener(new UninstallClickListener2(UpgradeListAdapter.this, downloaditem));
                sodownitemholder.dateView.setOnClickListener(new UpdateIgnoreClickListener(UpgradeListAdapter.this, downloaditem));
                sodownitemholder.summaryView.setOnClickListener(new UninstallClickListener3(UpgradeListAdapter.this, downloaditem));
                sodownitemholder.ratingView.setOnClickListener(new UpdateDismissClickListener2(UpgradeListAdapter.this, downloaditem));
                sodownitemholder.footerView.setOnClickListener(new UpdateActionClickListener(UpgradeListAdapter.this, downloaditem));
            } else if(menuMode == 102)
            {
            	// Mode 102 shows only two buttons, wired to DeleteClickListener3 and
            	// ReinstallClickListener.
            	sodownitemholder.dateView.setVisibility(View.VISIBLE);
            	sodownitemholder.authorView.setVisibility(View.VISIBLE);
            	sodownitemholder.tagView.setVisibility(View.GONE);
            	sodownitemholder.summaryView.setVisibility(View.GONE);
            	sodownitemholder.ratingView.setVisibility(View.GONE);
            	sodownitemholder.footerView.setVisibility(View.GONE);
            	sodownitemholder.authorView.setOnClickListener(new DeleteClickListener3(UpgradeListAdapter.this, downloaditem));
            	sodownitemholder.dateView.setOnClickListener(new ReinstallClickListener(UpgradeListAdapter.this, downloaditem));
            } else if(menuMode == 99)
            {
            	// Mode 99 with a real position slides the menu out the same way as a row that is
            	// not selected.
            	sodownitemholder.infoLayout.clearAnimation();
                if(sodownitemholder.infoLayout.getVisibility() == View.VISIBLE)
                {
                    int j = sodownitemholder.infoLayout.getWidth();
                    TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, j, 0.0F, 0.0F);
                    translateanimation1.setDuration(500L);
                    translateanimation1.setInterpolator(new AccelerateDecelerateInterpolator());
                    sodownitemholder.infoLayout.setAnimation(translateanimation1);
                    translateanimation1.start();
                    sodownitemholder.infoLayout.setVisibility(View.INVISIBLE);
                } else
                {
                	sodownitemholder.infoLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else
        {
        	// Stops any slide still running on this possibly recycled layout before deciding how
        	// to hide it.
        	sodownitemholder.infoLayout.clearAnimation();
            // Only a menu that is still visible, normally the one just closed, slides out to the
            // right by its width; any other row is simply kept INVISIBLE.
            if(sodownitemholder.infoLayout.getVisibility() == View.VISIBLE)
            {
                int k = sodownitemholder.infoLayout.getWidth();
                TranslateAnimation translateanimation2 = new TranslateAnimation(0.0F, k, 0.0F, 0.0F);
                translateanimation2.setDuration(500L);
                translateanimation2.setInterpolator(new AccelerateDecelerateInterpolator());
                sodownitemholder.infoLayout.setAnimation(translateanimation2);
                translateanimation2.start();
                sodownitemholder.infoLayout.setVisibility(View.INVISIBLE);
            } else
            {
            	sodownitemholder.infoLayout.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Same lookup as getItem, cast to DownloadItem.
     */
    public DownloadItem getUpgradeItem(int position) {
        return (DownloadItem)SoftMgrUpdate.getUpgradeList(softMgrUpdate).get(position);
    }

    /**
     * Sums fileSize over the upgrade map's values, not over the list getCount uses; a null or
     * empty map gives 0. E.g. items of 3,000,000 and 5,000,000 bytes total 8,000,000.
     */
    public long getTotalSize() {
        long l = 0L;
        if(SoftMgrUpdate.getUpgradeMap(softMgrUpdate) == null || SoftMgrUpdate.getUpgradeMap(softMgrUpdate).isEmpty())
            return l;
        
        for(java.util.Iterator iterator = SoftMgrUpdate.getUpgradeMap(softMgrUpdate).entrySet().iterator(); iterator.hasNext();)
            l += ((DownloadItem)((java.util.Map.Entry)iterator.next()).getValue()).fileSize;

        return l;
    }

    /**
     * Package-visible so the click listeners can report events and launch apps with it.
     */
    Context context;
    /**
     * The click listeners also read this to reach the upgrade manager and client.
     */
    final SoftMgrUpdate softMgrUpdate;
    /**
     * The menu layout the selected row shows: 100, 101 and 102 show buttons, while 99 hides them.
     */
    private int menuMode;
    /**
     * Row whose menu is open, or -1 for none.
     */
    private int selectedPosition;
    /**
     * Row last expanded, which setMenuState compares against to toggle; -1 means none.
     */
    private int expandedPosition;
    /**
     * Overwritten during each getView, so it holds only the last row's data.
     */
    private ApplicationInfo appInfo;
    private Drawable appIcon;
    
    {
        // The adapter starts with its menu closed: mode 99 and no selected or expanded row.
        appInfo = null;
        appIcon = null;
        menuMode = 99;
        selectedPosition = -1;
        expandedPosition = -1;
    }
}
