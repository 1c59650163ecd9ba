/*
 * Displays an activity's cover image, name, and a line with its start time and address. Everything
 * is inflated into this LinearLayout from item_share_active and filled in once, from an
 * ActiveItem, during construction. Only the two-argument constructor does this. The one-argument
 * constructor leaves the layout empty and the view fields null.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

public class ShareActiveView extends LinearLayout {

    private Context mContext;
    private ActiveItem mActiveItem;

    private ImageView mCoverIV;
    private TextView mTitleTV;
    private TextView mTextTV;

    public ShareActiveView(Context context) {
        super(context);
        this.mContext = context;

    }

    public ShareActiveView(Context context, ActiveItem activeItem) {
        super(context);

        this.mContext = context;
        this.mActiveItem = activeItem;

        initViews(activeItem);
    }

    private void initViews(ActiveItem activeItem) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this is passed as the root, the layout is attached as a child and rootView is
        // this view itself.
        View rootView = mInflater.inflate(R.layout.item_share_active, this);

        mCoverIV = (ImageView) rootView.findViewById(R.id.asa_iv_cover);
        mTitleTV = (TextView) rootView.findViewById(R.id.asa_tv_title);
        mTextTV = (TextView) rootView.findViewById(R.id.asa_tv_text);

        mTitleTV.setText(activeItem.getActiveName());

        // A null start time hides the text line entirely. The address is not checked before being
        // joined into the string.
        if (activeItem.getStartTime() != null) {
            mTextTV.setText("活动时间：" + activeItem.getStartTime() + " 活动地点：" + activeItem.getAddress());
        }
        else {
            mTextTV.setVisibility(View.GONE);
        }

        // The cover is loaded only when present. Otherwise the ImageView keeps whatever the layout
        // gives it.
        if (activeItem.getActiveCover() != null) {
            CommonUtils.displayImage(WebAddressAdapter.toPicUrl(activeItem.getActiveCover()), mCoverIV, R.mipmap.defeat);
        }
    }
}
