package com.qihoo360.mobilesafe.ui.view.popup.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.setting.SettingMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DismissAndResetClickListener;
import unnamed.DismissPopupClickListener;
import unnamed.DismissPrimaryClickListener;
import unnamed.DismissSecondaryClickListener;
import unnamed.GeneralSettingsGridAdapter;
import unnamed.MenuPopupWindow;
import unnamed.PadDialog;
import unnamed.SettingsDismissClickListener;

/**
 * The general settings of the popup menu: five cells (restore defaults, check for updates, help,
 * feedback, about); the first two ask first, about shows the version.
 */
public class GeneralSettingsView extends LinearLayout implements AdapterView.OnItemClickListener {

    public PadDialog resetWindow;
    public PadDialog updateWindow;
    public PadDialog secondaryWindow;

    private Activity activity;
    private MenuPopupWindow menu;
    private final int[] iconIds = { R.drawable.settings_main_icon, R.drawable.update_finished,
            R.drawable.exam_result_info, R.drawable.settings_advice_icon, R.drawable.app_notification_logo };
    private final int[] titleIds = { R.string.general_settings_reset, R.string.general_settings_update,
            R.string.general_settings_help, R.string.disk_advice, R.string.general_settings_about };

    public GeneralSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, MenuPopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new GeneralSettingsGridAdapter(this));
        grid.setOnItemClickListener(this);
        addView(grid, new LayoutParams(-1, -1));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            resetWindow = confirm(R.string.general_settings_reset, R.string.general_settings_reset_confirm);
            resetWindow.setButtonListener(0, new DismissAndResetClickListener(this));
            resetWindow.setButtonListener(1, new DismissPopupClickListener(this));
            resetWindow.showDialog();
            break;
        case 1:
            updateWindow = confirm(R.string.general_settings_update, R.string.general_settings_update_confirm);
            updateWindow.setButtonListener(0, new SettingsDismissClickListener(this));
            updateWindow.setButtonListener(1, new DismissPrimaryClickListener(this));
            updateWindow.showDialog();
            break;
        case 2:
            menu.showHelp();
            break;
        case 3:
            menu.dismiss();
            activity.startActivity(new Intent(activity, SettingMain.class).putExtra(SettingMain.EXTRA_PAGE,
                    SettingMain.PAGE_ADVICE));
            break;
        default:
            secondaryWindow = new PadDialog(activity);
            secondaryWindow.setTitle(R.string.general_settings_about);
            String version = "";
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // no version to show
            }
            secondaryWindow.setMessage(activity.getString(R.string.general_settings_about_version, version));
            secondaryWindow.addButtons(1, activity);
            secondaryWindow.setButtonTextRes(0, android.R.string.ok);
            secondaryWindow.setButtonListener(0, new DismissSecondaryClickListener(this));
            secondaryWindow.showDialog();
            break;
        }
    }

    private PadDialog confirm(int titleRes, int messageRes) {
        PadDialog dialog = new PadDialog(activity);
        dialog.setTitle(titleRes);
        dialog.setMessageRes(messageRes);
        dialog.addButtons(2, activity);
        dialog.setButtonTextRes(0, android.R.string.ok);
        dialog.setButtonTextRes(1, android.R.string.cancel);
        return dialog;
    }

    /** Puts every setting back to its default and closes the menu. */
    public static void resetSettings(GeneralSettingsView v) {
        PreferenceManager.getDefaultSharedPreferences(v.activity).edit().clear().commit();
        v.menu.dismiss();
    }

    public static Activity getActivity(GeneralSettingsView v) {
        return v.activity;
    }

    public static int[] getIconIds(GeneralSettingsView v) {
        return v.iconIds;
    }

    public static int[] getTitleIds(GeneralSettingsView v) {
        return v.titleIds;
    }
}
