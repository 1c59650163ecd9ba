/*
 * Lists companies in item_company rows, each showing the company name and logo with the jointly
 * section hidden. Tapping a row opens CompanyDetailActivity with that company's id in the
 * companyId extra, read at tap time from the holder's current position.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

public class CompanyItemAdapter extends RecyclerView.Adapter<CompanyItemAdapter.ViewHolder> implements View.OnClickListener {
    private final Context mContext;
    private final ArrayList<CompanyContent.CompanyItem> companyItems;
    private final RequestQueue mQueue;
    private final LruImageCache lruImageCache;
    private final ImageLoader imageLoader;

    public CompanyItemAdapter(Context context, ArrayList<CompanyContent.CompanyItem> companyItems) {
        mContext = context;
        this.companyItems = companyItems;
        // All adapters share one Volley queue. The image cache is the single LruImageCache
        // instance.
        mQueue = VolleyHelper.sharedQueue(mContext);
        lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false);
        // This listener is replaced at once, because the holder constructor on the next line
        // installs its own click handler on the same view. As a result the empty onClick below
        // receives no row clicks.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CompanyContent.CompanyItem companyItem = companyItems.get(position);
        holder.mNameTV.setText(CommonUtils.getStr(companyItem.getCompanyName()));
        // The logo URL is passed as stored, with R.mipmap.icon_company as the default image.
        CommonUtils.displayImage(companyItem.getLogoUrl(), holder.mHeadNIV, R.mipmap.icon_company);
        // The jointly section is hidden on every row, including recycled ones.
        holder.mJointlyLL.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // companyItems is read directly, so it must not be null.
        return companyItems.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Finds the name, logo and jointly views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTV;
        private final ImageView mHeadNIV;
        private final LinearLayout mJointlyLL;
        public ViewHolder(View itemView) {
            super(itemView);
            mNameTV = (TextView) itemView.findViewById(R.id.ic_tv_name);
            mHeadNIV = (ImageView) itemView.findViewById(R.id.ic_iv_head);
            mJointlyLL = (LinearLayout) itemView.findViewById(R.id.ic_ll_jointly);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CompanyDetailActivity.class);
                    // getPosition is read when the tap happens, so the id matches the row the
                    // holder shows at that moment.
                    intent.putExtra("companyId", companyItems.get(getPosition()).getCompanyId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
