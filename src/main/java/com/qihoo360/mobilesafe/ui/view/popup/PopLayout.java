/*
 * Wraps a content view in a relative layout with an arrow image and, on every layout pass, moves
 * the arrow horizontally so it points at an anchor view. The arrow's x is the anchor's left edge
 * on screen minus this layout's left edge on screen, which puts it in this layout's own
 * coordinates, and the arrow always sits at y = 0.
 */
package com.qihoo360.mobilesafe.ui.view.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.PopLayoutWindow;

public class PopLayout extends RelativeLayout {
    private ImageView arrow = null;

    private PopLayoutWindow anchor = null;
    private boolean centered = false;

    public PopLayout(View contentView, PopLayoutWindow anchor,
            boolean centered, Drawable drawable) {
        super(contentView.getContext());
        removeAllViews();
        // The content is added before the arrow, so the arrow is the later child and is drawn over
        // the content.
        addView(contentView);
        this.anchor = anchor;
        this.centered = centered;
        arrow = new ImageView(contentView.getContext());
        arrow.setBackgroundDrawable(drawable);
        addView(arrow);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The normal RelativeLayout pass runs first, and updatePosition then re-lays only the
        // arrow, overriding where that pass put it.
        super.onLayout(changed, l, t, r, b);
        updatePosition();
    }

    private void updatePosition() {
        int[] location = new int[2];
        int[] parent = new int[2];
        anchor.view.getLocationOnScreen(location);
        this.getLocationOnScreen(parent);
        int arrowX = 0;

        // 确定箭头位置
        if (anchor.view.getMeasuredWidth() / 3 < getMeasuredWidth()) {
            int diffPaddingLeft = 12;// 12表示通用空间的padding
            arrowX = location[0] - parent[0] + diffPaddingLeft;
        } else {
            arrowX = (getMeasuredWidth() - arrow.getMeasuredWidth()) / 3;
        }

        if (centered) {
            // Centered mode points at the anchor's midpoint when half the anchor width fits inside
            // this layout less 12 on each side. For example, anchor at screen x 100, layout at 40,
            // anchor width 80 and arrow width 20 give 100 - 40 + 40 - 10 = 90; otherwise the arrow
            // is centered in the layout.
            if (anchor.view.getMeasuredWidth() / 2 < getMeasuredWidth() - 12 * 2) {
                int center = anchor.view.getMeasuredWidth() / 2;
                arrowX = location[0] - parent[0] + center
                        - arrow.getMeasuredWidth() / 2;
            } else {
                arrowX = (getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
            }
        } else {
            int diffPaddingLeft = 12;// 12表示通用空间的padding
            arrowX = location[0] - parent[0] + diffPaddingLeft;
        }
        arrow.layout(arrowX, 0, arrow.getMeasuredWidth() + arrowX,
                    arrow.getMeasuredHeight());
    }
}
