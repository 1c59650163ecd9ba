/*
 * Serves as a generic list adapter for the picker columns: each row shows the item's property
 * named by fieldName, read through AppReflectUtil. A row's look depends on whether it is the
 * selected index and on the CityType set for the column. Taps go to ClickCurrentViewListenser,
 * which decides whether to call setSelection; setSelection, removeItem and clear all redraw
 * through notifyDataSetChanged.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.common.util.AppReflectUtil;
import com.meldevo.manager.R;

public class CityItemAdapter<T> extends BaseListAdapter<T>{
	private String fieldName;
	/**
	 * -1 means no row is selected; any index outside the list also matches no row.
	 */
	private int selection = -1;
	private CityType cityType;
	public enum CityType{
		PROVINCE,CITY,STREET
	}

	public static class ViewHolder {
		TextView tvName;
		View bottomLine;
	}
	
	private ClickCurrentViewListenser clickCurrentViewListenser;
	
	public interface ClickCurrentViewListenser{
		public void clickItem(int position);
	}

	public void setClickCurrentViewListenser(
			ClickCurrentViewListenser clickCurrentViewListenser) {
		this.clickCurrentViewListenser = clickCurrentViewListenser;
	}

	public void removeItem(int position){
		getList().remove(position);
		notifyDataSetChanged();
	}
	
	public void clear(){
		getList().clear();
		notifyDataSetChanged();
	}
	
	public CityItemAdapter(Context context,String fieldName) {
		super(context);
		this.fieldName = fieldName;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater =
				(LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_city,null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//通过反射invokeFieldGetMethod,获取属性值
		holder.tvName.setText(AppReflectUtil.invokeFieldGetMethod(getItem(position), fieldName));
		// The text colour and bottom line are reset on every bind because convertView may be a
		// reused row that was styled as selected.
		holder.bottomLine.setVisibility(View.INVISIBLE);
		holder.tvName.setTextColor(Color.parseColor("#000000"));
		//判断是否选中
		if (selection == position) {
			// Selected PROVINCE and CITY rows change their background, while a selected STREET row
			// recolours its text and shows the bottom line.
			if (cityType == CityType.PROVINCE) {
				convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}else if (cityType == CityType.CITY) {
				convertView.setBackgroundColor(Color.parseColor("#F7F7F7"));
			}else{
				holder.tvName.setTextColor(Color.parseColor("#66CCCC"));
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
		}else{
			if (cityType == CityType.PROVINCE) {
				convertView.setBackgroundColor(Color.parseColor("#DCDCDC"));
			}else if (cityType == CityType.CITY) {
				convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}else{
				convertView.setBackgroundColor(Color.parseColor("#F7F7F7"));
			}
		}
		
		// The listener is set on each bind so a reused row reports its new position; a
		// ClickCurrentViewListenser must be set before any tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickCurrentViewListenser.clickItem(position);
			}
		});
		
		return convertView;
	}
	
	public void setSelection(int position){
		selection = position;
		notifyDataSetChanged();
	}

	public void setCityType(CityType cityType) {
		this.cityType = cityType;
	}

	public int getSelection() {
		return selection;
	}
	
}
