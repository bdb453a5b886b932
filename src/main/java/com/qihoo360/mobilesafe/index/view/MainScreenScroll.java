/*
 * Turns horizontal swipes into page changes. onInterceptTouchEvent records the down point and,
 * through startDragIfNeeded, claims the gesture once the finger moves mainly sideways past the
 * touch slop. onTouchEvent then scrolls with the finger and, on release, picks a page by fling
 * velocity or nearest position. snapToPage starts a Scroller animation that computeScroll advances
 * frame by frame. touchState, lastTouchX and currentPage are shared by both touch handlers.
 */
package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.qihoo360.mobilesafe.index.MainScreen;

import unnamed.PositionCallback;

/**
 * Horizontal pager: children sit side by side at full width, and page i is at scrollX i *
 * getWidth(). It must be created with a MainScreen context, whose currentPage, pageCount and
 * dragging it reads and writes.
 */
public class MainScreenScroll extends ViewGroup {
    private MainScreen mainScreen;
    private Scroller scroller;

    /**
     * 0 while no gesture is claimed; 1 once a drag has started or a down arrived during an
     * unfinished scroll. Any non-zero value makes onInterceptTouchEvent take the gesture.
     */
    private int touchState = 0;
    private PositionCallback pageListener;
    private int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * This view's own page index; setToScreen changes it without touching mainScreen.currentPage,
     * and onMeasure scrolls back to it.
     */
    private int currentPage = 0;
    private VelocityTracker velocityTracker; //速度追踪，用于手指松开后的翻页判断
    public MainScreenScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        mainScreen = (MainScreen) context;
        // Touch slop scaled for the screen density, which startDragIfNeeded compares against.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MainScreenScroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mainScreen = (MainScreen) context;
    }

    /**
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int childLeft = 0;
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if(widthMode != MeasureSpec.EXACTLY) {
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if(heightMode != MeasureSpec.EXACTLY) {
        }
        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-aligns the scroll to the current page at each measure, so a new width keeps the same
        // page in view: page 2 at width 800 sits at scrollX 1600.
        scrollTo(currentPage * width, 0);
    }
    public void snapToNearestPage() {
        // Adding half a width rounds to the nearest page: at width 800, scrollX 1250 gives 1650 /
        // 800 = 2 and scrollX 1100 gives 1500 / 800 = 1. Needs a laid-out view, since a width of 0
        // divides by zero.
        int page = (getScrollX() + (getWidth() / 2)) / getWidth();
        snapToPage(page);
    }
    public void snapToPage(int whichPage) {
        // Out-of-range pages clamp to the first or last child, so -1 becomes 0.
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        if (getScrollX() != (whichPage * getWidth())) {

            final int delta = (whichPage * getWidth()) - getScrollX();
            // The duration is twice the distance in milliseconds, so moving one 800 px page takes
            // 1600 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*2);
            currentPage = whichPage;
            // The listener is told only when the page differs from mainScreen.currentPage, and it
            // must be set before the first such snap. None of this runs when the scroll already
            // sits on the target page.
            if(currentPage > mainScreen.currentPage){
                mainScreen.currentPage = whichPage;
                pageListener.onPageSelected(mainScreen.currentPage);
            }else if(currentPage < mainScreen.currentPage){
                mainScreen.currentPage = whichPage;
                pageListener.onPageSelected(mainScreen.currentPage);
            }
            invalidate();
        }
    }
    /**
     * Jumps without animation, without updating mainScreen.currentPage and without calling the
     * listener.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentPage = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }

    /**
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another pass until the
        // animation ends.
        if(scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * @see android.view.ViewGroup#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event); //为了让详细的跟踪，将移动参数延伸
        final int action = event.getAction(); //获取动作事件
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if(!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchState == 0) {
                startDragIfNeeded(x, y);
            } else {
                // A positive deltaX means the finger moved left, scrolling toward the next page.
                // Scrolling is refused toward the next page on the last page and toward the
                // previous page on page 0. It also runs only while scrollX lies within 0 to width
                // × (pageCount − 1), such as 0–1600 for three 800 px pages, using
                // mainScreen.pageCount rather than the child count.
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                if ((deltaX > 1 && currentPage != mainScreen.pageCount-1) ||
                        (deltaX < -1 && currentPage != 0)) {
                    if(getScrollX() >= 0 && getScrollX() <= getWidth()*(mainScreen.pageCount-1)) {
                        scrollBy(deltaX, 0);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second. A rightward fling faster than 600 px/s
                // goes back a page, a leftward one goes forward, and anything slower snaps to the
                // nearest page.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                if(velocityX > 600 && currentPage > 0) {
                    snapToPage(currentPage-1);
                }else if(velocityX < -600 && currentPage < getChildCount()-1) {
                    snapToPage(currentPage+1);
                }else {
                    snapToNearestPage();
                }
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            }
        case MotionEvent.ACTION_CANCEL:
            touchState = 0;
            break;
        }
        return true;
    }

    /**
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     *
     * 更弹性和灵活的触摸内容处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the owner reports dragging, touches pass straight through to the children.
        if (mainScreen.dragging) {
            return false;
        }

        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != 0)) {
            // Once the gesture is claimed, every further move goes to onTouchEvent without
            // re-checking.
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            lastTouchY = y;
            // A down during an unfinished scroll is claimed at once, so onTouchEvent receives it
            // and stops the animation, letting the user catch the page mid-flight.
            touchState = scroller.isFinished() ? 0 : 1;
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchState == 0) {
                startDragIfNeeded(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchState = 0;
            break;
        }
        return touchState != 0;
    }

    /** 滑动超过touchslop，确定为非点击*/
    private void startDragIfNeeded(float x, float y) {

        final int xDiff = (int) Math.abs(x - lastTouchX);
        final int yDiff = (int) Math.abs(y - lastTouchY);

        boolean xMoved = xDiff > touchSlop;
        // A drag starts only when the sideways move beats both the slop and the vertical move:
        // with a slop of 16, xDiff 20 and yDiff 5 starts one, while xDiff 20 and yDiff 30 leaves
        // the gesture to the children.
        if (xMoved && xDiff > yDiff) {
            boolean startScroll = xMoved;
            if (startScroll) {
                touchState = 1;
                enableChildrenCache();
            }
        }
    }

    /**
     * 启用子控件缓存
     */
    void enableChildrenCache() {
        // Children are drawn from cached bitmaps while the pages move.
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);
    }

    /**
     * 设定页面监听
     */
    public void setPageListener(PositionCallback l) {
        pageListener = l;
    }
}
