/*
 * Lists yearly work reports in a RecyclerView using the same row layout as the monthly report
 * list. Each YearReportItem fills portrait, nickname, creation time, a fixed title and the yearly
 * finished-work text behind a grey label. After layout, text over four lines is capped and a more
 * view appears; taps on it or on the row reach the listener given to setOnItemClickListener, which
 * has to be set first since the handlers call it directly.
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
import com.meldevo.usercenter.item.YearReportItem;

import java.util.List;

/**
 * 年报
 */
public class YearWorkReportAdapter extends RecyclerView.Adapter<YearWorkReportAdapter.ViewHolder> {

	/**
	 * Read by getItemCount and onBindViewHolder; the constructor keeps the caller's list rather
	 * than a copy.
	 */
	private final List<YearReportItem> yearReportItems;
	private final Context mContext;
	private ItemClickListener mLisener;

	public YearWorkReportAdapter(Context context, List<YearReportItem> yearReportItems) {
		this.mContext = context;
		this.yearReportItems = yearReportItems;
	}

	@Override
	public YearWorkReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diaplay_report,parent,false);
		return new YearWorkReportAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final YearWorkReportAdapter.ViewHolder holder, final int position) {
		final YearReportItem yearReportItem = yearReportItems.get(position);
		holder.mContentTV.setText("本年度完成工作："+yearReportItem.getYearFinishWork());
		holder.mNameTV.setText(yearReportItem.getNickname());
		holder.mTimeTV.setText(yearReportItem.getStrCreateTime());
		// Every row gets the same title text.
		holder.mTitleTV.setText("年报");
		CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(yearReportItem.getPortraitUrl()), holder.mHeadIV, R.mipmap.head);
		// Runs after layout, when getLineCount is based on the view's real width; before that it
		// can report 0.
		holder.mContentTV.post(new Runnable() {
			@Override
			public void run() {
				int lines = holder.mContentTV.getLineCount();
				// Example: 5 wrapped lines means maxLines 4 and a visible more view; 2 lines hide
				// it.
				if (lines > 4) {
					holder.mMoreTV.setVisibility(View.VISIBLE);
					holder.mContentTV.setMaxLines(4);
				} else {
					holder.mMoreTV.setVisibility(View.GONE);
				}
			}
		});

		SpannableString ss = new SpannableString(holder.mContentTV.getText().toString());
		// start is 0 because the text begins with the label, and end is the label's length, so the
		// grey span covers only the label.
		int start = holder.mContentTV.getText().toString().indexOf("本年度完成工作：");
		int end = "本年度完成工作：".length();
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Setting the spanned copy replaces the plain text set above with identical characters.
		holder.mContentTV.setText(ss);

		holder.mMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLisener.onMoreClick(v, position, yearReportItem);
			}
		});

		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLisener.onItemClick(v, position, yearReportItem);
			}
		});
	}

	public void setOnItemClickListener(ItemClickListener listener){
		mLisener = listener;
	}

	@Override
	public int getItemCount() {
		return yearReportItems.size();
	}

	/**
	 * Caches the row's views once per inflated row; view is the whole row, used for the item tap.
	 */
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
		public void onMoreClick(View view, int position, YearReportItem yearReportItem);
		//监控查点击事件
		public void onItemClick(View view, int position, YearReportItem yearReportItem);
	}
}
