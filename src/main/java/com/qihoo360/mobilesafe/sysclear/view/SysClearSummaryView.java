package com.qihoo360.mobilesafe.sysclear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * The process list's summary line: how many processes are chosen for closing.
 */
public class SysClearSummaryView extends TextView {

    public SysClearSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearedCount(int count) {
        setText(getContext().getString(R.string.sysclear_process_list_summary, count));
    }
}
