/*
 * Shows a list of picture URL strings as image rows in a RecyclerView, with one optional header
 * view before them and one optional footer view after. Adapter positions are offset by the header
 * count, so both view type and data index come from that count and the list size. When attached to
 * a grid, it wraps the grid's span lookup so the header and footer fill a whole row while pictures
 * keep their previous span. Clicks on a picture report its index in the data list, not its adapter
 * position.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrganizationDetailAdapter extends RecyclerView.Adapter<OrganizationDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * setData appends to this list and clearData empties it; getData hands out this same list.
     */
    private List<String> datas = new ArrayList<>();
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private String mCurrentTabType;
    public static final int HEAD = 1;
    public static final int NORMAL = 2;
    public static final int FOOT = 3;

    private View headView;
    private View footView;


    public OrganizationDetailAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        // Appends rather than replaces, so a caller replacing the content calls clearData first.
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }


    public void setmCurrentTabType(String currentTabType) {
        mCurrentTabType = currentTabType;
    }

    public List<String> getData() {
        return datas;
    }

    /**
     * Keeps one header at most; a second call replaces the first. The adapter is not notified, so
     * set it before the list first lays out.
     */
    public void addHeadView(View view) {
        this.headView = view;
    }

    public void addFootView(View view) {
        this.footView = view;
    }

    public int getHeadViewCount() {
        return headView == null ? 0 : 1;
    }

    public int getFootViewCount() {
        return footView == null ? 0 : 1;
    }


    @Override
    public int getItemCount() {
        // The header and footer each add one slot when set; for example, 5 URLs plus both views
        // give 7 items.
        return datas.size() + getHeadViewCount() + getFootViewCount();
    }

    public int getItemViewType(int position) {
        // With a header and 5 URLs, position 0 is HEAD, 1 to 5 are NORMAL and 6 is FOOT; without a
        // footer, position 6 lies past the end and is never asked for.
        if (position < getHeadViewCount()) {
            return HEAD;
        } else if (position >= datas.size() + getHeadViewCount()) {
            return FOOT;
        } else {
            return NORMAL;
        }
    }


    @Override
    public OrganizationDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        OrganizationDetailAdapter.ViewHolder holder;
        if (viewType == HEAD) {
            // The same header view instance backs every HEAD holder.
            holder = new OrganizationDetailAdapter.ViewHolder(headView);
        } else if (viewType == FOOT) {
            holder = new OrganizationDetailAdapter.ViewHolder(footView);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_organization_detail, viewGroup, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The caller supplies header and footer content, so only picture rows are bound.
        if (getItemViewType(position) == HEAD) {
            return;
        }
        if (getItemViewType(position) == FOOT) {
            return;
        }

        // Subtracts the header slot to index datas; for example, adapter position 3 with a header
        // reads datas[2].
        final int newPosition = position - getHeadViewCount();
        String item = datas.get(newPosition);
        // Loads the URL returned by toPicUrl, passing ic_picture_loadfailed as the default
        // resource.
        CommonUtils.displayImage(WebAddressAdapter.toPicUrl(item), viewHolder.pic_iv, R.drawable.ic_picture_loadfailed);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports newPosition, the data index, and does nothing when no listener is set.
                if (onItemOnclick != null)
                    onItemOnclick.onItem(v, newPosition);
            }
        });
    }


    public void setOnItemClick(OnItemOnclickListener itemClickListener) {
        this.onItemOnclick = itemClickListener;
    }

    private OnItemOnclickListener onItemOnclick;

    public interface OnItemOnclickListener {
        public void onItem(View view, int position);
    }


    /**
     * Runs when the adapter is attached and installs the span rule for a header and footer on a
     * grid layout manager.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onAttachedToRecyclerView(recyclerView, new OrganizationListAdapter.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                // HEAD and FOOT take the full span count; other rows keep the span from the lookup
                // that was there before, or 1 if there was none.
                return (viewType == HEAD || viewType == FOOT) ? layoutManager.getSpanCount() : oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    /**
     * Only a GridLayoutManager present at attach time is wrapped, so the layout manager must be
     * set before the adapter.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView, final OrganizationListAdapter.SpanSizeCallback callback) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is captured first, so the new one can delegate to it instead of
            // losing it.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic_iv)
        ImageView pic_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header and footer views are not bound, so their pic_iv stays null; onBindViewHolder
            // returns before it would use it.
            if (itemView == headView) {
                return;
            }
            if (itemView == footView) {
                return;
            }
            // Binds pic_iv from the inflated item_organization_detail row.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Adds the same spacing on every side of each child.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;
        Context mContext;

        public SpaceItemDecoration(Context context, int space) {
            this.mSpace = space;
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            // Adapter positions run from 0 to count minus 1, so every laid-out child gets mSpace
            // on all four sides; with a space of 8, neighbouring items sit 16 apart.
            if (pos == count) {
                // 分割线不用占用空间
            } else {
                // 距离间隔
                outRect.left = mSpace;
                outRect.right = mSpace;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
            }
        }
    }


}
