/*
 * Each hot word is shown in item_hot_word as a TextView, and each label gets a click listener that
 * reports the word and its position to an optional OnItemClickListener.
 */
package com.meldevo.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevo.manager.R;

import java.util.List;

/**
 * The hot search words, one tappable label each, for an AutoLineFeedLayout.
 */
public class HotWordAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    private Context mContext;
    private List<String> mData;
    private OnItemClickListener mListener;

    public HotWordAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<String> data) {
        // Only replaces the reference; callers must call notifyDataSetChanged to redraw.
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero labels.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_hot_word, parent, false));
        view.setText(getItem(position));
        // Each getView sets a new listener, replacing the one on a recycled view, so a tap reports
        // the position that was last drawn there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Both the word and the listener are read when the label is tapped, so a
                    // listener set after drawing still works.
                    mListener.onItemClick(getItem(position), position);
                }
            }
        });
        return view;
    }
}
