/*
 * Binds CadreProgressItem job records into a RecyclerView with one item_cadre_progress row each,
 * showing company, period, position and description. The delete label and the whole row both
 * forward taps to the single ItemClickListener with the row's position and item. The listener is
 * read at tap time, so it must be set before the first tap.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CadreProgressItem;

import java.util.List;

public class CadreProgressAdapter extends
        RecyclerView.Adapter<CadreProgressAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The list is kept by reference, not copied, and getItemCount reads its size each time, so the
     * caller changes this list and then notifies the adapter.
     */
    private final List<CadreProgressItem> cadreProgressItems;
    private ItemClickListener mLisener;

    public interface ItemClickListener {
        void onItemClick(View v, int position, CadreProgressItem item);

        void onDeleteClick(View v, int position, CadreProgressItem item);
    }


    public CadreProgressAdapter(Context mContext, List<CadreProgressItem> items) {
        this.mContext = mContext;
        this.cadreProgressItems = items;
    }


    @Override
    public CadreProgressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cadre_progress, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CadreProgressAdapter.ViewHolder holder, final int position) {
        final CadreProgressItem cadreProgressItem = cadreProgressItems.get(position);
        holder.mCompanyNameTV.setText(cadreProgressItem.getJobCompanyName());
        // The period is the start and the end joined by a single hyphen.
        holder.mTimeTV.setText(cadreProgressItem.getJobStartDate() + "-" + cadreProgressItem.getJobEndDate());
        holder.mPositionTV.setText(cadreProgressItem.getPosition());
        holder.mDescriptionTV.setText(cadreProgressItem.getBrief());
        // Both listeners are set again on every bind because holders are reused, and the position
        // they pass on is the one from this bind.
        holder.mDeleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onDeleteClick(v, position, cadreProgressItem);
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisener.onItemClick(v, position, cadreProgressItem);
            }
        });

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mLisener = listener;
    }

    @Override
    public int getItemCount() {
        return cadreProgressItems.size();
    }

    /**
     * Looks up the row's text views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mCompanyNameTV;//公司名称
        private final TextView mTimeTV;//在职时间
        private final TextView mPositionTV;//在职职位
        private final TextView mDeleteTV;//删除
        private final TextView mDescriptionTV;//任职描述
        private final View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mCompanyNameTV = (TextView) view.findViewById(R.id.icp_tv_company);
            mDeleteTV = (TextView) view.findViewById(R.id.icp_tv_delete);
            mPositionTV = (TextView) view.findViewById(R.id.icp_tv_position);
            mTimeTV = (TextView) view.findViewById(R.id.icp_tv_time);
            mDescriptionTV = (TextView) view.findViewById(R.id.icp_tv_description);
        }

    }
}
