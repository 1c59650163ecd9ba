/*
 * Shows the users who signed up for one outline active, read from the "outLineActiveId" intent
 * extra, in a paged list that grows as the user scrolls. initView builds the HTTP proxy and the
 * views, then requests page 1. Each successful response appends rows to userList, which the
 * adapter shares, and reenables load-more when a full page arrives. A load-more event advances
 * pageNum and calls getUserList again, and a failed request moves pageNum back. Leaving through
 * Back or the toolbar arrow copies reportedUserNum into ActiveDetailActivity.count and finishes
 * with RESULT_OK.
 */
package com.meldevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.active.QueryOutlineActiveUserListRequest;
import com.meldevo.common.bean.active.QueryOutlineActiveUserListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.company.ChatRoomMemberAdapter;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

public class ReportPeopleActivity extends ToolBarActivity implements
        View.OnClickListener {
    static final String TAG = ReportPeopleActivity.class.getSimpleName();
    private HttpProxy mHttpProxy;
    private UltimateRecyclerView mRecycleView;
    /**
     * Read by isLoading, which decides whether a load-more event is refused with a toast.
     */
    private boolean isRequesting = false;
    private ChatRoomMemberAdapter adapter;
    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private ArrayList<GroupUserInfo> userList = new ArrayList<GroupUserInfo>();
    /**
     * One request object is reused for every page, and getUserList overwrites all of its fields
     * before each post.
     */
    QueryOutlineActiveUserListRequest queryOutlineActiveUserListRequest = new QueryOutlineActiveUserListRequest();
    /**
     * 1-based page index, never rolled back below 1 after a failure.
     */
    private int pageNum = 1;
    /**
     * Also the full-page threshold: a response with at least this many rows turns load-more back
     * on.
     */
    private int pageSize = 10;
    private String outLineActiveId;
    /**
     * Holds the last count the server returned, and is handed back to ActiveDetailActivity when
     * the screen closes.
     */
    private int reportedUserNum;

    @Override
    public void initView() {
        mHttpProxy = new HttpProxy(this);
        // findViews must run after setContentView, and before getUserList, because the response
        // callback uses adapter and mRecycleView.
        setContentView(R.layout.activity_report_people);
        findViews();
        outLineActiveId = getIntent().getStringExtra("outLineActiveId");
        getUserList();
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindView() {

    }

    /**
     * Posts the current page and merges the response into the list.
     */
    private void getUserList()
    {
        queryOutlineActiveUserListRequest.setUserToken(BaseInfo.getInstance()
                .getUserToken());
        queryOutlineActiveUserListRequest.setOutlineActiveId(outLineActiveId);
        queryOutlineActiveUserListRequest.setPageNum(pageNum);
        queryOutlineActiveUserListRequest.setPageSize(pageSize);
        queryOutlineActiveUserListRequest.setAgree(1);
        mHttpProxy.post(queryOutlineActiveUserListRequest,
                new HttpProxy.OnResponse<QueryOutlineActiveUserListResponse>() {
                    @Override
                    public void onResponse(QueryOutlineActiveUserListResponse result) {
                        if (result.isResultOk()) {
                            if(result.getOutlineActiveUserList().size() > 0)
                            {
                                userList.addAll(result.getOutlineActiveUserList());
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 10, a page of 10 rows enables load-more, while a page
                            // of 7 leaves it off because no later page is expected.
                            if(result.getOutlineActiveUserList().size() >= pageSize)
                            {
                                mRecycleView.enableLoadmore();
                            }
                            reportedUserNum = result.getReportedUserNum();
                        }else {
                            // Undoing the increment lets the next load-more ask for the same page
                            // again: a failure on page 3 sets pageNum to 2, and the next scroll
                            // moves it back to 3.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            // Shows the second entry of the server's message list.
                            CustomToast.showToast(ReportPeopleActivity.this, result.getMessage().get(1));
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        // A network failure rolls back the page in the same way as a server-side
                        // error.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        CustomToast.showToast(ReportPeopleActivity.this, "网络异常，请稍后重试");
                    }
                });
    }


    private void findViews()
    {
        getMTitleTV().setText("报名人员列表");

        mRecycleView = (UltimateRecyclerView) findViewById(R.id.people_recycle);

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomMemberAdapter(userList, this);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {


                LogHelper.v(TAG, "--- loadMore " + itemsCount);
                // Refuses a new page while isRequesting is true.
                if (isLoading()) {
                    Toast.makeText(ReportPeopleActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                } else {
                    // With a delay of 0 the increment and the request still run on a later turn of
                    // this thread's message loop, after loadMore returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNum++;
                            getUserList();
                        }
                    }, 0L);
                }
            }
        });

    }

    private boolean isLoading() {
        LogHelper.v(TAG, "--- isLoading :" + isRequesting);
        return isRequesting;
    }

    /**
     * Only the first Back press is handled here, not repeats from holding the key. Every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {

            // The count travels through a static field, and setResult carries only the result
            // code.
            ActiveDetailActivity.count = reportedUserNum;
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar home arrow closes the screen the same way Back does.
            case android.R.id.home:// ActionBar上的返回箭头
                ActiveDetailActivity.count = reportedUserNum;
                setResult(RESULT_OK);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
