/*
 * Backs a photo grid with one cell per chosen PhotoModel, decoded from its original file path,
 * followed by one extra upload cell at the end. Cells are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class RegisterCompanyGridView extends BaseAdapter {
	private final ArrayList<PhotoModel> urlList;// 图片路径List
	private LayoutInflater mInflater;// 通过构造方法获取
	private final Context mContext;

	public RegisterCompanyGridView(Context context, ArrayList<PhotoModel> urls) {
		this.mContext = context;
		urlList = urls;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// One more than the photo count for the trailing upload cell; with 3 photos there are 4
		// cells, positions 0 to 2 showing photos and 3 the upload icon.
		return urlList.size() + 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_rigister, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.grid_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first because a recycled cell may have been hidden by the upload branch below.
		holder.image.setVisibility(View.VISIBLE);
		if (position == urlList.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.upload));
			// hide the upload tile once the image limit is reached
			if (position == 9) {
				// With nine photos the upload cell falls at position 9, so only the nine images
				// remain visible.
				holder.image.setVisibility(View.GONE);
			}
			}  else {
			Bitmap bmp = BitmapFactory.decodeFile( urlList.get(position).getOriginalPath(),CommonUtils.getBitmapOption(2));
			holder.image.setImageBitmap(bmp);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}
}
