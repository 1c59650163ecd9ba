/*
 * Shows a list of CompanyGroupInfo rows, each with a name, a circular avatar and, when the layout
 * has one, a checkbox. A row click passes the group and its position to clickItemMyGroupListenser.
 * A checkbox click first writes the new state into the group object, then tells
 * OnItemCheckListener. The list is kept by reference, so checked state lives in the caller's
 * objects and survives row recycling. The row layout is fixed at construction, and a non-positive
 * id falls back to the default layout.
 */
package com.meldevo.message.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class CompanyGroupAdapter extends RecyclerView.Adapter<CompanyGroupAdapter.ViewHolder> {

	private clickItemMyGroupListenser clickItemMyGroupListenser;
	private OnItemCheckListener onItemCheckListener;
	private Context context; 
	private ArrayList<CompanyGroupInfo> mygroups;
	private LayoutInflater inflater;
	private int type = 0;
	private int layoutResId;

	public void setClickItemMyGroupListenser(clickItemMyGroupListenser clickItemMyGroupListenser) {
		this.clickItemMyGroupListenser = clickItemMyGroupListenser;
	}
	
	public CompanyGroupAdapter(ArrayList<CompanyGroupInfo> groups, Context context) {
		// Uses the default row layout, which onCreateViewHolder also falls back to.
		this(groups, context, R.layout.em_row_group_2);
	}
	
	public CompanyGroupAdapter(ArrayList<CompanyGroupInfo> groups, Context context, int layoutResId) {
		super();
		mygroups = groups;
		this.context = context;
		this.layoutResId = layoutResId;
	}
	
	@Override
	public CompanyGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		
		View view;
		// A zero or negative resource id cannot be inflated, so those values use the default
		// layout.
		if (layoutResId > 0) {
			view = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.em_row_group_2, viewGroup, false);
		}
		return new CompanyGroupAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CompanyGroupAdapter.ViewHolder viewHolder, final int i) {
		// Held as a final local so both click listeners below refer to this row's group, not to
		// whatever the holder shows after recycling.
		final CompanyGroupInfo companyGroupInfo=mygroups.get(i);
		String name=mygroups.get(i).getGroupName();
		String url=mygroups.get(i).getPicUrl();
		viewHolder.name.setText(name);
		// The avatar URL is turned into its circle form; the mipmap is the placeholder or fallback
		// image.
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(url), viewHolder.image,R.mipmap.qunliao);
		// Listeners are set again on every bind because holders are reused; the position i is
		// captured when the row is bound.
		viewHolder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickItemMyGroupListenser!=null){
					clickItemMyGroupListenser.clickItem(companyGroupInfo,i);
				}
			}
		});

		// checkBox is null when the chosen layout has no R.id.checkbox view, so selection is only
		// offered by layouts that include one.
		if(viewHolder.checkBox != null) {
			// setChecked does not fire an OnClickListener, so restoring the saved state here never
			// writes back into the model or notifies the listener.
			viewHolder.checkBox.setChecked(companyGroupInfo.isChecked());
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v instanceof CompoundButton) {
						// By the time the click listener runs, the box has already toggled, so
						// this is the new state.
						boolean isChecked = ((CompoundButton) v).isChecked();
						companyGroupInfo.setIsChecked(isChecked);
						if(onItemCheckListener != null) {
							onItemCheckListener.onCheckedChanged((CompoundButton) v, companyGroupInfo);
						}
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mygroups.size();
	}

	public interface clickItemMyGroupListenser {
		void clickItem(CompanyGroupInfo group, int position);
	}
	
    public class ViewHolder extends RecyclerView.ViewHolder {

		View view;
		ImageView image;
		CheckBox checkBox;
		TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			image = (ImageView) view.findViewById(R.id.avatar);
			name = (TextView) view.findViewById(R.id.name);
			checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		}
	}

	public interface OnItemCheckListener {
		void onCheckedChanged(CompoundButton buttonView, CompanyGroupInfo groupInfo);
	}

	public OnItemCheckListener getOnItemCheckListener() {
		return onItemCheckListener;
	}

	public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
		this.onItemCheckListener = onItemCheckListener;
	}
}
