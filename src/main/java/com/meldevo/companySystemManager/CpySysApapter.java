/*
 * Fills a list view with one row per MemberItem. A row layout is inflated only when no recycled
 * row is given, and its two text views get the item's position and user name. The list is kept by
 * reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.meldevo.companySystemManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevo.manager.R;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one department of the company system: position and name, one row each. A null
 * list shows no rows.
 */
public class CpySysApapter extends BaseAdapter {
    private Context context;
    private List<MemberItem> data;

    public CpySysApapter(Context context, List<MemberItem> data) {
        this.context = context;
        // A null list becomes an empty one, so getCount, getItem and getView never read null.
        this.data = data == null ? new ArrayList<MemberItem>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MemberItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against the parent without being attached, so it takes its
            // layout params from the list and the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupsystem, parent, false);
        }
        MemberItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.part_name)).setText(item.getPosition());
        ((TextView) convertView.findViewById(R.id.person_name)).setText(item.getUserName());
        return convertView;
    }
}
