/*
 * A view group that places adapter-made children in wrapped lines. Setting an adapter or any
 * change it reports rebuilds every child from the adapter. onMeasure works out the lines to size
 * the group, and onLayout walks the children again with the same wrapping rule to place them. The
 * padding and spacing come from custom attributes, not the View's own padding.
 */
package com.renneza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.meldevo.manager.R;

/**
 * Lays its children (the views of its adapter) out left to right, starting a new line when the
 * next one does not fit. Spacing and padding come from the AutoLineFeedLayout attributes.
 */
public class AutoLineFeedLayout extends ViewGroup {

    /**
     * These custom paddings replace the View's own padding, which this class never reads.
     */
    private int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;
    private int mHorizontalSpacing, mVerticalSpacing;
    private Adapter mAdapter;
    /**
     * A change or an invalidation reported by the adapter rebuilds all the children.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public AutoLineFeedLayout(Context context) {
        this(context, null);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default spacing of 8dp, converted to pixels.
        int def = (int) (8 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLineFeedLayout);
        mPaddingLeft = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_paddingLeft, 0);
        mPaddingRight = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_paddingRight, 0);
        mPaddingTop = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_paddingTop, 0);
        mPaddingBottom = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_paddingBottom, 0);
        mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_horizontalSpacing, def);
        mVerticalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineFeedLayout_verticalSpacing, def);
        a.recycle();
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so it no longer triggers rebuilds of this layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private void fillViews() {
        // Every child is discarded and asked for again with no view to reuse, so each change costs
        // one getView per item.
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                addView(mAdapter.getView(i, null, this));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child stays on the first line.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - mPaddingLeft - mPaddingRight;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child may be as wide as one full line; its height is left free.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(maxLine, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            if (x > 0 && x + cw > maxLine) {
                x = 0;
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            x += cw + mHorizontalSpacing;
            // The spacing added after the last child of a line is taken back out when finding the
            // widest line.
            widest = Math.max(widest, x - mHorizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The total is the height of all finished lines plus the last line and the vertical
        // padding; resolveSize then fits it to the parent's limit.
        int height = y + lineHeight + mPaddingTop + mPaddingBottom;
        // EXACTLY keeps the given width; otherwise the widest line plus padding, no wider than an
        // AT_MOST limit.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                : Math.min(widest + mPaddingLeft + mPaddingRight, widthMode == MeasureSpec.AT_MOST ? width : Integer.MAX_VALUE);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for children in this view's own coordinates.
        int maxRight = r - l - mPaddingRight;
        int x = mPaddingLeft, y = mPaddingTop, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same test as onMeasure, shifted by the left padding, so lines break at the same
            // children as when they were measured.
            if (x > mPaddingLeft && x + cw > maxRight) {
                x = mPaddingLeft;
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
