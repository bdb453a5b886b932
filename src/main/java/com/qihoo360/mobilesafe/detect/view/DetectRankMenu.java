package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.RankListener;
import unnamed.RankMenuAnimation;
import unnamed.RankMenuIndicator;

/** The ranking's side menu: popular, value for money, top 100; the indicator slides to the pick. */
public class DetectRankMenu extends FrameLayout implements View.OnClickListener {

    private static final int[] TITLES = { R.string.detect_rank_hot, R.string.detect_rank_cost, R.string.detect_rank_top100 };
    private static final int[] IDS = { R.id.id_rank_menu_hot, R.id.id_rank_menu_cost, R.id.id_rank_menu_top100 };

    private final Button[] buttons = new Button[TITLES.length];
    private final RankMenuIndicator indicator;
    private final RankMenuAnimation move = new RankMenuAnimation(this);
    private RankListener listener;
    private int selected;

    public DetectRankMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TITLES.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setId(IDS[i]);
            buttons[i].setText(TITLES[i]);
            buttons[i].setOnClickListener(this);
            column.addView(buttons[i], new LinearLayout.LayoutParams(-1, -2));
        }
        addView(column);
        indicator = new RankMenuIndicator(this, context);
        addView(indicator);
        buttons[0].setEnabled(false);
    }

    public static RankMenuIndicator getIndicator(DetectRankMenu menu) {
        return menu.indicator;
    }

    public void setListener(RankListener listener) {
        this.listener = listener;
    }

    public int getInitialState() {
        return selected;
    }

    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(buttons[i] != v);
            if (buttons[i] == v) {
                selected = i;
            }
        }
        move.setTargetValue(v.getTop());
        move.setDuration(300);
        indicator.startAnimation(move);
        if (listener != null) {
            listener.onStateChanged(selected);
        }
    }
}
