/*
 * Adapter for a RecyclerView that shows one row per company item from a list handed in through
 * setData. Each row shows the company logo, the name and an optional "来自" line with nicknames. It
 * then shows either a checkbox or a delete icon, chosen by the isHideCheckBox and isDelShow flags.
 * Logos load through a Volley ImageLoader, and each ViewHolder keeps its own in-flight request.
 * The list is mutated in place when a row is deleted. Checkbox toggles are written back into the
 * item and then passed to the optional OnCheckedChangeListener. Row taps go to the optional
 * OnItemClickListener.
 */
package com.meldevo.message.Search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class CompanySimpleInfoAdapter extends RecyclerView.Adapter<CompanySimpleInfoAdapter.ViewHolder> {

    private static final String TAG = CompanySimpleInfoAdapter.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Used both to inflate rows and to load the checkbox drawables in onBindViewHolder.
     */
    private Context context;
    // data
    private ArrayList<CompanyContent.CompanyItem> mCompanyItems;

    /**
     * When true, the checkbox is hidden and the delete icon may appear instead; isDelShow has an
     * effect only in this mode.
     */
    private boolean isHideCheckBox = false;
    private boolean isDelShow = false;

    private RequestQueue mQueue;
    private LruImageCache lruImageCache;
    private ImageLoader imageLoader;

    /**
     * All adapter instances share one Volley request queue. The image cache is shared
     * through LruImageCache.instance().
     */
    public CompanySimpleInfoAdapter(Context context) {
        this.context = context;
        mQueue = VolleyHelper.sharedQueue(context);
        lruImageCache = LruImageCache.instance();
        // One loader per adapter, fetching through the shared queue and caching decoded images in
        // the shared LRU cache.
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }

    public boolean isHideCheckBox() {
        return isHideCheckBox;
    }

    public boolean isDelShow() {
        return isDelShow;
    }

    public void setIsDelShow(boolean isDelShow) {
        this.isDelShow = isDelShow;
    }

    public void setIsHideCheckBox(boolean isHideCheckBox) {
        this.isHideCheckBox = isHideCheckBox;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so deletions made by this adapter show
     * up in the caller's list. No notify call is made here, so the caller refreshes the view
     * itself.
     */
    public void setData(ArrayList<CompanyContent.CompanyItem> companyList) {
        this.mCompanyItems = companyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHelper.v(TAG, "--- onCreateViewHolder");
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_company_with_checkbox, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogHelper.v(TAG, "--- onBindViewHolder " + position);
        // mCompanyItems is non-null here, because getItemCount returns 0 while it is null and no
        // row gets bound.
        final CompanyContent.CompanyItem companyItem = mCompanyItems.get(position);


        // 加载头像
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.avatarView, R.mipmap.icon_company, R.mipmap.icon_company);
        String logoUrl = companyItem.getLogoUrl();
        // A recycled holder may still have a request running for its previous item; cancelling it
        // keeps that old logo from landing in the reused row.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
            holder.imageContainer = null;
        }
        // An empty or null URL skips the network and shows the default company icon. That icon is
        // also the loader's placeholder and its error image.
        if (!TextUtils.isEmpty(logoUrl)) {
            holder.imageContainer = imageLoader.get(WebAddressAdapter.toPicUrl(logoUrl), listener);
        } else {
            holder.avatarView.setImageResource(R.mipmap.icon_company);
        }
        // 名字
        holder.nameView.setText(CommonUtils.getStr(companyItem.getCompanyName()));
        // 好友
        if (TextUtils.isEmpty(companyItem.getNicknames())) {
            holder.friendsTextView.setVisibility(View.GONE);
        } else {
            holder.friendsTextView.setText("来自 : " + companyItem.getNicknames());
            holder.friendsTextView.setVisibility(View.VISIBLE);
        }

        // checkbox
        if (holder.checkBox != null) {
            if (isHideCheckBox) {
                holder.checkBox.setVisibility(View.GONE);
                //显示删除
                if (isDelShow && companyItem.isDelable()) {
                    holder.delImageView.setVisibility(View.VISIBLE);
                    holder.delImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured at bind time. The check skips removal
                            // if the list has since shrunk to that index or below, and
                            // notifyDataSetChanged rebinds every row so each listener gets its new
                            // position.
                            if (position >= 0 && position < mCompanyItems.size()) {
                                mCompanyItems.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.delImageView.setVisibility(View.GONE);
                }

            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.delImageView.setVisibility(View.GONE);
                // Items that cannot be checked get a disabled checkbox and the gray selector
                // instead of the normal one.
                holder.checkBox.setEnabled(companyItem.isCheckEnable());

                if (companyItem.isCheckEnable()) {
                    Drawable dr = context.getResources().getDrawable(R.drawable.em_checkbox_bg_selector);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size.
                    dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                    holder.checkBox.setCompoundDrawables(dr, null, null, null);
                } else {
                    Drawable dr = context.getResources().getDrawable(R.drawable.em_checkbox_bg_gray_selector);
                    dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                    holder.checkBox.setCompoundDrawables(dr, null, null, null);
                }

                // The change listener from this holder's previous bind is still attached here and
                // fires; it only logs. The click listener is what writes state back to the item.
                holder.checkBox.setChecked(companyItem.isChecked());
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogHelper.v(TAG, "--- onClick ");
                        if (v instanceof CompoundButton) {
                            // CompoundButton toggles itself before the click listener runs, so
                            // isChecked is already the new state.
                            boolean isChecked = ((CompoundButton) v).isChecked();
                            companyItem.setIsChecked(isChecked);
                            if (onCheckedChangeListener != null) {
                                onCheckedChangeListener.onCheckedChanged((CompoundButton) v, companyItem);
                            }
                        }
                    }
                });

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogHelper.v(TAG, "--- onCheckedChanged " + isChecked);
                    }
                });

            }
        }

        // Tapping anywhere on the row reports the position captured at bind time along with its
        // item.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, companyItem);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // 0 until setData has been given a list.
        return mCompanyItems == null ? 0 : mCompanyItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        TextView friendsTextView;
        ImageView delImageView;
        /**
         * Handle to this row's pending logo request, so a rebind can cancel it; null when nothing
         * is in flight.
         */
        ImageLoader.ImageContainer imageContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.name);
            friendsTextView = (TextView) view.findViewById(R.id.txtView_friens_name);
            delImageView = (ImageView) view.findViewById(R.id.img_clear);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both are optional; a null listener means the event is dropped.
     */
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnItemClickListener onItemClickListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton v, CompanyContent.CompanyItem companyItem);
    }
    public interface OnItemClickListener {
        void onItemClick(int postion, CompanyContent.CompanyItem companyItem);
    }
}
