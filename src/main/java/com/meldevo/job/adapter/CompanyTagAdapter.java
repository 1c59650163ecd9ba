/*
 * Each tag is shown in item_hot_word as a bare TextView, reusing a recycled view when one is
 * given. The view's text and visibility are set from the tag.
 */
package com.meldevo.job.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * A company's tags as labels for an AutoLineFeedLayout; a blank tag gets no label.
 */
public class CompanyTagAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mData;

    public CompanyTagAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        mData = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the root of item_hot_word being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_hot_word, parent, false));
        view.setText(getItem(position));
        // Visibility is set both ways because a recycled view may still be hidden from an earlier
        // blank tag. Trimming also hides a tag made only of spaces, such as "  ".
        view.setVisibility(TextUtils.isEmpty(getItem(position).trim()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
