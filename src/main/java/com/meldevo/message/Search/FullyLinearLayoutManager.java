package com.meldevo.message.Search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list laid out in full: the RecyclerView (wrap_content) takes the height of all its rows
 * and leaves scrolling to the screen that holds it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
