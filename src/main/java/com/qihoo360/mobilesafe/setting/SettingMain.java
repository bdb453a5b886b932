package com.qihoo360.mobilesafe.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.setting.view.SettingInterstingView;
import com.qihoo360.mobilesafe.setting.view.SettingMainAdviceContentPage;
import com.qihoo360.mobilesafe.setting.view.SettingMainBasicContentPage;
import com.qihoo360.mobilesafe.setting.view.SettingMainFloatWindowContentPage;
import com.qihoo360.mobilesafe.setting.view.SettingMainHelpContentPage;
import com.qihoo360.mobilesafe.setting.view.SpecialThankView;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * Host of the settings pages: a column of page buttons and the page shown beside them. The
 * int extra "page" picks the first page (PAGE_BASIC when absent).
 */
public class SettingMain extends PadScrollActivity implements View.OnClickListener {

    public static final String EXTRA_PAGE = "page";
    public static final int PAGE_BASIC = 0;
    public static final int PAGE_FLOAT_WINDOW = 1;
    public static final int PAGE_HELP = 2;
    public static final int PAGE_ADVICE = 3;
    public static final int PAGE_THANKS = 4;
    public static final int PAGE_ABOUT = 5;

    private static final int[] BUTTON_IDS = { R.id.setting_main_btn_basic, R.id.setting_main_btn_float_window,
            R.id.setting_main_btn_help, R.id.setting_main_btn_advice, R.id.setting_main_btn_thanks,
            R.id.setting_main_btn_about };

    private final View[] pages = new View[BUTTON_IDS.length];
    private final Button[] buttons = new Button[BUTTON_IDS.length];
    private FrameLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        addTitle((ViewGroup) findViewById(R.id.setting_main_root), getString(R.string.disk_settings));
        setTitle(getString(R.string.disk_settings));
        content = (FrameLayout) findViewById(R.id.setting_main_content);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            buttons[i] = (Button) findViewById(BUTTON_IDS[i]);
            buttons[i].setOnClickListener(this);
        }
        showPage(getIntent().getIntExtra(EXTRA_PAGE, PAGE_BASIC));
    }

    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            if (v == buttons[i]) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        if (pages[index] == null) {
            pages[index] = createPage(index);
        }
        content.removeAllViews();
        content.addView(pages[index], new FrameLayout.LayoutParams(-1, -1));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(i != index);
        }
    }

    private View createPage(int index) {
        switch (index) {
        case PAGE_FLOAT_WINDOW:
            return new SettingMainFloatWindowContentPage(this);
        case PAGE_HELP:
            return new SettingMainHelpContentPage(this);
        case PAGE_ADVICE:
            return new SettingMainAdviceContentPage(this);
        case PAGE_THANKS:
            return new SpecialThankView(this);
        case PAGE_ABOUT:
            return new SettingInterstingView(this, null);
        default:
            return new SettingMainBasicContentPage(this);
        }
    }
}
