/*
 * Shows companies in a RecyclerView: each row gets a logo, the name with an optional search key
 * highlighted, a contact name and an arrow that can be hidden. Row taps go to an
 * OnItemClickListener when one is set; otherwise they start AddCompanyActivity or
 * CompanyDetailActivity, chosen by the two constructor flags. Taps on the contact name go to the
 * separate MyItemClickListener through this class's onClick, which reads the position stored in
 * the view's tag. setKey and setIsHideArrow only store values, so their effect shows at the next
 * bind.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.meldevo.usercenter.company.AddCompanyActivity;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

public class CompanyItemAdapter extends RecyclerView.Adapter<CompanyItemAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Receives contact-name taps, unlike onItemClickListener, which receives row taps.
     */
    MyItemClickListener mLisener = null;

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }

    private Context mContext;

    private final ArrayList<CompanyContent.CompanyItem> mCompanyItems;
    private int mPosition;
    /**
     * Overwritten on each bind and read only within that bind; holder.mItem keeps each row's own
     * item for its click handler.
     */
    private CompanyContent.CompanyItem mCompanyItem;
    /**
     * Holds the search key; an empty key means names are shown without highlighting.
     */
    private String mKey = "";
    private boolean isHideArrow = false;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final ImageView mHeadIV;
        private final TextView mNameTV;
        private final TextView mJointlyNameTV;
        public CompanyContent.CompanyItem mItem;
        private View arrowView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mHeadIV = (ImageView) view.findViewById(R.id.ic_iv_head);
            mNameTV = (TextView) view.findViewById(R.id.ic_tv_name);
            mJointlyNameTV = (TextView) view.findViewById(R.id.ic_tv_jointly_name);
            arrowView = view.findViewById(R.id.img_arrow);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameTV.getText() + "'";
        }
    }

    private final boolean mIsRegisterCompany;
    RequestQueue mQueue;
    LruImageCache lruImageCache;
    private final boolean mIsApplyAdmin;
    ImageLoader imageLoader;


    /**
     * isRegisterCompany makes row taps open the registration screen instead of the detail screen,
     * and isApplyAdmin then picks the apply-admin variant of it.
     */
    public CompanyItemAdapter(Context context, ArrayList<CompanyContent.CompanyItem> items, boolean isRegisterCompany, boolean isApplyAdmin) {
        mContext = context;
        mCompanyItems = items;
        mIsRegisterCompany = isRegisterCompany;
        mQueue = VolleyHelper.sharedQueue(mContext);
        mIsApplyAdmin = isApplyAdmin;
        lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_company, parent, false);
        // onBindViewHolder replaces this listener with its own on the same view, so row taps do
        // not reach this class's onClick.
        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mCompanyItems.get(position);//当前对象
        mCompanyItem = mCompanyItems.get(position);

        CommonUtils.displayImage(mCompanyItem.getLogoUrl(), holder.mHeadIV, R.mipmap.company_default);
        if (isHideArrow) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // With no key the name goes through CommonUtils.getStr; with a key, setAccentText shortens
        // it and highlights the key.
        if (TextUtils.isEmpty(mKey)) {
            holder.mNameTV.setText(CommonUtils.getStr(mCompanyItem.getCompanyName()));
        } else {
            setAccentText(holder.mNameTV, mCompanyItem.getCompanyName(), mKey);
        }

        // The contact falls back from the linkman to the first cadre's name and then to a fixed
        // placeholder in red.
        if (!TextUtils.isEmpty(mCompanyItem.getLinkman())) {
            holder.mJointlyNameTV.setText(mCompanyItem.getLinkman());
            holder.mJointlyNameTV.setTextColor(Color.parseColor("#999999"));
        } else {
            if (mCompanyItem.getCadreList() != null && mCompanyItem.getCadreList().size() > 0) {
                holder.mJointlyNameTV.setText(CommonUtils.getStr(mCompanyItem.getCadreList().get(0).getCadreName()));
                holder.mJointlyNameTV.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.mJointlyNameTV.setText("暂缺");
                holder.mJointlyNameTV.setTextColor(Color.parseColor("#FF1111"));
            }

        }
        /**联系人*/
        holder.mJointlyNameTV.setOnClickListener(this);
        // onClick casts this tag back to an Integer, so every view routed to it must carry one.
        holder.mJointlyNameTV.setTag(position);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A set OnItemClickListener takes over row taps entirely, and no screen is started
                // here.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, holder.mItem);
                } else {
                    if (mIsRegisterCompany) {
                        Intent intent = new Intent(mContext, AddCompanyActivity.class);
                        String authType;
                        String companyId;
                        // Apply-admin mode passes authType "2" with the item's getId(); plain
                        // registration passes "1" with getCompanyId().
                        if (mIsApplyAdmin) {
                            authType = "2";//申请管理员页面
                            companyId = mCompanyItems.get(position).getId();
                        } else {
                            authType = "1";//注册公司页面
                            companyId = mCompanyItems.get(position).getCompanyId();
                        }
                        //跳转到修改公司的页面
                        intent.putExtra("companyId", companyId);

                        intent.putExtra("authType", authType);

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CompanyDetailActivity.class);
                        String companyId = null;
                        // Detail mode prefers getCompanyId() and falls back to getId() when it is
                        // null.
                        if (mCompanyItems.get(position).getCompanyId() != null) {
                            companyId = mCompanyItems.get(position).getCompanyId();
                        } else {
                            companyId = mCompanyItems.get(position).getId();
                        }
                        intent.putExtra("companyId", companyId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Contact taps are ignored while no MyItemClickListener is set.
        if (mLisener != null) {
            mLisener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mLisener = listener;
    }

    @Override
    public int getItemCount() {
        return mCompanyItems.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position, CompanyContent.CompanyItem data);

    }

    /**
     * The setter is overloaded, so the argument type decides which listener is set, and passing a
     * bare null needs a cast to pick one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the key; the caller must refresh the adapter for the names to be highlighted
     * again.
     */
    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * Case-insensitive highlight of key in content; null content leaves the TextView untouched.
     * Text longer than 15 characters becomes its first 13 plus "...". For a 20-character name, a
     * 3-character key at index 8 is coloured over indices 8 to 10. The same key at index 11 gives
     * 14 > 13 kept characters, so the text is shown plain.
     */
    private void setAccentText(TextView textView, String content, String key) {
        if (content != null) {
            String contentLowCase = content.toLowerCase();
            String keyLowCase = key.toLowerCase();
            int visibleLength = content.length() > 15 ? 13 : content.length();
            if (content.length() > 15) {
                content = content.substring(0, 13) + "...";
            }
            int keyStart = contentLowCase.indexOf(keyLowCase);
            // The match index comes from the full lower-cased name but is coloured in the possibly
            // shortened text, hence the bound against visibleLength; mKey and key are equal here
            // because the only caller passes mKey.
            if (keyStart >= 0 && key.length() > 0 && mKey.length() + keyStart <= visibleLength) {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(Color.RED), keyStart,
                        keyStart + mKey.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(style);
            } else {
                textView.setText(content);
            }
        }
    }

    public boolean isHideArrow() {
        return isHideArrow;
    }

    /**
     * Read in onBindViewHolder, so the change affects only rows bound after it.
     */
    public void setIsHideArrow(boolean isHideArrow) {
        this.isHideArrow = isHideArrow;
    }
}
