/*
 * Shows either company groups or group members as rows of avatar and name, with type choosing the
 * source: 0 reads mygroups and any other value reads groupsuserinfo, for both the item count and
 * each row's data. Each row is inflated from em_row_group and loads its picture through an
 * ImageLoader built on the shared Volley queue and LRU cache. Taps are reported as a position to
 * the listener set through setClickItemMyGroupListenser, which must be set before any row is
 * tapped because the click handler calls it without a check.
 */
package com.meldevo.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CircleImageView;
import com.meldevo.manager.R;
import com.meldevo.usercenter.entity.MyGroupInfo;

import java.util.ArrayList;

public class MyGroupOrMemberAdapter extends RecyclerView.Adapter<MyGroupOrMemberAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private clickItemMyGroupListenser clickItemMyGroupListenser;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    /**
     * Set only in the constructor, so an adapter never switches between groups and members after
     * it is built.
     */
    private int type = 0;

    public void setClickItemMyGroupListenser(MyGroupOrMemberAdapter.clickItemMyGroupListenser clickItemMyGroupListenser) {
        this.clickItemMyGroupListenser = clickItemMyGroupListenser;
    }

    /**
     * Both lists are kept by reference as passed, so changes the caller makes later show here once
     * the adapter is notified.
     */
    private ArrayList<CompanyGroupInfo> mygroups;
    private ArrayList<GroupUserInfo> groupsuserinfo;

    /**
     * Only the list that matches type is ever read. All adapters share one Volley request
     * queue and the LruImageCache instance.
     */
    public MyGroupOrMemberAdapter(ArrayList<GroupUserInfo> groupsuserinfo, ArrayList<CompanyGroupInfo> mygroups, Context context, int type) {
        this.groupsuserinfo = groupsuserinfo;
        this.mygroups = mygroups;
        this.context = context;
        this.type = type;
        mQueue = VolleyHelper.sharedQueue(context);
        LruImageCache lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }

    @Override
    public MyGroupOrMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, so groups and members differ only
        // in the text, picture and placeholders set at bind time.
        View view = LayoutInflater.from(context).inflate(R.layout.em_row_group, parent, false);
        return new MyGroupOrMemberAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGroupOrMemberAdapter.ViewHolder holder, final int position) {
        String name;
        String url;

        // Each branch picks a name, a picture url and the placeholder images; the placeholders are
        // set before setImageUrl below so they apply to this load.
        if(type == 0){
            // Group entries of the MyGroupInfo type keep their picture in getPicPath and use the
            // group drawable, while other CompanyGroupInfo entries use getPicUrl and
            // em_groups_icon.
            if(mygroups.get(position) instanceof MyGroupInfo){
                MyGroupInfo myGroupInfo = (MyGroupInfo) mygroups.get(position);
                name = myGroupInfo.getGroupName();
                url = myGroupInfo.getPicPath();
                holder.image.setErrorImageResId(R.drawable.group);
                holder.image.setDefaultImageResId(R.drawable.group);
            }else{
                name = mygroups.get(position).getGroupName();
                url = mygroups.get(position).getPicUrl();
                holder.image.setErrorImageResId(R.drawable.em_groups_icon);
                holder.image.setDefaultImageResId(R.drawable.em_groups_icon);
            }
        }else{
            name = groupsuserinfo.get(position).getGroupNickName();
            url = groupsuserinfo.get(position).getPortraitUrl();
            holder.image.setErrorImageResId(R.mipmap.head);
            holder.image.setDefaultImageResId(R.mipmap.head);
        }

        holder.name.setText(name);
        // Rows are recycled, so the name, url and both placeholders are set again on every bind
        // instead of being kept from the row's earlier item.
        holder.image.setImageUrl(WebAddressAdapter.toCirclePicUrl(url,100), imageLoader);
        //item点击
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, which the listener maps
                // back into whichever list type selects.
                clickItemMyGroupListenser.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must agree with the list that onBindViewHolder reads; both apply the same type test.
        return type==0? mygroups.size():groupsuserinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        CircleImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            image = (CircleImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public interface clickItemMyGroupListenser {
        void clickItem(int position);
    }
}
