/*
 * Shows one cadre work report, monthly or yearly, and lets its sender delete it. The report comes
 * from a serialized item in the launching intent when one is present; otherwise it is fetched from
 * the server by report id. Both paths fill the same header, text sections, photo strip and
 * recipient list, so the layout is shared and only the labels change for year reports. The report
 * id found while loading is kept in a field and reused by the delete request. A successful delete
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.DelCadreMonthReportRequest;
import com.meldevo.common.bean.workplatform.DelCadreYearReportRequest;
import com.meldevo.common.bean.workplatform.GetMonthReportInfoRequest;
import com.meldevo.common.bean.workplatform.GetMonthReportInfoResponse;
import com.meldevo.common.bean.workplatform.GetYearReportInfoRequest;
import com.meldevo.common.bean.workplatform.GetYearReportInfoResponse;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.ReceiverAdapter;
import com.meldevo.usercenter.item.OrgItem;
import com.meldevo.usercenter.item.WorkReportItem;
import com.meldevo.usercenter.item.YearReportItem;
import com.meldevo.usercenter.photo.ImagePagerActivity;
import com.renneza.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, but only the toolbar's right button is ever registered
 * with it, and only for sent reports.
 */
public class WorkReportDetailActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Extra key for a serialized WorkReportItem; when present, the month report is shown straight
     * from it with no network request.
     */
    public static final String INTENT_WORKREPORTITEM = "intent_workreportitem";
    /**
     * Extra key for a bare report id, used only when neither serialized item is in the intent,
     * since either item replaces it with its own id.
     */
    public static String INTENT_CADREMONTHREPORTID = "intent_cadremonthreportid";
    private ImageView mHeadIV;
    private TextView mNameTV;
    private TextView mTimeTV;
    private ScrollView mScrollView;
    private TextView mCompleteTitleTV;
    private TextView mCompleteTV;
    private TextView mConcludeTitleTV;
    private TextView mConcludeTV;
    private TextView mPlanTitleTV;
    private TextView mPlanTV;
    private TextView mAssociateTV;
    private TextView mAssociateTitleTV;
    private TextView mAdditonTV;
    private LinearLayout mPhotosLayout;
    /**
     * Recipients list, sized by its own type to sit inside the outer ScrollView.
     */
    private NoScrollListview noScrollRecycleView;
    private ReceiverAdapter memberAdapter;
    /**
     * Created in initView and shared by the load request and both delete requests.
     */
    private HttpProxy mHttpProxy;
    /**
     * Set in bindView and read later by the delete handler, so deleting acts on whichever report
     * was loaded.
     */
    private String reportId;
    /**
     * Both request objects live as fields and are filled only when bindView takes the network
     * path.
     */
    GetMonthReportInfoRequest getMonthReportInfoRequest = new GetMonthReportInfoRequest();
    GetYearReportInfoRequest getYearReportInfoRequest = new GetYearReportInfoRequest();
    /**
     * The adapter is built on this same list, so adding to it and calling notifyDataSetChanged is
     * how recipients appear.
     */
    private List<SubYouthCompanyDepartment> memberItems = new ArrayList<>();
    /**
     * Holds the most recently built delete confirmation dialog.
     */
    private Dialog mDeleteConfirmDialog;


    @Override
    public void initView() {
        setContentView(R.layout.activity_display_report);
        // Month title by default; the year branch below replaces it.
        getMTitleTV().setText("月报");
        // The "更多" menu, and so deletion, is offered only when the caller flags the report as
        // sent; without the flag the button has no listener.
        if (getIntent().getBooleanExtra("intent_is_sended", false)) {
            getRightBtn().setText("更多");
            getRightBtn().setOnClickListener(this);
        }
        mHeadIV = findViewById(R.id.adr_iv_head);
        mNameTV = findViewById(R.id.adr_tv_name);
        mTimeTV = findViewById(R.id.adr_tv_time);
        mScrollView = findViewById(R.id.adr_scrollview);
        mCompleteTitleTV = findViewById(R.id.adr_tv_complete_title);
        mCompleteTV = findViewById(R.id.adr_tv_complete);
        mConcludeTitleTV = findViewById(R.id.adr_tv_conclude_title);
        mConcludeTV = findViewById(R.id.adr_tv_conclude);
        mPlanTitleTV = findViewById(R.id.adr_tv_plan_title);
        mPlanTV = findViewById(R.id.adr_tv_plan);
        mAdditonTV = findViewById(R.id.adr_tv_addition);
        mAssociateTitleTV = findViewById(R.id.adr_tv_associate_title);
        mAssociateTV = findViewById(R.id.adr_tv_associate);
        mPhotosLayout = findViewById(R.id.photos_gallary);
        // Clears the photo strip so downloadImg starts from an empty row before appending
        // thumbnails.
        mPhotosLayout.removeAllViews();
        noScrollRecycleView = (NoScrollListview) findViewById(R.id.noScrollRecycleView);
        // The adapter receives memberItems itself, not a copy of its contents, which is why later
        // additions to that list show up.
        memberAdapter = new ReceiverAdapter(WorkReportDetailActivity.this, memberItems);
        noScrollRecycleView.setAdapter(memberAdapter);
        // bindView uses these views, the adapter and this proxy, so it must run after initView.
        mHttpProxy = new HttpProxy(WorkReportDetailActivity.this);

        // Year report: relabel the sections and hide the month-only fields
        if ("2".equals(getIntent().getStringExtra("intent_type"))) {
            // Only an "intent_type" of "2" switches to year labels; any other value, including
            // none, keeps the month layout.
            mCompleteTitleTV.setText("本年度完成工作");
            mConcludeTitleTV.setText("本年度工作总结");
            mPlanTitleTV.setText("下年度工作计划");
            getMTitleTV().setText("年报");
            mAssociateTitleTV.setVisibility(View.GONE);
            mAssociateTV.setVisibility(View.GONE);
            mAdditonTV.setVisibility(View.GONE);
            findViewById(R.id.adr_tv_addition_title).setVisibility(View.GONE);
            findViewById(R.id.adr_view2).setVisibility(View.GONE);
            findViewById(R.id.adr_view1).setVisibility(View.GONE);
        }
        // Gives the name view initial focus so the screen opens at the header rather than at a
        // focusable child further down.
        mNameTV.setFocusable(true);
        mNameTV.setFocusableInTouchMode(true);
        mNameTV.requestFocus();
    }


    @Override
    public void bindView() {
        // Starting id for the network path; it is overwritten when a serialized item is supplied.
        reportId = getIntent().getStringExtra(INTENT_CADREMONTHREPORTID);
        // A WorkReportItem is checked first, then a YearReportItem; only if both are absent is the
        // report fetched.
        WorkReportItem workReportItem = (WorkReportItem) getIntent().getSerializableExtra(INTENT_WORKREPORTITEM);
        YearReportItem yearReportItem = (YearReportItem) getIntent().getSerializableExtra("intent_yearreportitem");
        if (workReportItem != null) {
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(workReportItem.getPortraitUrl()), mHeadIV, R.mipmap.head);
            reportId = workReportItem.getCadreMonthReportId();
            mNameTV.setText(workReportItem.getNickname());
            mTimeTV.setText(workReportItem.getStrCreateTime());
            mCompleteTV.setText(workReportItem.getMonthFinishWork());
            mConcludeTV.setText(workReportItem.getMonthWorkSummary());
            mPlanTV.setText(workReportItem.getNextMonthWorkPlan());
            mAssociateTV.setText(workReportItem.getNeedCoordinateWork());
            mAdditonTV.setText(workReportItem.getWorkRemark());
            // Recipients for a serialized report come from a separate "intent_useritems" extra; a
            // null or empty list leaves the recipient view empty.
            ArrayList<SubYouthCompanyDepartment> userItems = (ArrayList<SubYouthCompanyDepartment>) getIntent().
                    getSerializableExtra("intent_useritems");
            if (userItems != null && !userItems.isEmpty()) {
                memberItems.addAll(userItems);
                memberAdapter.notifyDataSetChanged();
            }
            // Photos arrive as one comma-separated string, which downloadImg splits into
            // thumbnails.
            downloadImg(workReportItem.getWorkPics());
        } else if (yearReportItem != null) {
            // Year items fill only the three shared sections; the coordination and remark views
            // stay hidden from initView.
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(yearReportItem.getPortraitUrl()), mHeadIV, R.mipmap.head);
            reportId = yearReportItem.getCadreYearReportId();
            mNameTV.setText(yearReportItem.getNickname());
            mTimeTV.setText(yearReportItem.getStrCreateTime());
            mCompleteTV.setText(yearReportItem.getYearFinishWork());
            mConcludeTV.setText(yearReportItem.getYearWorkSummary());
            mPlanTV.setText(yearReportItem.getNextYearWorkPlan());
            ArrayList<SubYouthCompanyDepartment> userItems = (ArrayList<SubYouthCompanyDepartment>) getIntent().
                    getSerializableExtra("intent_useritems");
            if (userItems != null && !userItems.isEmpty()) {
                memberItems.addAll(userItems);
                memberAdapter.notifyDataSetChanged();
            }
            downloadImg(yearReportItem.getWorkPics());
        } else {
            // "1" fetches a month report; any other value, including a missing extra, fetches a
            // year report.
            if ("1".equals(getIntent().getStringExtra("intent_type"))) {
                getMonthReportInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                getMonthReportInfoRequest.setCadreMonthReportId(reportId);
                // The response arrives through this callback and fills the same views the
                // serialized path fills, plus recipients from the server list.
                mHttpProxy.post(getMonthReportInfoRequest, new HttpProxy.OnResponse<GetMonthReportInfoResponse>() {
                    @Override
                    public void onResponse(GetMonthReportInfoResponse result) {
                        // A result of "ok" is the only success case; anything else shows the entry
                        // at index 1 of the server's message list.
                        if ("ok".equals(result.getResult())) {
                            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(result.getPortraitUrl()), mHeadIV, R.mipmap.head);
                            mNameTV.setText(result.getNickname());
                            mTimeTV.setText(result.getCadreMonthReportInfo().getStrCreateTime());
                            mCompleteTV.setText(result.getCadreMonthReportInfo().getMonthFinishWork());
                            mConcludeTV.setText(result.getCadreMonthReportInfo().getMonthWorkSummary());
                            mPlanTV.setText(result.getCadreMonthReportInfo().getNextMonthWorkPlan());
                            mAssociateTV.setText(result.getCadreMonthReportInfo().getNeedCoordinateWork());
                            mAdditonTV.setText(result.getCadreMonthReportInfo().getWorkRemark());
                            downloadImg(result.getCadreMonthReportInfo().getWorkPics());
                            // Recipients are appended only when the server returns a non-empty
                            // list.
                            if (result.getReceiveUserList() != null && !result.getReceiveUserList().isEmpty()) {
                                memberItems.addAll(result.getReceiveUserList());
                                memberAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CustomToast.showToast(WorkReportDetailActivity.this, result.getMessage().get(1));
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        // On a transport failure only a toast is shown and the views keep whatever
                        // initView left in them.
                        CustomToast.showToast(WorkReportDetailActivity.this, "网络异常，请稍后重试");
                    }
                });
            } else {
                getYearReportInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                getYearReportInfoRequest.setCadreYearReportId(reportId);
                mHttpProxy.post(getYearReportInfoRequest, new HttpProxy.OnResponse<GetYearReportInfoResponse>() {
                    @Override
                    public void onResponse(GetYearReportInfoResponse result) {
                        // Same success handling as the month branch, without the coordination and
                        // remark fields that the year layout hides.
                        if ("ok".equals(result.getResult())) {
                            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(result.getPortraitUrl()), mHeadIV, R.mipmap.head);
                            mNameTV.setText(result.getNickname());
                            mTimeTV.setText(result.getCadreYearReportInfo().getStrCreateTime());
                            mCompleteTV.setText(result.getCadreYearReportInfo().getYearFinishWork());
                            mConcludeTV.setText(result.getCadreYearReportInfo().getYearWorkSummary());
                            mPlanTV.setText(result.getCadreYearReportInfo().getNextYearWorkPlan());
                            downloadImg(result.getCadreYearReportInfo().getWorkPics());
                            if (result.getReceiveUserList() != null && !result.getReceiveUserList().isEmpty()) {
                                memberItems.addAll(result.getReceiveUserList());
                                memberAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CustomToast.showToast(WorkReportDetailActivity.this, result.getMessage().get(1));
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorResponse) {
                        CustomToast.showToast(WorkReportDetailActivity.this, "网络异常，请稍后重试");
                    }
                });
            }
        }
    }

    /**
     * Adds one 70 dp square, center-cropped thumbnail per comma-separated URL to the photo strip;
     * tapping one opens the full pager at that photo.
     */
    private void downloadImg(String photos) {
        // A null or empty string adds nothing, so reports without photos leave the strip empty.
        if (!TextUtils.isEmpty(photos)) {
            final String[] picList = photos.split(",");
            if (picList != null && picList.length != 0) {
                // index always equals i, so each thumbnail's captured position matches its place
                // in picList.
                int index = 0;
                for (int i = 0; i < picList.length; i++) {
                    // Copied into a final local so each click listener keeps its own position; for
                    // "a,b,c" the second thumbnail opens the pager at index 1.
                    final int currentIndex = index;
                    index++;
                    ImageView image = new ImageView(WorkReportDetailActivity.this);
                    // The pixel width is used both to request a server-side rounded square of that
                    // size and as the view's width and height, so the image fits without
                    // rescaling.
                    final int width = Math.round(CommonUtils.dip2px(WorkReportDetailActivity.this, 70));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    CommonUtils.displayImage(WebAddressAdapter.toRoundCornerSquarePicUrl(picList[i], width, width), image, R.mipmap.defeat);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WorkReportDetailActivity.this, ImagePagerActivity.class);
                            // The pager gets the whole unsplit string plus the tapped position,
                            // not the single URL.
                            intent.putExtra("urls", photos);
                            intent.putExtra("image_index", currentIndex);
                            startActivity(intent);
                        }
                    });
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                    // The 10 is raw pixels, not dp, so the gap between thumbnails varies with
                    // screen density.
                    lp.setMargins(10, 0, 0, 0);
                    mPhotosLayout.addView(image, lp);
                }
            }
        }
    }

    /**
     * Nothing to restore; all state is read from the intent in bindView.
     */
    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right button reaches this switch, since no other view registers this
        // listener.
        switch (v.getId()) {
            case R.id.toolbar_right:
                // The menu has a single entry, so position 0 is the only path to deletion.
                String[] types = new String[]{"删除"};
                MyListViewDialog mTypeDialog = new MyListViewDialog(this, "", "取消", types, new MyListViewDialog.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        if (position == 0) {
                            // Deletion needs a second confirmation; cancel just dismisses, and
                            // only the positive button sends a request.
                            ConfirmDialogHelper builder = new ConfirmDialogHelper(WorkReportDetailActivity.this);
                            builder.setMessage("确定要删除吗？")
                                    .setCancelable(true)
                                    .setNegativeButton(
                                            com.easemob.easeui.R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(
                                            com.easemob.easeui.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Month or year delete is chosen by the same
                                                    // "intent_type" rule used for loading: "1" is month,
                                                    // anything else is year.
                                                    if ("1".equals(getIntent().getStringExtra("intent_type"))) {
                                                        DelCadreMonthReportRequest delCadreMonthReportRequest = new DelCadreMonthReportRequest();
                                                        // The identity type is sent as the request type; for
                                                        // type "2" an organisation id is added when the
                                                        // "intent_tuanorgitem" extra is present.
                                                        delCadreMonthReportRequest.setType(getIntent().getStringExtra("identity_type"));
                                                        delCadreMonthReportRequest.setCadreMonthReportId(reportId);
                                                        delCadreMonthReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                                                        if ("2".equals(getIntent().getStringExtra("identity_type"))) {
                                                            OrgItem tuanOrg = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
                                                            if (tuanOrg != null) {
                                                                delCadreMonthReportRequest.setTuanOrgId(tuanOrg.getId());
                                                            }
                                                        }
                                                        mHttpProxy.post(delCadreMonthReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
                                                            @Override
                                                            public void onResponse(RequestReponse result) {
                                                                if ("ok".equals(result.getResult())) {
                                                                    // Echoes the caller's received and sent flags back
                                                                    // with RESULT_OK, then finishes this screen.
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("intent_is_received", getIntent().getBooleanExtra("intent_is_received", false));
                                                                    intent.putExtra("intent_is_sended", getIntent().getBooleanExtra("intent_is_sended", false));
                                                                    setResult(RESULT_OK, intent);
                                                                    finish();
                                                                } else {
                                                                    // On a non-"ok" result the screen stays open and
                                                                    // shows the server message at index 1.
                                                                    CustomToast.showToast(WorkReportDetailActivity.this, result.getMessage().get(1));
                                                                }
                                                            }

                                                            @Override
                                                            public void onErrorResponse(HttpResponse errorResponse) {
                                                                CustomToast.showToast(WorkReportDetailActivity.this, "网络异常，请稍后重试");
                                                            }
                                                        });
                                                    } else {
                                                        // Year deletion mirrors the month branch field for
                                                        // field, using the year request type and year report
                                                        // id setter.
                                                        DelCadreYearReportRequest delCadreYearReportRequest = new DelCadreYearReportRequest();
                                                        delCadreYearReportRequest.setType(getIntent().getStringExtra("identity_type"));
                                                        delCadreYearReportRequest.setCadreYearReportId(reportId);
                                                        delCadreYearReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                                                        if ("2".equals(getIntent().getStringExtra("identity_type"))) {
                                                            OrgItem tuanOrg = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
                                                            if (tuanOrg != null) {
                                                                delCadreYearReportRequest.setTuanOrgId(tuanOrg.getId());
                                                            }
                                                        }
                                                        mHttpProxy.post(delCadreYearReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
                                                            @Override
                                                            public void onResponse(RequestReponse result) {
                                                                if ("ok".equals(result.getResult())) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("intent_is_received", getIntent().getBooleanExtra("intent_is_received", false));
                                                                    intent.putExtra("intent_is_sended", getIntent().getBooleanExtra("intent_is_sended", false));
                                                                    setResult(RESULT_OK, intent);
                                                                    finish();
                                                                } else {
                                                                    CustomToast.showToast(WorkReportDetailActivity.this, result.getMessage().get(1));
                                                                }
                                                            }

                                                            @Override
                                                            public void onErrorResponse(HttpResponse errorResponse) {
                                                                CustomToast.showToast(WorkReportDetailActivity.this, "网络异常，请稍后重试");
                                                            }
                                                        });
                                                    }

                                                }
                                            });
                            // Each menu selection builds a new dialog and stores it in the field,
                            // replacing any earlier one.
                            mDeleteConfirmDialog = builder.create();
                            if (!mDeleteConfirmDialog.isShowing()) {
                                mDeleteConfirmDialog.show();
                            }
                        }
                    }
                });
                // Shows the one-item menu; the confirmation dialog appears only after its entry is
                // picked.
                mTypeDialog.show();
                break;
        }
    }
}
