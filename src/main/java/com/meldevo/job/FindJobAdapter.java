/*
 * Binds job postings into recycled list rows whose first positions are taken by header rows. Each
 * bind resolves the position and salary codes to display names through BaseDBManager and picks a
 * logo. It rebuilds the company tag chips until the row width is used up. It also sets a click
 * that opens the job detail. The application-state label, time and divider are shown or hidden
 * according to isShowState.
 */
package com.meldevo.job;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

/**
 * Binds JobItem rows below the header positions counted by headCount. Application-state views appear
 * only when isShowState is set.
 */
public class FindJobAdapter extends UltimateViewAdapter<FindJobAdapter.ViewHolder> {

	/**
	 * FindJobActivity passes its own list, so the adapter sees its changes; setJobItem swaps the
	 * reference without notifying the list.
	 */
	private ArrayList<JobItem> data;
	private Context context;
	private boolean isShowState = false;
	/**
	 * Number of leading positions that are not data rows. Data index is position minus headCount.
	 */
	private int headCount = 1;

	public FindJobAdapter(ArrayList<JobItem> data, Context context) {
		this.data = data;
		this.context = context;

	}

	public void setHead(int headCount) {
		this.headCount = headCount;
	}

	public boolean isShowState() {
		return isShowState;
	}

	public void setShowState(boolean isShowState) {
		this.isShowState = isShowState;
	}

	public ArrayList<JobItem> getJobItem() {
		return data;
	}

	public void setJobItem(ArrayList<JobItem> jobItem) {
		this.data = jobItem;
	}

	@Override public FindJobAdapter.ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override public FindJobAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobitem, parent, false);
		return new ViewHolder(view);
	}

	@Override public int getAdapterItemCount() {
		// A null or empty list counts as zero rows.
		return null != data && data.size() != 0 ? data.size() : 0;
	}

	@Override public long generateHeaderId(int position) {
		// Every position reports the same header id, 0.
		return 0;
	}

	@Override public void onBindViewHolder(FindJobAdapter.ViewHolder holder, int position) {
		// With headCount 1 and 3 items, positions 1 to 3 map to indices 0 to 2. Any other position is
		// skipped.
		if (position < headCount || position >= data.size() + headCount) {
			return;
		}
		final JobItem jobItem = data.get(position - headCount);
		if (!isShowState) {
			holder.listdivider.setVisibility(View.GONE);
			holder.jobstate.setVisibility(View.GONE);
			holder.jobtime.setVisibility(View.GONE);
		} else {
			holder.listdivider.setVisibility(View.VISIBLE);
			holder.jobstate.setVisibility(View.VISIBLE);
			holder.jobtime.setVisibility(View.VISIBLE);
			holder.jobtime.setText(jobItem.getInsertTime());
			// Codes "0" to "4" map to fixed labels. Any other code leaves whatever text this
			// recycled view showed before.
			switch (jobItem.getState()) {
			case "0":
				holder.jobstate.setText("［投递成功］");
				break;
			case "1":
				holder.jobstate.setText("［已查看］");

				break;
			case "2":
				holder.jobstate.setText("［等待进一步沟通］");

				break;
			case "3":
				holder.jobstate.setText("［邀请面试］");

				break;
			case "4":
				holder.jobstate.setText("［不合适］");

				break;
			default:
				break;
			}
		}
		// The position and salary fields hold codes, which are looked up by code and by a type
		// name ("jobPosition", "salaryRange") to get their display text.
		BaseInfro b = BaseDBManager.getInstance().queryFromcodeAndtype(jobItem.getSecondPosition(), "jobPosition");
		holder.jobname.setText(b.getName());
		holder.jobcompanyname.setText(jobItem.getCompanyName());
		b = BaseDBManager.getInstance().queryFromcodeAndtype(jobItem.getSalary(), "salaryRange");
		holder.jobprice.setText(b.getName());
		// logoUrl takes precedence over companyLogo. If both are empty, the default icon is shown.
		if (!TextUtils.isEmpty(jobItem.getLogoUrl())) {
			CommonUtils.displayImage(WebAddressAdapter.toPicUrl(jobItem.getLogoUrl()), holder.jobicon, R.mipmap.icon_company);
		} else if (!TextUtils.isEmpty(jobItem.getCompanyLogo())) {
			CommonUtils.displayImage(WebAddressAdapter.toPicUrl(jobItem.getCompanyLogo()), holder.jobicon, R.mipmap.icon_company);

		} else {
			// An empty URI also cancels a load still running for the row this holder showed before.
			CommonUtils.displayImage(null, holder.jobicon, R.mipmap.icon_company);
		}

		// Tags are separated by spaces. Blank pieces, for example from doubled spaces, are skipped
		// below.
		String tag[] = jobItem.getCompanyTag().split(" ");
		// Chips from this holder's previous binding must be removed first, because holders are
		// recycled.
		holder.joblabel.removeAllViews();
		int allLength = 0;
		for (String s : tag) {

			if (!s.trim().equals("")) {
				TextView text = new TextView(context);
				text.setSingleLine(true);
				text.setEllipsize(TextUtils.TruncateAt.END);

				LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lf.gravity = Gravity.CENTER;
				lf.setMargins(0, 0, 10, 0);

				text.setPadding(8, 5, 8, 5);
				text.setLayoutParams(lf);
				text.setText(s);

				text.setBackgroundResource(R.drawable.rectangle_gray);
				// measure(0, 0) asks for the unconstrained natural size, so getMeasuredWidth gives
				// the chip's full text width plus padding.
				text.measure(0, 0);
				allLength += text.getMeasuredWidth() + 10;
				// Each chip adds its width plus its 10-pixel right margin. On a 1080-pixel screen
				// at density 3, the limit is 1080 - 210 = 870. The first chip that pushes the
				// total past 870 is not added, and later tags are dropped too.
				if (allLength > (UIUtil.getScreenWidth(context) - 70.0 * UIUtil.getDensity(context))) {
					break;
				}
				holder.joblabel.addView(text);
			}
		}
		// The detail screen gets the item's id, or its positionId when id is null or empty.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				String id = "";
				if (jobItem.getId() != null && !jobItem.getId().equals("")) {
					id = jobItem.getId();
				} else {
					id = jobItem.getPositionId();
				}
				context.startActivity(new Intent(context, CheckJobDetailActivity.class).putExtra("intent_job_id", id));

			}
		});

	}

	@Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

	}


	/**
	 * Looks up the row's child views once per inflated row so that binds can reuse them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private View view;
		private TextView jobname, jobprice, jobcompanyname, jobtime, jobstate;
		private LinearLayout joblabel;
		private View jobdivider, listdivider;
		private ImageView jobicon;

		public ViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			jobname = (TextView) view.findViewById(R.id.jobname);
			jobprice = (TextView) view.findViewById(R.id.jobprice);
			jobcompanyname = (TextView) view.findViewById(R.id.jobcompanyname);
			joblabel = (LinearLayout) view.findViewById(R.id.joblabel);
			jobdivider = view.findViewById(R.id.jobdivider);
			jobtime = (TextView) view.findViewById(R.id.jobtime);
			jobstate = (TextView) view.findViewById(R.id.jobstate);
			jobicon = (ImageView) view.findViewById(R.id.jobicon);
			listdivider = view.findViewById(R.id.listdivider);

		}


	}

}
