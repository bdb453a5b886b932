/*
 * Inflates the help page layout and fills its list with a HelpPageAdapter built from this page.
 * The static getters let that adapter reach the page's context and list.
 */
package com.qihoo360.mobilesafe.setting.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.HelpPageAdapter;

public class SettingMainHelpContentPage extends LinearLayout {

    private Context pageContext;
    private ListView listView;

    public SettingMainHelpContentPage(Context context) {
        super(context);
        this.pageContext = context;
        inflate(context, R.layout.setting_main_help_content_page, this);
        bindViews();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.setting_main_help_listview);
        // The adapter is set once, in the constructor, and the list must exist in the inflated
        // layout.
        listView.setAdapter(new HelpPageAdapter(this));
    }

    public static Context getPageContext(SettingMainHelpContentPage page) {
        return page.pageContext;
    }

    public static ListView getListView(SettingMainHelpContentPage page) {
        return page.listView;
    }

}
