/*
 * Shows a paged list of activities fetched from the server, with a header row holding a banner and
 * three filters (area, organizer, time). Every filter handler writes the shared request object so
 * that only one filter is active, resets pageNum to 1 and calls requestActive. Pull-to-refresh
 * also resets to page 1, and load-more increments pageNum before requesting. The response handler
 * replaces the list on page 1 and appends on later pages. The toolbar's right button leads to a
 * different screen or dialog depending on the user's company authentication status.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.activity.adapter.ActiveAdapter;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.active.QueryOutlineActiveListRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.AreaDBManager;
import com.meldevo.common.util.AdandSearchView;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.DefaultView;
import com.meldevo.common.view.OnlyCitySelectedDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.common.view.TopDialog;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.entity.CityEntity;
import com.renneza.widget.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 活动
 */
public class ActiveFirstPageActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * Created in initView; requestActive builds a new one if this is still null.
	 */
	private HttpProxy mHttpProxy;
	private UltimateRecyclerView mRecycleView;
	private DefaultView mDefaultView;
	/**
	 * A single dropdown shared by the organizer and time filters; each tap dismisses the one
	 * showing before replacing it.
	 */
	private TopDialog topDialog;

	/**
	 * Request code compared in onActivityResult to recognise a returned city choice.
	 */
	private final static int CHOOSE_CITY_OK = 0x121;
	private RadioGroup radioGroup;
	private RadioButton mCityRBT;
	private RadioButton mTimeRBT;
	private RadioButton mUnitRBT;

	/**
	 * 1-based page sent with each request: set to 1 by every filter, by refresh and by initVar,
	 * raised by load-more, and lowered again when a later page fails.
	 */
	private int pageNum = 1;
	/**
	 * Also the end-of-data test: a page with fewer items than this turns load-more off, e.g. 7
	 * items returned when 10 were asked for.
	 */
	private int pageSize = 10;

	private ArrayAdapter<String> mCreateAdapter;
	private ArrayAdapter<String> mTimeAdapter;

	/**
	 * Holds the current filter state between requests; handlers overwrite all four filter fields
	 * together instead of building a new request.
	 */
	QueryOutlineActiveListRequest queryOutlineActiveListRequest = new QueryOutlineActiveListRequest();

	/**
	 * The same list instance is handed to ActiveAdapter, so changing it and then calling
	 * notifyDataSetChanged updates the view.
	 */
	private ArrayList<ActiveItem> items = new ArrayList<ActiveItem>();
	private ActiveAdapter activeAdapter;

	private int curPage;
	private String cityCode;
	private String endTime;
	private String activeType;
	private String provinceCode = "";

	private Dialog mConfirmDialog;

	/**
	 * Year-month picker, opened from the second entry of the time dropdown.
	 */
	private TimePickerView pvTime;

	/**
	 * setContentView must come before findViews, because findViews looks up views in this layout.
	 */
	@Override
	public void initView() {
		mHttpProxy = new HttpProxy(this);
		setContentView(R.layout.activity_active);
		findViews();
	}

	// 请求活动列表
	private void requestActive() {
		if (queryOutlineActiveListRequest == null) {
			queryOutlineActiveListRequest = new QueryOutlineActiveListRequest();
		}

		// Only token, page number and page size are set here; filter fields keep whatever the last
		// handler wrote.
		queryOutlineActiveListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		queryOutlineActiveListRequest.setPageNum(pageNum);
		queryOutlineActiveListRequest.setPageSize(pageSize);

		if (mHttpProxy == null) {
			mHttpProxy = new HttpProxy(this);
		}
		// The page number is captured here, so a refresh or load-more started before the response
		// returns does not change whether the list is cleared or appended.
		final int requestPage = pageNum;
		mHttpProxy.post(queryOutlineActiveListRequest, new HttpProxy.OnResponse<QueryOutlineActiveListResponse>() {

			@Override
			public void onResponse(QueryOutlineActiveListResponse result) {
				if (result.isResultOk()) {
					// The banner is built on the first successful page-1 response and inserted at
					// index 0 of the header so it sits above the filter row; later page-1
					// responses only restart its ads.
					if (requestPage == 1) {
						if (adandSearchView == null) {
							adandSearchView = new AdandSearchView(ActiveFirstPageActivity.this, new Handler(), false);
							adandSearchView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(ActiveFirstPageActivity.this, SearchActivity.class));

								}
							});
							adandSearchView.startAd(result.getMarqueeAdvertiseList());
							headview.addView(adandSearchView.getView(), 0);
						} else {
							adandSearchView.startAd(result.getMarqueeAdvertiseList());
						}

						// List ads are replaced only with page-1 data, so loading more pages keeps
						// the first page's ads.
						activeAdapter.setMars(result.getListAdvertiseList());
						if (result.getMarqueeAdvertiseList() != null && result.getMarqueeAdvertiseList().size() > 0) {
							adandSearchView.getView().setVisibility(View.VISIBLE);
						} else {
							adandSearchView.getView().setVisibility(View.GONE);
						}
					}
					// Page 1 clears the list before appending so a refresh or filter change
					// replaces old results; an empty first page hides the recycler.
					if (1 == requestPage) {
						items.clear();
						if (result.getOutlineActiveList().size() > 0) {
							mRecycleView.setVisibility(View.VISIBLE);
						} else {
							mRecycleView.setVisibility(View.GONE);
						}
					}
					if (result.getOutlineActiveList().size() > 0) {
						items.addAll(result.getOutlineActiveList());
					}
					// Example: pageSize 10, a response with 10 items keeps load-more on, and one
					// with 4 turns it off.
					if (result.getOutlineActiveList().size() < pageSize) {
						mRecycleView.disableLoadmore();
					} else {
						mRecycleView.enableLoadmore();
					}
					activeAdapter.notifyDataSetChanged();
				} else if (requestPage > 1 && pageNum == requestPage) {
					pageNum = requestPage - 1;
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				// The same rollback rule as a failed result applies to network errors, after a
				// toast.
				CustomToast.showToast(ActiveFirstPageActivity.this, "网络异常，请稍后重试");
				if (requestPage > 1 && pageNum == requestPage) {
					pageNum = requestPage - 1;
				}
			}
		});
	}

	/**
	 * Header layout holding the filter radio group; the banner view is added into it later.
	 */
	LinearLayout headview;
	AdandSearchView adandSearchView;

	/**
	 * Wires the list, header, empty state and every filter and paging listener; initView calls it
	 * after the layout is set.
	 */
	private void findViews() {
		getMTitleTV().setText(R.string.activity);
		getRightBtn().setText(R.string.active_create);
		getRightBtn().setOnClickListener(this);
		mRecycleView = (UltimateRecyclerView) findViewById(R.id.active_recycle);

		// The load-more footer is inflated without a parent, so its inner row is widened to the
		// display width by hand.
		View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
		LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		WindowManager mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
		lp.width = mWm.getDefaultDisplay().getWidth();
		linearLayout.setLayoutParams(lp);
		mRecycleView.setLayoutManager(new LinearLayoutManager(this));
		activeAdapter = new ActiveAdapter(this, items, true);
		activeAdapter.setCustomLoadMoreView(loadview);
		mRecycleView.setAdapter(activeAdapter);
		headview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.headerview, null);
		// The filter radio buttons live in this header, not in the activity layout, so they are
		// looked up through headview below.
		mRecycleView.setNormalHeader(headview);
		headview.findViewById(R.id.activitylayout).setVisibility(View.VISIBLE);
		mDefaultView = (DefaultView) findViewById(R.id.default_view);
		mDefaultView.setTxt("抱歉暂时没有符合您要求的活动，", "来看看其他的活动吧！");
		mDefaultView.setOnTxtClickListener(new DefaultView.OnTxtClickListener() {
			@Override
			public void clickLink() {
				// Clears every filter and goes back to page 1, resetting the filter labels.
				queryOutlineActiveListRequest.setIdentityType("");
				queryOutlineActiveListRequest.setStartTime("");
				queryOutlineActiveListRequest.setCityCode("");
				queryOutlineActiveListRequest.setProvinceCode("");
				pageNum = 1;
				mCityRBT.setText("地区");
				mUnitRBT.setText("组织者");
				mTimeRBT.setText("选择时间");
				requestActive();
			}
		});

		radioGroup = (RadioGroup) headview.findViewById(R.id.fa_radiogroup);
		mCityRBT = (RadioButton) headview.findViewById(R.id.fa_radio_place);
		mUnitRBT = (RadioButton) headview.findViewById(R.id.spinner_type_other);
		mTimeRBT = (RadioButton) headview.findViewById(R.id.fa_radio_time);

		mCityRBT.setOnClickListener(this);
		mTimeRBT.setOnClickListener(this);
		mUnitRBT.setOnClickListener(this);

		// Only year and month can be picked; the chosen date becomes the start-time filter and
		// clears the other filters.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				queryOutlineActiveListRequest.setStartTime(CommonUtils.getDate(date));
				queryOutlineActiveListRequest.setIdentityType("");
				queryOutlineActiveListRequest.setCityCode("");
				queryOutlineActiveListRequest.setProvinceCode("");
				pageNum = 1;
				requestActive();
				cityCode = "";
				mTimeRBT.setText(CommonUtils.getStringDate(date));
				mUnitRBT.setText("全部");
				mCityRBT.setText("地区");
			}
		});

		// Refresh always asks for page 1, whose response clears the list.
		mRecycleView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				requestActive();
			}
		});
		mRecycleView.enableDefaultSwipeRefresh(true);

		mRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				// pageNum moves forward before the request is sent, and is moved back when the
				// request fails.
				pageNum++;
				requestActive();
			}
		});

		// Tap routing depends on isInCheck: "1" opens the completion screen, "2" shows a rejection
		// toast, and any other value opens the detail screen with the activity id and end flag.
		activeAdapter.setOnItemClickListener(new ActiveAdapter.MyItemLongClickListener() {
			@Override
			public void onItemLongClick(View view, int postion, ActiveItem item) {

			}

			@Override
			public void onItemClick(View view, int position, ActiveItem item) {
				if ("1".equals(item.getIsInCheck())) {
					Intent intent = new Intent(ActiveFirstPageActivity.this, CompleteCreateActiveActivity.class);
					startActivity(intent);
				} else if ("2".equals(item.getIsInCheck())) {
					CustomToast.showToast(ActiveFirstPageActivity.this, "该活动未审核通过，请重新创建");
				} else {
					Intent intent = new Intent(ActiveFirstPageActivity.this, ActiveDetailActivity.class);
					intent.putExtra("outLineActiveId", item.getOutlineActiveId());
					intent.putExtra("isEnd", item.getIsEnd());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void bindView() {
		// Resets the area label to its default text.
		mCityRBT.setText("地区");
		activeAdapter.notifyDataSetChanged();

	}

	/**
	 * First load: copies the current cityCode into the request and fetches page 1.
	 */
	@Override
	public void initVar(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;

		queryOutlineActiveListRequest.setCityCode(cityCode);
		pageNum = 1;
		requestActive();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 创建选择器
		case R.id.spinner_type_other:
			if (topDialog != null && topDialog.isShowing()) {
				topDialog.dismiss();
			}
			// Marks the area popup as closed, so the next area tap opens it instead of dismissing
			// it.
			isShowing = false;
			ArrayList<String> typeItems = new ArrayList<String>();
			typeItems.add("全部");
			typeItems.add("团干部");
			typeItems.add("单位发起");
			typeItems.add("个人发起");

			topDialog = new TopDialog(this, 1,
					typeItems,
					new TopDialog.OnDlgItemOnClickListener() {
				@Override
				public void onDlgItemOnClick(int position, String itemStr) {
					queryOutlineActiveListRequest.setIdentityType(position + "");
					queryOutlineActiveListRequest.setStartTime("");
					queryOutlineActiveListRequest.setCityCode("");
					queryOutlineActiveListRequest.setProvinceCode("");
					pageNum = 1;

					requestActive();
					mUnitRBT.setText(itemStr);
					mTimeRBT.setText("选择时间");
					mCityRBT.setText("地区");

				}
			});
			// 选择器展示
			topDialog.showAsDropDown(mUnitRBT);
			break;

		case R.id.fa_radio_place:// 地区
			if (topDialog != null && topDialog.isShowing()) {
				topDialog.dismiss();
			}

			// Acts as a toggle: the area button closes the popup when isShowing says it is open,
			// and otherwise shows it.
			if (selectStreetWindow != null && isShowing) {
				isShowing = false;
				selectStreetWindow.dismiss();
			} else {
				showAddressDialog();
				isShowing = true;
			}

			break;

		case R.id.fa_radio_time:// 时间
			if (topDialog != null && topDialog.isShowing()) {
				topDialog.dismiss();
			}
			isShowing = false;

			ArrayList<String> timeItems = new ArrayList<String>();
			timeItems.add("不限");
			timeItems.add("选择时间");

			// Row 0 ("不限") clears all filters and reloads page 1; row 1 only opens the month
			// picker, whose listener applies the filter.
			topDialog = new TopDialog(this, 5,
					timeItems,
					new TopDialog.OnDlgItemOnClickListener() {
				@Override
				public void onDlgItemOnClick(int position, String itemStr) {
					if (position == 0) {
						queryOutlineActiveListRequest.setIdentityType("");
						queryOutlineActiveListRequest.setStartTime("");
						queryOutlineActiveListRequest.setCityCode("");
						queryOutlineActiveListRequest.setProvinceCode("");
						pageNum = 1;

						requestActive();
						mUnitRBT.setText("组织者");
						mTimeRBT.setText(itemStr);
						mCityRBT.setText("地区");
					} else {
						pvTime.show();
					}

				}
			});
			topDialog.showAsDropDown(mTimeRBT);
			break;

		// Company auth status 2 allows creating an activity; 1 shows a pending-review notice; any
		// other value offers to go to company registration.
		case R.id.toolbar_right:
			if (2 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
				Intent intent = new Intent(ActiveFirstPageActivity.this, CreateActiveActivity.class);
				startActivity(intent);
			} else if (1 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
				showDiaLog("您所申请的单位正在审核中，暂时不能报名活动，请等待审核通过哦~");
			} else {
				ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
				builder.setMessage("您还未进行单位认证，请先进行单位认证")
				.setCancelable(true)
				.setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ActiveFirstPageActivity.this, SearchCompanyActivity.class);
						intent.putExtra("isRegisterCompany", true);
						startActivity(intent);
					}
				});

				mConfirmDialog = builder.create();
				// create() returns a new dialog, so this check only guards a dialog that is
				// already on screen.
				if (!mConfirmDialog.isShowing()) {
					mConfirmDialog.show();
				}
			}
			break;

		}

	}

	/**
	 * Built the first time the area filter is opened and reused after that.
	 */
	private PopupWindow selectStreetWindow = null;
	/**
	 * Tracks whether the area popup is open; it is set by the handlers and not read back from the
	 * window.
	 */
	private boolean isShowing = false;

	/**
	 * The popup and its listeners are created only once; later calls just show the same window
	 * below the area button.
	 */
	private void showAddressDialog() {
		if (selectStreetWindow == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			OnlyCitySelectedDialog citySelectedView = new OnlyCitySelectedDialog(
					this);
			selectStreetWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			View dialogContent = citySelectedView.getContentView();
			selectStreetWindow.setContentView(dialogContent);
			selectStreetWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.ericssonlabs.R.color.transparent)));
			selectStreetWindow.setOutsideTouchable(true);
			ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
			// Content without layout params gets display width and full height; existing params
			// are resized to the display's width and height.
			if (lp == null) {
				dialogContent.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				lp.width = metrics.widthPixels;
				lp.height = metrics.heightPixels;
			}
			// Tapping the popup's content view closes it without changing any filter.
			dialogContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isShowing = false;
					selectStreetWindow.dismiss();

				}
			});
			citySelectedView
			.setSelectedCityListener(new OnlyCitySelectedDialog.ISelectedCityListener() {
				@Override
				public void selected(String cityName, String areaId, String areaType) {
					mCityRBT.setText(cityName);
					mUnitRBT.setText("全部");
					mTimeRBT.setText("选择时间");
					// Only areaType "1" changes the query; other types only update the labels and
					// close the popup, with no request.
					switch (areaType) {

					case "1":
						// The city is looked up by display name; if it is not found, the request
						// falls back to a fixed province code with an empty city code.
						CityEntity cityItem = AreaDBManager.getInstance().getCityByName(cityName);
						if (cityItem != null) {
							// provinceCode is cleared, so only the no-match branch sends a province.
							cityCode = cityItem.getCityID() + "";
							provinceCode = "";
						} else {
							cityCode = "";
							provinceCode = "320000"; // 江苏省的code
						}
						queryOutlineActiveListRequest.setCityCode(cityCode);
						queryOutlineActiveListRequest.setProvinceCode(provinceCode);
						queryOutlineActiveListRequest.setIdentityType("");
						queryOutlineActiveListRequest.setStartTime("");
						pageNum = 1;
						requestActive();
						break;
					default:
						break;
					}

					isShowing = false;
					selectStreetWindow.dismiss();
				}


			});

		}
		selectStreetWindow.showAsDropDown(mCityRBT);
	}


	/**
	 * Confirm dialog with a single OK button that only closes it; the instance is kept in
	 * mConfirmDialog.
	 */
	private void showDiaLog(String message) {

		ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
		builder.setMessage(message)
		.setCancelable(true)
		.setNegativeButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mConfirmDialog = builder.create();
		if (!mConfirmDialog.isShowing()) {
			mConfirmDialog.show();
		}
	}

	/**
	 * 接收选择的城市
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For CHOOSE_CITY_OK only the label and the cityCode field change; no request is sent
		// here.
		switch (requestCode) {
		case CHOOSE_CITY_OK:
			if (data != null) {
				CityEntity cityItem = (CityEntity) data.getSerializableExtra("cityItem");

				// A non-null Intent is assumed to carry a "cityItem" extra.
				mCityRBT.setText(cityItem.getCity());
				cityCode = cityItem.getCityID() + "";

				curPage = 0;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		// Back closes an open month picker first; otherwise it finishes the screen.
		if (pvTime.isShowing()) {
			pvTime.dismiss();

		} else {
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The banner only exists after the first successful page-1 response, so lifecycle calls
		// are skipped until then.
		if (adandSearchView != null) {
			adandSearchView.onStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (adandSearchView != null) {
			adandSearchView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the banner and closes the area popup before the activity is torn down.
		if (adandSearchView != null) {
			adandSearchView.destory();
		}
		// The popup is dismissed only when isShowing says it is open.
		if (selectStreetWindow != null && isShowing) {
			selectStreetWindow.dismiss();
		}
		super.onDestroy();

	}

}
