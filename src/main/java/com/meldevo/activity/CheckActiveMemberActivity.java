/*
 * Shows the members who applied to one offline activity and reports back how many were approved.
 * On start it reads the activity id and a starting count from the launching intent and builds the
 * list. It then posts one page request whose users are appended to the list the adapter draws
 * from. Approve and reject post one request per user, and only a successful approval raises count.
 * Both the back key and the toolbar home button return count to the caller as a result extra and
 * then finish.
 */
package com.meldevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.activity.adapter.ActiveMemberAdapter;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.CheckOutlineActiveReportRequest;
import com.meldevo.common.bean.active.DeleteOutlineActiveReportUserRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveUserListRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveUserListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

public class CheckActiveMemberActivity extends ToolBarActivity {

    private HttpProxy mHttpProxy;

    private ActiveMemberAdapter adapter;

    /**
     * Backing list shared by reference with the adapter: responses append to it and then notify
     * the adapter, so it must not be swapped for a new list.
     */
    private List<GroupUserInfo> sourceDateList = new ArrayList<GroupUserInfo>();

    /**
     * With pageNum fixed at 1 and pageSize 100, one call loads at most the first 100 applicants;
     * the request object is reused and every parameter is set again before each post.
     */
    QueryOutlineActiveUserListRequest queryOutlineActiveUserListRequest = new QueryOutlineActiveUserListRequest();

    private int pageNum = 1;
    private int pageSize = 100;


    private String outLineActiveId;
    private UltimateRecyclerView sortListView;
    /**
     * Reused for every approve or reject call; each call sets token, activity id and user id again
     * before posting, so earlier values are overwritten.
     */
    CheckOutlineActiveReportRequest checkOutlineActiveReportRequest = new CheckOutlineActiveReportRequest();
    DeleteOutlineActiveReportUserRequest deleteOutlineActiveReportUserRequest = new DeleteOutlineActiveReportUserRequest();

    /**
     * Number of approved members, seeded from the caller's "count" extra (0 if absent),
     * incremented on each successful approval and returned on exit.
     */
    private int count;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Created first because queryUserList, agreeJoin and refuseJoin all post through it.
        mHttpProxy = new HttpProxy(this);

        setContentView(R.layout.activity_check_member);

        // May be null if the extra is missing; the value is handed unchanged to the adapter and to
        // every request.
        outLineActiveId = getIntent().getStringExtra("outLineActiveId");
        count = getIntent().getIntExtra("count",0);


        // findViews runs before queryUserList so the adapter exists by the time the response
        // callback calls notifyDataSetChanged.
        findViews();

        queryUserList();

    }

    @Override
    public void bindView() {

    }

    private void queryUserList() {

        queryOutlineActiveUserListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryOutlineActiveUserListRequest.setPageNum(pageNum);
        queryOutlineActiveUserListRequest.setPageSize(pageSize);
        queryOutlineActiveUserListRequest.setAgree(0);
        queryOutlineActiveUserListRequest.setOutlineActiveId(outLineActiveId);

        mHttpProxy.post(queryOutlineActiveUserListRequest, new HttpProxy.OnResponse<QueryOutlineActiveUserListResponse>() {
            @Override
            public void onResponse(QueryOutlineActiveUserListResponse result) {
                if (result.isResultOk()) {
                    // An empty page leaves the view untouched; a non-empty one is appended, so a
                    // second call would add the same users again.
                    if (result.getOutlineActiveUserList().size() > 0) {
                        sourceDateList.addAll(result.getOutlineActiveUserList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed result the toast shows index 1 of the message list, so that list
                    // needs at least two entries.
                    CustomToast.showToast(CheckActiveMemberActivity.this, result.getMessage().get(1));

                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // Transport failures show a fixed network-error toast and leave the list
                // unchanged.
                CustomToast.showToast(CheckActiveMemberActivity.this, "网络异常，请稍后重试");
            }
        });


    }

    private void findViews() {
        getMTitleTV().setText("活动成员审核");

        sortListView = (UltimateRecyclerView) findViewById(R.id.acm_recycle_view);
        sortListView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ActiveMemberAdapter(this, sourceDateList);
        adapter.setOutLineActiveId(outLineActiveId);
        sortListView.setAdapter(adapter);



    }



    /**
     * Maps a menu choice to an action only when state is -1: position 0 approves and position 1
     * rejects, both returning 2; any other state or position does nothing and returns 0. Example:
     * state -1, position 1 calls refuseJoin and returns 2.
     */
    private int clickMenuBtn0(int position, int state, String userId) {

        int type = 0;

        switch (state) {
            case -1:
                switch (position) {
                    case 0:
                        agreeJoin(userId);
                        type = 2;
                        break;

                    case 1:
                        refuseJoin(userId);
                        type = 2;
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * count grows only when the server reports success, so the returned tally reflects confirmed
     * approvals, not taps.
     */
    private void agreeJoin(String userId) {
        checkOutlineActiveReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        checkOutlineActiveReportRequest.setOutlineActiveId(outLineActiveId);
        checkOutlineActiveReportRequest.setCheckUserId(userId);

        mHttpProxy.post(checkOutlineActiveReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                if (result.isResultOk()) {
                    count++;
                } else {
                    CustomToast.showToast(CheckActiveMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(CheckActiveMemberActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Success is silent here and changes neither count nor the local list.
     */
    private void refuseJoin(String userId) {
        deleteOutlineActiveReportUserRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        deleteOutlineActiveReportUserRequest.setOutlineActiveId(outLineActiveId);
        deleteOutlineActiveReportUserRequest.setReportUserId(userId);

        mHttpProxy.post(deleteOutlineActiveReportUserRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                if (!result.isResultOk()) {
                    CustomToast.showToast(CheckActiveMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showToast(CheckActiveMemberActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 limits this to the initial press; repeats from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            Intent intent = new Intent();
            intent.putExtra("count",count);
            // The result is set before finish so the caller receives the approval tally.
            setResult(Activity.RESULT_OK,intent);


            this.finish();

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar up button returns the same result as the back key.
        if (itemId  == android.R.id.home) {

            Intent intent = new Intent();
            intent.putExtra("count",count);
            setResult(Activity.RESULT_OK,intent);

            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
