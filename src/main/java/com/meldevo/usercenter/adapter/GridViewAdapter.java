/*
 * Shows a grid of chosen photos, each cell with an image and a delete button, backed by a list of
 * PhotoModel owned by the caller. getView builds a fresh cell, loads its image from a local file
 * or from the common image address depending on isWebAddress, and wires the delete button to
 * remove that entry. After a removal the adapter refreshes itself and then tells the optional
 * delete listener which index went away.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	
	GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser;
	private final ArrayList<PhotoModel> arrays;
	private LayoutInflater mInflater;
	
	public GridViewAdapter(Context mContext, ArrayList<PhotoModel> arrays) {
		this.mContext = mContext;
		this.arrays = arrays;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void setGridViewAdapterDeletePhotoListenser(
			GridViewAdapterDeletePhotoListenser gridViewAdapterDeletePhotoListenser) {
		this.gridViewAdapterDeletePhotoListenser = gridViewAdapterDeletePhotoListenser;
	}
	
	@Override
	public int getCount() {
		return arrays.size();
	}
	
	@Override
	public Object getItem(int position) {
		return arrays.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new cell is inflated on each call and convertView is ignored, so no state carries over
		// from whatever position a view showed before.
		ViewHolder viewHolder = new ViewHolder();
		View view = mInflater.inflate(R.layout.senddynamicgrid_item, null);
		viewHolder.gridimage = (ImageView) view.findViewById(R.id.gridimage);
		viewHolder.griddelete = (ImageView) view.findViewById(R.id.delete_photo);
		view.setTag(viewHolder);
		
		viewHolder.griddelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is removed before the listener is told, so deletephoto receives the
				// old index while the list is already one shorter. notifyDataSetChanged reruns
				// getView, so the remaining cells capture their shifted positions.
				arrays.remove(position);
				notifyDataSetChanged();
				if (gridViewAdapterDeletePhotoListenser != null) {
					gridViewAdapterDeletePhotoListenser.deletephoto(position);
				}
				
			}
		});
		if (position != arrays.size()) {
			String url = "";
			if (!arrays.get(position).isWebAddress()) {
				url = "file:///" + arrays.get(position).getOriginalPath();
			} else {
				url = Constant.IMAGE_COMMON_ADDRESS + arrays.get(position).getOriginalPath();
			}
			
			if (!url.equals(viewHolder.gridimage.getTag())) {
				viewHolder.gridimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				CommonUtils.displayImage(url, viewHolder.gridimage, R.mipmap.defeat);
				viewHolder.gridimage.setTag(url);
			}
		}
		
		viewHolder.griddelete.setVisibility(View.VISIBLE);
		return view;
	}
	
	private class ViewHolder {
		ImageView gridimage;
		ImageView griddelete;
	}
	
	public interface GridViewAdapterDeletePhotoListenser {
		void deletephoto(int position);
	}
}
