package com.qihoo360.mobilesafe.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.FlipListener;
import unnamed.TopLayoutFollowUpAnimationListener;
import unnamed.TopLayoutIconAnimationListener;
import unnamed.TopLayoutOpenListener;
import unnamed.TopLayoutToggleListener;

/**
 * Top bar of the details panel: an icon that flips from the ball to the app's logo when the panel
 * opens, a button to the settings page and a close button.
 */
public class PadDragWindowDetailsTopLayout extends LinearLayout {

    private final PadDragWindowDetailsMainLayout mainLayout;
    private final ImageView iconView;
    private final Drawable frontIcon;
    private final Drawable backIcon;
    private final Animation flipOut;
    private final Animation flipIn;
    private final FlipListener flipListener;

    public PadDragWindowDetailsTopLayout(Context context, PadDragWindowDetailsMainLayout mainLayout,
            FlipListener flipListener) {
        super(context);
        this.mainLayout = mainLayout;
        this.flipListener = flipListener;
        frontIcon = context.getResources().getDrawable(R.drawable.float_window_ball);
        backIcon = context.getResources().getDrawable(R.drawable.app_notification_logo);
        iconView = new ImageView(context);
        iconView.setImageDrawable(frontIcon);
        addView(iconView, 48, 48);
        flipOut = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipOut.setDuration(150);
        flipOut.setAnimationListener(new TopLayoutIconAnimationListener(this));
        flipIn = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipIn.setDuration(150);
        flipIn.setAnimationListener(new TopLayoutFollowUpAnimationListener(this));
        Button open = new Button(context);
        open.setId(R.id.float_details_open);
        open.setText(R.string.float_details_settings);
        open.setOnClickListener(new TopLayoutOpenListener(this));
        addView(open);
        Button close = new Button(context);
        close.setId(R.id.float_details_close);
        close.setText(R.string.float_details_close);
        close.setOnClickListener(new TopLayoutToggleListener(this));
        addView(close);
    }

    /** Flips the icon over to its back; the flip listener hears the end. */
    public void flip() {
        iconView.clearAnimation();
        iconView.startAnimation(flipOut);
    }

    public static ImageView getIconView(PadDragWindowDetailsTopLayout t) {
        return t.iconView;
    }

    public static Drawable getFrontIcon(PadDragWindowDetailsTopLayout t) {
        return t.frontIcon;
    }

    public static Drawable getBackIcon(PadDragWindowDetailsTopLayout t) {
        return t.backIcon;
    }

    public static Animation getFlipInAnimation(PadDragWindowDetailsTopLayout t) {
        return t.flipIn;
    }

    public static Animation getFlipOutAnimation(PadDragWindowDetailsTopLayout t) {
        return t.flipOut;
    }

    public static FlipListener getFlipListener(PadDragWindowDetailsTopLayout t) {
        return t.flipListener;
    }

    public static PadDragWindowDetailsMainLayout getMainLayout(PadDragWindowDetailsTopLayout t) {
        return t.mainLayout;
    }
}
