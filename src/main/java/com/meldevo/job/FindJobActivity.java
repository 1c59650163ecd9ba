/*
 * Shows a paged list of job postings with a search and advert header, and routes the "hire" button
 * by the user's company status. initView builds the list, then posts the first page request.
 * Pull-to-refresh and load-more reuse the same request object, changing only its page number, and
 * every reply reaches onResponser. onResponser treats page "1" as a replacement and any later page
 * as an append. A refresh counter makes load-more drop replies that arrive after a refresh has
 * begun.
 */
package com.meldevo.job;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.job.JobItem;
import com.meldevo.common.bean.job.QueryJobPostionListRequest;
import com.meldevo.common.bean.job.QueryJobPostionListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.AdandSearchView;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.workplatform.PickMyCompanyActivity;

import java.util.ArrayList;

/**
 * 找工作页面
 */
public class FindJobActivity extends ToolBarActivity {
	/**
	 * Created once, on the first initView, together with queryJobPostionListRequest. That request
	 * is then changed in place for every page, and its pageNo string is the cursor that
	 * onResponser reads.
	 */
	HttpProxy httpProxy;
	ArrayList<JobItem> jobs = new ArrayList<>();
	AdandSearchView adandSearchView;
	FindJobAdapter findJobAdapter;
	QueryJobPostionListRequest queryJobPostionListRequest;
	private UltimateRecyclerView joblistView;
	/**
	 * Incremented on each pull-to-refresh and compared by pending load-more calls to detect that a
	 * refresh happened in between.
	 */
	private int refreshCount;

	@Override public void initVar(Bundle savedInstanceState) {

	}

	@Override public void initView() {
		setContentView(R.layout.findjob);
		setStringTitle("找工作");
		getRightBtn().setText("我要招人");
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Status 2 with a managed company opens the company picker. Any status other than
				// 2 offers certification. Status 2 without a managed company offers an upgrade to
				// administrator.
				if (BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus() == 2 && BaseInfo.getInstance()
						.getmUserInfo()
						.isHasManageCompany()) {
					Intent intent = new Intent(FindJobActivity.this, PickMyCompanyActivity.class);
					// These extras give the picker its title, a data type of 1 and the activity to
					// continue to once a company is chosen.
					intent.putExtra("activity_title", R.string.my_company);
					intent.putExtra("intent_data_type", 1);
					intent.putExtra("intent_data_class", CompanyRecruitActivity.class);
					startActivityForResult(intent, 1);
				} else if (BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus() != 2) {
					ConfirmDialogHelper builder = new ConfirmDialogHelper(FindJobActivity.this);
					String s = "你的单位正在审核中！";
					// The default message covers the under-review case, and status 0 replaces it
					// with a prompt to certify now.
					if (BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus() == 0) {
						s = "进入单位招聘需要进行单位认证，是否立即认证？";
					}
					builder.setMessage(s).setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new
							DialogInterface.OnClickListener
							() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					}).setPositiveButton(com.easemob.easeui.R.string.ok, new
							DialogInterface.OnClickListener
							() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(FindJobActivity.this, SearchCompanyActivity.class);
							// Opens company search in registration mode so the user can start
							// certification.
							intent.putExtra("isRegisterCompany", true);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					ConfirmDialogHelper builder = new ConfirmDialogHelper(FindJobActivity.this);
					builder.setMessage("进入单位招聘需要管理员身份，是否立即升级？").setCancelable(true).setNegativeButton(com.easemob.easeui.R
							.string
							.cancel, new DialogInterface
							.OnClickListener
							() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					}).setPositiveButton(com.easemob.easeui.R.string.ok, new
							DialogInterface.OnClickListener
							() {
						public void onClick(DialogInterface dialog, int id) {
							startActivity(new Intent(FindJobActivity.this, UpgradeActivity.class));
							dialog.dismiss();
						}
					});
					builder.create().show();
				}


			}
		});
		View listView = findViewById(R.id.joblist);
		if (listView instanceof UltimateRecyclerView) {
			joblistView = (UltimateRecyclerView) listView;
			joblistView.setLayoutManager(new LinearLayoutManager(this));

			// The adapter keeps this same jobs list, so onResponser's clear and addAll, followed
			// by notifyDataSetChanged, are what update the rows.
			findJobAdapter = new FindJobAdapter(jobs, this);

			//add custom loadmore view
			View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
			LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
			WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Stretches the load-more footer to the full display width in pixels.
			lp.width = mWm.getDefaultDisplay().getWidth();
			linearLayout.setLayoutParams(lp);
			findJobAdapter.setCustomLoadMoreView(loadview);
			joblistView.setAdapter(findJobAdapter);
			joblistView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				@Override public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
					// pageNo is kept as a string, so it is parsed, incremented and stored back;
					// for example "3" becomes "4". A failed result later rolls it back.
					queryJobPostionListRequest.setPageNo((Integer.valueOf(queryJobPostionListRequest.getPageNo()) + 1)
							+ "");
					// Captured now so that a reply arriving after a refresh, which has cleared the
					// list, is not appended to the new first page.
					final int count = refreshCount;
					httpProxy.post(queryJobPostionListRequest, new HttpProxy.OnResponse<QueryJobPostionListResponse>() {
						@Override public void onResponse(QueryJobPostionListResponse result) {
							if (count == refreshCount) {
								onResponser.onResponse(result);
							}
						}

						@Override public void onErrorResponse(HttpResponse errorMsg) {
							if (count == refreshCount) {
								onResponser.onErrorResponse(errorMsg);
							}
						}
					});

				}
			});
			joblistView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override public void onRefresh() {
					// Bumping the counter invalidates any load-more still in flight, and resetting
					// to page "1" makes onResponser clear the list.
					refreshCount++;
					queryJobPostionListRequest.setPageNo("1");
					httpProxy.post(queryJobPostionListRequest, onResponser);

				}
			});
		}


		// The header view is built only once; tapping it opens job search.
		if (adandSearchView == null) {
			adandSearchView = new AdandSearchView(this, new Handler(), true);
			adandSearchView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(FindJobActivity.this, SearchJobActivity.class));

				}
			});

		}
		joblistView.setNormalHeader(adandSearchView.getView());
		joblistView.enableDefaultSwipeRefresh(true);

		if (httpProxy == null) {
			httpProxy = new HttpProxy(this);
			// First setup only: current token, empty keyword, page "1" and 10 rows per page.
			queryJobPostionListRequest = new QueryJobPostionListRequest();
			queryJobPostionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			queryJobPostionListRequest.setKeyWord("");
			queryJobPostionListRequest.setPageNo("1");
			queryJobPostionListRequest.setRowsPerPage("10");
		}
		// Loads the first page, which also fills the advert header through setDynamicAd.
		httpProxy.post(queryJobPostionListRequest, onResponser);
		findViewById(R.id.jobmananger).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(FindJobActivity.this, JobManangerActivity.class));

			}
		});

	}

	@Override public void bindView() {

	}

	/**
	 * Handles initial loads and refreshes directly, and load-more replies once they pass the
	 * refresh-counter check.
	 */
	private HttpProxy.OnResponse onResponser = new HttpProxy.OnResponse<QueryJobPostionListResponse>() {

		@Override public void onResponse(QueryJobPostionListResponse result) {
			if (result.isResultOk()) {
				// A page "1" reply replaces everything: the user token is refreshed, the spinner
				// stops, old rows are dropped and the advert header is rebuilt.
				if (queryJobPostionListRequest.getPageNo().equals("1")) {
					queryJobPostionListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
					joblistView.setRefreshing(false);
					jobs.clear();
					setDynamicAd(result);
				}
				if (result.getJobPositionList() != null) {
					jobs.addAll(result.getJobPositionList());
				}
				// A null or empty page ends paging. The "no more data" notice appears only if rows
				// are already shown, so an empty first page just disables load-more.
				if (result.getJobPositionList() == null || result.getJobPositionList().size() == 0) {
					if (jobs.size() != 0) {
						CommonUtils.showDataOver(FindJobActivity.this);
					}
					joblistView.disableLoadmore();
				} else {
					joblistView.enableLoadmore();

				}
				findJobAdapter.notifyDataSetChanged();
			} else {
				// On a failed later page the number is stepped back, for example "4" to "3", so
				// the next load-more asks for the same page again.
				if (!queryJobPostionListRequest.getPageNo().equals("1")) {
					queryJobPostionListRequest.setPageNo((Integer.valueOf(queryJobPostionListRequest.getPageNo()) - 1) + "");
				}
				CustomToast.showToast(FindJobActivity.this, result.getMessageToPrompt());
				joblistView.setRefreshing(false);
			}
		}

		@Override public void onErrorResponse(HttpResponse errorMsg) {
			// A network error stops the spinner only for a first-page load, disables load-more and
			// leaves the page number unchanged.
			if (queryJobPostionListRequest.getPageNo().equals("1")) {
				joblistView.setRefreshing(false);
			}
			joblistView.disableLoadmore();

			CustomToast.showNetworkExceptionToast(FindJobActivity.this, null);
		}

	};

	private void setDynamicAd(QueryJobPostionListResponse result) {
		// The marquee starts and the header becomes visible only when the reply carries at least
		// one advert; otherwise the header is hidden.
		if (result.getMarqueeAdvertiseList() != null && result.getMarqueeAdvertiseList().size() > 0) {
			adandSearchView.startAd(result.getMarqueeAdvertiseList());
			adandSearchView.setViewVisible();
		} else {
			adandSearchView.setViewInVisible();
		}
	}


}
