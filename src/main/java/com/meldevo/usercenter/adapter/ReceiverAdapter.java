/*
 * Binds a list of SubYouthCompanyDepartment entries to list rows that show only a circular
 * portrait and a nickname. getView fills each row from the entry at its position, and getCount,
 * getItem and getItemId read the same list, so the list given to the constructor is the only data
 * source.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.List;

public class ReceiverAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Kept by reference, so edits the caller makes to this list are what getCount and getView see.
	 */
	private final List<SubYouthCompanyDepartment> users;

	public ReceiverAdapter(Context context, List<SubYouthCompanyDepartment> users) {
		this.mContext = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call and convertView is ignored, so no row is reused and
		// the ViewHolder is never stored as a tag.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member,null);
		viewHolder.mHeadIV = (ImageView) convertView.findViewById(R.id.im_iv_head);
		viewHolder.mType = (ImageView) convertView.findViewById(R.id.it_tv_type);
		viewHolder.mNameTV = (TextView) convertView.findViewById(R.id.im_tv_name);
		viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// The type icon and checkbox in the shared row layout are hidden, leaving just portrait
		// and name.
		viewHolder.mType.setVisibility(View.GONE);
		viewHolder.mCheckBox.setVisibility(View.GONE);
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(users.get(position).getPortraitUrl()), viewHolder.mHeadIV, R.mipmap.head);
		viewHolder.mNameTV.setText(users.get(position).getNickname());
		return convertView;
	}

	final static class ViewHolder {
		TextView tvLetter;
		ImageView mHeadIV;
		TextView mNameTV;
		ImageView mType;
		CheckBox mCheckBox;
		Button mAgreeBTN,mRefuseBTN;
	}

}
