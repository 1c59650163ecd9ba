/*
 * Lists company names from CompanyContent.CompanyItem objects. setData replaces the list reference
 * but does not notify the adapter, so the caller must trigger a refresh. A null list counts as
 * zero rows. A long press on a row shows a toast and then passes that row's item to
 * OnLongClickListener, if one is set.
 */
package com.meldevo.message.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameAdapter.ViewHolder> {

	private static final String TAG = CompanyNameAdapter.class.getSimpleName();
	private Context context; 
	private ArrayList<CompanyContent.CompanyItem> mCompanyItems;
	private OnLongClickListener onLongClickListener;

	public CompanyNameAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CompanyContent.CompanyItem> companyList) {
		// Only the reference is stored, so later changes to the caller's list show up on the next
		// bind.
		mCompanyItems = companyList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LogHelper.v(TAG, "--- onCreateViewHolder ");
		View view = LayoutInflater.from(context).inflate(R.layout.item_company_name, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		LogHelper.v(TAG, "--- onBindViewHolder ");
		// Captured as final so the long-click listener reports the item bound to this row.
		final CompanyContent.CompanyItem companyItem = mCompanyItems.get(i);
		viewHolder.nameView.setText(companyItem.getCompanyName());
		
		viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CustomToast.showToast(context, "--- onLongClick");
				if (onLongClickListener != null)
					onLongClickListener.onLongClick(companyItem);
				// Returning true consumes the long press, so no ordinary click follows it, even
				// when no listener is set.
				return true;
			}
		});
		
	}

	@Override
	public int getItemCount() {
		// Before setData is called, or after a null is passed, the list shows no rows.
		return mCompanyItems == null ? 0 : mCompanyItems.size();
	}
	
    public class ViewHolder extends RecyclerView.ViewHolder {

		View view;
		TextView nameView;

		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			nameView = (TextView) view.findViewById(R.id.txtView_company_name);
		}
	}

	public interface OnLongClickListener {
		void onLongClick(CompanyContent.CompanyItem item);
	}

	public OnLongClickListener getOnLongClickListener() {
		return onLongClickListener;
	}

	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}
}
