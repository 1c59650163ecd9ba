/*
 * Shows a company's job postings in a RecyclerView through the UltimateViewAdapter base, with one
 * row per JobItem in a list the caller owns. onCreateViewHolder inflates a row, ViewHolder finds
 * its child views once, and onBindViewHolder fills them from the item at each position, taking the
 * position title from BaseDBManager. Taps on a row or on its check label go to the
 * ItemClickListener given through setOnItemClickListener, so that listener has to be set before
 * rows are tapped. No header row is built.
 */
package com.meldevo.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class CompanyPositionAdapter extends UltimateViewAdapter<CompanyPositionAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up in the count
     * and in later binds.
     */
    private final ArrayList<JobItem> mJobItems;

    private ItemClickListener mLisener;

    public CompanyPositionAdapter(Context context, ArrayList<JobItem> jobItems) {
        mContext = context;
        mJobItems = jobItems;
    }

    @Override
    public CompanyPositionAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public CompanyPositionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_job, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returning no holder means this adapter supplies no header, which is why the header bind
        // below is empty and header ids are a constant 0.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return mJobItems.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final CompanyPositionAdapter.ViewHolder viewHolder, final int position) {
        // Positions at or past the end of the list bind nothing, and the holder keeps whatever it
        // showed before.
        if (position < mJobItems.size()) {
            JobItem item = mJobItems.get(position);
            // The title is the name of the "jobPosition" entry whose code equals the item's second
            // position, and it is cleared when no such entry exists.
            BaseInfro mBaseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(item.getSecondPosition(), "jobPosition");
            if (mBaseInfro != null) {
                viewHolder.mPositionTV.setText(mBaseInfro.getName());
            } else {
                viewHolder.mPositionTV.setText("");
            }
            CommonUtils.displayImage(item.getCompanyLogo(), viewHolder.mCompanyLogoIV, R.mipmap.icon_company);
            // The count and publish time are put into fixed text as they are; for example, a
            // resume count of 3 gives 共3人投递.
            viewHolder.mApplyNumTV.setText("共" + item.getResumeNum() + "人投递");
            viewHolder.mPostTimeTV.setText("发布于" + item.getPublishTime());
            // state "1": the job has been closed
            if ("1".equals(item.getState())) {
                viewHolder.mOverIV.setVisibility(View.VISIBLE);
                viewHolder.mCheckTV.setVisibility(View.GONE);
            } else {
                viewHolder.mOverIV.setVisibility(View.GONE);
                // The check label shows only on open jobs whose user-company relation is "2", and
                // state "1" hides it whatever the relation. Every branch sets both visibilities
                // because recycled holders keep the previous row's state.
                if ("2".equals(item.getUserCompanyRelation())) {
                    viewHolder.mCheckTV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mCheckTV.setVisibility(View.GONE);
                }
            }

            // Both listeners use the position captured at bind to fetch the item again at click
            // time, so they pass whatever the shared list holds at that index when tapped.
            viewHolder.mPositionLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisener.onItemLongClick(v, position, mJobItems.get(position));
                }
            });
            viewHolder.mCheckTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisener.onItemJobInfoClick(v, position, mJobItems.get(position));
                }
            });
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mLisener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mCompanyLogoIV;
        private final ImageView mOverIV;
        private final TextView mPositionTV;
        private final TextView mApplyNumTV;
        private final TextView mPostTimeTV;
        private final TextView mCheckTV;
        private final LinearLayout mPositionLL;

        public ViewHolder(View v) {
            super(v);
            // The ids come from item_company_job, and each result is cast to the widget type its
            // field expects.
            mCompanyLogoIV = (ImageView) v.findViewById(R.id.icj_iv_logo);
            mOverIV = (ImageView) v.findViewById(R.id.icj_iv_over);
            mPositionTV = (TextView) v.findViewById(R.id.icj_tv_job);
            mApplyNumTV = (TextView) v.findViewById(R.id.icj_tv_apply_num);
            mPostTimeTV = (TextView) v.findViewById(R.id.icj_tv_post_time);
            mCheckTV = (TextView) v.findViewById(R.id.icj_tv_check);
            mPositionLL = (LinearLayout) v.findViewById(R.id.icj_ll_position);
        }
    }

    /**
     * Both callbacks receive the tapped view, the position captured at bind and the item then at
     * that index.
     */
    public interface ItemClickListener {
        void onItemLongClick(View v, int pos, JobItem item);

        void onItemJobInfoClick(View v, int pos, JobItem item);
    }
}
