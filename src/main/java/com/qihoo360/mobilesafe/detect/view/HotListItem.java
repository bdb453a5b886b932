package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.HotListItemScaleAnimation;
import unnamed.HotPadInfo;

/** One popular tablet: its name and a bar as long as its share of the best total, grown in. */
public class HotListItem extends LinearLayout {

    public HotListItem(Context context, HotPadInfo pad, int maxTotal) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(8, 4, 8, 4);
        if (pad.mine) {
            setBackgroundResource(R.drawable.rank_high_light);
        }
        TextView name = new TextView(context);
        name.setText(pad.model + "  " + context.getString(R.string.detect_rank_points, pad.total));
        addView(name);
        View bar = new View(context);
        bar.setBackgroundColor(pad.mine ? Color.rgb(0xE0, 0x80, 0x20) : Color.rgb(0x1E, 0x64, 0xC8));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, 16);
        p.weight = maxTotal <= 0 ? 0 : (float) pad.total / maxTotal;
        LinearLayout row = new LinearLayout(context);
        row.setWeightSum(1f);
        row.addView(bar, p);
        addView(row, new LayoutParams(-1, -2));
        bar.startAnimation(new HotListItemScaleAnimation(this, 0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f));
    }
}
