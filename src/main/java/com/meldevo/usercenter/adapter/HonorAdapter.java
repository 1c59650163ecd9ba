/*
 * Binds honor records to RecyclerView rows inflated from item_honor, showing title, date, honor
 * name, description and a picture. Each bind fills the row from the HonorItem at that position. It
 * also attaches two click handlers, one for the delete control and one for the whole row, and both
 * forward the position and the item to the single ItemClickListener. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.HonorItem;

import java.util.List;

/**
 * 荣誉管理
 */
public class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.ViewHolder> {
    private final Context mContext;
    private final List<HonorItem> honorItems;
    /**
     * Must be set before any row is tapped, because both click handlers call it without a null
     * check.
     */
    private ItemClickListener mLisener;

    public HonorAdapter(Context context, List<HonorItem> honorItems) {
        mContext = context;
        this.honorItems = honorItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HonorItem honorItem = honorItems.get(position);

        // When the item has no title, the title line is hidden rather than left blank, so an empty
        // or null title takes no space in the row.
        if (!TextUtils.isEmpty(honorItem.getTitle())) {
            holder.mTitleTV.setText(honorItem.getTitle());
            holder.mTitleTV.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleTV.setVisibility(View.GONE);
        }

        holder.mTimeTV.setText(honorItem.getHonourDate());
        holder.mHonorTV.setText(honorItem.getHonourName());
        // An empty or null reflection falls back to the placeholder text 暂未填写 instead of leaving
        // the description line empty.
        if (TextUtils.isEmpty(honorItem.getHeartThink())) {
            holder.mDescriptionTV.setText("暂未填写");
        } else {
            holder.mDescriptionTV.setText(honorItem.getHeartThink());
        }
        // The stored picture value is turned into a URL by WebAddressAdapter.toPicUrl before
        // loading, and R.mipmap.defeat is passed as the fallback image.
        CommonUtils.displayImage(WebAddressAdapter.toPicUrl(honorItem.getHonourPic()), holder.mLogoIV, R.mipmap.defeat);
        // position and honorItem are captured at bind time. A row that is rebound after the list
        // changes gets new handlers carrying the current values.
        holder.mDeleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onDeleteClick(v, position, honorItem);
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onItemClick(v, position, honorItem);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener lisener) {
        this.mLisener = lisener;
    }

    @Override
    public int getItemCount() {
        return honorItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView mTitleTV;
        private final ImageView mLogoIV;
        private final TextView mHonorTV;
        private final TextView mTimeTV;
        private final TextView mDeleteTV;
        private final TextView mDescriptionTV;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mTitleTV = (TextView) view.findViewById(R.id.ih_tv_title);
            mLogoIV = (ImageView) view.findViewById(R.id.ih_iv_logo);
            mHonorTV = (TextView) view.findViewById(R.id.ih_tv_honor);
            mTimeTV = (TextView) view.findViewById(R.id.ih_tv_time);
            mDeleteTV = (TextView) view.findViewById(R.id.ih_tv_delete);
            mDescriptionTV = (TextView) view.findViewById(R.id.ih_tv_description);
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, HonorItem honorItem);

        void onDeleteClick(View view, int position, HonorItem honorItem);
    }
}
