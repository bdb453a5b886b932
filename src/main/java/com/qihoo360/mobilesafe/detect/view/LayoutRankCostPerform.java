package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CostPerformComparator;
import unnamed.HotPadInfo;
import unnamed.RankListener;

/** The popular tablets and mine by points per price, unpriced ones last. */
public class LayoutRankCostPerform extends ScrollView {

    private final List pads;
    private final LinearLayout rows;

    public LayoutRankCostPerform(Context context, List list, RankListener listener) {
        super(context);
        pads = list;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        refresh();
    }

    public void refresh() {
        List sorted = new ArrayList(pads);
        Collections.sort(sorted, new CostPerformComparator(this, null));
        rows.removeAllViews();
        float max = 0;
        for (Object o : sorted) {
            HotPadInfo pad = (HotPadInfo) o;
            if (pad.price > 0) {
                max = Math.max(max, (float) pad.total / pad.price);
            }
        }
        for (Object pad : sorted) {
            rows.addView(new CostPerformListItem(getContext(), (HotPadInfo) pad, max));
        }
    }
}
