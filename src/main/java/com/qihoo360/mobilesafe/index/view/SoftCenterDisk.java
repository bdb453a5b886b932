package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CapacityMonitorTask;
import unnamed.PackageUtils;
import unnamed.SoftCenterAnimation;
import unnamed.SoftCenterHandler2;
import unnamed.SoftCenterTextAnimationListener;

/**
 * The software-center disk of the home screen. Its title turns through the software center's
 * texts: each text fades in (SoftCenterAnimation), stays 1.5 s and gives way to the next
 * (SoftCenterHandler2 message 2). The switch button shows the next text at once.
 */
public class SoftCenterDisk extends LinearLayout implements View.OnClickListener {

    private static final long  FADE_DURATION = 500L;

    private final Handler      animationHandler = new SoftCenterHandler2(this);
    private final List<String> texts            = new ArrayList<String>();
    private final TextView     titleView;
    private final Button       switchButton;
    private int                currentIndex;

    public SoftCenterDisk(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.disk_softcenter_bg);

        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.disk_softcenter);
        int iconSize = PackageUtils.dipToPx(context, 48);
        addView(icon, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(PackageUtils.dipToPx(context, 8), 0, PackageUtils.dipToPx(context, 8), 0);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        switchButton = new Button(context);
        switchButton.setText(R.string.soft_center_disk_next);
        switchButton.setOnClickListener(this);
        addView(switchButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        texts.add(context.getString(R.string.modul_soft_center));
        titleView.setText(texts.get(0));
    }

    /**
     * Takes the main service's binder; the number of app updates becomes one of the texts.
     */
    public void setServer(CapacityMonitorTask server) {
        String title = texts.get(0);
        texts.clear();
        texts.add(title);
        if (server != null) {
            try {
                int count = server.getUpdateCount();
                if (count > 0) {
                    texts.add(getContext().getString(R.string.soft_center_disk_updates, count));
                }
            } catch (RemoteException e) {
                // the service is gone: only the title is shown
            }
        }
        animationHandler.removeMessages(2);
        if (texts.size() > 1) {
            animationHandler.sendEmptyMessageDelayed(2, 1500L);
        } else {
            titleView.clearAnimation();
            titleView.setTextColor(Color.WHITE);
            currentIndex = 0;
            titleView.setText(title);
        }
    }

    /** The switch button: fades the title out, puts the next text in and fades it back. */
    @Override
    public void onClick(View v) {
        if (texts.size() < 2) {
            return;
        }
        animationHandler.removeMessages(2);
        currentIndex = (currentIndex + 1) % texts.size();
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(FADE_DURATION / 2);
        fade.setRepeatCount(1);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setAnimationListener(new SoftCenterTextAnimationListener(this, texts.get(currentIndex)));
        titleView.startAnimation(fade);
        animationHandler.sendEmptyMessageDelayed(2, FADE_DURATION + 1500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationHandler.removeMessages(2);
    }

    // Accessors used by the animation, its listeners and the handler.

    /** Shows the next text with a fade-in; the animation's end schedules the one after. */
    public static void showNext(SoftCenterDisk d) {
        if (d.texts.size() < 2) {
            return;
        }
        int next = (d.currentIndex + 1) % d.texts.size();
        SoftCenterAnimation animation = new SoftCenterAnimation(d);
        animation.setTargetIndex(next);
        animation.setText(d.texts.get(next));
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(animation);
        d.titleView.startAnimation(animation);
    }

    public static void prepareAnimation(SoftCenterDisk d, int targetIndex, String text) {
        d.currentIndex = targetIndex;
        d.titleView.setText(text);
    }

    /** alpha runs from 0 to 255 while the new text fades in. */
    public static void updateAnimation(SoftCenterDisk d, int repeatIndex, int alpha, float fraction) {
        d.titleView.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    public static Handler getAnimationHandler(SoftCenterDisk d) {
        return d.animationHandler;
    }

    public static TextView getTitleView(SoftCenterDisk d) {
        return d.titleView;
    }

    public static View getSwitchButton(SoftCenterDisk d) {
        return d.switchButton;
    }

    public static PadScrollActivity getHostActivity(SoftCenterDisk d) {
        return (PadScrollActivity) d.getContext();
    }
}
