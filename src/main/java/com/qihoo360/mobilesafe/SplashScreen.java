package com.qihoo360.mobilesafe;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.SplashFinishListener;
import unnamed.SplashHandler;
import unnamed.SplashNavigator;

/**
 * Splash after the launcher. Before the user agreement has been answered (no
 * "user_experience_plan" preference yet) the tour pages run one after another and then message 1
 * hands over to the privacy page; later starts show the first page and message 0 opens the main
 * screen.
 */
public class SplashScreen extends Activity
{
    /** Time each page stays on screen, in ms. */
    private static final int PAGE_TIME = 2500;
    
    private final Handler handler = new SplashHandler(this);
    
    private final SplashFinishListener finishListener = new SplashNavigator(this);
    
    private FrameLayout container;
    
    private SplashViewItemBase[] pages;
    
    private int currentPage;
    
    private final Runnable nextPage = new Runnable() {
        public void run() {
            if (++currentPage < pages.length) {
                showPage(currentPage);
                handler.postDelayed(this, PAGE_TIME);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };
    
    public static SplashFinishListener getSplashFinishListener(SplashScreen splashScreen)
    {
        return splashScreen.finishListener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("user_experience_plan")) {
            pages = new SplashViewItemBase[] { new SplashViewItem1(this) };
            showPage(0);
            handler.sendEmptyMessageDelayed(0, PAGE_TIME);
        } else {
            pages = new SplashViewItemBase[] { new SplashViewItem1(this), new SplashViewItem2(this),
                new SplashViewItem3(this), new SplashViewItem4(this), new SplashViewItemSoft1(this) };
            showPage(0);
            handler.postDelayed(nextPage, PAGE_TIME);
        }
    }
    
    private void showPage(int index)
    {
        container.removeAllViews();
        container.addView(pages[index]);
        pages[index].startEntrance();
    }
    
    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
