/*
 * Backs a list of available app updates drawn from SoftMgrUpdate's upgrade list. Each row shows
 * the app's name, icon, installed and new version and size, plus a status line and main button
 * chosen by the row's ignored flag and download state. At most one row at a time has a slide-in
 * action menu: toggleExpanded records which row and which menu mode, and getView reads that state
 * to show the matching entries and animate the menu in or out. Every button gets a new listener
 * bound to this adapter and the row's AppUpgradeInfo. Most of those listeners call
 * toggleExpanded(99, -1) to close the menu.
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

import java.util.Map;
import java.util.Set;

public class UpdateListAdapter extends BaseAdapter {
    /**
     * Source of the upgrade list, map, package manager, icon loader and upgrade service, all
     * reached through SoftMgrUpdate's static accessors with this instance. It is package-private
     * so the row listeners can reach it too.
     */
    final SoftMgrUpdate softMgrUpdate;
    /**
     * Scratch slot filled and read within a single getView call; nothing stored here is read by a
     * later row.
     */
    private ApplicationInfo appInfo = null;
    /**
     * Package-private so the listeners can report stats and launch apps with it.
     */
    Context context;
    /**
     * Scratch slot for the icon loaded in getView, read only within that same call.
     */
    private Drawable icon = null;
    /**
     * Mode used by the expanded row's menu: 100, 101 and 102 choose which entries getView shows,
     * and 99 slides the menu out.
     */
    private int menuMode = 99;
    /**
     * Row whose menu is open, or -1 for none. lastExpandedPosition records the last toggled row so
     * that toggling the same row again closes its menu.
     */
    private int expandedPosition = -1;
    private int lastExpandedPosition = -1;

    public UpdateListAdapter(SoftMgrUpdate softMgrUpdate, Context context) {
        this.softMgrUpdate = softMgrUpdate;
        this.context = context;
    }

    // Sets the menu mode and expands the given row; selecting the same row again collapses it.
    public void toggleExpanded(int mode, int position) {
        // Example: with row 3 open, toggleExpanded(101, 3) finds lastExpandedPosition is 3 and
        // resets both positions to -1, while toggleExpanded(101, 5) opens row 5 instead.
        // toggleExpanded(99, -1) leaves both positions at -1 in every case, and that is how the
        // listeners close the menu. The mode is stored even when the call collapses.
        this.menuMode = mode;
        this.expandedPosition = position;
        if (this.lastExpandedPosition == position) {
            this.expandedPosition = -1;
            this.lastExpandedPosition = -1;
        } else {
            this.lastExpandedPosition = position;
        }
        // Redraws the visible rows so getView can slide the old menu out and the new one in.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView do not check for
        // null and are only called for positions below this count.
        return SoftMgrUpdate.getUpgradeList(this.softMgrUpdate) != null ? SoftMgrUpdate.getUpgradeList(this.softMgrUpdate).size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return SoftMgrUpdate.getUpgradeList(this.softMgrUpdate).get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as IDs, so an ID follows the position rather than the app when the list
        // changes.
        return (long) i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // ViewHolder stored in the tag. Because of this, the code below must reset every widget
        // whose state depends on the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.appmgr_list_item_app_upgrade, null);
            viewHolder = new ViewHolder(this);
            viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.upgradeState = (TextView) convertView.findViewById(R.id.upgrade_state);
            viewHolder.updateInfo = convertView.findViewById(R.id.update_info);
            viewHolder.updateInfoSize = (TextView) convertView.findViewById(R.id.update_info_size);
            viewHolder.updateInfoVersion = (TextView) convertView.findViewById(R.id.update_info_version);
            viewHolder.progressBar = (SoftDownItemProgress) convertView.findViewById(R.id.update_progressbar);
            viewHolder.upgradeButton = (LinearLayout) convertView.findViewById(R.id.btn_upgrad);
            viewHolder.upgradeButtonImage = (ImageView) convertView.findViewById(R.id.btn_upgrad_image);
            viewHolder.upgradeButtonText = (TextView) convertView.findViewById(R.id.btn_upgrad_text);
            viewHolder.ignoreUpgrade = (TextView) convertView.findViewById(R.id.ignore_upgrade);
            viewHolder.editionBrief = (TextView) convertView.findViewById(R.id.edition_brief);
            viewHolder.uninstallOlder = (TextView) convertView.findViewById(R.id.upgrade_dialog_uninstall_older);
            viewHolder.cancelDownload = (TextView) convertView.findViewById(R.id.cancel_download);
            viewHolder.deleteApk = (TextView) convertView.findViewById(R.id.upgrade_dialog_delete_apk);
            viewHolder.downloadAgain = (TextView) convertView.findViewById(R.id.upgrade_dialog_download_again);
            viewHolder.menuLayout = (LinearLayout) convertView.findViewById(R.id.update_appinfo_menu);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.update_appinfo_content);
            RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
            // The content area and progress bar are both sized to 16% of screen height, truncated:
            // a 1280-pixel screen gives (int) 204.8 = 204.
            menuLayoutParams.height = (int) (0.16d * ((double) ScreenUtil.getScreenHeight(this.context)));
            viewHolder.contentLayout.setLayoutParams(menuLayoutParams);
            menuLayoutParams = (RelativeLayout.LayoutParams) viewHolder.progressBar.getLayoutParams();
            menuLayoutParams.height = (int) (0.16d * ((double) ScreenUtil.getScreenHeight(this.context.getApplicationContext())));
            viewHolder.progressBar.setLayoutParams(menuLayoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Storing the row's data in the holder replaces whatever a recycled view held.
        AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) SoftMgrUpdate.getUpgradeList(this.softMgrUpdate).get(i);
        viewHolder.info = appUpgradeInfo;
        try {
            // The installed app's label from the package manager is preferred. If the package is
            // not installed, the catch falls back to the name carried in the update info.
            this.appInfo = SoftMgrUpdate.getAppPackageManager(this.softMgrUpdate).getApplicationInfo(appUpgradeInfo.packageName, 0);
            viewHolder.appName.setText(SoftMgrUpdate.getAppPackageManager(this.softMgrUpdate).getApplicationLabel(this.appInfo).toString().trim());
        } catch (PackageManager.NameNotFoundException e) {
            viewHolder.appName.setText(appUpgradeInfo.appName.trim());
            if (SoftMgrUpdate.isDebug(this.softMgrUpdate)) {
                e.printStackTrace();
            }
        }
        // When the loader returns null, the default drawable is used, so a recycled row never
        // keeps another app's icon.
        this.icon = SoftMgrUpdate.getIconLoader(this.softMgrUpdate).loadIcon(appUpgradeInfo);
        if (this.icon != null) {
            viewHolder.appIcon.setImageDrawable(this.icon);
        } else {
            viewHolder.appIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_default));
        }
        // The version text reads installed version, then "-->", then new version, for example
        // "2.1-->2.3". If the installed package can't be looked up, only the new version is shown.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            PackageInfo packageInfo = SoftMgrUpdate.getAppPackageManager(this.softMgrUpdate).getPackageInfo(appUpgradeInfo.packageName, 0);
            if (packageInfo != null) {
                spannableStringBuilder.append(packageInfo.versionName);
                spannableStringBuilder.append("-->");
            }
        } catch (Exception e) {
            if (SoftMgrUpdate.isDebug(this.softMgrUpdate)) {
                Log.d("SoftMgrUpdate", "getPackageInfo failed");
            }
        }
        spannableStringBuilder.append(appUpgradeInfo.versionName);
        viewHolder.updateInfoVersion.setText(spannableStringBuilder);
        viewHolder.updateInfoSize.setText(SoftMgrUpdate.formatSize(this.context, appUpgradeInfo.size));
        // A new listener is bound each time, so a recycled button acts on this row's info rather
        // than the previous row's.
        viewHolder.upgradeButton.setOnClickListener(new ItemActionListener(this, appUpgradeInfo));
        // Ignored rows show the ignored status and a cancel-ignore button whatever their download
        // state; ItemActionListener checks the flag in the same order. Visibility 0 is VISIBLE, 4
        // INVISIBLE and 8 GONE.
        if (appUpgradeInfo.ignored) {
            viewHolder.upgradeState.setVisibility(0);
            viewHolder.upgradeState.setText(R.string.software_app_upgrade_igonre_state);
            viewHolder.updateInfo.setVisibility(0);
            viewHolder.progressBar.setVisibility(8);
            viewHolder.upgradeButton.setVisibility(0);
            viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_cancel_ignore);
            viewHolder.upgradeButtonText.setText(R.string.software_app_upgrade_cancel_ignore);
        } else {
            // Every listed case sets the visibility of the status line, info block, progress bar
            // and button, because convertView may come from a row that was in another state.
            switch (appUpgradeInfo.state) {
                case 0:
                    // When the MD5 check did not match, the row keeps the download button and adds
                    // a warning status line.
                    if (appUpgradeInfo.md5Matched) {
                        viewHolder.upgradeState.setVisibility(8);
                    } else {
                        viewHolder.upgradeState.setVisibility(0);
                        viewHolder.upgradeState.setText(R.string.software_app_upgrade_md5_unmatched);
                    }
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_download);
                    viewHolder.upgradeButtonText.setText(R.string.software_app_upgrade);
                    break;
                case 1:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_waiting);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_cancel_upgrade);
                    viewHolder.upgradeButtonText.setText(R.string.software_popup_btn_concel);
                    break;
                case 2:
                    viewHolder.upgradeState.setVisibility(0);
                    // The status shows downloaded bytes over total bytes, with progress as a
                    // percent: a size of 20,000,000 at progress 35 gives 20,000,000 × 35 / 100 =
                    // 7,000,000. Multiplying in long before dividing avoids the truncation that
                    // dividing first would cause.
                    viewHolder.upgradeState.setText(SoftMgrUpdate.formatSize(this.context, (appUpgradeInfo.size * ((long) appUpgradeInfo.progress)) / 100) + "/" + SoftMgrUpdate.formatSize(this.context, appUpgradeInfo.size));
                    viewHolder.updateInfo.setVisibility(8);
                    viewHolder.progressBar.setVisibility(0);
                    viewHolder.progressBar.setProgress(appUpgradeInfo.progress);
                    viewHolder.progressBar.setState(true);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_pause);
                    viewHolder.upgradeButtonText.setText(R.string.software_upgrade_pause);
                    break;
                case 3:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.appmgr_upgrade_fail);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_retry);
                    viewHolder.upgradeButtonText.setText(R.string.software_upgrade_try_again);
                    break;
                case 4:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_pause_state);
                    viewHolder.updateInfo.setVisibility(8);
                    viewHolder.progressBar.setVisibility(0);
                    // Paused rows show the bar at the last percent but, unlike state 2, do not
                    // call setState.
                    viewHolder.progressBar.setProgress(appUpgradeInfo.progress);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_continue);
                    viewHolder.upgradeButtonText.setText(R.string.software_upgrade_continue);
                    break;
                case 6:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_download_finish);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_install);
                    viewHolder.upgradeButtonText.setText(R.string.software_apk_files_install);
                    break;
                case 7:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_installing);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    // ItemActionListener does nothing for state 7 anyway.
                    viewHolder.upgradeButton.setVisibility(4);
                    break;
                case 8:
                case 12:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_install_fail);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_retry);
                    viewHolder.upgradeButtonText.setText(R.string.software_upgrade_try_again);
                    break;
                case 9:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_finish_info);
                    viewHolder.updateInfo.setVisibility(0);
                    // Replaces the "old-->new" text built above with only the new version for
                    // state 9.
                    viewHolder.updateInfoVersion.setText(appUpgradeInfo.versionName);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(0);
                    viewHolder.upgradeButtonImage.setImageResource(R.drawable.appmgr_app_upgrade_btn_state_success);
                    viewHolder.upgradeButtonText.setText(R.string.software_app_upgrade_open);
                    break;
                case 10:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_wait_root_install);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    // States 10 and 11 draw the same waiting text with the button hidden.
                    viewHolder.upgradeButton.setVisibility(4);
                    break;
                case 11:
                    viewHolder.upgradeState.setVisibility(0);
                    viewHolder.upgradeState.setText(R.string.software_upgrade_wait_root_install);
                    viewHolder.updateInfo.setVisibility(0);
                    viewHolder.progressBar.setVisibility(8);
                    viewHolder.upgradeButton.setVisibility(4);
                    break;
            }
        }
        // Only the row at expandedPosition shows a menu. If that menu was hidden, it slides in
        // from an offset of its own width to 0 over 500 ms.
        if (this.expandedPosition == i) {
            if (viewHolder.menuLayout.getVisibility() != 0) {
                viewHolder.menuLayout.setVisibility(0);
                int width = viewHolder.menuLayout.getWidth();
                TranslateAnimation translateAnimation = new TranslateAnimation((float) width, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                viewHolder.menuLayout.setAnimation(translateAnimation);
                translateAnimation.start();
            }
            // Also covers a menu that was already visible, where the slide-in block above is
            // skipped.
            viewHolder.menuLayout.setVisibility(0);
            // Mode 100 shows three entries: editionBrief opens the edition brief, ignoreUpgrade
            // cancels the download and ignores the package, and cancelDownload only cancels.
            if (this.menuMode == 100) {
                viewHolder.ignoreUpgrade.setVisibility(0);
                viewHolder.editionBrief.setVisibility(0);
                viewHolder.cancelDownload.setVisibility(0);
                viewHolder.uninstallOlder.setVisibility(8);
                viewHolder.deleteApk.setVisibility(8);
                viewHolder.downloadAgain.setVisibility(8);
                viewHolder.editionBrief.setOnClickListener(new IgnoreUpgradeListener(this, appUpgradeInfo));
                viewHolder.ignoreUpgrade.setOnClickListener(new CancelIgnoreListener(this, appUpgradeInfo));
                viewHolder.cancelDownload.setOnClickListener(new CancelDownloadListener(this, appUpgradeInfo));
            } else if (this.menuMode == 101) {
                viewHolder.ignoreUpgrade.setVisibility(0);
                viewHolder.editionBrief.setVisibility(0);
                viewHolder.deleteApk.setVisibility(0);
                viewHolder.downloadAgain.setVisibility(0);
                viewHolder.uninstallOlder.setVisibility(0);
                viewHolder.cancelDownload.setVisibility(8);
                // If the package-manager lookup fails, the catch leaves uninstallOlder visible.
                try {
                    // System apps cannot be uninstalled.
                    if ((SoftMgrUpdate.getAppPackageManager(this.softMgrUpdate).getApplicationInfo(appUpgradeInfo.packageName, 0).flags & 1) != 0) {
                        viewHolder.uninstallOlder.setVisibility(8);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    if (SoftMgrUpdate.isDebug(this.softMgrUpdate)) {
                        e.printStackTrace();
                    }
                }
                viewHolder.editionBrief.setOnClickListener(new DeleteApkListener(this, appUpgradeInfo));
                viewHolder.ignoreUpgrade.setOnClickListener(new DownloadAgainListener(this, appUpgradeInfo));
                viewHolder.uninstallOlder.setOnClickListener(new UninstallOlderClickListener(this, appUpgradeInfo));
                viewHolder.deleteApk.setOnClickListener(new DeleteApkClickListener(this, appUpgradeInfo));
                viewHolder.downloadAgain.setOnClickListener(new DownloadAgainClickListener(this, appUpgradeInfo));
            } else if (this.menuMode == 102) {
                viewHolder.ignoreUpgrade.setVisibility(0);
                viewHolder.editionBrief.setVisibility(0);
                viewHolder.uninstallOlder.setVisibility(8);
                viewHolder.cancelDownload.setVisibility(8);
                viewHolder.deleteApk.setVisibility(8);
                viewHolder.downloadAgain.setVisibility(8);
                viewHolder.editionBrief.setOnClickListener(new UninstallOlderListener(this, appUpgradeInfo));
                viewHolder.ignoreUpgrade.setOnClickListener(new ReinstallListener(this, appUpgradeInfo));
            } else if (this.menuMode == 99) {
                viewHolder.menuLayout.clearAnimation();
                if (viewHolder.menuLayout.getVisibility() == 0) {
                    int width = viewHolder.menuLayout.getWidth();
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) width, 0.0f, 0.0f);
                    translateAnimation.setDuration(500);
                    translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    viewHolder.menuLayout.setAnimation(translateAnimation);
                    translateAnimation.start();
                    viewHolder.menuLayout.setVisibility(4);
                } else {
                    viewHolder.menuLayout.setVisibility(4);
                }
            }
        } else {
            // Any running slide is stopped first, so a new slide-out starts from the menu's
            // current visibility. In both branches the menu ends INVISIBLE and keeps its layout
            // space.
            viewHolder.menuLayout.clearAnimation();
            if (viewHolder.menuLayout.getVisibility() == 0) {
                int width = viewHolder.menuLayout.getWidth();
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) width, 0.0f, 0.0f);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                viewHolder.menuLayout.setAnimation(translateAnimation);
                translateAnimation.start();
                // Because visibility is set right after starting the slide, later binds see the
                // menu as hidden and don't start another slide-out.
                viewHolder.menuLayout.setVisibility(4);
            } else {
                viewHolder.menuLayout.setVisibility(4);
            }
        }
        return convertView;
    }

    /**
     * Typed access to the upgrade list; unlike getCount, it does not handle a null list.
     */
    public AppUpgradeInfo getItemAt(int i) {
        return (AppUpgradeInfo) SoftMgrUpdate.getUpgradeList(this.softMgrUpdate).get(i);
    }

    /**
     * Sums sizes over the upgrade map rather than the list. A null or empty map gives 0, and
     * entries of 5,000,000 and 12,000,000 bytes give 17,000,000.
     */
    public long getTotalSize() {
        long total = 0;
        if (!(SoftMgrUpdate.getUpgradeMap(this.softMgrUpdate) == null || SoftMgrUpdate.getUpgradeMap(this.softMgrUpdate).isEmpty())) {
            long sum = 0;
            for (Map.Entry value : (Set<Map.Entry>) SoftMgrUpdate.getUpgradeMap(this.softMgrUpdate).entrySet()) {
                sum += ((AppUpgradeInfo) value.getValue()).size;
            }
            total = sum;
        }
        return total;
    }
}
