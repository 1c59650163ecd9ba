// Stand-in for com.marshalchen.ultimaterecyclerview.UltimateRecyclerView (UltimateRecyclerView library):
// a FrameLayout holding a support RecyclerView inside a SwipeRefreshLayout, with a normal header,
// a load-more footer and a load-more callback fired when the last item becomes visible.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    /** Set when loadMore was called; cleared when the adapter reports a change or load-more is re-enabled. */
    private boolean loadingMore;
    private View normalHeader;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loadingMore = false;
        }
    };

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // The attributes reach only the FrameLayout; unlike the library class, which reads its own
        // styled attributes for the inner list, this stub ignores any of them set in XML.
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** Calls the load-more listener once the last item is on screen. */
    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!loadMoreEnabled || loadingMore || onLoadMoreListener == null || adapter == null) {
            return;
        }
        // no rows of its own yet: the first page is still on its way, there is nothing to continue
        if (adapter instanceof UltimateViewAdapter && ((UltimateViewAdapter) adapter).getAdapterItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        int last = -1;
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                last = Math.max(last, mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)));
            }
        }
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            onLoadMoreListener.loadMore(count, last);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).setCustomHeaderView(normalHeader);
            ((UltimateViewAdapter) adapter).setLoadMoreShown(loadMoreEnabled);
        }
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /** Shows the view as the first row of an UltimateViewAdapter. */
    public void setNormalHeader(View header) {
        normalHeader = header;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).setCustomHeaderView(header);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        setLoadMoreEnabled(true);
    }

    public void enableLoadmore() {
        setLoadMoreEnabled(true);
    }

    public void disableLoadmore() {
        setLoadMoreEnabled(false);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        loadingMore = false;
        if (loadMoreEnabled == enabled) {
            return;
        }
        loadMoreEnabled = enabled;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).setLoadMoreShown(enabled);
            adapter.notifyDataSetChanged();
        }
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
        mSwipeRefreshLayout.setEnabled(true);
    }

    public void enableDefaultSwipeRefresh(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }
}
