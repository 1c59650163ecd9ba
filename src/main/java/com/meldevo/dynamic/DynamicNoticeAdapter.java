/*
 * Binds notice rows for the UltimateRecyclerView list in DynamicNoticeActivity. The list it reads
 * is the one the caller passes in and keeps changing, so it holds no copy of its own. Portraits
 * and notice pictures are loaded by URL through CommonUtils.displayImage. The constructor also
 * builds a Volley ImageLoader over a shared queue and an LRU cache. Each bound row opens
 * DynamicDetailActivity for its timeline id when tapped. Header support is stubbed: the header id
 * is 0, no header holder is created and header binding does nothing.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.dynamic.DynamicNotice;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class DynamicNoticeAdapter extends UltimateViewAdapter<DynamicNoticeAdapter.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private RequestQueue mQueue;
    private ArrayList<DynamicNotice> data;
    /**
     * The data argument is stored by reference; the owner must call notifyDataSetChanged after
     * changing it.
     */
    public DynamicNoticeAdapter(Context context,ArrayList<DynamicNotice> data){
        this.context = context;
        this.data = data;
        // All adapter instances share one Volley request queue bound to the application context.
        mQueue = VolleyHelper.sharedQueue(context);
        LruImageCache lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue,lruImageCache);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_dynamic,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView tlt_dynamic_content;
        private TextView dynamic_notice_time;
        private TextView dynamic_notice_company;
        private TextView dynamic_notice_admin;
        private TextView dynamic_notice_tuan;
        private TextView dynamic_notice_name;
        private ImageView dynamic_notice_icon;
        private ImageView img_dynamic_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tlt_dynamic_content = (TextView) itemView.findViewById(R.id.tlt_dynamic_content);
            dynamic_notice_time = (TextView) itemView.findViewById(R.id.dynamic_notice_time);
            dynamic_notice_company = (TextView) itemView.findViewById(R.id.dynamic_notice_company);
            dynamic_notice_admin = (TextView) itemView.findViewById(R.id.dynamic_notice_admin);
            dynamic_notice_tuan = (TextView) itemView.findViewById(R.id.dynamic_notice_tuan);
            dynamic_notice_name = (TextView) itemView.findViewById(R.id.dynamic_notice_name);
            dynamic_notice_icon = (ImageView) itemView.findViewById(R.id.dynamic_notice_icon);
            img_dynamic_notice = (ImageView) itemView.findViewById(R.id.img_dynamic_notice);
        }
    }
    @Override
    public int getAdapterItemCount() {
        // A null or empty list both give 0 rows.
        return data!=null&&data.size()!=0?data.size():0;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        LogHelper.v("huhuhu",position+":current");
        // Positions outside the data list, such as the load-more footer slot, are skipped so
        // data.get cannot be called with a bad index.
        if(position>=0&&position<data.size()) {
            final DynamicNotice dynamicNotice = data.get(position);

            // An authenticated company shows its name and the auth icon; otherwise the name is
            // cleared and the auth_not icon is shown. Both branches set the text, so a recycled
            // row never keeps an earlier company name.
            if(dynamicNotice.isCompanyAuth()){
                Drawable drawable= context.getResources().getDrawable(R.drawable.auth);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.dynamic_notice_company.setText(dynamicNotice.getCompanyName());
                viewHolder.dynamic_notice_company.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable= context.getResources().getDrawable(R.drawable.auth_not);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.dynamic_notice_company.setText("");
                viewHolder.dynamic_notice_company.setCompoundDrawables(null,null,drawable,null);
            }
            viewHolder.dynamic_notice_name.setText(dynamicNotice.getNickname());
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(dynamicNotice.getPortraitUrl()),viewHolder.dynamic_notice_icon,R.mipmap.head);
            // The admin badge shows for status 1 or 2 and is hidden for any other value.
            if(dynamicNotice.getCompanyAdminStatus() ==1|| dynamicNotice.getCompanyAdminStatus()==2){
                viewHolder.dynamic_notice_admin.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dynamic_notice_admin.setVisibility(View.GONE);
            }
            if(dynamicNotice.isCadre()){
                viewHolder.dynamic_notice_tuan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dynamic_notice_tuan.setVisibility(View.GONE);
            }
            // Picture notices (flag 1) hide the text and load the image; others hide the image and
            // show the text. Each branch sets both views, because holders are reused across rows.
            if(dynamicNotice.getPicFlag()==1) {
                viewHolder.tlt_dynamic_content.setVisibility(View.GONE);
                viewHolder.img_dynamic_notice.setVisibility(View.VISIBLE);
                CommonUtils.displayImage(WebAddressAdapter.toPicUrl(dynamicNotice.getSourceUrl()),viewHolder.img_dynamic_notice, R.drawable.ic_picture_loading);
            } else {
                viewHolder.img_dynamic_notice.setVisibility(View.GONE);
                viewHolder.tlt_dynamic_content.setVisibility(View.VISIBLE);
                viewHolder.tlt_dynamic_content.setText(dynamicNotice.getContent());
            }
            viewHolder.dynamic_notice_time.setText(CommonUtils.dateToChina(dynamicNotice.getCreateTime()));
            // A new listener is set on every bind, so a reused row opens the notice it currently
            // shows.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,DynamicDetailActivity.class).putExtra("timeline_id",dynamicNotice.getTimelineId()));
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }
}
