package com.qihoo360.mobilesafe.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.FileUtils;
import unnamed.TrafficPrefs;

/**
 * The floating ball, a system overlay that shows the memory in use. A tap opens the details
 * panel. Dragged, it becomes the junk ball of the clean animation (ClearAnimView): let go on the
 * rope, it frees memory, and the ball comes back when the animation ends. With the animation
 * switched off, a drag moves the ball.
 */
public class PadDragWindowBall extends TextView implements View.OnClickListener {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private PadDragWindowDetailsMainLayout details;
    private ClearAnimView clearAnim;
    private boolean showing;
    private boolean dragging;
    private float downX, downY;
    private int startX, startY;

    public PadDragWindowBall(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.y = 200;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundResource(R.drawable.float_window_ball);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(this);
        updateMemory();
    }

    public void show() {
        if (!showing) {
            windowManager.addView(this, params);
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void destroy() {
        if (details != null) {
            details.closeDetails();
        }
        if (clearAnim != null) {
            clearAnim.hide();
        }
        if (showing) {
            windowManager.removeView(this);
            showing = false;
        }
    }

    public PadDragWindowDetailsMainLayout getDetails() {
        return details;
    }

    /** Shows the memory in use, in percent. */
    public void updateMemory() {
        int total = FileUtils.getTotalMemory();
        setText(total > 0 ? (total - FileUtils.getFreeMemory()) * 100 / total + "%" : "");
    }

    /** The ball may show and be dragged again (the clean animation is over), or not. */
    public void setReady(boolean ready) {
        setVisibility(ready ? VISIBLE : INVISIBLE);
        if (ready) {
            updateMemory();
        }
    }

    @Override
    public void onClick(View v) {
        if (details == null) {
            details = new PadDragWindowDetailsMainLayout(getContext());
        }
        details.open();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                    startDrag();
                }
                if (dragging) {
                    if (clearAnim != null) {
                        clearAnim.startClear(x, y);
                    } else {
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        windowManager.updateViewLayout(this, params);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // hooked on the rope, the ball is launched: the animation frees memory and
                    // gives the ball back at its end (setReady); else the ball comes back now
                    if (clearAnim != null && !clearAnim.finishClear(x, y)) {
                        clearAnim.hide();
                        setReady(true);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** With the clean animation switched on, the ball is drawn by its overlay while dragged. */
    private void startDrag() {
        if (!TrafficPrefs.getBooleanPref(getContext(), PadDragWindowSettingsPager.KEYS[3],
                PadDragWindowSettingsPager.DEFAULTS[3])) {
            clearAnim = null;
            return;
        }
        if (clearAnim == null || !clearAnim.isAttached()) {
            clearAnim = ClearAnimView.create(getContext(), this);
        }
        if (clearAnim != null) {
            clearAnim.show();
            setReady(false);
        }
    }
}
