package com.qihoo360.mobilesafe.fw.netfw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.FileUtils;
import unnamed.FloatViewHandler;
import unnamed.FloatViewServiceConnection;
import unnamed.NetFlowInfo;

/**
 * The floating net-speed view: a small system overlay with the download speed (and, in the full
 * mode, the upload speed) that NetSpeedController measures from NetTrafficService's readings.
 * While it shows it asks NetTrafficService for a reading each second. A tap asks the main service
 * to refresh the floating window.
 */
public class FloatView extends TextView implements View.OnClickListener {

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final Handler handler;
    private boolean showing;
    /** true: download and upload speed; false: download only. */
    private boolean mode;
    private NetFlowInfo flowInfo;

    /**
     * @param focusable whether the overlay takes key input
     * @param mode      the full mode (both speeds)
     */
    public FloatView(Context context, boolean focusable, boolean mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                focusable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        handler = new FloatViewHandler(this, Looper.getMainLooper());
        setBackgroundColor(Color.argb(0xC0, 0x20, 0x20, 0x20));
        setTextColor(Color.WHITE);
        setPadding(8, 4, 8, 4);
        setOnClickListener(this);
        updateFlowInfo(this, null);
    }

    public static Context getHostContext(FloatView view) {
        return view.context;
    }

    /** Shows the speeds of info (name = download, type = upload), or zero before a reading. */
    public static void updateFlowInfo(FloatView view, NetFlowInfo info) {
        view.flowInfo = info;
        String down = info == null ? "0B/s" : info.getName();
        String up = info == null ? "0B/s" : info.getType();
        view.setText(view.mode ? view.context.getString(R.string.float_view_speed_full, down, up)
                : view.context.getString(R.string.float_view_speed, down));
    }

    /** Asks NetTrafficService for a reading; with repeat, again in a second while showing. */
    public static void refreshView(FloatView view, boolean repeat) {
        if (!view.showing) {
            return;
        }
        view.context.startService(new Intent(view.context, NetTrafficService.class));
        if (repeat) {
            view.handler.removeMessages(11);
            view.handler.sendEmptyMessageDelayed(11, 1000);
        }
    }

    public void show(boolean mode) {
        setMode(mode);
        if (!showing) {
            windowManager.addView(this, params);
            showing = true;
            handler.sendEmptyMessage(11);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
        updateFlowInfo(this, flowInfo);
    }

    /** Called from the thread of the reading; the view changes on the main thread. */
    public void updateSpeed(NetFlowInfo info) {
        handler.obtainMessage(10, info).sendToTarget();
    }

    public void destroy() {
        handler.removeMessages(10);
        handler.removeMessages(11);
        if (showing) {
            windowManager.removeView(this);
            showing = false;
        }
    }

    @Override
    public void onClick(View v) {
        FileUtils.bindService(context, SafeManageService.class, null, new FloatViewServiceConnection(this),
                Context.BIND_AUTO_CREATE);
    }
}
