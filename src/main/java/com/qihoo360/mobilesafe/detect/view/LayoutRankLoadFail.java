package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.PadRankLoader;

/** Shown when the ranking could not be loaded; retry goes back to loading and asks again. */
public class LayoutRankLoadFail extends LinearLayout implements View.OnClickListener {

    private final PadRankLoader loader;
    private final Handler handler;

    public LayoutRankLoadFail(Context context, PadRankLoader loader, Handler handler) {
        super(context);
        this.loader = loader;
        this.handler = handler;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.detect_rank_load_failed);
        addView(text);
        Button retry = new Button(context);
        retry.setId(R.id.id_rank_retry);
        retry.setText(R.string.detect_rank_retry);
        retry.setOnClickListener(this);
        addView(retry);
    }

    public void onClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
        handler.sendEmptyMessage(15);
        loader.startInitLoad();
    }
}
