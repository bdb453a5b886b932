/*
 * Vertical pager that stacks its children one view-height apart and moves between them only
 * through scrollToPage, animating with a Scroller, because touch events are never consumed.
 * onScrollChanged records the offset and sets the state to resting (1) when it is a whole multiple
 * of the height, or moving (2) otherwise, reporting currentPage to the listener on rest.
 * dispatchDraw draws only the current child while resting; while moving it draws the two pages
 * straddling the offset, each rotated about the X axis with a Camera for a cube-turning effect.
 */
package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.CubePageListener;

/**
 * 卷轴滚动
 */
public class CubeScroller extends ViewGroup
{
    private static final String TAG = CubeScroller.class.getSimpleName();
    private CubePageListener pageListener;
    private int previousScrollState;
    private int scrollState;
    private Scroller scroller;
    private int scrollY;
    private int currentPage;
    private int initialPage;

    public CubeScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CubeScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // State 1 means the scroll rests on a page boundary, 2 means it lies between pages.
        previousScrollState = 1;
        scrollState = 1;
        scrollY = 0;
        initialPage = 0;
        scroller = new Scroller(context);
        currentPage = initialPage;
    }

    public void setPageListener(CubePageListener pageListener) {
        // Only the first listener is kept; later calls are ignored until clearPageListener runs.
        if (this.pageListener == null)
            this.pageListener = pageListener;
    }

    public void clearPageListener() {
        if (pageListener != null)
            pageListener = null;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
        // Example with height 400: t 800 leaves remainder 0, so resting on page 2; t 900 leaves
        // 100, so moving.
        if (scrollY % getHeight() == 0)
        {
            scrollState = 1;
        } else
        {
            scrollState = 2;
        }
        // Fires on every scroll change that lands on a boundary; currentPage was already set to
        // the target by scrollToPage.
        if (scrollState == 1 && pageListener != null)
            pageListener.onPageSelected(currentPage);
        previousScrollState = scrollState;
    }

    protected void dispatchDraw(Canvas canvas)
    {
        if (scrollState != 2)
        {
            drawChild(canvas, getChildAt(currentPage), getDrawingTime());
        } else
        {
            long drawingTime = getDrawingTime();
            // Fractional page index; e.g. scrollY 600 and height 400 give 1.5, so topPage 1 and
            // nextPage 2.
            float pagePosition = (float)scrollY / (float)getHeight();
            int topPage = (int)pagePosition;
            int nextPage = topPage + 1;
            Camera camera = new Camera();
            Matrix matrix = new Matrix();
            int width = getWidth();
            int height = getHeight();
            // Grows from 0 to 60 degrees across one page; the example above gives 60 * 200 / 400 =
            // 30.
            float angle = 60F * ((float)(scrollY % height) / (float)height);
            if (angle > 60F)
                angle = 60F;
            if (topPage >= 0)
            {
                canvas.save();
                camera.save();
                // A negative angle only arises when scrollY is negative, because Java's % keeps
                // the dividend's sign; the page is then tilted by the absolute value with the
                // pivot at content y 0.
                if (angle < 0.0F)
                {
                    camera.rotateX(Math.abs(angle));
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width / 2, 0.0F);
                    matrix.postTranslate(width / 2, 0.0F);
                    canvas.concat(matrix);
                    drawChild(canvas, getChildAt(topPage), drawingTime);
                    canvas.restore();
                } else
                {
                    camera.rotateX(angle);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // The pivot is the bottom edge of the top page, height * (topPage + 1), the
                    // edge it shares with the next page, so both faces hinge on one line; the
                    // pre/post translate pair moves that edge to the origin for the rotation and
                    // back.
                    matrix.preTranslate(-width / 2, -height * (topPage + 1));
                    matrix.postTranslate(width / 2, height * (topPage + 1));
                    canvas.concat(matrix);
                    drawChild(canvas, getChildAt(topPage), drawingTime);
                    canvas.restore();
                }
            }
            // Skipped exactly on a boundary or when topPage is the last child, so getChildAt never
            // gets an index past the end.
            if (pagePosition != (float)topPage && nextPage < getChildCount())
            {
                matrix = new Matrix();
                canvas.save();
                camera.save();
                // The incoming page starts at -60 degrees and reaches 0 as angle reaches 60,
                // keeping the two faces 60 degrees apart; angle 30 gives -30.
                camera.rotateX(angle - 60F);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width / 2, -height * ((int)pagePosition + 1));
                matrix.postTranslate(width / 2, height * ((int)pagePosition + 1));
                canvas.concat(matrix);
                drawChild(canvas, getChildAt(nextPage), drawingTime);
                canvas.restore();
            }
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int top = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Children are stacked by measured height and GONE ones take no space; scrolling
                // uses page * getHeight, which matches these offsets only while every child is
                // visible and as tall as this view.
                child.layout(0, top, childWidth, top + childHeight);
                top += childHeight;
            }
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            // Each child gets this view's own measure specs, so with exact specs each child is one
            // full page.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Re-aligns the scroll offset with currentPage after every measure, for example after a
        // size change, without animating.
        scrollTo(0, currentPage * height);
    }

    public void scrollToPage(int page)
    {
        // Clamps to 0..childCount-1; with no children min gives -1 and max turns it into 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (scrollY != getHeight() * page)
        {
            int delta = getHeight() * page - scrollY;
            // Duration is 2 ms per pixel, so one 400 px page takes 800 ms. currentPage is set now,
            // before the animation ends, so the listener reports the target page when scrolling
            // comes to rest.
            scroller.startScroll(0, scrollY, 0, delta, Math.abs(delta) * 2);
            currentPage = page;
            invalidate();
        }
    }

    public void computeScroll()
    {
        // The framework calls this while drawing; each step goes through scrollTo, which triggers
        // onScrollChanged and its state tracking, and requests another frame until the Scroller
        // finishes.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false leaves touches to other views; paging happens only through scrollToPage.
        return false;
    }
}
