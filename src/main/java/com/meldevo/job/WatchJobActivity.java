/*
 * Lists the resumes received for one position, taken from the POSITION_ID intent extra, with
 * pull-to-refresh, load-more paging and two filter popups for work experience and salary. Those
 * filter lists are read from the local base-data tables. A single shared request object carries
 * the token, page number and filters, and every fetch posts it with one shared callback. Page "1"
 * replaces the list and later pages append to it. A filter change or a refresh resets the page to
 * "1". The callback decides from the running total whether load-more stays on.
 */
package com.meldevo.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.job.GetReceiveResumeInfoListRequest;
import com.meldevo.common.bean.job.GetReceiveResumeInfoListResponse;
import com.meldevo.common.bean.job.JobResumeVo;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

public class WatchJobActivity extends ToolBarActivity {

	private UltimateRecyclerView resume_list;
	private HttpProxy httpProxy;
	GetReceiveResumeInfoListRequest getReceiveResumeInfoListRequest;
	/**
	 * Backing list of resumes, handed to the adapter when it is created, so it is changed in place
	 * rather than replaced.
	 */
	ArrayList<JobResumeVo> jobusers = new ArrayList<>();
	private ResumeAdapter resumeAdapter;
	MyPopWindow myPopWindow;
	/**
	 * Which filter popup is open: true for work experience, false for salary. The shared popup's
	 * click and dismiss handlers read it to pick the list and the label.
	 */
	private boolean isWorkexp = false;
	List<BaseInfro> jobExperienceList;
	List<BaseInfro> jobsalaryList;
	/**
	 * Indexes of the chosen experience and salary entries; both start at 0, so the first open
	 * marks the first entry as current.
	 */
	private int expposition, salaryposition;
	/**
	 * One callback handles every page request: an ok result on page "1" resets the user token,
	 * ends the refresh spinner and clears the list before the new rows are added.
	 */
	private HttpProxy.OnResponse onResponse = new HttpProxy.OnResponse<GetReceiveResumeInfoListResponse>() {

		@Override
		public void onResponse(GetReceiveResumeInfoListResponse result) {
			if (result.isResultOk()) {
				if (getReceiveResumeInfoListRequest.getPageNo().equals("1")) {
					getReceiveResumeInfoListRequest.setUserToken(BaseInfo
							.getInstance().getUserToken());
					resume_list.setRefreshing(false);
					jobusers.clear();
				}
				jobusers.addAll(result.getListMap());
				// Page size is 10, so an empty page or a total that is zero or not a multiple of 10
				// means the last page arrived. For example, 20 items keeps load-more on, while 25
				// turns it off.
				if (jobusers.size() == 0 || result.getListMap().isEmpty()
						|| jobusers.size() % 10 != 0) {
					CommonUtils.showDataOver(WatchJobActivity.this);
					resume_list.disableLoadmore();
				} else {
					resume_list.enableLoadmore();
				}
				// The adapter's publisher mode follows the response flag and is true only for the
				// string "1".
				resumeAdapter.setPublisher(result.getIsPublisher().equals("1"));
				resumeAdapter.notifyDataSetChanged();

			} else {
				if (!getReceiveResumeInfoListRequest.getPageNo().equals("1")) {
					// A failed later page steps the page number back so the next load-more asks
					// for it again: a failed page "3" resets to "2", and the next scroll requests
					// "3".
					getReceiveResumeInfoListRequest.setPageNo("" + (Integer.valueOf(getReceiveResumeInfoListRequest.getPageNo()) - 1));
				}
				CustomToast.showToast(WatchJobActivity.this,
						result.getMessageToPrompt());
				resume_list.setRefreshing(false);
			}
		}

		@Override
		public void onErrorResponse(HttpResponse errorMsg) {
			// Network errors end the spinner only on a first-page request, always stop load-more,
			// and leave the page number as it was.
			if (getReceiveResumeInfoListRequest.getPageNo().equals("1")) {
				resume_list.setRefreshing(false);
			}
			resume_list.disableLoadmore();
			CustomToast.showNetworkExceptionToast(WatchJobActivity.this, null);
		}

	};

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	/**
	 * Intent extra key holding the id of the position whose received resumes are listed.
	 */
	public static final String POSITIONID = "POSITION_ID";

	@Override
	public void initView() {
		setContentView(R.layout.watchresume);
		getMTitleTV().setText("查看投递");
		jobExperienceList = BaseDBManager.getInstance().query("workExperience");
		jobsalaryList = BaseDBManager.getInstance().query("salaryRange");

		findViewById(R.id.sendresume).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(WatchJobActivity.this,
								PostJobActivity.class));
					}
				});
		View listView = findViewById(R.id.resume_list);
		final TextView watchsalary = (TextView) findViewById(R.id.watchsalary);
		final TextView watchexp = (TextView) findViewById(R.id.watchexp);
		if (listView instanceof UltimateRecyclerView) {
			resume_list = (UltimateRecyclerView) listView;
			resume_list.setLayoutManager(new LinearLayoutManager(this));
			resumeAdapter = new ResumeAdapter(jobusers, this);
			// The load-more footer is stretched to the full display width before it is given to
			// the adapter.
			View loadview = LayoutInflater.from(this).inflate(
					R.layout.loadmore, null);
			LinearLayout linearLayout = (LinearLayout) loadview
					.findViewById(R.id.line_load);
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) linearLayout
					.getLayoutParams();
			WindowManager mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
			lp.width = mWm.getDefaultDisplay().getWidth();
			linearLayout.setLayoutParams(lp);
			resumeAdapter.setCustomLoadMoreView(loadview);
			resume_list.setAdapter(resumeAdapter);
			resume_list
					.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

						@Override
						public void loadMore(int itemsCount, int maxLastVisiblePosition) {
							// Load-more parses the shared request's page number, adds one, writes
							// it back as a string and posts with the same callback.
							getReceiveResumeInfoListRequest
									.setPageNo("" + (Integer
											.valueOf(getReceiveResumeInfoListRequest
													.getPageNo()) + 1));
							httpProxy.post(getReceiveResumeInfoListRequest,
									onResponse);

						}
					});

			resume_list
					.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// Pull-to-refresh resets to page "1" while keeping any chosen filters.
							getReceiveResumeInfoListRequest.setPageNo("1");
							httpProxy.post(getReceiveResumeInfoListRequest,
									onResponse);
						}
					});
		}
		resume_list.enableDefaultSwipeRefresh(true);
		// The request is built once with the token, 10 rows per page, page "1" and the position id
		// from the intent, and the first page is fetched at once.
		if (httpProxy == null) {
			httpProxy = new HttpProxy(this);
			getReceiveResumeInfoListRequest = new GetReceiveResumeInfoListRequest();
			getReceiveResumeInfoListRequest.setUserToken(BaseInfo.getInstance()
					.getUserToken());
			getReceiveResumeInfoListRequest.setRowsPerPage("10");
			getReceiveResumeInfoListRequest.setPageNo("1");
			getReceiveResumeInfoListRequest.setPositionId(getIntent()
					.getStringExtra(POSITIONID));
			httpProxy.post(getReceiveResumeInfoListRequest, onResponse);

		}
		if (myPopWindow == null) {
			myPopWindow = new MyPopWindow(this);
			myPopWindow
					.setOnItemClickListenser(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The position indexes whichever list the open popup shows, chosen by
							// isWorkexp; the entry's code goes into the request as a filter and
							// its name into the tab label.
							if (isWorkexp) {
								expposition = position;
								getReceiveResumeInfoListRequest
										.setExp(jobExperienceList
												.get(position).getCode());
								watchexp.setText(jobExperienceList
										.get(position).getName());
							} else {
								salaryposition = position;
								getReceiveResumeInfoListRequest
										.setSalary(jobsalaryList.get(position)
												.getCode());
								watchsalary.setText(jobsalaryList.get(position)
										.getName());
							}
							// a changed filter starts again from the first page
							getReceiveResumeInfoListRequest.setPageNo("1");
							httpProxy.post(getReceiveResumeInfoListRequest,
									onResponse);
							myPopWindow.dismiss();
						}
					});

			myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal restores the normal colour of whichever tab opened the popup.
                    if (isWorkexp) {
                        watchexp.setTextColor(getResources().getColor(
                                R.color.active_black));
                    } else {
                        watchsalary.setTextColor(getResources().getColor(
                                R.color.active_black));
                    }
                }
            });
		}
		watchsalary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights the tab, marks salary as the active filter, and loads the popup with
				// the salary list and the current choice before showing it.
				watchsalary.setTextColor(getResources().getColor(
						R.color.dynamic_color));
				isWorkexp = false;
				myPopWindow.setData(jobsalaryList);
				myPopWindow.setCurrentString(jobsalaryList.get(salaryposition)
						.getName());
				myPopWindow.notifyDataSetChanged();
				myPopWindow.showView(v, true);
			}
		});

		watchexp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps for the experience tab, setting isWorkexp to true so clicks and
				// dismissal act on the experience list and label.
				watchexp.setTextColor(getResources().getColor(
						R.color.dynamic_color));
				isWorkexp = true;
				myPopWindow.setData(jobExperienceList);
				myPopWindow.setCurrentString(jobExperienceList.get(expposition)
						.getName());
				myPopWindow.notifyDataSetChanged();
				myPopWindow.showView(v, false);
			}
		});
	}
}
