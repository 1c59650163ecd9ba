// Stand-in for com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview (UltimateRecyclerView
// library): an UltimateRecyclerView whose pull-to-refresh can be switched to an ultra-ptr
// PtrFrameLayout (mPtrFrameLayout) that the caller configures.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CustomUltimateRecyclerview extends UltimateRecyclerView {

    public PtrFrameLayout mPtrFrameLayout;

    public CustomUltimateRecyclerview(Context context) {
        super(context);
    }

    public CustomUltimateRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUltimateRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Moves the list from the SwipeRefreshLayout into a PtrFrameLayout, which takes its place. */
    public void setCustomSwipeToRefresh() {
        if (mPtrFrameLayout != null) {
            return;
        }
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.removeView(mRecyclerView);
        removeView(mSwipeRefreshLayout);
        mPtrFrameLayout = new PtrFrameLayout(getContext()) {
            {
                addView(mRecyclerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // built in code, so let it pick its content child as after inflation
                onFinishInflate();
            }
        };
        addView(mPtrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
