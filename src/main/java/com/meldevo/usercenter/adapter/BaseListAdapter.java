package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> list = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return list;
    }

    /** Shows the given items instead of the current ones; refresh redraws the list at once. */
    public void setList(List<T> list, boolean refresh) {
        this.list = list == null ? new ArrayList<T>() : list;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
