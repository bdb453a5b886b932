/*
 * Compact tile that shows a ListItem's icon, title and summary from an inflated layout, with
 * setDiskInfo as its only way to be filled.
 */
package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.ListItem;

public class DiskView1 extends RelativeLayout {
    private ImageView icon;
    private TextView label;
    private TextView percent;

    public DiskView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.main_screen_disk_view1, this);
        icon = (ImageView) findViewById(R.id.id_main_screen_disk_icon);
        label = (TextView) findViewById(R.id.id_main_screen_disk_label);
        percent = (TextView) findViewById(R.id.id_main_screen_disk_percent);
    }

    public void setDiskInfo(ListItem item) {
        // A null item leaves the previous content in place. getCount is used as the icon's
        // drawable resource id, and a checked item hides the summary while an unchecked one shows
        // it.
        if (item == null) return;
        int icon_id = item.getCount();
        String title = item.getTitle();
        boolean checked = item.isChecked();
        icon.setImageResource(icon_id);
        label.setText(title);
        if (checked) {
            percent.setVisibility(View.GONE);
        } else {
            percent.setVisibility(View.VISIBLE);
            String summary = item.getSummary();
            percent.setText(summary);
        }
    }
}
