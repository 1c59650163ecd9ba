/*
 * Binds a list of MemberItem rows to a RecyclerView, each row showing a section header, a head
 * picture and a nickname. onBindViewHolder compares each row's title with the row before it to
 * decide whether the header shows, so the list must already be grouped by title. Tapping a row
 * starts UserInfoActivity with the member's id.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.meldevo.usercenter.item.MemberItem;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.List;

/**
 * Members sorted by their title (the initial letter); the first row of each letter carries the
 * letter as its section header. A row opens that member's profile.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list itself, not a copy; changes to it show up after the adapter is notified.
     */
    private final List<MemberItem> mList;

    public SectionAdapter(Context context, List<MemberItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_section_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberItem item = mList.get(position);
        String title = item.getTitle();
        // Titles A, A, B give headers at positions 0 and 2 only: position 0 is always first,
        // position 1 equals its predecessor, and position 2 differs from it.
        boolean first = position == 0 || !TextUtils.equals(title, mList.get(position - 1).getTitle());
        // An empty or null title never shows a header, even when it starts a group.
        holder.section.setVisibility(first && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        holder.section.setText(title);
        holder.name.setText(CommonUtils.getStr(item.getNickname()));
        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(item.getPortraitUrl()), holder.head, R.mipmap.head);
        // Set again on each bind, so a recycled row opens the member it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UserInfoActivity.class)
                        .putExtra(UserInfoActivity.INTENT_EXTRA_TO_USER_ID, item.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the three child views once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView section;
        final ImageView head;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            section = (TextView) itemView.findViewById(R.id.tv_section);
            head = (ImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
