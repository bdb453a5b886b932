package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.index.MainScreen;

import unnamed.DiskGridAdapter;
import unnamed.GridItemLongClickListener;
import unnamed.GridMoveAnimationListener;
import unnamed.GridMoveHandler;

/**
 * Grid whose items can be dragged to a new place after a long press. GridItemLongClickListener
 * starts the drag, the items between the old and the new place slide over
 * (GridMoveAnimationListener), and GridMoveHandler then moves the item in the page's adapter.
 * Its context must be the MainScreen that holds the pages.
 */
public class GridViewMove extends GridView {

    private static final int  MOVE_DURATION = 150;

    private final MainScreen  diskPager;
    private final GridMoveHandler moveHandler;

    private int               dragPosition = -1;
    private int               fromPosition = -1;
    private int               toPosition = -1;
    private int               dropPosition = -1;
    private int               startPosition = -1;
    private int               touchX;
    private int               touchY;
    private int               itemLeft;
    private int               itemTop;
    private int               viewLeft;
    private int               viewTop;
    private int               halfItemWidth;
    private int               itemCount;
    private int               columnCount = 1;
    private int               rowCount;
    private int               lastRowCount;
    private int               lastRowStart = -1;
    private int               lastRowStartTop = -1;
    private int               lastFullRowEnd = -1;
    private int               lastFullRowEndTop = -1;
    private View              dragItemView;
    private boolean           animationRunning;
    private boolean           animationStarted;
    private boolean           moving;
    private String            lastAnimationTag = "";
    private MotionEvent       downEvent;

    /** Snapshot of the dragged item, shown in a window of its own so it can cross pages. */
    private ImageView         dragImage;
    private WindowManager.LayoutParams dragParams;
    private int               dragOffsetX;
    private int               dragOffsetY;

    public GridViewMove(Context context) {
        super(context);
        diskPager = (MainScreen) context;
        moveHandler = new GridMoveHandler(this);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    // Accessors used by the drag listener, handler and animation listeners.

    public static MainScreen getDiskPager(GridViewMove g) { return g.diskPager; }
    public static GridMoveHandler getMoveHandler(GridViewMove g) { return g.moveHandler; }
    public static Context getViewContext(GridViewMove g) { return g.getContext(); }
    public static int getDragPosition(GridViewMove g) { return g.dragPosition; }
    public static int setDragPosition(GridViewMove g, int v) { return g.dragPosition = v; }
    public static int getFromPosition(GridViewMove g) { return g.fromPosition; }
    public static int setFromPosition(GridViewMove g, int v) { return g.fromPosition = v; }
    public static int getToPosition(GridViewMove g) { return g.toPosition; }
    public static int setDropPosition(GridViewMove g, int v) { return g.dropPosition = v; }
    public static int setStartPosition(GridViewMove g, int v) { return g.startPosition = v; }
    public static int setTouchX(GridViewMove g, int v) { return g.touchX = v; }
    public static int setTouchY(GridViewMove g, int v) { return g.touchY = v; }
    public static int setItemLeft(GridViewMove g, int v) { return g.itemLeft = v; }
    public static int setItemTop(GridViewMove g, int v) { return g.itemTop = v; }
    public static int setViewLeft(GridViewMove g, int v) { return g.viewLeft = v; }
    public static int setViewTop(GridViewMove g, int v) { return g.viewTop = v; }
    public static int setHalfItemWidth(GridViewMove g, int v) { return g.halfItemWidth = v; }
    public static int getItemCount(GridViewMove g) { return g.itemCount; }
    public static int setItemCount(GridViewMove g, int v) { return g.itemCount = v; }
    public static int getColumnCount(GridViewMove g) { return g.columnCount; }
    public static int getRowCount(GridViewMove g) { return g.rowCount; }
    public static int setRowCount(GridViewMove g, int v) { return g.rowCount = v; }
    public static int getLastRowCount(GridViewMove g) { return g.lastRowCount; }
    public static int setLastRowCount(GridViewMove g, int v) { return g.lastRowCount = v; }
    public static int getLastRowStart(GridViewMove g) { return g.lastRowStart; }
    public static int setLastRowStart(GridViewMove g, int v) { return g.lastRowStart = v; }
    public static int setLastRowStartTop(GridViewMove g, int v) { return g.lastRowStartTop = v; }
    public static int getLastFullRowEnd(GridViewMove g) { return g.lastFullRowEnd; }
    public static int setLastFullRowEnd(GridViewMove g, int v) { return g.lastFullRowEnd = v; }
    public static int setLastFullRowEndTop(GridViewMove g, int v) { return g.lastFullRowEndTop = v; }
    public static View setDragItemView(GridViewMove g, View v) { return g.dragItemView = v; }
    public static boolean setAnimationRunning(GridViewMove g, boolean v) { return g.animationRunning = v; }
    public static boolean isAnimationStarted(GridViewMove g) { return g.animationStarted; }
    public static boolean setAnimationStarted(GridViewMove g, boolean v) { return g.animationStarted = v; }
    public static boolean isMoving(GridViewMove g) { return g.moving; }
    public static boolean setMoving(GridViewMove g, boolean v) { return g.moving = v; }
    public static String getLastAnimationTag(GridViewMove g) { return g.lastAnimationTag; }

    /**
     * Shows the snapshot under the finger at (x, y), keeping the offset of the press inside the
     * item.
     */
    public static void startDragImage(GridViewMove g, Bitmap bitmap, int x, int y) {
        int[] location = new int[2];
        g.getLocationOnScreen(location);
        g.dragOffsetX = x - g.itemLeft;
        g.dragOffsetY = y - g.itemTop;
        g.dragParams = new WindowManager.LayoutParams();
        g.dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        g.dragParams.x = location[0] + g.itemLeft;
        g.dragParams.y = location[1] + g.itemTop;
        g.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        g.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        g.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        g.dragParams.format = PixelFormat.TRANSLUCENT;
        g.dragParams.token = g.getWindowToken();
        g.dragImage = new ImageView(g.getContext());
        g.dragImage.setImageBitmap(bitmap);
        g.dragImage.setAlpha(0.8f);
        g.windowManager().addView(g.dragImage, g.dragParams);
    }

    private WindowManager windowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** The dragged item stays invisible in its slot until the drop. */
    public static void onDragStart(GridViewMove g) {
        setDragVisible(g, false);
        g.moving = false;
    }

    /** Ends the drag: the snapshot goes and the item shows again in its last slot. */
    public static void resetDrag(GridViewMove g) {
        if (g.dragImage != null) {
            g.windowManager().removeView(g.dragImage);
            g.dragImage = null;
        }
        if (g.dragItemView != null) {
            g.dragItemView.setVisibility(View.VISIBLE);
            g.dragItemView = null;
        }
        for (int i = 0; i < g.getChildCount(); i++) {
            g.getChildAt(i).clearAnimation();
        }
        setDragVisible(g, true);
        g.dragPosition = g.startPosition = g.dropPosition = g.fromPosition = g.toPosition = -1;
        g.lastRowStart = -1;
    }

    /** Called by the move handler once a drag has ended. */
    public void onDragFinished() {
        diskPager.dragging = false;
    }

    public boolean isDragging() {
        return dragImage != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The long-press listener reads where this press went down.
            if (downEvent != null) {
                downEvent.recycle();
            }
            downEvent = MotionEvent.obtain(ev);
            setOnItemLongClickListener(new GridItemLongClickListener(this, downEvent));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            dragParams.x = (int) ev.getRawX() - dragOffsetX;
            dragParams.y = (int) ev.getRawY() - dragOffsetY;
            windowManager().updateViewLayout(dragImage, dragParams);
            onDragMoved(x, y);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            onDrop(x, y);
            moveHandler.sendMessage(moveHandler.obtainMessage(3, this));
            break;
        default:
            break;
        }
        return true;
    }

    /** Called on each move of a drag; the page adds its edge handling. */
    protected void onDragMoved(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position == fromPosition || moving || animationRunning
                || !diskPager.hasDiskAt(position)) {
            return;
        }
        startMove(fromPosition, position);
    }

    /** Called when the finger lifts, before the drag is reset. */
    protected void onDrop(int x, int y) {
    }

    /**
     * Slides every item between from (exclusive) and to (inclusive) one slot towards from. The
     * last animation's tag lets GridMoveAnimationListener tell when the whole move has ended.
     */
    private void startMove(int from, int to) {
        moving = true;
        toPosition = to;
        dropPosition = to;
        int step = from < to ? 1 : -1;
        int first = getFirstVisiblePosition();
        for (int i = from + step; i != to + step; i += step) {
            View item = getChildAt(i - first);
            View target = getChildAt(i - step - first);
            if (item == null || target == null) {
                continue;
            }
            Animation move = new TranslateAnimation(0, target.getLeft() - item.getLeft(), 0,
                    target.getTop() - item.getTop());
            move.setDuration(MOVE_DURATION);
            move.setFillAfter(true);
            move.setAnimationListener(new GridMoveAnimationListener(this));
            lastAnimationTag = move.toString();
            item.startAnimation(move);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After the adapter has moved an item, the slid items sit in their new slots.
        if (!animationRunning) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
            }
        }
    }

    private static void setDragVisible(GridViewMove g, boolean visible) {
        if (g.getAdapter() instanceof DiskGridAdapter) {
            ((DiskGridAdapter) g.getAdapter()).setDragVisible(visible);
            ((DiskGridAdapter) g.getAdapter()).notifyDataSetChanged();
        }
    }
}
