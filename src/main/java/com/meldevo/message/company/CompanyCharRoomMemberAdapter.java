/*
 * Renders a list of user profiles for a company chat room, showing avatar, nickname, member
 * number, a company line with an authentication icon, signature, and cadre and admin badges.
 * setKey stores a search key and names the one field it matched, and onBindViewHolder then shows
 * that field through setAccentText, which truncates long text and colours the key red. Data comes
 * from the constructor or from setData and is held by reference. Bind positions are offset by one,
 * so data index = position - 1, and a row tap reports that index and its item to the OnItemClick
 * listener when one is set.
 */
package com.meldevo.message.company;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.List;

public class CompanyCharRoomMemberAdapter extends UltimateViewAdapter<CompanyCharRoomMemberAdapter.ViewHolder> {
    private static final String TAG = CompanyCharRoomMemberAdapter.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Controls whether the member-number row is shown, and it starts as shown.
     */
    private boolean isShowId=true;
    public enum KeyType {
        BASE_ID,
        BASE_NAME,
        BASE_COMPANY
    }

    /**
     * Names the field the current key highlights. It stays null until setKey is called, and while
     * it is null every comparison in onBindViewHolder fails, so no field is highlighted.
     */
    private KeyType            mKeyType;
    private Context mContext;
    private List<UserInfoItem> data;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;

    /**
     * Holds the search text, which is empty by default. setAccentText takes the length of its red
     * span from this field.
     */
    private String mKey = "";

    public void setIsShowId(boolean isShowId) {
        this.isShowId = isShowId;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private  OnItemClick onItemClick;
    public interface OnItemClick{
        public void onItemClick(int position,UserInfoItem userInfoItem);
    }
    public CompanyCharRoomMemberAdapter(final Context context) {
        // Delegates with a null list, and getAdapterItemCount treats that as zero items until
        // setData supplies a list.
        this(context,null);
    }
    public CompanyCharRoomMemberAdapter(final Context context, List<UserInfoItem> data) {
        this.mContext = context;
       this.data=data;
        mQueue = VolleyHelper.sharedQueue(mContext);
        LruImageCache lruImageCache=LruImageCache.instance();
        imageLoader=new ImageLoader(mQueue, lruImageCache);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- onCreateViewHolder");
        }
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_profile, parent, false);
        // Passing true makes this a regular item holder, so its child views get looked up.
        return new ViewHolder(v, true);
    }


    @Override
    public ViewHolder getViewHolder(final View view) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- getViewHolder");
        }
        // Holders built here get isItem false, which leaves every child view field null.
        return new ViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        // This adapter creates no header views.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- onBindViewHolder :" + position);
        }
        // Position 0 is skipped and the remaining positions map to data index position - 1, so
        // position 3 binds data.get(2). Positions outside 1..size bind nothing, and the holder
        // keeps whatever it showed before.
        if ( position > 0 && position <= data.size() ) {
            final int     relativePosition = position - 1;
            final UserInfoItem item             = data.get(relativePosition);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(item.getPortraitUrl(), 100), holder.mAvatarImageView, R.mipmap.head);
            if (KeyType.BASE_NAME == mKeyType) {
                setAccentText(holder.mNameTextView, item.getNickname(), mKey);
            } else {
                holder.mNameTextView.setText(item.getNickname());
            }
            // The signature row is hidden only for null, so an empty signature still shows as an
            // empty visible row.
            if (item.getSignature() == null) {
                holder.txtView_introduce.setVisibility(View.GONE);
            } else {
                holder.txtView_introduce.setVisibility(View.VISIBLE);
                holder.txtView_introduce.setText(item.getSignature());
            }
            // Each visibility is set in both branches because holders are recycled. Setting only
            // one state would carry the previous row's state into this one.
            if (isShowId){
                holder.layout_id.setVisibility(View.VISIBLE);
            }else {
                holder.layout_id.setVisibility(View.GONE);
            }
            if ( item.isCadre() ) {
                holder.mTuanTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mTuanTextView.setVisibility(View.GONE);
            }
            if ( item.isCompanyAdmin() ) {
                holder.mAdminTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mAdminTextView.setVisibility(View.GONE);
            }

            if (KeyType.BASE_ID == mKeyType) {
                setAccentText(holder.mIDTextView, item.getMemberNo(), mKey);
            } else {
                holder.mIDTextView.setText(item.getMemberNo());
            }

            final String text = item.getCompanyName();
            if (KeyType.BASE_COMPANY == mKeyType) {
                setAccentText(holder.mCompanyTextView, text, mKey);
            } else {
                // With no company key, names longer than 15 chars are cut to 13 chars plus "...".
                // A 20-char name shows 13 chars and the ellipsis, while a 15-char name shows in
                // full.
                if ( text != null && text.length() > 15 ) {
                    holder.mCompanyTextView.setText(text.substring(0, 13) + "...");
                } else {
                    holder.mCompanyTextView.setText(text);
                }
            }

            // This block runs after the company text above, so its setText decides the final text:
            // empty when the company is not authenticated, and the full plain name otherwise.
            // setBounds is required because setCompoundDrawables draws a drawable only within
            // bounds set beforehand.
            if (!item.getIsCompanyAuth()){
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.auth_not);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.mCompanyTextView.setText("");
                holder.mCompanyTextView.setCompoundDrawables(null,null,drawable,null);
            }else{
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.auth);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.mCompanyTextView.setText(item.getCompanyName());
                holder.mCompanyTextView.setCompoundDrawables(null,null,drawable,null);
            }
            // relativePosition and item are captured at bind time, so a click reports the row as
            // it was bound. With no listener set, the click is ignored.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (null==onItemClick) return;
                    onItemClick.onItemClick(relativePosition,item);
                }
            });
        }
    }


    @Override
    public int getAdapterItemCount() {
        if (DEBUG) {
            LogHelper.v(TAG, "--- getAdapterItemCount");
        }

        // Null data counts as zero items.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(final int position) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- generateHeaderId " + position);
        }
        // Every position gets header id 0.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View          mView;
        public ImageView     mAvatarImageView;
        public TextView      mNameTextView;
        public TextView      mTuanTextView;
        public TextView      mAdminTextView;
        public TextView      mIDTextView;
        public TextView      mCompanyTextView;
        public LinearLayout layout_id;
        public TextView txtView_introduce;

        /**
         * When isItem is false the lookups are skipped, and every child view field stays null.
         */
        public ViewHolder(final View view, boolean isItem) {
            super(view);
            mView = view;
            if ( isItem ) {
                mAvatarImageView = (ImageView) mView.findViewById(R.id.img_avatar);
                mNameTextView    = (TextView) mView.findViewById(R.id.txtView_name);
                mTuanTextView    = (TextView) mView.findViewById(R.id.txtView_tuan);
                mAdminTextView   = (TextView) mView.findViewById(R.id.txtView_admin);
                mIDTextView      = (TextView) mView.findViewById(R.id.txtView_id);
                mCompanyTextView = (TextView) mView.findViewById(R.id.txtView_company);
                layout_id= (LinearLayout) mView.findViewById(R.id.layout_id);
                txtView_introduce= (TextView) mView.findViewById(R.id.txtView_introduce);
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTuanTextView.getText() + "'";
        }
    }

    /**
     * Only the list reference is replaced, and nothing here notifies the adapter, so the caller
     * has to trigger the refresh.
     */
    public void setData(List<UserInfoItem> data) {
        this.data = data;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Both values are read at bind time, so rows already on screen keep their old highlighting
     * until they are bound again.
     */
    public void setKey(String key, KeyType type) {
        mKey = key;
        mKeyType = type;
    }

    /**
     * Null content leaves the TextView untouched. Matching is case-insensitive on the full text,
     * but the span goes on the possibly truncated text. For example, content "Shanghai Trading Co"
     * (19 chars) with key "trad" becomes "Shanghai Trad...", and since keyPos 9 + 4 = 13 <= 13,
     * "Trad" is coloured red.
     */
    private void setAccentText(TextView textView, String content, String key) {
        if ( content != null ) {
            final String lowercaseContent = content.toLowerCase();
            final String lowercaseKey     = key.toLowerCase();

            int visibleLength = content.length();
            if ( content.length() > 15 ) {
                content = content.substring(0, 13) + "...";
                visibleLength = 13;
            }

            final int keyPos = lowercaseContent.indexOf(lowercaseKey);
            // A key in the part cut off by the truncation above is shown plain.
            if ( keyPos >= 0 && key.length() > 0 && keyPos + mKey.length() <= visibleLength ) {
                final SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(Color.RED), keyPos, keyPos + mKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(style);
            } else {
                textView.setText(content);
            }
        }
    }
}
