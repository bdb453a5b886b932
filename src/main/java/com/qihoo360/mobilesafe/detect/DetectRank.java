package com.qihoo360.mobilesafe.detect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.detect.view.DetectRankMenu;
import com.qihoo360.mobilesafe.detect.view.LayoutRankCostPerform;
import com.qihoo360.mobilesafe.detect.view.LayoutRankHot;
import com.qihoo360.mobilesafe.detect.view.LayoutRankLoadFail;
import com.qihoo360.mobilesafe.detect.view.LayoutRankTop100;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.PadRankLoader;
import unnamed.RankHandler;
import unnamed.RankStateListener;

/**
 * The ranking screen: PadRankLoader asks the score server and RankHandler builds the pages
 * (popular, value for money, top 100) that the side menu switches; a failure shows the retry page.
 * UI state -1 is loading, -2 failed, 0..2 the page shown.
 */
public class DetectRank extends PadScrollActivity {

    private RankHandler handler;
    private RankStateListener stateListener;
    private PadRankLoader rankData;
    private DetectRankMenu menu;
    private ViewGroup container;
    private LayoutRankLoadFail loadFailLayout;
    private LayoutRankHot hotLayout;
    private LayoutRankCostPerform costPerformLayout;
    private LayoutRankTop100 top100Layout;
    private int uiState = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_rank);
        addTitle((ViewGroup) findViewById(R.id.id_rank_root), getString(R.string.detect_rank));
        setTitle(getString(R.string.detect_rank));
        container = (ViewGroup) findViewById(R.id.id_rank_container);
        handler = new RankHandler(this);
        stateListener = new RankStateListener(this);
        menu = (DetectRankMenu) findViewById(R.id.id_rank_menu);
        menu.setListener(stateListener);
        rankData = new PadRankLoader(this, handler);
        rankData.startInitLoad();
    }

    /** Shows what the state names: the loading text, the failure page or one of the three pages. */
    public static void dispatchState(DetectRank r, int state) {
        r.findViewById(R.id.id_rank_loading).setVisibility(state == -1 ? View.VISIBLE : View.GONE);
        show(r.loadFailLayout, state == -2);
        show(r.hotLayout, state == 0);
        show(r.costPerformLayout, state == 1);
        show(r.top100Layout, state == 2);
    }

    private static void show(View page, boolean visible) {
        if (page != null) {
            page.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static PadRankLoader getRankData(DetectRank r) {
        return r.rankData;
    }

    public static Context getAppContext(DetectRank r) {
        return r;
    }

    public static ViewGroup getContainer(DetectRank r) {
        return r.container;
    }

    public static Handler getLayoutCallback(DetectRank r) {
        return r.handler;
    }

    public static RankStateListener getListCallback(DetectRank r) {
        return r.stateListener;
    }

    public static DetectRankMenu getStateSource(DetectRank r) {
        return r.menu;
    }

    public static int getUiState(DetectRank r) {
        return r.uiState;
    }

    public static void setUiState(DetectRank r, int state) {
        r.uiState = state;
    }

    public static LayoutRankLoadFail getLoadFailLayout(DetectRank r) {
        return r.loadFailLayout;
    }

    public static void setLoadFailLayout(DetectRank r, LayoutRankLoadFail layout) {
        r.loadFailLayout = layout;
    }

    public static LayoutRankHot getHotLayout(DetectRank r) {
        return r.hotLayout;
    }

    public static void setHotLayout(DetectRank r, LayoutRankHot layout) {
        r.hotLayout = layout;
    }

    public static LayoutRankCostPerform getCostPerformLayout(DetectRank r) {
        return r.costPerformLayout;
    }

    public static void setCostPerformLayout(DetectRank r, LayoutRankCostPerform layout) {
        r.costPerformLayout = layout;
    }

    public static LayoutRankTop100 getTop100Layout(DetectRank r) {
        return r.top100Layout;
    }

    public static void setTop100Layout(DetectRank r, LayoutRankTop100 layout) {
        r.top100Layout = layout;
    }
}
