package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.HashMap;
import java.util.Map;

/** The details of one ranked device, as the score server gives them, with its picture. */
public class LayoutRankTop100Details extends LinearLayout implements View.OnClickListener {

    private final LayoutRankWorksp workspace;
    private final ImageView image;
    private final TextView details;

    public LayoutRankTop100Details(Context context, LayoutRankWorksp workspace, Handler handler) {
        super(context);
        this.workspace = workspace;
        setOrientation(VERTICAL);
        Button back = new Button(context);
        back.setText(R.string.detect_rank_back);
        back.setOnClickListener(this);
        addView(back, new LayoutParams(-2, -2));
        image = new ImageView(context);
        addView(image, new LayoutParams(-2, -2));
        details = new TextView(context);
        addView(details, new LayoutParams(-1, -2));
    }

    public void onClick(View v) {
        workspace.showScreen(0, -1);
    }

    /** The entry whose details are shown; -1 clears them. */
    public void setDetailIndex(int index) {
        if (index < 0) {
            resetDetails();
        }
    }

    public void setDetailData(HashMap map) {
        StringBuilder text = new StringBuilder();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        details.setText(text.toString());
    }

    public void resetDetails() {
        details.setText("");
        image.setImageDrawable(null);
    }

    public void setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }
}
