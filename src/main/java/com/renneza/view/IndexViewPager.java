/*
 * A ViewPager whose touch handling is gated by one flag. While the flag is off, both touch methods
 * return false before the ViewPager sees the event, so a drag never reaches it, and pages can
 * still change in code.
 */
package com.renneza.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class IndexViewPager extends ViewPager {

    /**
     * Scrolling is on by default; setScrollable can change it at any time and takes effect from
     * the next touch event.
     */
    private boolean mScrollable = true;

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, the pager never takes touches from its children, so they still get their own
        // taps.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager itself ignores the drag.
        return mScrollable && super.onTouchEvent(ev);
    }
}
