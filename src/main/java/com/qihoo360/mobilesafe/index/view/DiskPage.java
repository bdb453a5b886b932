package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.mobilesafe.index.MainScreen;

import java.util.List;

import unnamed.DiskGridAdapter;
import unnamed.DragCallback;
import unnamed.ListItem;
import unnamed.PageEventListener;

/**
 * One page of the home screen: a grid of disks in the given number of columns. A drag that
 * reaches the left or right edge turns the page, and a drop on another page swaps the two disks
 * through the DragCallback.
 */
public class DiskPage extends GridViewMove {

    /** Part of the page width, at each side, where a dragged disk turns the page. */
    private static final float EDGE = 0.08f;

    private final MainScreen     screen;
    private final DiskGridAdapter adapter;
    private PageEventListener    pageListener;
    private DragCallback         itemChangeListener;
    private boolean              shortArea;
    private int                  dragStartPage;

    public DiskPage(Context context, List<ListItem> items, int columns) {
        super(context);
        screen = (MainScreen) context;
        setNumColumns(columns);
        setSelector(android.R.color.transparent);
        adapter = new DiskGridAdapter(context, items, columns);
        setAdapter(adapter);
    }

    public void setPageListener(PageEventListener listener) {
        pageListener = listener;
    }

    public void setOnItemChangeListener(DragCallback listener) {
        itemChangeListener = listener;
    }

    @Override
    public DiskGridAdapter getAdapter() {
        return adapter;
    }

    public DiskGridAdapter getDiskAdapter() {
        return adapter;
    }

    public void setIsShortArea(boolean isShortArea) {
        shortArea = isShortArea;
    }

    /** The shown disk with this id, or null. */
    public DiskView getDiskView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DiskView && ((DiskView) child).diskItem != null
                    && ((DiskView) child).diskItem.getId() == id) {
                return (DiskView) child;
            }
        }
        return null;
    }

    /** Ends a drag that is under way on this page. */
    public void stopCurrent() {
        if (isDragging()) {
            resetDrag(this);
            onDragFinished();
        }
    }

    /** Stops the disks' animations. */
    public void pause() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    @Override
    protected void onDragMoved(int x, int y) {
        // Once the scroll has turned, this grid lies pages widths off screen.
        x -= (screen.currentPage - dragStartPage) * getWidth();
        boolean atEdge = x < getWidth() * EDGE || x > getWidth() * (1 - EDGE);
        if (atEdge != shortArea && pageListener != null) {
            pageListener.onPageEvent(atEdge ? 2 : 3, screen.currentPage);
        }
        if (!atEdge) {
            if (screen.currentPage == dragStartPage) {
                super.onDragMoved(x, y);
            }
            return;
        }
        // ready stays set for a while after a turn, so one touch at the edge turns one page.
        int next = screen.currentPage + (x < getWidth() / 2 ? -1 : 1);
        if (!screen.ready && next >= 0 && next < screen.pageCount && pageListener != null) {
            screen.ready = true;
            pageListener.onPageEvent(0, next);
        }
    }

    /** The slot under (x, y), counting the hidden slot of the dragged disk too. */
    private int slotAt(int x, int y) {
        Rect frame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(frame);
            if (frame.contains(x, y)) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartPage = screen.currentPage;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A drop on another page swaps the dragged disk with the one under the finger there; all
     * pages share one geometry, so the position is read from this grid.
     */
    @Override
    protected void onDrop(int x, int y) {
        shortArea = false;
        int pages = screen.currentPage - dragStartPage;
        if (pages == 0 || itemChangeListener == null) {
            return;
        }
        int to = slotAt(x - pages * getWidth(), y);
        int from = getFromPosition(this);
        if (to == INVALID_POSITION || from < 0) {
            return;
        }
        if (pages > 0) {
            itemChangeListener.onItemMoved(from, to, pages);
        } else {
            itemChangeListener.onItemDropped(from, to, -pages);
        }
    }
}
