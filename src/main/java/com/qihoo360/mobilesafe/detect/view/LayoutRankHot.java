package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

import unnamed.HotGridAdapter;
import unnamed.HotPadInfo;
import unnamed.RankListener;

/** The popular tablets and mine, by total points, under the legend of the nine test items. */
public class LayoutRankHot extends LinearLayout {

    private final List pads;
    private final LinearLayout rows;

    public LayoutRankHot(Context context, List list, RankListener listener) {
        super(context);
        pads = list;
        setOrientation(VERTICAL);
        GridView legend = new GridView(context);
        legend.setNumColumns(9);
        legend.setAdapter(new HotGridAdapter(this, context));
        addView(legend, new LayoutParams(-1, -2));
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(-1, -1));
        refresh();
    }

    public void refresh() {
        rows.removeAllViews();
        int max = 0;
        for (Object pad : pads) {
            max = Math.max(max, ((HotPadInfo) pad).total);
        }
        for (Object pad : pads) {
            rows.addView(new HotListItem(getContext(), (HotPadInfo) pad, max));
        }
    }
}
