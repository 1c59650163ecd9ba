/*
 * Serves the same eleven icon-and-label tiles as a plain RecyclerView adapter, with an optional
 * full-width header at position 0 and both click and long-click callbacks. Each tile's array index
 * comes from getRealPosition, which removes the header offset, and is passed to whichever listener
 * fires. When attached to a GridLayoutManager, it makes the header span all columns.
 */
package com.meldevo.youthsquare.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.manager.R;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {
    private Context mContext;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
    /**
     * A long press reaches this listener without a null check, so it must be set along with the
     * click listener.
     */
    private OnItemLongClickListener mItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener li) {
        mItemLongClickListener = li;
    }

    /**
     * Tile counts come from this array's length; imgs needs at least as many entries, because each
     * tile reads both arrays at the same index.
     */
    public String[] img_text = {"精彩活动", "找对象", "找工作", "青年之声", "公告栏",
            "创业邦", "读书会", "在线访谈", "青创地图", "爱心捐助", "志愿者联盟"};
    public int[] imgs = {R.mipmap.g_activity, R.mipmap.g_fate, R.mipmap.g_job, R.mipmap.g_youth, R.mipmap.g_notice,
            R.mipmap.g_entrepreneurship, R.mipmap.g_book, R.mipmap.g_say, R.mipmap.g_map, R.mipmap.g_contribute, R.mipmap.g_volunteer};

    public static final int TYPE_HEADER = 0;  //Type  header
    public static final int TYPE_NORMAL = 1;  //Type  normal item

    private View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces one row inserted at 0, matching the extra row that getItemCount adds once a
        // header is set.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public OrganizationAdapter(Context c) {
        mContext = c;
    }

    /**
     * txt sets the tile count, and imgs is read at the same indexes, so it needs at least
     * txt.length entries.
     */
    public OrganizationAdapter(Context c, String[] txt, int[] imgs) {
        this.mContext = c;
        this.img_text = txt;
        this.imgs = imgs;
    }

    @Override
    public OrganizationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row reuses the given view as it is; every other row inflates a fresh tile
        // layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_square, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        // Eleven tiles plus a header gives 12 rows; without a header, 11.
        return mHeaderView == null ? img_text.length : img_text.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个为头部
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 5 maps to array index 4; without one, positions
        // equal indexes.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(final OrganizationAdapter.ViewHolder holder, int position) {
        // Header rows have no icon or label to fill, so they are skipped.
        if (getItemViewType(position) != TYPE_HEADER) {
            // The index is fixed at bind time and shared by both listeners below, so a tap and a
            // long press report the same index.
            final int po = getRealPosition(holder);
            holder.iconIV.setImageResource(imgs[po]);
            holder.nameTV.setText(img_text[po]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(po);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemLongClickListener.onItemLongClick(po);
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for it.
                    return true;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;
        ImageView iconIV;

        public ViewHolder(View itemView) {
            super(itemView);

            // The header holder looks up no child views and leaves nameTV and iconIV null;
            // onBindViewHolder never touches them for the header.
            if (itemView == mHeaderView) {
                return;
            } else {
                nameTV = (TextView) itemView.findViewById(R.id.igs_tv_name);
                iconIV = (ImageView) itemView.findViewById(R.id.igs_iv_logo);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get the span rule; in a three-column grid the header gets 3 and each
        // tile 1.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Receives the same header-free tile index as OnItemClickListener.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
