/*
 * Plays a clean-up animation in a full-screen translucent overlay window: a ball hangs on a rope,
 * the rope drops, the ball swings, and particles, rising icons and an optional overlay animation
 * are drawn on top. The view is built with create and added with show, and attaching starts a
 * ProcessClearHelper2 detector. startClear and finishClear take the ball position, and detaching
 * releases the detector, cancels the timer and quits the loading thread. Each onDraw advances
 * every piece by the drawing time and invalidates only the changed area, so frames keep coming
 * only while some piece still needs a redraw.
 */
package com.qihoo360.mobilesafe.window.clearanim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qihoo360.mobilesafe.window.PadDragWindowBall;

import unnamed.PackageUtils;
import unnamed.DragBall;
import unnamed.Rope;
import unnamed.ClearAnimHandler;
import unnamed.ClearAnimSpawnHandler;
import unnamed.ClearAnimCallback;
import unnamed.ClearAnimListener;
import unnamed.ClearAnimTimer;
import unnamed.FadingGas;
import unnamed.IconRiseAnimation;
import unnamed.CleanAnimResources;
import unnamed.CleanTipView;
import unnamed.AnimationListener;
import unnamed.ProcessClearHelper2;
import unnamed.ClearListener;
import unnamed.ClearStateListener;

/** 一键清理时在view上动画 */
public class ClearAnimView extends View implements AnimationListener {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private boolean attached;
    private DragBall background;
    private Rope ring;
    private Drawable launchArea;
    private FadingGas particles;
    private IconRiseAnimation[] sprites;
    private CleanAnimResources resources;
    private CleanTipView overlayAnim;
    private Handler loadingHandler;
    private HandlerThread loadingThread;
    private ClearAnimTimer timer;

    private int[] barPositions = new int[5]; // 将屏幕宽度分成6份的分界位置
    private Context appContext;
    private boolean sizeReady = false;
    private boolean finishing = false;
    private boolean animating = false;
    /**
     * Stays -1 until updateCleanCount first runs.
     */
    private int continuousCount = -1;

    private ProcessClearHelper2 detector = null;

    private PadDragWindowBall dragBall;

    /**
     * Private, so callers go through create. The field initializers, including the callbacks, the
     * Rects and uiHandler, run before this body even though they appear below it.
     */
    private ClearAnimView(Context context, PadDragWindowBall dragBall) {
        super(context);

        appContext = context.getApplicationContext();
        this.dragBall = dragBall;
        resources = new CleanAnimResources(context);
        background = new DragBall(resources);
        particles = new FadingGas(resources);
        ring = new Rope(resources);

        launchArea = resources.loadDrawable("launch_area");

        if (!background.valid || !ring.valid || launchArea == null) {
            throw new IllegalStateException("load resource failed");
        }

        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                280, PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Must run before the next line, because startLoadingThread creates loadingHandler.
        startLoadingThread();

        // 在加载线程中加载图标
        loadingHandler.sendEmptyMessage(2);
    }

    private ClearStateListener sensorCallback = new ClearAnimCallback(this);
    private ClearListener stateCallback = new ClearAnimListener(this); 

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check keeps one detector per attachment. onDetachedFromWindow releases it and
        // resets it to null, so a later attach creates a fresh one.
        if (detector == null) {
            detector = new ProcessClearHelper2(appContext, false);
            detector.setStateListener(sensorCallback);
            detector.setListener(stateCallback);
            detector.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (detector != null) {
            detector.release();
            detector = null;
        }
        if (timer != null) {
            timer.cancelTimer();
        }
        stopLoadingThread();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // sizeReady becomes true only at the end of this method, so startClear and finishClear do
        // nothing before the first size is known.
        background.setViewSize(w, h);
        ring.layout(getContext(), w, h);

        // The launch area is centered horizontally, with its top 60 dp above the rope anchor. For
        // example, w = 720 and an intrinsic width of 200 give left 260 and right 460.
        int launchAreaTop = ring.getAnchorY()
                - PackageUtils.dipToPx(getContext(), 60.0F);
        if (launchArea != null) {
            launchArea.setBounds((w - launchArea.getIntrinsicWidth()) / 2,
                    launchAreaTop,
                    (w + launchArea.getIntrinsicWidth()) / 2,
                    launchAreaTop + launchArea.getIntrinsicHeight());
        }

        // Integer division: w = 720 gives a gap of 120 and positions 120, 240, 360, 480 and 600,
        // and any remainder of w / 6 is dropped.
        final int gap = w / 6;
        for (int i = 0; i < 5; ++i) {
            barPositions[i] = (i + 1) * gap;
        }

        sizeReady = true;
    }

    /**
     * dirtyRect gathers the area changed in the current frame, invalidRect carries the previous
     * frame's area so old positions are repainted too, and tmpRect is scratch space for
     * updateInvalidRegion.
     */
    private Rect dirtyRect = new Rect();
    private Rect invalidRect = new Rect();
    private Rect tmpRect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean needRefresh = false;
        Rect rect = dirtyRect;

        if (launchArea != null) {
            launchArea.draw(canvas);
        }

        long time = getDrawingTime();

        if (ring.isMoving()) {
            needRefresh = true;
            ring.animate(time, rect); // 将绳子逐步落下
            // Once attachToRope returns true, the particle burst starts at the ball's center.
            if (background.attachToRope(ring, rect)) { // 绳子放到底
                particles.start(background.getCenterX(),
                        background.getCenterY());
            }
        }

        ring.draw(canvas);

        if (background.onSolved()) { // 球开始摇摆
            final boolean ret = background.getDegree(time, rect);
            needRefresh = needRefresh || ret;
            // The finishing flag makes message 0 go out only once, on the first frame where the
            // swing reports no more motion.
            if (!ret && !finishing) { // 摇摆结束后退出
                finishing = true;
                uiHandler.sendEmptyMessage(0);
            }
        }
        background.draw(canvas);

        // The non-short-circuit |= means every remaining piece is still drawn after needRefresh is
        // already true.
        needRefresh |= particles.draw(canvas, time, rect);

        if (sprites != null) {
            for (final IconRiseAnimation sprite : sprites) {
                final boolean ret = sprite.draw(canvas, time, rect);
                needRefresh |= ret;
            }
        }

        if (overlayAnim != null) {
            needRefresh |= overlayAnim.draw(canvas, time, rect);
        }

        // When no piece needs a refresh, nothing is invalidated and frames stop until something
        // else invalidates the view.
        if (needRefresh) {
            flushDirty();
        }
    }

    private void flushDirty() {
        invalidRect.union(dirtyRect);

        final int w = getWidth();
        final int h = getHeight();

        // Clamping pulls a rect lying wholly outside the view back to touch its edge, so
        // invalidate always hits a visible area. With both rects empty the result is (0, 0, 1, 1),
        // which still schedules another frame.
        if (invalidRect.right <= 0) {
            invalidRect.right = 1;
        } else if (invalidRect.left >= w) {
            invalidRect.left = w - 1;
        }

        if (invalidRect.bottom <= 0) {
            invalidRect.bottom = 1;
        } else if (invalidRect.top >= h) {
            invalidRect.top = h - 1;
        }

        invalidate(invalidRect);

        // An empty dirtyRect leaves invalidRect as the union just used, so that area is included
        // again the next time this runs.
        if (!dirtyRect.isEmpty()) {
            invalidRect.set(dirtyRect);
        }

        dirtyRect.setEmpty();
    }

    public void show() {
        // attached is set before addView and cleared again if addView throws, so later calls
        // retry adding.
        if (!attached) {
            attached = true;
            try {
                windowManager.addView(this, layoutParams);
            } catch (Exception e) {
                attached = false;
                stopLoadingThread();
            }
        }
    }

    public void hide() {
        // isShown is false for a view not attached to a window, so hide on a view that was never
        // added skips removeView.
        if (isShown()) {
            windowManager.removeView(this);
        }
    }

    public boolean isAttached() {
        return attached;
    }

    /** 开始拖动：重置球的状态并启动计时器 */
    public void startClear(int x, int y) {
        if (sizeReady) {
            background.anchor();
            updateInvalidRegion(x, y);
            if (timer == null) {
                timer = new ClearAnimTimer(this);
            } else 
            {
                timer.restartTimer();
            }
        }
    }

    /** 松手时调用，返回球是否挂到绳子上 */
    public boolean finishClear(int x, int y) {
        if (sizeReady) {
            boolean ret = false;
            if (timer != null) {
                timer.extendTimer();
            }
            updateInvalidRegion(x, y);
            background.unanchor();
            // If the ball is not on the rope at release, it is marked not ready and false is
            // returned. Otherwise the rope is released and true is returned, and before the first
            // size change the method returns false.
            if (!ring.attach(background)) {
                background.setReady(false);
            } else {
                ring.release();
                ret = true;
            }
            return ret;
        }

        return false;
    }

    private void updateInvalidRegion(int x, int y) {
        // The same tmpRect is emptied once, then passed to every getDrawRect and getDirtyRect call
        // before and after the move, and is invalidated once at the end.
        final Rect rect = tmpRect;
        rect.setEmpty();
        background.getDrawRect(rect);

        background.moveTo(x, y);
        if (ring.attach(background)) {
            ring.getDirtyRect(rect);
            ring.dragBall(x, background.getBottom());

            ring.getDirtyRect(rect);
            background.setDegree(ring.getRopeAngle());
        }

        background.getDrawRect(rect);
        invalidate(rect);
    }

    @Override
    public void onFinished() {
        // Hands the finish to uiHandler as message 2 instead of acting inside the callback.
        uiHandler.sendEmptyMessage(2);
    }

    /** 更新连续清理次数 */
    private void updateCleanCount() {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "desktop_clean_anim", Context.MODE_PRIVATE);

        // 获取连续点击轻按次数
        int nextCount = prefs.getInt("continuously_clean_count", 0);
        // 上次轻按的时间
        final long lastCleanTime = prefs.getLong("last_clean_time", 0);
        final long curTime = System.currentTimeMillis();

        // 未超时连续点击的个数
        int count = 0;
        // lastCleanTime defaults to 0, so the first clean stores a count of 0. For example, a
        // stored count of 3 and a last time 10 s ago give count 4 and continuousCount 0, while 25
        // s ago gives count 0 and continuousCount -4.
        if (curTime - lastCleanTime <= 20 * 1000) { // 在20秒内的连续点击
            count = nextCount + 1;
        }

        continuousCount = count - 4; // continuousCount = 连续点击轻按次数-4

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("continuously_clean_count", count);
        // From count 4 on, the recorded time stops moving, so the 20 s window is measured from the
        // clean that stored count 3, and after it expires the count falls back to 0.
        if (continuousCount < 0) { // 次数未达到4次时，重新记录“上次点击的时间”
            editor.putLong("last_clean_time", curTime);
        }
        editor.commit();
    }

    private void startLoadingThread() {
        // The handler is given the new thread's looper, and the null check keeps this to one
        // thread.
        if (loadingThread == null) {
            loadingThread = new HandlerThread("loading");
            loadingThread.start();
            loadingHandler = new ClearAnimSpawnHandler(this,
                    loadingThread.getLooper());
        }
    }

    private void stopLoadingThread() {
        if (loadingThread != null) {
            // quit drops any messages still queued, and nulling the field lets startLoadingThread
            // create a new thread.
            loadingThread.quit();
            loadingThread = null;
        }
    }

    private Handler uiHandler = new ClearAnimHandler(this);

    /**
     * Any constructor exception, such as the missing-resource IllegalStateException, is swallowed
     * and null is returned, so callers must check the result.
     */
    public static ClearAnimView create(Context context, PadDragWindowBall dragBall) {
        ClearAnimView view = null;
        try {
            view = new ClearAnimView(context, dragBall);
        } catch (Exception ex) {
        }
        return view;
    }

    /**
     * Does nothing after detach, since onDetachedFromWindow sets detector to null.
     */
    private void stopDetector() {
        if (detector != null) {
            detector.refresh();
            detector.updateStats();
        }
    }

    // 供同一动画的辅助类访问内部状态

    public static DragBall getBackgroundBall(ClearAnimView view) {
        return view.background;
    }

    public static CleanTipView setOverlayAnim(ClearAnimView view, CleanTipView overlayAnim) {
        view.overlayAnim = overlayAnim;
        return overlayAnim;
    }

    public static boolean setAnimating(ClearAnimView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    public static IconRiseAnimation[] setSprites(ClearAnimView view, IconRiseAnimation[] sprites) {
        view.sprites = sprites;
        return sprites;
    }

    public static void runUpdateCleanCount(ClearAnimView view) {
        view.updateCleanCount();
    }

    public static int getContinuousCount(ClearAnimView view) {
        return view.continuousCount;
    }

    public static boolean isAnimating(ClearAnimView view) {
        return view.animating;
    }

    public static ProcessClearHelper2 getDetector(ClearAnimView view) {
        return view.detector;
    }

    public static IconRiseAnimation[] getSprites(ClearAnimView view) {
        return view.sprites;
    }

    public static Handler getLoadingHandler(ClearAnimView view) {
        return view.loadingHandler;
    }

    public static PadDragWindowBall getDragBall(ClearAnimView view) {
        return view.dragBall;
    }

    public static CleanAnimResources getAnimResources(ClearAnimView view) {
        return view.resources;
    }

    /**
     * Returns the array itself, not a copy, and it holds zeros until the first onSizeChanged.
     */
    public static int[] getBarPositions(ClearAnimView view) {
        return view.barPositions;
    }

    public static FadingGas getParticles(ClearAnimView view) {
        return view.particles;
    }

    public static Handler getUiHandler(ClearAnimView view) {
        return view.uiHandler;
    }

    public static void runStopDetector(ClearAnimView view) {
        view.stopDetector();
    }
}
