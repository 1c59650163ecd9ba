/*
 * Binds a list of user profiles into RecyclerView rows showing avatar, nickname, signature, cadre
 * and admin badges, member number and company with an authentication icon. setKey picks a search
 * key and which field (KeyType) gets the key highlighted in red through setAccentText; other
 * fields show plain text. An optional header shifts adapter positions by one, and row clicks
 * report the data index and item to an OnItemClick listener. isNear and isShowId switch the
 * placeholder signature and the id row.
 */
package com.meldevo.message.Search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.List;

public class SimpleProfileAdapter extends UltimateViewAdapter<SimpleProfileAdapter.ViewHolder> {

    /**
     * Selects the one field that setAccentText highlights: member number, nickname or company
     * name.
     */
    public enum KeyType {
        BASE_ID, BASE_NAME, BASE_COMPANY
    }

    private static final String TAG = SimpleProfileAdapter.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * When true, users without a signature get a placeholder line instead of a hidden one.
     */
    private boolean isNear;

    public boolean isNear() {
        return isNear;
    }

    public void setNear(boolean near) {
        isNear = near;
    }

    public interface OnItemClick {
        void onItemClick(int position, UserInfoItem item);
    }

    private List<UserInfoItem> data;
    private Context mContext;
    private String mKey = "";
    private KeyType mKeyType;
    private boolean isShowId = true;
    private boolean isHasHeader = false;
    /**
     * A layout resource id; 0 means the default item_simple_profile layout is used.
     */
    private int layoutResId = 0;

    private OnItemClick onItemClick;

    public void setIsHasHeader(boolean isHasHeader) {
        this.isHasHeader = isHasHeader;
    }


    public void setIsShowId(boolean isShowId) {
        this.isShowId = isShowId;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public SimpleProfileAdapter(Context context) {
        this(context, null);
    }

    public SimpleProfileAdapter(Context context, List<UserInfoItem> data) {
        this.mContext = context;
        this.data = data;
    }

    public SimpleProfileAdapter(Context context, List<UserInfoItem> data, int layoutResId) {
        this.mContext = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView mAvatarImageView;
        public TextView mNameTextView;
        public TextView mTuanTextView;
        public TextView mAdminTextView;
        public TextView mIDTextView;
        public TextView mCompanyTextView;
        public LinearLayout layout_id;

        public TextView txtView_introduce;

        /**
         * Only item rows look up child views; holders made with isItem false keep just the root
         * view, so the layout must contain every id read here.
         */
        public ViewHolder(View view, boolean isItem) {
            super(view);
            mView = view;
            if (isItem) {
                mAvatarImageView = (ImageView) mView.findViewById(R.id.img_avatar);
                mNameTextView = (TextView) mView.findViewById(R.id.txtView_name);
                mTuanTextView = (TextView) mView.findViewById(R.id.txtView_tuan);
                mAdminTextView = (TextView) mView.findViewById(R.id.txtView_admin);
                mIDTextView = (TextView) mView.findViewById(R.id.txtView_id);
                mCompanyTextView = (TextView) mView.findViewById(R.id.txtView_company);
                layout_id = (LinearLayout) mView.findViewById(R.id.layout_id);
                txtView_introduce= (TextView) mView.findViewById(R.id.txtView_introduce);
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTuanTextView.getText() + "'";
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (DEBUG) LogHelper.v(TAG, "--- onCreateViewHolder");
        View view;
        if (layoutResId > 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_profile, parent, false);
        }
        return new ViewHolder(view, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        if (DEBUG) LogHelper.v(TAG, "--- getViewHolder");
        return new ViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (DEBUG) LogHelper.v(TAG, "--- onBindViewHolder :" + position);
        final int dataPosition;
        final int lastPosition;
        // With a header at adapter position 0, position 1 maps to data index 0; rows outside the
        // data range are skipped below.
        if (isHasHeader) {
            dataPosition = position - 1;
            lastPosition = data.size() + 1;
        } else {
            dataPosition = position;
            lastPosition = data.size();
        }

        if (dataPosition >= 0 && dataPosition < data.size()) {
            final UserInfoItem item = data.get(dataPosition);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(item.getPortraitUrl(), holder.mAvatarImageView
                    .getLayoutParams().width), holder.mAvatarImageView, R.mipmap.head);
            if (KeyType.BASE_NAME == mKeyType) {
                setAccentText(holder.mNameTextView, item.getNickname(), mKey);
            } else {
                holder.mNameTextView.setText(item.getNickname());
            }

            // Visibility is reset first because holders are recycled and could keep a previous
            // row's signature shown.
            holder.txtView_introduce.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getSignature())) {
                holder.txtView_introduce.setVisibility(View.VISIBLE);
                holder.txtView_introduce.setText(item.getSignature());
            } else if (isNear) {
                holder.txtView_introduce.setVisibility(View.VISIBLE);
                holder.txtView_introduce.setText("暂无签名。");
            }

            if (isShowId) {
                holder.layout_id.setVisibility(View.VISIBLE);
            } else {
                holder.layout_id.setVisibility(View.GONE);
            }

            if (item.isCadre()) {
                holder.mTuanTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mTuanTextView.setVisibility(View.GONE);
            }

            if (item.isCompanyAdmin()) {
                holder.mAdminTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mAdminTextView.setVisibility(View.GONE);

            }

            if (KeyType.BASE_ID == mKeyType) {
                setAccentText(holder.mIDTextView, item.getMemberNo(), mKey);
            } else {
                holder.mIDTextView.setText(item.getMemberNo());
            }

            // Unauthenticated users show no company text, only the auth_not icon; authenticated
            // ones show the name with the auth icon.
            if (!item.getIsCompanyAuth()) {
                Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.auth_not);
                // setCompoundDrawables draws using the bounds already on the drawable, so they are
                // set to its intrinsic minimum size first.
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                holder.mCompanyTextView.setText("");
                holder.mCompanyTextView.setCompoundDrawables(null, null, mDrawable, null);
            } else {
                Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.auth);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                String text = item.getCompanyName();
                if (KeyType.BASE_COMPANY == mKeyType) {
                    setAccentText(holder.mCompanyTextView, text, mKey);
                } else {
                    // Names over 15 characters show their first 13 plus "...", e.g. a 20-character
                    // name becomes 16 characters on screen.
                    if (text != null && text.length() > 15) {
                        holder.mCompanyTextView.setText(text.substring(0, 13) + "...");
                    } else {
                        holder.mCompanyTextView.setText(text);
                    }
                }
                holder.mCompanyTextView.setCompoundDrawables(null, null, mDrawable, null);
            }

            // The reported position is the data index, already corrected for the header.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(dataPosition, item);
                    }

                }
            });

        }

    }

    public void setData(List<UserInfoItem> data) {
        this.data = data;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {

        if (DEBUG) LogHelper.v(TAG, "--- getAdapterItemCount");
        // A null list, as left by the single-argument constructor, counts as zero rows.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        if (DEBUG) LogHelper.v(TAG, "--- generateHeaderId " + position);
        return 0;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * The key and field are only read on the next bind, so callers must refresh the adapter for
     * new highlights to show.
     */
    public void setKey(String key, KeyType keyType) {
        mKey = key;
        mKeyType = keyType;
    }

    /**
     * Does nothing when content is null, leaving the view's previous text in place.
     */
    private void setAccentText(TextView textView, String content, String key) {
        if (content != null) {
            // Matching is done on lowercased copies so the key is found regardless of case, while
            // the original casing is what gets displayed.
            String lowercaseContent = content.toLowerCase(), lowercaseKey = key.toLowerCase();
            if (content.length() > 15) {
                content = content.substring(0, 13) + "...";
            }

            int start = lowercaseContent.indexOf(lowercaseKey);
            // A match in the part cut off above is shown plain.
            if (start >= 0 && key.length() > 0 && start + mKey.length() <= (lowercaseContent.length() > 15 ? 13 : content.length())) {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // The span covers the match in the truncated text; e.g. content
                // "abcdefghijklmnopqrst" with key "cd" starts at 2 and colours indices 2 to 4,
                // while key "mno" starts at 12 and would end at 15, past 13, so it is shown plain.
                style.setSpan(new ForegroundColorSpan(Color.RED), start, start + mKey.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(style);
            } else {
                textView.setText(content);
            }
        }

    }
}
