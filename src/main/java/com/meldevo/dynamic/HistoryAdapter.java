/*
 * Shows a scrolling history of timeline posts, one row per TimelineMap, grouped under year and day
 * labels. Each bind hands the row's widgets to a single shared DynamicItemAdapter, which fills the
 * common post content; this class then adds the year, day and group-marker labels. The year and
 * day labels come from bookkeeping lists that record the first position bound for each year and
 * each date. A row tap is forwarded to the item adapter's listener with the row position, so
 * setItemAdapterListenser should be called before rows can be tapped.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.dynamic.Timeline;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends
		UltimateViewAdapter<HistoryAdapter.ViewHolder> {

	private Context context;

	/**
	 * One DynamicItemAdapter serves every row; it is built in the constructor with this adapter as
	 * its second argument, so it is never null afterwards.
	 */
	DynamicItemAdapter itemAdapter;

	private List<TimelineMap> data;

	/**
	 * Parallel lists: years.get(i) was first seen at adapter position yearsindex.get(i), and dates
	 * with datesindex does the same for each full date. They only grow and are never cleared here,
	 * so a label stays with whichever position was bound first.
	 */
	private ArrayList<String> years = new ArrayList<>();
	private ArrayList<Integer> yearsindex = new ArrayList<>();
	private ArrayList<String> dates = new ArrayList<>();
	private ArrayList<Integer> datesindex = new ArrayList<>();

	public HistoryAdapter(Context context, List<TimelineMap> data) {
		this.context = context;
		this.data = data;
		itemAdapter = new DynamicItemAdapter(context, this);
	}

	/**
	 * Forwards the listener to the shared item adapter; row taps in onBindViewHolder call this
	 * listener's clickWatchComment.
	 */
	public void setItemAdapterListenser(DynamicItemAdapter.DynamicItemAdapterListenser itemAdapterListenser) {
		if (itemAdapter != null) {
			itemAdapter.setItemAdapterListenser(itemAdapterListenser);
		}
	}

	/**
	 * Passed straight to the item adapter, which uses it for the rows it fills.
	 */
	public void setHttpProxy(HttpProxy httpProxy) {
		itemAdapter.setHttpProxy(httpProxy);
	}


	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.history_dynamic_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as zero rows, so the adapter can be built before any data arrives.
		return data == null || data.size() == 0 ? 0 : data.size();
	}

	@Override
	public long generateHeaderId(int position) {
		// Every row returns the same header id and no header view is created, so grouping is shown
		// only by the year and day labels inside each row.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,
			int position) {

	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		LogHelper.v("huhuhu", position + ":current");
		// Guards the index because the count reported to the base adapter may differ from the raw
		// list size.
		if (position >= 0 && position < data.size()) {
			final TimelineMap timeline = data.get(position);
			// Null slots are views that this row layout does not have; the item adapter fills only
			// the ones given.
			itemAdapter.initView(position, timeline, null, null,
					holder.dynamic_comment, null, holder.dynamic_title,
					holder.history_detail, holder.dynamic_time,
					holder.dynamic_delete, holder.dynamic_like,
					holder.photos_line, holder.comment_contain, null, null,
					holder.history_showArticle);
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemAdapter.getItemAdapterListenser().clickWatchComment(position);
				}
			});

			// Takes the text before the first space and splits it on "-". Index 0 is the year, and
			// 1 and 2 form the day label. Fewer than three parts throws here or at dayParts[2].
			String time = timeline.getTimeline().getCreateTime().split(" ")[0];

			String[] dateParts = time.split("-");

			// Rows are recycled, so every label is reset first; otherwise a reused holder could
			// keep the year or day of an earlier row. The day label uses INVISIBLE rather than
			// GONE so that its space is kept when hidden.
			holder.history_year.setVisibility(View.GONE);
			holder.history_divider.setVisibility(View.GONE);
			holder.history_month.setVisibility(View.INVISIBLE);

			// An identity type of 3 shows the group marker on the row; any other value hides it.
			if(timeline.getTimeline().getIdentityType() == 3)
				holder.history_tuan.setVisibility(View.VISIBLE);
			else
				holder.history_tuan.setVisibility(View.GONE);

			// Example: dates "2016-05-03", "2016-05-03", "2015-12-31" bound in order at positions
			// 0, 1, 2 record year 2016 at 0 and 2015 at 2. Position 0 then shows "2016年" and
			// "05月03日", position 1 shows neither, and position 2 shows "2015年" and "12月31日".
			if (!years.contains(dateParts[0])) {
				years.add(dateParts[0]);
				yearsindex.add(Integer.valueOf(position));
			}

			// A row shows the year and divider only if it is the position recorded for some year;
			// indexOf finds which year to print.
			if (yearsindex.contains(position)) {
				holder.history_year.setVisibility(View.VISIBLE);
				holder.history_divider.setVisibility(View.VISIBLE);
				int i = yearsindex.indexOf(Integer.valueOf(position));
				holder.history_year.setText(years.get(i) + "年");
			}

			// The whole date string is the key here, so each new day is labelled even within the
			// same year.
			if (!dates.contains(time)) {
				dates.add(time);
				datesindex.add(Integer.valueOf(position));
			}

			if (datesindex.contains(Integer.valueOf(position))) {
				holder.history_month.setVisibility(View.VISIBLE);
				int i = datesindex.indexOf(Integer.valueOf(position));
				// Month and day are taken as the stored text, so a leading zero such as "05" stays
				// in the label.
				String[] dayParts = dates.get(i).split("-");
				holder.history_month.setText(dayParts[1] + "月" + dayParts[2]
						+ "日");
			}
		}
	}

	/**
	 * Fills the article preview area for types 3 and 4, inflating a different share layout for
	 * each with the cover image and title. A tap opens the long-post page for the timeline id in
	 * AdWebContentActivity. Any other type hides the area. Old child views are removed first so
	 * that repeated calls do not stack previews.
	 */
	private void isShowArticle(final Timeline timeline,
			LinearLayout articleDetailLayout) {
		articleDetailLayout.removeAllViews();
		if (timeline.getType() == 3 || timeline.getType() == 4) {
			articleDetailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AdWebContentActivity.class);
					String id = timeline.getId();
					intent.putExtra("URL", Constant.WEB_ROOT_ADDRESS
							+ "/longdynamic/longdynamic.html?id=" + id);
					context.startActivity(intent);
				}
			});

			articleDetailLayout.setVisibility(View.VISIBLE);

			View v = null;
			if (timeline.getType() == 4) {
				v = LayoutInflater.from(context).inflate(
						R.layout.my_dynamic_shareitem, null);
			} else if (timeline.getType() == 3) {
				v = LayoutInflater.from(context).inflate(
						R.layout.my_dynamic_shareitem2, null);
			}
			ImageView imageback = (ImageView) v.findViewById(R.id.share_icon);
			TextView text_title = (TextView) v.findViewById(R.id.share_text);
			CommonUtils.displayImage(
					WebAddressAdapter.toPicUrl(timeline.getArticleCover()),
					imageback, R.drawable.ic_picture_loadfailed);
			text_title.setText(timeline.getArticleTitle());
			articleDetailLayout.addView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			articleDetailLayout.setVisibility(View.GONE);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private View view;
		private TextView dynamic_comment;
		private TextView dynamic_title;
		private TextView dynamic_time;
		private TextView dynamic_delete;
		private TextView dynamic_like;
		private TextView history_detail;
		private TextView history_month;
		private TextView history_year;
		private TextView history_tuan;
		private GridView photos_line;
		private View history_divider;
		// 评论区域
		private LinearLayout comment_contain;
		private LinearLayout history_showArticle;

		/**
		 * Looks up every widget once per holder; the field names do not always match the layout
		 * ids, for example dynamic_comment holds history_comment.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			dynamic_comment = (TextView) itemView
					.findViewById(R.id.history_comment);
			dynamic_title = (TextView) itemView
					.findViewById(R.id.history_content);
			dynamic_time = (TextView) itemView.findViewById(R.id.history_time);
			history_tuan = (TextView) itemView.findViewById(R.id.history_tuan);
			dynamic_delete = (TextView) itemView
					.findViewById(R.id.history_delete);
			dynamic_like = (TextView) itemView.findViewById(R.id.history_like);
			comment_contain = (LinearLayout) itemView
					.findViewById(R.id.history_comment_contain);
			history_showArticle = (LinearLayout) itemView
					.findViewById(R.id.history_showArticle);
			photos_line = (GridView) itemView.findViewById(R.id.history_photos);
			history_detail = (TextView) itemView
					.findViewById(R.id.history_detail);
			history_year = (TextView) itemView.findViewById(R.id.history_year);
			history_month = (TextView) itemView
					.findViewById(R.id.history_month);
			history_divider = itemView.findViewById(R.id.history_divider);
		}
	}

}
