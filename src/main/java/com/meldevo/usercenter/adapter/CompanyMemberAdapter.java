/*
 * Adapts a list of member items to RecyclerView rows inflated from item_member, with one click
 * handler shared by every row. onCreateViewHolder makes the adapter itself each new row's click
 * listener. onBindViewHolder stamps the row with its adapter position as a tag. onClick reads that
 * tag back and forwards it to the registered MyItemClickListener. The Volley queue, the LRU cache
 * and the ImageLoader are built once in the constructor and live as long as the adapter.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.MemberContent;

import java.util.ArrayList;

public class CompanyMemberAdapter extends RecyclerView.Adapter<CompanyMemberAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Stays null until setOnItemClickListener is called; onClick checks for null, so taps before
     * that are ignored.
     */
    MyItemClickListener mLisener = null;
    private MemberContent.MemberItem mMemberItem;
    private int mPosition;
    private Context mContext;
    private final ArrayList<MemberContent.MemberItem> mMemberItems;
    RequestQueue mQueue;
    LruImageCache lruImageCache;
    ImageLoader imageLoader;

    /**
     * The list is kept by reference, so any changes the caller later makes to it are what later
     * binds read.
     */
    public CompanyMemberAdapter(Context context, ArrayList<MemberContent.MemberItem> items) {
        mContext = context;
        mMemberItems = items;
        mQueue = VolleyHelper.sharedQueue(mContext);
        lruImageCache = LruImageCache.instance();
        // The ImageLoader pairs the shared request queue with the cache returned by
        // LruImageCache.instance(), so images fetched through it can be answered from that cache
        // by anything else using the same instance.
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        //对布局文件添加事件
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mItem = mMemberItems.get(position);
        mMemberItem = mMemberItems.get(position);
        CommonUtils commonUtils = new CommonUtils();
        // mPosition keeps whatever position was bound last; onClick reports the row's own tagged position.
        mPosition = position;
        // This tag is what onClick reads back, and it is reset on every bind, so a recycled view
        // reports its current position rather than the one it was created for.
        holder.mView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (mLisener != null) {
            // Relies on onBindViewHolder having tagged the view with an Integer position before
            // the view can be tapped.
            mLisener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener lisener) {
        this.mLisener = lisener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's child views once, so binding needs no further findViewById calls; mItem
     * records the item most recently bound to this row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        private final ImageView mHeadIV;
        private final TextView mNameTV;
        private final ImageView mTypeTV;
        public MemberContent.MemberItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mHeadIV = (ImageView) view.findViewById(R.id.im_iv_head);
            mTypeTV = (ImageView) view.findViewById(R.id.it_tv_type);
            mNameTV = (TextView) view.findViewById(R.id.im_tv_name);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameTV.getText() + "'";
        }
    }
}
