/*
 * Reserves and paints 1px grid lines: getItemOffsets picks the space for each cell from its span
 * index and span size, and onDraw calls it again for each visible child so the painted lines match
 * the space reserved. Cells as wide as the whole row get no space and no lines.
 */
package com.meldevo.youthsquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldevo.manager.R;

/**
 * 网格分割线：每个格子右边和下边一条 1px 的线，每行最后一格不画右边线；
 * 占满整行的格子（如头部）不画线。spanCount 要和 GridLayoutManager 的列数一致。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must equal the GridLayoutManager's span count, or the last cell of a row gets a right line.
     */
    private final int mSpanCount;
    private final Paint mPaint = new Paint();
    /**
     * Line thickness in pixels, used for both right and bottom lines.
     */
    private final int mSize = 1;

    public DividerGridItemDecoration(Context context, int spanCount) {
        mSpanCount = spanCount;
        mPaint.setColor(context.getResources().getColor(R.color.divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = 1;
        int index = 0;
        // Children without grid layout params count as one-span cells at index 0.
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            span = lp.getSpanSize();
            index = lp.getSpanIndex();
        }
        if (span >= mSpanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Example with 3 spans: a cell at index 0 gives 0+1 < 3 and gets a right line; a cell at
        // index 2 gives 2+1 = 3 and gets none; every such cell gets a bottom line.
        outRect.set(0, 0, index + span < mSpanCount ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Using the same offsets keeps the painted lines inside the space that was reserved.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                // The right line runs down to the bottom line's lower edge so the corner where
                // they meet is filled.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, mPaint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + offsets.bottom, mPaint);
            }
        }
    }
}
