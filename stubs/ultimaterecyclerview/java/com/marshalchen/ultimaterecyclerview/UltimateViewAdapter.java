// Stand-in for com.marshalchen.ultimaterecyclerview.UltimateViewAdapter (UltimateRecyclerView library):
// a RecyclerView adapter that adds an optional header row (position 0) and an optional load-more
// footer row (last position) around the subclass's getAdapterItemCount() rows. Header and footer
// holders are made with getViewHolder(view) and, like every row, bound by the subclass's
// onBindViewHolder, which skips positions outside its data.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    protected View customHeaderView;
    protected View customLoadMoreView;
    private boolean loadMoreShown;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    /** Sticky section headers: id of the section the position belongs to. */
    public abstract long generateHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
    }

    void setCustomHeaderView(View view) {
        customHeaderView = view;
    }

    void setLoadMoreShown(boolean shown) {
        loadMoreShown = shown;
    }

    private boolean hasFooter() {
        return customLoadMoreView != null && loadMoreShown;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return getViewHolder(customHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent);
    }
}
