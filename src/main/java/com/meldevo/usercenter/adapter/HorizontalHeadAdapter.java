/*
 * Feeds a grid of up to nine department members, followed by an add tile while there is room.
 * getCount sizes the grid. getView renders a member cell, with a circular portrait and the user
 * name, for indexes inside the list, and renders the add tile for the index equal to the list
 * size. Every cell forwards row clicks to the ItemClickListener with its position. Tapping a
 * member's portrait removes that member from the shared list, refreshes the grid and reports the
 * removed index to the delete listener.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class HorizontalHeadAdapter extends BaseAdapter {


    private final Context mContext;
    private final ArrayList<SubYouthCompanyDepartment> userInfoItems;
    private ItemClickListener mLisener;

    GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser;

    public void setGridViewAdapterDeletePhotoListenser(
            GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser) {
        this.gridViewAdapterDeletePhotoListenser = gridViewAdapterDeletePhotoListenser;
    }

    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public HorizontalHeadAdapter(Context mContext, ArrayList<SubYouthCompanyDepartment> userInfoItems) {
        this.mContext = mContext;
        this.userInfoItems = userInfoItems;
    }

    @Override
    public int getCount() {
        // One extra slot is added for the add tile until the list reaches nine. For example, 3
        // members give 4 cells with the add tile at index 3, while 9 or more members give exactly
        // 9 member cells and no add tile.
        return userInfoItems.size() < 9 ? userInfoItems.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {
        return userInfoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so listeners and images
        // are always set fresh for this position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.gridimage = (ImageView) view.findViewById(R.id.grid_icon);
        viewHolder.textView = (TextView) view.findViewById(R.id.ig_tv_name);
        view.setTag(viewHolder);

        if (position != userInfoItems.size()) {
            // The portrait's own click handler takes taps on the image, so only taps elsewhere in
            // a member cell reach the row handler below.
            viewHolder.gridimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInfoItems.remove(position);
                    notifyDataSetChanged();
                    if (gridViewAdapterDeletePhotoListenser != null) {
                        gridViewAdapterDeletePhotoListenser.deletephoto(position);
                    }
                }
            });
            // 删除事件
        }

        if (position != userInfoItems.size()) {

            String url = "";
            viewHolder.gridimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userInfoItems.get(position).getPortraitUrl()), viewHolder.gridimage, R.mipmap.head);
            viewHolder.gridimage.setTag(url);
            viewHolder.textView.setText(userInfoItems.get(position).getUserName());
        } else {
            // 添加人员
            String imageUri = "drawable://" + R.mipmap.t_add;
            CommonUtils.displayRImage(imageUri, viewHolder.gridimage, R.mipmap.t_add);
        }

        // mLisener must be set before the grid is tapped, as it is called without a null check;
        // the add tile reports a position equal to the list size.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLisener.onItemClick(v, position);
            }
        });

        return view;
    }

    public void setOnItemClickListener(ItemClickListener lisener) {
        this.mLisener = lisener;
    }

    public interface GridViewAdapterDeletePhotoListenser {
        void deletephoto(int position);
    }

    private class ViewHolder {
        ImageView gridimage;
        TextView textView;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
