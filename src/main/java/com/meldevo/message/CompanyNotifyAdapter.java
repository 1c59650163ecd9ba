/*
 * Binds a list of Notice objects to a UltimateViewAdapter-based RecyclerView, with one row per
 * notice and no header rows. The list belongs to the caller and is read on every count and bind,
 * not copied. setData only swaps the reference, so the caller must notify the adapter afterwards
 * for the rows to change.
 */
package com.meldevo.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.message.Notice;
import com.meldevo.manager.R;

import java.util.List;

/** Rows of a company's notices: title, time and text (layout item_company_notify). */
public class CompanyNotifyAdapter extends UltimateViewAdapter<CompanyNotifyAdapter.ViewHolder> {

    private final Context context;
    /**
     * Must not be null: getAdapterItemCount calls size() on it directly.
     */
    private List<Notice> data;

    public CompanyNotifyAdapter(Context context, List<Notice> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Does not redraw anything; call a notify method after this for the new list to show.
     */
    public void setData(List<Notice> data) {
        this.data = data;
    }

    /**
     * Wraps a view that is already inflated. If that view lacks the notify ids, its TextView
     * fields are null, and onBindViewHolder checks for that through title.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_company_notify, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips positions past the end of the notice list, and holders whose views had no
        // notify_title, so nothing is set on a null TextView.
        if (position >= data.size() || holder.title == null) {
            return;
        }
        Notice notice = data.get(position);
        holder.title.setText(notice.getTitle());
        holder.time.setText(notice.getCreateTime());
        holder.content.setText(notice.getContent());
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns -1 for every position, so no row is ever grouped under a sticky header.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notify_title);
            time = (TextView) itemView.findViewById(R.id.notify_time);
            content = (TextView) itemView.findViewById(R.id.notify_content);
        }
    }
}
