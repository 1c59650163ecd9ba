/*
 * Binds OrgMien items to item_appearance rows and reports praise and delete taps back through
 * OrgClickListenser by row position. It keeps the list reference the activity hands over and reads
 * it on every bind. The caller therefore changes the list and then calls notifyDataSetChanged. No
 * header rows are produced.
 */
package com.meldevo.companySystemManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.UnitSystem.OrgMien;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.dynamic.CustomGridView;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class AppearanceAdapter extends UltimateViewAdapter<AppearanceAdapter.ViewHolder> {
    private ArrayList<OrgMien> data;
    private Context context;
    private OrgClickListenser orgClickListenser;

    public void setOrgClickListenser(OrgClickListenser orgClickListenser) {
        this.orgClickListenser = orgClickListenser;
    }

    /**
     * Callbacks receive the position captured when the row was bound, and the receiver looks the
     * item up in its own list.
     */
    public interface OrgClickListenser {
        public void clickDelete(int position);

        public void clickParise(int position);
    }

    /**
     * Only swaps the reference; rows are not redrawn until notifyDataSetChanged is called.
     */
    public void setData(ArrayList<OrgMien> data) {
        this.data = data;
    }

    public AppearanceAdapter(ArrayList<OrgMien> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appearance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions outside the list bind nothing, so such a bind leaves the row unchanged instead
        // of throwing.
        if (position >= 0 && position < data.size()) {
            final OrgMien orgMien = data.get(position);
            holder.appearance_title.setText("     " + orgMien.getContent());
            holder.appearance_like.setText("" + orgMien.getPrasieCount());
            Drawable drawable = null;
            // The icon beside the praise count is picked by isHasPrasie. setBounds is needed
            // because setCompoundDrawables expects drawables whose bounds are already set.
            if (orgMien.isHasPrasie()) {
                drawable = context.getResources().getDrawable(R.drawable.dynamic_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else {
                drawable = context.getResources().getDrawable(R.drawable.dynamic_liked);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.appearance_like.setCompoundDrawables(drawable, null, null, null);
            holder.appearance_time.setText(CommonUtils.dateToChina(orgMien.getCreateTime()));
            holder.appearance_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tapped view is unclickable for 500 ms after each tap, so a quick double
                    // tap sends only one callback.
                    v.setClickable(false);
                    if (orgClickListenser != null)
                        orgClickListenser.clickParise(position);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 500);
                }
            });
            holder.appearance_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setClickable(false);
                    if (orgClickListenser != null)
                        orgClickListenser.clickDelete(position);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setClickable(true);
                        }
                    }, 500);
                }
            });
            // Fills the photo grid from the item's picture URLs.
            CommonUtils.setGridImage(holder.appearance_photos_line, orgMien.getPicUrl(), context, 28);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder view, int position) {

    }

    /**
     * Looks up the row's views once so later binds reuse them instead of searching the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView appearance_title;
        private TextView appearance_time;
        //点赞
        private TextView appearance_like;
        private TextView appearance_delete;
        private CustomGridView appearance_photos_line;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            appearance_title = (TextView) itemView.findViewById(R.id.appearance_title);
            appearance_time = (TextView) itemView.findViewById(R.id.appearance_time);
            appearance_delete = (TextView) itemView.findViewById(R.id.appearance_delete);
            appearance_like = (TextView) itemView.findViewById(R.id.appearance_like);
            appearance_photos_line = (CustomGridView) itemView.findViewById(R.id.appearance_photos_line);
        }
    }
}
