/*
 * Shows three statistics panels for one area and one month range: resident cadres, companies and
 * users. initVar builds three QueryCadreStatisticsRequest objects that share a start and end
 * month, and bindView fills in their area from the CadreItem extra and loads the cadre panel.
 * Picking a start month, an end month or an area writes the same value into all three requests and
 * then calls refresh. refresh posts the requests through one HttpProxy and writes each reply into
 * that panel's TextViews. Tapping a panel opens StatisticsDetailActivity with the current range,
 * the area and a type number for that panel.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.statistics.QueryCadreStatisticsRequest;
import com.meldevo.common.bean.user.statistics.QueryCadreStatisticsResponse;
import com.meldevo.common.bean.user.statistics.QueryCompanyTotalStatisticsResponse;
import com.meldevo.common.bean.user.statistics.QueryUserTotalStatisticsResponse;
import com.meldevo.common.bean.user.statistics.StatisticsCompanySummary;
import com.meldevo.common.bean.user.statistics.StatisticsCyCadreSummary;
import com.meldevo.common.bean.user.statistics.StatisticsUserSummary;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomerDatePickerDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.UICitySelectedView;
import com.meldevo.usercenter.item.CadreItem;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements OnClickListener so that one onClick switch handles, by view id, the panel taps, the
 * date rows and the area label.
 */
public class StatisticsActivity extends ToolBarActivity implements
		View.OnClickListener {
	private final static String TAG = StatisticsActivity.class.getSimpleName();

	private TextView mStartTimeTextView;
	private TextView mEndTimeTextView;

	/**
	 * Constant true, so both date callbacks always log the raw picker values.
	 */
	private static final boolean DEBUG = true;

	private TextView mAreaTextView;
	private TextView mtxtView_total_cadre_content;
	private TextView mtxtView_co_company_content;
	private TextView mtxtView_already_report;
	private TextView mtxtView_not_report;

	private TextView txtView_total_company_content;
	private TextView txtView_already_cooperate;

	private TextView txtView_total_user_content;
	private TextView txtView_male;
	private TextView txtView_female;

	/**
	 * Current year and 1-based month, captured in initVar. The date dialogs are built with month -
	 * 1 because DatePicker months are 0-based: November is stored here as 11 and passed to the
	 * dialog as 10.
	 */
	int year;
	int month;
	/**
	 * Built lazily on first open and reused afterwards, so reopening it shows the last picked
	 * month rather than the current one.
	 */
	@SuppressWarnings("deprecation")
	private DatePickerDialog mStartDatePickerDialog;
	@SuppressWarnings("deprecation")
	private DatePickerDialog mEndDatePickerDialog;
	/**
	 * Area picker, built lazily. While it is showing, dispatchTouchEvent uses the next touch to
	 * close it.
	 */
	private PopupWindow selectStreetWindow;
	/**
	 * Every setter path in this class writes the same dates and area into all three requests, so
	 * the three panels always describe the same range.
	 */
	private QueryCadreStatisticsRequest mCompanyStatisticsRequest;
	private QueryCadreStatisticsRequest mCyCadreStatisticsRequest;
	private QueryCadreStatisticsRequest mUserStatisticsRequest;
	LinearLayout layout_statistics_cy_cadre;
	LinearLayout layout_statistics_company;
	LinearLayout layout_statistics_user;

	private HttpProxy mHttpProxy;
	private QueryCadreStatisticsResponse mCadreStatisticsResponse;

	private String areaID;

	@Override
	public void initView() {

		setContentView(R.layout.activity_statistics);

		setTitle(R.string.statistics);
		mStartTimeTextView = (TextView) findViewById(R.id.txtView_start_time);
		mEndTimeTextView = (TextView) findViewById(R.id.txtView_end_time);
		mAreaTextView = (TextView) findViewById(R.id.txtView_area);

		mtxtView_total_cadre_content = (TextView) findViewById(R.id.txtView_total_cadre_content);
		mtxtView_co_company_content = (TextView) findViewById(R.id.txtView_co_company_content);
		mtxtView_already_report = (TextView) findViewById(R.id.txtView_already_report);
		mtxtView_not_report = (TextView) findViewById(R.id.txtView_not_report);

		txtView_total_company_content = (TextView) findViewById(R.id.txtView_total_company_content);
		txtView_already_cooperate = (TextView) findViewById(R.id.txtView_already_cooperate);

		txtView_total_user_content = (TextView) findViewById(R.id.txtView_total_user_content);
		txtView_female = (TextView) findViewById(R.id.txtView_female);
		txtView_male = (TextView) findViewById(R.id.txtView_male);

		int width = UIUtil.getScreenWidth(this);

		layout_statistics_cy_cadre = (LinearLayout) findViewById(R.id.layout_statistics_cy_cadre);
		layout_statistics_company = (LinearLayout) findViewById(R.id.layout_statistics_company);
		layout_statistics_user = (LinearLayout) findViewById(R.id.layout_statistics_user);
		// 动态设置每个模块的高度，按照750*1334占比进行设置。
		LinearLayout.LayoutParams lf = (LinearLayout.LayoutParams) layout_statistics_cy_cadre
				.getLayoutParams();
		// Keeps panel height at a 430:750 ratio to screen width. For a 1080 px wide screen, 1080 *
		// 430 / 750 = 464400 / 750 = 619 after integer division.
		lf.height = width * 430 / 750;
		layout_statistics_cy_cadre.setLayoutParams(lf);
		// All three panels receive this one params object, so they share its height.
		layout_statistics_company.setLayoutParams(lf);
		layout_statistics_user.setLayoutParams(lf);

		layout_statistics_cy_cadre.setOnClickListener(this);
		layout_statistics_company.setOnClickListener(this);
		layout_statistics_user.setOnClickListener(this);

	}

	/**
	 * bind view content
	 */
	@Override
	public void bindView() {

		// Requires the cadreItem extra, because the next lines dereference it. It also relies on
		// initVar having already built the three requests and mHttpProxy.
		CadreItem cadreItem = (CadreItem) getIntent().getSerializableExtra(
				"cadreItem");

		/**
		 * 设置好地域区间
		 */
		mCompanyStatisticsRequest.setAreaId(cadreItem.getStreetCode());
		// All three requests get the street code with area type "4". The area picker later
		// overwrites this pair with whatever it reports.
		mCompanyStatisticsRequest.setAreaType("4");
		mCyCadreStatisticsRequest.setAreaId(cadreItem.getStreetCode());
		mCyCadreStatisticsRequest.setAreaType("4");
		mUserStatisticsRequest.setAreaId(cadreItem.getStreetCode());
		mUserStatisticsRequest.setAreaType("4");
		// The label joins the four names with no separator, so province, city, district and street
		// run together as one string.
		mAreaTextView.setText(cadreItem.getProvinceName()
				+ cadreItem.getCityName() + cadreItem.getAreaName()
				+ cadreItem.getStreetName());
		/**
		 * 设置好时间区间
		 */
		Calendar calendar = Calendar.getInstance();

		// 获取年份,月限,日期组成字符串（例如2015-11）
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so adding 1 turns January's 0 into 1.
		int month = calendar.get(Calendar.MONTH) + 1;

		String format = getResources().getString(R.string.stub_date);
		// The labels use the stub_date resource, while the requests keep the "%d-%02d" text from
		// initVar. The labels are what the panels later pass to the detail screen as startTime and
		// endTime.
		String dateStr = String.format(format, year, month);
		mStartTimeTextView.setText(dateStr);
		mEndTimeTextView.setText(dateStr);

		// Only the cadre panel loads here. The company and user panels stay empty until refresh
		// runs after a date or area change.
		mHttpProxy.post(mCyCadreStatisticsRequest,
				new HttpProxy.OnResponse<QueryCadreStatisticsResponse>() {

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {

					}

					@Override
					public void onResponse(QueryCadreStatisticsResponse result) {
						// A reply that is not OK leaves the panel texts as they were.
						if (result.isResultOk()) {
							StatisticsCyCadreSummary cyCadreSummary = result
									.getSummary();
							mtxtView_total_cadre_content
									.setText(cyCadreSummary.getTotalCount());
							mtxtView_co_company_content.setText("共建单位："
									+ cyCadreSummary.getCompanyCount());
							mtxtView_already_report.setText("已报到："
									+ cyCadreSummary.getReportedCount());
							mtxtView_not_report.setText("未报到："
									+ cyCadreSummary.getNotReportCount());
						}
					}

				});
	}

	@Override
	public void initVar(Bundle savedInstanceState) {

		// Builds every object that bindView and refresh use.
		Calendar calendar = Calendar.getInstance();

		// 获取年份,月限,日期组成字符串（例如2015-11）
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

		// Zero-padded month: year 2015 and month 3 give "2015-03". The date dialogs parse this
		// text with the pattern yyyy-MM to set their bounds.
		String dateStr = String.format("%d-%02d", year, month);
		// 驻企干部
		mCyCadreStatisticsRequest = new QueryCadreStatisticsRequest();
		// Unlike the company and user requests, this request gets no setUrl call in this class.
		mCyCadreStatisticsRequest.setUserToken(BaseInfo.getInstance()
				.getUserToken());
		mCyCadreStatisticsRequest.setStartDate(dateStr);
		mCyCadreStatisticsRequest.setEndDate(dateStr);
		// 企业
		mCompanyStatisticsRequest = new QueryCadreStatisticsRequest();
		mCompanyStatisticsRequest.setUrl(Constant.WEB_BASE_ADDRESS
				+ "4_10_3/queryCadreCompanyStatistics.do");
		mCompanyStatisticsRequest.setUserToken(BaseInfo.getInstance()
				.getUserToken());
		mCompanyStatisticsRequest.setStartDate(dateStr);
		mCompanyStatisticsRequest.setEndDate(dateStr);
		// 用户中心
		mUserStatisticsRequest = new QueryCadreStatisticsRequest();
		mUserStatisticsRequest.setUrl(Constant.WEB_BASE_ADDRESS
				+ "4_10_3/queryUserStatistics.do");
		mUserStatisticsRequest.setUserToken(BaseInfo.getInstance()
				.getUserToken());
		mUserStatisticsRequest.setStartDate(dateStr);
		mUserStatisticsRequest.setEndDate(dateStr);
		// Created last. bindView and refresh post every request through this single proxy.
		mHttpProxy = new HttpProxy(this);
	}

	/**
	 * 地区选择窗口显示时，点击任意位置关闭该窗口
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// While the area window is open, any touch only closes it and is reported as handled, so
		// it never reaches the views underneath. Otherwise dispatch proceeds normally.
		boolean ret = false;
		if (null != selectStreetWindow && selectStreetWindow.isShowing()) {
			selectStreetWindow.dismiss();
			ret = true;
		} else {
			ret = super.dispatchTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * 类的辅助方法点击按下屏幕坐标x和y，经过判断获取的v是否为EditText控件，在判断屏幕触摸点是否在对应的EditText控件区域里边
	 */
	public boolean isTouchOut(View v, MotionEvent event) {

		// Returns true only when v is an EditText and the event point lies outside its rectangle;
		// null or any other view type gives false. Every comparison is strict, so a point on the
		// border counts as outside. For an EditText at left 100 with width 200, right is 300, and
		// x = 300 is outside.
		boolean ret = false;
		if (null != v && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so no menu item reaches the superclass. Only the home arrow
		// closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_start_time:

			// The dialog and its listener are built once, and the same listener handles every
			// later selection.
			if (null == mStartDatePickerDialog) {

				mStartDatePickerDialog = new CustomerDatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
									int year, int monthOfYear, int dayOfMonth) {
								if (DEBUG) {
									String date = String.format(
											"date : %d,%d,%d,", year,
											monthOfYear, dayOfMonth);
									LogHelper.v(TAG, "--- onDateSet :" + date);
								}
								// 获取年份,月限,日期组成字符串（例如2015-11）
								String labelFormat = StatisticsActivity.this
										.getResources().getString(
												R.string.stub_date);

								// monthOfYear from the picker is 0-based, hence the +1 for both
								// the label and the request text.
								String dateStr = String.format(labelFormat,
										year, monthOfYear + 1);
								mStartTimeTextView.setText(dateStr);
								String requestDate = String.format(
										StatisticsActivity.this.getResources()
												.getString(R.string.yyyy_mm),
										year, monthOfYear + 1);
								// The same month goes into all three requests so the panels stay
								// aligned. refresh(true) then reloads all three panels.
								mCyCadreStatisticsRequest.setStartDate(requestDate);
								mCompanyStatisticsRequest.setStartDate(requestDate);
								mUserStatisticsRequest.setStartDate(requestDate);

								refresh(true);
							}

						}, year, month - 1, 1);
			}
			// The upper bound is reset on every opening from the company request's end date, which
			// matches the other two requests. Parsing "2015-11" yields midnight on 1 November in
			// local time, so the latest pickable day is the first of the end month.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				// 开始日期不能晚于结束日期
				mStartDatePickerDialog.getDatePicker().setMaxDate(
						(sdf.parse(mCompanyStatisticsRequest.getEndDate()))
								.getTime());
			} catch (ParseException e) {
				// A parse failure only prints the stack trace, and the dialog opens with its
				// previous maximum.
				e.printStackTrace();

			}

			mStartDatePickerDialog.setTitle(R.string.please_select_date);

			// Shown before the day column is hidden, because the dialog builds its content views
			// during show().
			mStartDatePickerDialog.show();

			// 隐藏日期选择器中的“日”列，只保留年月
			DatePicker dp = findDatePicker((ViewGroup) mStartDatePickerDialog
					.getWindow().getDecorView());
			// The null checks stop the walk at any missing level: first child, then its first
			// child, then that one's third child. If the picker's layout differs, the day column
			// stays visible.
			if (dp != null && dp.getChildAt(0) != null
					&& ((ViewGroup) dp.getChildAt(0)).getChildAt(0) != null
					&& ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
							.getChildAt(2) != null) {
				((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
						.getChildAt(2).setVisibility(View.GONE);
			}

			break;
		case R.id.layout_end_time:

			// Same lazy creation as the start dialog, mirrored for the end month.
			if (null == mEndDatePickerDialog) {
				mEndDatePickerDialog = new CustomerDatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
									int year, int monthOfYear, int dayOfMonth) {
								if (DEBUG) {
									String date = String.format(
											"date : %d,%d,%d,", year,
											monthOfYear, dayOfMonth);
									LogHelper.v(TAG, "--- onDateSet :" + date);
								}
								// 获取年份,月限,日期组成字符串（例如2015-11）

								String labelFormat = StatisticsActivity.this
										.getResources().getString(
												R.string.stub_date);
								String dateStr = String.format(labelFormat,
										year, monthOfYear + 1);
								// The end label uses the resource format, while the requests get
								// the yyyy_mm text. All three requests are updated before the
								// reload.
								mEndTimeTextView.setText(dateStr);
								String requestDate = String.format(
										StatisticsActivity.this.getResources()
												.getString(R.string.yyyy_mm),
										year, monthOfYear + 1);
								mCyCadreStatisticsRequest.setEndDate(requestDate);
								mCompanyStatisticsRequest.setEndDate(requestDate);
								mUserStatisticsRequest.setEndDate(requestDate);
								refresh(true);
							}

						}, year, month - 1, 1);
			}

				// The lower bound is set from the current start date each time this dialog is
				// opened, and a parse failure leaves the previous lower bound in place.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
					mEndDatePickerDialog.getDatePicker()
							.setMinDate(
									(sdf.parse(mCompanyStatisticsRequest
											.getStartDate())).getTime());// 限制日期的最小值
				} catch (ParseException e) {
					e.printStackTrace();
				}
			mEndDatePickerDialog.setTitle(R.string.please_select_date);

			mEndDatePickerDialog.show();

			DatePicker dp2 = findDatePicker((ViewGroup) mEndDatePickerDialog
					.getWindow().getDecorView());
			// Same day-column hiding walk as for the start dialog.
			if (dp2 != null && dp2.getChildAt(0) != null
					&& ((ViewGroup) dp2.getChildAt(0)).getChildAt(0) != null
					&& ((ViewGroup) ((ViewGroup) dp2.getChildAt(0))
							.getChildAt(0)).getChildAt(2) != null) {
				((ViewGroup) ((ViewGroup) dp2.getChildAt(0)).getChildAt(0))
						.getChildAt(2).setVisibility(View.GONE);
			}

			break;
		case R.id.txtView_area:
			showAddressDialog();
			break;
		case R.id.layout_statistics_cy_cadre:
			// Each panel sends the same range and area, and only "type" differs: 0 cadres, 1
			// companies, 2 users. startTime and endTime are the display labels, not the request
			// text. Area id and type come from the cadre request for every panel; that request
			// always holds the same values as the other two.
			Intent intent = new Intent(this, StatisticsDetailActivity.class);
			intent.putExtra("startTime", mStartTimeTextView.getText()
					.toString());
			intent.putExtra("endTime", mEndTimeTextView.getText().toString());
			intent.putExtra("areaId", mCyCadreStatisticsRequest.getAreaId());
			intent.putExtra("areaType", mCyCadreStatisticsRequest.getAreaType());
			intent.putExtra("areaName", mAreaTextView.getText().toString()
					.trim());

			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.layout_statistics_company:
			// Same extras as the cadre panel, with type 1.
			Intent intent1 = new Intent(this, StatisticsDetailActivity.class);
			intent1.putExtra("startTime", mStartTimeTextView.getText()
					.toString());
			intent1.putExtra("endTime", mEndTimeTextView.getText().toString());
			intent1.putExtra("areaId", mCyCadreStatisticsRequest.getAreaId());
			intent1.putExtra("areaType",
					mCyCadreStatisticsRequest.getAreaType());
			intent1.putExtra("areaName", mAreaTextView.getText().toString()
					.trim());

			intent1.putExtra("type", 1);
			startActivity(intent1);

			break;
		case R.id.layout_statistics_user:
			// Same extras as the cadre panel, with type 2.
			Intent intent2 = new Intent(this, StatisticsDetailActivity.class);
			intent2.putExtra("startTime", mStartTimeTextView.getText()
					.toString());
			intent2.putExtra("endTime", mEndTimeTextView.getText().toString());
			intent2.putExtra("areaId", mCyCadreStatisticsRequest.getAreaId());
			intent2.putExtra("areaType",
					mCyCadreStatisticsRequest.getAreaType());
			intent2.putExtra("areaName", mAreaTextView.getText().toString()
					.trim());

			intent2.putExtra("type", 2);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	private void showAddressDialog() {

		// The window is built on the first call and reused. Later calls only show it again, with
		// the city view in whatever state it was left.
		if (null == selectStreetWindow) {
			DisplayMetrics outMetric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetric);
			final UICitySelectedView citySelectedView = new UICitySelectedView(
					this);
			selectStreetWindow = new PopupWindow(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			View dialogContent = citySelectedView.getContentView();
			selectStreetWindow.setContentView(dialogContent);

			ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
			// Without params from the content view, the window gets the screen width in pixels and
			// a height that fills the parent. Existing params are instead changed in place to the
			// full screen width and height.
			if (null == lp) {
				lp = new ViewGroup.LayoutParams(outMetric.widthPixels,
						ViewGroup.LayoutParams.MATCH_PARENT);
				dialogContent.setLayoutParams(lp);
			} else {

				lp.width = outMetric.widthPixels;
				lp.height = outMetric.heightPixels;
			}
			citySelectedView
					.setSelectedCityListener(new UICitySelectedView.ISelectedCityListener() {
				@Override
				public void selected(String cityName, String areaId,
						String areaType) {
					// The chosen area replaces the area on all three requests, and the window is
					// dismissed before the reload starts.
					mAreaTextView.setText(cityName);
					mCyCadreStatisticsRequest.setAreaId(areaId);
					mCyCadreStatisticsRequest.setAreaType(areaType);
					mCompanyStatisticsRequest.setAreaId(areaId);
					mCompanyStatisticsRequest.setAreaType(areaType);
					mUserStatisticsRequest.setAreaId(areaId);
					mUserStatisticsRequest.setAreaType(areaType);
					selectStreetWindow.dismiss();
					// Passes true, so the user panel is reloaded for the newly selected area.
					refresh(true);
				}

				@Override
				public void selected(String provinceName, String cityName,
						String areaName, String streetName,
						String provinceCode, String cityCode, String areaCode,
						String streetCode, String type) {

				}
			});
		}

		// Anchored below the area label.
		selectStreetWindow.showAsDropDown(mAreaTextView);
	}

	/**
	 * Each post has its own callback, so replies may arrive in any order. Each callback writes
	 * only its own panel's views, so the order does not affect the result. Every caller in this
	 * class passes true.
	 */
	private void refresh(boolean isUpdateUser) {
		mHttpProxy.post(mCyCadreStatisticsRequest,
				new HttpProxy.OnResponse<QueryCadreStatisticsResponse>() {

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						// Failures are only logged, and the panels keep their previous values.
						LogHelper.v(TAG, "--- onErrorResponse " + errorMsg);
					}

					@Override
					public void onResponse(QueryCadreStatisticsResponse result) {
						LogHelper.v(TAG, "--- onResponse " + result);
						if (result.isResultOk()) {
							StatisticsCyCadreSummary cyCadreSummary = result
									.getSummary();
							mtxtView_total_cadre_content
									.setText(cyCadreSummary.getTotalCount());
							mtxtView_co_company_content.setText("共建单位："
									+ cyCadreSummary.getCompanyCount());
							mtxtView_already_report.setText("已报到："
									+ cyCadreSummary.getReportedCount());
							mtxtView_not_report.setText("未报到："
									+ cyCadreSummary.getNotReportCount());
						}
					}

				});
		// The company reply type is QueryCompanyTotalStatisticsResponse, even though the request
		// object has the same class as the cadre request.
		mHttpProxy.post(mCompanyStatisticsRequest,
				new HttpProxy.OnResponse<QueryCompanyTotalStatisticsResponse>() {

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						LogHelper.v(TAG, "--- onErrorResponse " + errorMsg);
					}

					@Override
					public void onResponse(
							QueryCompanyTotalStatisticsResponse result) {
						LogHelper.v(TAG, "--- onResponse " + result);
						if (result.isResultOk()) {
							StatisticsCompanySummary companySummary = result
									.getSummary();
							txtView_total_company_content
									.setText(companySummary.getTotalCount());
							txtView_already_cooperate.setText("已共建："
									+ companySummary.getCompanyCount());
						}
					}

				});
		// With false, the user panel keeps its old numbers while the other two reload.
		if (isUpdateUser) {
			mHttpProxy.post(mUserStatisticsRequest,
					new HttpProxy.OnResponse<QueryUserTotalStatisticsResponse>() {

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							LogHelper.v(TAG, "--- onErrorResponse " + errorMsg);
						}

						@Override
						public void onResponse(
								QueryUserTotalStatisticsResponse result) {
							LogHelper.v(TAG, "--- onResponse " + result);
							if (result.isResultOk()) {
								StatisticsUserSummary userSummary = result
										.getSummary();
								txtView_total_user_content
										.setText(userSummary.getTotalCount());
								LogHelper.d(TAG,"是否"+userSummary.getTotalCount());
								txtView_male.setText("男:"
										+ userSummary.getMaleCount());
								txtView_female.setText("女:"
										+ userSummary.getFemaleCount());
							}
						}

					});
		}
	}

	public int getBarHeight() {

		// Fallback height, returned when the lookup below fails.
		int sbar = 38;// 默认为38，貌似大部分是这样的
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// resolves it to pixels. Any exception along the way, such as a missing class or
			// field, leaves the fallback of 38.
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object obj = c.newInstance();

			Field field = c.getField("status_bar_height");

			// The static field holds an int resource id, so toString and parseInt recover it as a
			// primitive.
			int x = Integer.parseInt(field.get(obj).toString());

			sbar = getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		LogHelper.v(TAG, "状态栏高度" + sbar);
		return sbar;

	}

	/**
	 * 在视图树中递归查找第一个DatePicker
	 */
	@SuppressWarnings("deprecation")
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search in child order. A match inside an earlier child wins over any later
		// sibling. A null group, or no DatePicker anywhere, returns null.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);

				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// Closes the area window if it is open, then finishes.
		if (null != selectStreetWindow && selectStreetWindow.isShowing()) {
			selectStreetWindow.dismiss();
		}
		// finish() is called instead of super.onBackPressed(), so a back press always ends the
		// screen, even when it also closed the area window.
		finish();
	}

}
