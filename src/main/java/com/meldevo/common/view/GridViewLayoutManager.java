package com.meldevo.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView placed inside a scrolling page: it never scrolls itself, so the page
 * scrolls and the grid shows all of its rows.
 */
public class GridViewLayoutManager extends GridLayoutManager {

    public GridViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
