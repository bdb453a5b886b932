/*
 * Lays its children out left to right as horizontal pages and reports every scroll offset to
 * registered ScrollListeners. Each child is measured with this view's own specs, so each can be a
 * full page wide. When the offset falls exactly on a multiple of the view's width, listeners also
 * get a second page-aligned callback. The view consumes no touches itself; scrolling advances
 * through computeScroll while the Scroller is running.
 */
package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

import unnamed.ScrollListener;
import unnamed.Styleable;

@SuppressWarnings("rawtypes")
public class SoftCenterScroller extends ViewGroup {
	/**
	 * Static, so all instances share it: 1 when the last offset was page-aligned, 2 otherwise.
	 */
	private static int scrollState = 1;
	private Scroller scroller;
	/**
	 * Add-only listener list; setOnChangeListener skips null and duplicates.
	 */
	private ArrayList listeners = new ArrayList();
	private int touchSlop;
	private boolean scrollEnabled;
	private int initialScroll = 0;
	/**
	 * Starts at initialScroll (0) and is passed as the second argument of the aligned onScroll
	 * callback.
	 */
	private int lastScrollX;

	public SoftCenterScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		lastScrollX = initialScroll;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.scroll_enable_pref);
		// Attribute index 0 of scroll_enable_pref; defaults to true when the attribute is absent.
		scrollEnabled = a.getBoolean(0, true);
		a.recycle();
	}

	public void setOnChangeListener(ScrollListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * from super constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public SoftCenterScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 倍数时为1，否则为2
		if (l % getWidth() == 0) {
			scrollState = 1;
		} else {
			scrollState = 2;
		}

		// 通知所有监听器当前位置
		for (Object listener : listeners) {
			((ScrollListener) listener).onScroll(l);
		}
		// Page-aligned offsets reach listeners twice: first onScroll(l), then onScroll(l,
		// lastScrollX).
		if (scrollState == 1) {
			for (Object listener : listeners) {
				((ScrollListener) listener).onScroll(l, lastScrollX);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int currentWidth = 0;
		// GONE children take no space; three visible 800 px children land at x=0, 800 and 1600,
		// each at top 0 with its measured height.
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			if (childAt.getVisibility() != View.GONE) {
				int TEMP_WIDTH = childAt.getMeasuredWidth();
				childAt.layout(currentWidth, 0, currentWidth + TEMP_WIDTH, childAt.getMeasuredHeight());
				currentWidth += TEMP_WIDTH;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Children get the parent's own measure specs, so each can be as wide as this view.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs, scrollTo triggers onScrollChanged and so the listeners;
		// postInvalidate schedules the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	private int maxItems = 9;
	private int selectedIndex = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines every touch, so events go back to the parent.
		return false;
	}
}
