/*
 * Backs a grid with a list of picture names. Each cell is an ImageView whose image is loaded from
 * the name turned into a URL, with the defeat drawable as the fallback. The list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * Grid adapter over an activity's pictures (server names), one image per cell.
 */
public class ActiveGridView extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> pics;

    public ActiveGridView(Context context, ArrayList<String> pics) {
        mContext = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public String getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is an ImageView, which is the only kind of view
        // getView returns.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CommonUtils.displayImage(WebAddressAdapter.toPicUrl(pics.get(position)), imageView, R.mipmap.defeat);
        return imageView;
    }
}
