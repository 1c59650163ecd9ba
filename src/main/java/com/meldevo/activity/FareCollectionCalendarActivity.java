/*
 * Shows the calendar rows the server returns for one user in a vertical list. initView inflates
 * the layout, binds the list through ButterKnife and reads the target user id and name from the
 * intent. It then builds the list and adapter, and only after that posts the request. That order
 * matters because the response listener writes straight into mAdapter: it fills the adapter on
 * success and shows a toast otherwise.
 */
package com.meldevo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldevo.activity.adapter.FareCollectionCalendarAdapter;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.FareCollectionCalendarRequest;
import com.meldevo.common.bean.workplatform.FareCollectionCalendarResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 团费收缴日历
 */
public class FareCollectionCalendarActivity extends ToolBarActivity {

    /**
     * Filled in by ButterKnife.bind in initView, so it stays null until that call has run.
     */
    @BindView(R.id.fare_collection_detail_rcv) RecyclerView fareCollectionDetailRcv;

    /**
     * Intent extra keys for callers starting this screen; of these four, only TO_USER_ID and
     * USER_NAME are read here.
     */
    public static final String TO_USER_ID = "TO_USER_ID";
    public static final String TUAN_ORGERID = "TUAN_ORGERID";
    public static final String TUAN_ORGNAME = "TUAN_ORGNAME";
    public static final String USER_NAME = "USER_NAME";

    private FareCollectionCalendarAdapter                   mAdapter;
    private HttpProxy                                       mHttpProxy;

    /**
     * Null when the caller gives no TO_USER_ID, in which case requestData leaves the target id
     * unset on the request.
     */
    public String mToUserId;
    private String                mUserName;
    private FareCollectionCalendarRequest                      mFareCollectionCalendarRequest;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks up views by id in
        // the inflated content.
        setContentView(R.layout.activity_fare_collection_detail);
        ButterKnife.bind(this);

        mToUserId = getIntent().getStringExtra(TO_USER_ID);
        mUserName = getIntent().getStringExtra(USER_NAME);

        setStringTitle("团费收缴");
        initRecycleView();
        // Runs after initRecycleView so that mAdapter exists before any response can reach the
        // listener.
        requestData();
    }

    private void initRecycleView() {

        fareCollectionDetailRcv.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new FareCollectionCalendarAdapter(this);
        fareCollectionDetailRcv.setAdapter(mAdapter);

        mAdapter.setOnItemClick(new FareCollectionCalendarAdapter.OnItemOnclickListener() {
            @Override
            public void onItem(View view, int position) {
                // Drops clicks on positions past the current data; nothing else happens on a valid
                // click.
                if (mAdapter==null||mAdapter.getData()==null||position>=mAdapter.getData().size())
                    return;
            }
        });
    }

    private void requestData() {
        // The proxy is created once and kept, so later calls to requestData reuse it.
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        // A fresh request is built on each call, carrying the current user token from the BaseInfo
        // singleton.
        mFareCollectionCalendarRequest = new FareCollectionCalendarRequest();
        mFareCollectionCalendarRequest.setUserToken(BaseInfo.getInstance().getUserToken());

        if (mToUserId != null) {
            mFareCollectionCalendarRequest.setToUserId(mToUserId);
        }
        mHttpProxy.post(mFareCollectionCalendarRequest,responselistenser);
    }

    /**
     * Created when the activity is constructed, and it reaches the activity through
     * FareCollectionCalendarActivity.this.
     */
    private HttpProxy.OnResponse<FareCollectionCalendarResponse> responselistenser = new HttpProxy.OnResponse<FareCollectionCalendarResponse>() {
        @Override
        public void onResponse(FareCollectionCalendarResponse result) {
            if (result.isResultOk()) {
                // On success, the adapter's data is replaced with the returned calendar.
                mAdapter.setData(result.getCalendar());
            } else {
                CustomToast.showToast(FareCollectionCalendarActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // Covers transport failures, as opposed to a server reply that is not ok, which is
            // handled in onResponse.
            CustomToast.showNetworkExceptionToast(FareCollectionCalendarActivity.this, errorMsg.getMessage());
        }
    };

}
