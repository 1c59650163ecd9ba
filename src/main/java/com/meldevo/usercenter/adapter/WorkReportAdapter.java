/*
 * Shows monthly work reports in a RecyclerView, one row per WorkReportItem with portrait,
 * nickname, creation time and the finished-work text after a greyed label. Once the text is laid
 * out, rows longer than four lines are cut to four and a more view is shown. Taps on that view or
 * on the row go to the ItemClickListener, which setOnItemClickListener must supply before any tap
 * because both handlers call it without a null check.
 */
package com.meldevo.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.WorkReportItem;

import java.util.List;

public class WorkReportAdapter extends RecyclerView.Adapter<WorkReportAdapter.ViewHolder> {

	private final List<WorkReportItem> workReportItems;
	private final Context mContext;
	private ItemClickListener mLisener;

	public WorkReportAdapter(Context context, List<WorkReportItem> workReportItems) {
		this.mContext = context;
		this.workReportItems = workReportItems;
	}

	@Override
	public WorkReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diaplay_report,parent,false);
			return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final WorkReportItem workReportItem = workReportItems.get(position);
		// The label is written into the text first so the span step below can find it and colour
		// it.
		holder.mContentTV.setText("本月已完成工作："+workReportItem.getMonthFinishWork());
		holder.mNameTV.setText(workReportItem.getNickname());
		holder.mTimeTV.setText(workReportItem.getStrCreateTime());
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(workReportItem.getPortraitUrl()), holder.mHeadIV, R.mipmap.head);
		// Deferred with post because getLineCount only reflects the wrapped text after the view
		// has been laid out.
		holder.mContentTV.post(new Runnable() {
			@Override
			public void run() {
				int lines = holder.mContentTV.getLineCount();
				// A report wrapping to 6 lines is capped at 4 with the more view shown; one of 3
				// lines keeps its height and hides it.
				if (lines > 4) {
					holder.mMoreTV.setVisibility(View.VISIBLE);
					holder.mContentTV.setMaxLines(4);
				} else {
					holder.mMoreTV.setVisibility(View.GONE);
				}
			}
		});

		SpannableString ss = new SpannableString(holder.mContentTV.getText().toString());
		// indexOf yields 0 since the text starts with the label, and end is the label length, so
		// only the label turns grey while the report text keeps its colour.
		int start = holder.mContentTV.getText().toString().indexOf("本月已完成工作：");
		int end = "本月已完成工作：".length();
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.mContentTV.setText(ss);

		holder.mMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the position and item captured when this row was bound.
				mLisener.onMoreClick(v,position,workReportItem);
			}
		});

		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLisener.onItemClick(v, position, workReportItem);
			}
		});
	}

	public void setOnItemClickListener(ItemClickListener listener){
		mLisener = listener;
	}

	@Override
	public int getItemCount() {
		return workReportItems.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final ImageView mHeadIV;
		private final TextView mNameTV,mTimeTV,mTitleTV,mContentTV,mMoreTV;
		private final View view;

		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			mHeadIV = (ImageView) itemView.findViewById(R.id.idr_iv_head);
			mNameTV = (TextView) itemView.findViewById(R.id.idr_tv_name);
			mTimeTV = (TextView) itemView.findViewById(R.id.idr_tv_time);
			mTitleTV = (TextView) itemView.findViewById(R.id.idr_tv_title);
			mContentTV = (TextView) itemView.findViewById(R.id.idr_tv_content);
			mMoreTV = (TextView) itemView.findViewById(R.id.idr_tv_scan_more);
		}
	}

	public interface ItemClickListener {
		//监控查看更多点击事件
		public void onMoreClick(View view, int position, WorkReportItem workReportItem);
		//监控查点击事件
		public void onItemClick(View view, int position, WorkReportItem workReportItem);
	}
}
