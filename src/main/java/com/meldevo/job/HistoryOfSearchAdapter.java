/*
 * Binds each HistoryOfSearch to a row that shows its content. Row taps go to an optional
 * OnItemClickListener, together with the item and the position the row was bound at.
 */
package com.meldevo.job;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.common.bean.job.HistoryOfSearch;
import com.meldevo.manager.R;

import java.util.List;

/**
 * The job search history, newest first as given; tapping a row searches it again.
 */
public class HistoryOfSearchAdapter extends RecyclerView.Adapter<HistoryOfSearchAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(HistoryOfSearch item, int position);
    }

    private Context mContext;
    private List<HistoryOfSearch> mData;
    private OnItemClickListener mListener;

    public HistoryOfSearchAdapter(Context context, List<HistoryOfSearch> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<HistoryOfSearch> data) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
        // change.
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_of_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryOfSearch item = mData.get(position);
        // A new click listener is built on every bind, so item and index match the row's last
        // binding. A list change without a notify leaves them stale until the row is bound again.
        final int index = position;
        holder.content.setText(item.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one that is set after binding still gets
                // the taps.
                if (mListener != null) {
                    mListener.onItemClick(item, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused across binds.
            content = (TextView) itemView.findViewById(R.id.txtView_history_content);
        }
    }
}
