/*
 * Shows a list of group entries in a RecyclerView, each row showing the group name and a circular
 * avatar built from the entry's picture path, with a default drawable as fallback. The adapter
 * keeps the caller's list by reference, so the caller changes that list and then calls
 * notifyDataSetChanged. Row taps and checkbox clicks go to optional listeners that can be set at
 * any time; a checkbox click also writes the new state back into its entry.
 */
package com.meldevo.message.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.MyGroupInfo;

import java.util.ArrayList;

/**
 * "我的群聊"
 *
 */
public class MyGroupAdapter extends RecyclerView.Adapter <MyGroupAdapter.ViewHolder> {
    /**
     * Owned by the caller and read on every bind and count; a null list shows as zero rows.
     */
    private ArrayList<MyGroupInfo> mygroups;
    /**
     * A value of zero or less selects the default em_row_group layout in onCreateViewHolder.
     */
    private int layoutResId;
    private Context context;

    private OnItemClickListenser onItemClickListenser;
    private OnItemCheckListener onItemCheckListener;

    public MyGroupAdapter(ArrayList<MyGroupInfo> mygroups, Context context,int layoutResId){
        this.mygroups = mygroups;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (layoutResId > 0) {
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.em_row_group, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so both click handlers below act on the entry this row was bound with.
        final MyGroupInfo myGroupInfo = mygroups.get(position);

        String name = mygroups.get(position).getGroupName();
        String url = mygroups.get(position).getPicPath();
        holder.name.setText(name);
        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(url), holder.image, R.drawable.group);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are optional; with none set, a tap does nothing.
                if ( null != onItemClickListenser) {
                    onItemClickListenser.clickItem(position, myGroupInfo);
                }
            }
        });

        // Only row layouts that contain a view with id checkbox support checking; in other layouts
        // the lookup leaves this null and the step is skipped.
        if (holder.checkBox != null) {
            // Restores the stored state on a recycled row; because the handler below is a click
            // listener rather than a check-change listener, this call does not notify anyone.
            holder.checkBox.setChecked(myGroupInfo.isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v instanceof CompoundButton) {
                        boolean isChecked = ((CompoundButton)v).isChecked();
                        // The state is kept in the entry itself, so rebinding a recycled row shows
                        // it again.
                        myGroupInfo.setIsChecked(isChecked);
                        if (null != onItemCheckListener) {
                            onItemCheckListener.onCheckedChanged((CompoundButton)v, myGroupInfo);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mygroups == null?0:mygroups.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView image;
        TextView name;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            image = ((ImageView) view.findViewById(R.id.avatar));
            name = ((TextView) view.findViewById(R.id.name));
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemClickListenser{
        public void clickItem(int position, MyGroupInfo groupInfo);
    }
    public OnItemClickListenser getOnItemClickListenser() {
        return onItemClickListenser;
    }
    public void setOnItemClickListenser(OnItemClickListenser onItemClickListenser) {
        this.onItemClickListenser = onItemClickListenser;
    }

    public interface OnItemCheckListener{
        public void onCheckedChanged(CompoundButton buttonView, MyGroupInfo groupInfo);
    }
    public OnItemCheckListener getOnItemCheckListener() {
        return onItemCheckListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }
}
