/*
 * Shows one standing-book record. The id from the MODEL_ID extra is posted as a
 * StandingBookDetailRequest, and the reply fills a header of title, author-and-date and content
 * text views, plus one adapter row per comma-separated picture URL. initView must keep its order:
 * setContentView and ButterKnife.bind fill organization_detail_rcv, then initRecycleView inflates
 * the header and sets title_tv, name_tv and content_tv, and only then requestData runs, because
 * the reply handler writes into those views. A REFRESH_STANDING_BOOK_LIST string posted on
 * EventBus reloads the record while the activity is registered, from initView until onDestroy.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.StandingBookDetailRequest;
import com.meldevo.common.bean.workplatform.StandingBookDetailResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.photo.ImagePagerActivity;
import com.meldevo.usercenter.workplatformnew.adapter.OrganizationDetailAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 台账信息详情 获取详情
 */

public class OrganizationDetailActivity extends ToolBarActivity {


    
    @BindView(R.id.organization_detail_rcv)
    RecyclerView organization_detail_rcv;
    
    private OrganizationDetailAdapter mAdapter;
    public static final String MODEL_ID = "MODEL_ID";
    private View headView;
    private TextView title_tv,name_tv,content_tv;
    private HttpProxy mHttpProxy;
    /**
     * mId is read once from the intent and reused for every reload. mPicUrls keeps the unsplit
     * comma-separated string that is handed to the image pager.
     */
    private String mId,mPicUrls;


    private List<PhotoModel> picList=new ArrayList<>();//传给sendOrgnizationView中显示用的
    /**
     * Null until a reply carries pictures, and null again after a reply with none. The modify
     * button checks it before attaching photos.
     */
    private String[] pics;
    /**
     * sourceDateFormat parses createTime written as yyyy.MM.dd. displayDateFormat writes the same
     * date back as yyyy-MM-dd for the header.
     */
    private SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Replaced by a fresh object on every requestData call.
     */
    private StandingBookDetailRequest mStandingBookDetailRequest;
    @Override
    public void initView() {
        mId=getIntent().getStringExtra(MODEL_ID);
        String title = getIntent().getStringExtra("STANDING_BOOK_TITLE");
        setContentView(R.layout.activity_organization_detail);
        ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy, which keeps EventBus from holding on to
        // a destroyed activity.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(title)) {
            getMTitleTV().setText(title);
        }
        getRightBtn().setText("修改");
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this,SendOrganizationActivity.class);
                intent.putExtra("IS_MODIFY",true);
                intent.putExtra(MODEL_ID, mId);
                intent.putExtra("SEND_ORGANIZATION_TITLE", title_tv.getText().toString());
                intent.putExtra("SEND_ORGANIZATION_CONTENT", content_tv.getText().toString());
                // Pictures are attached only after a reply has supplied them. Each URL becomes a
                // PhotoModel flagged as a network address, and picList is cleared first so
                // repeated taps do not pile up duplicates.
                if (pics != null) {
                    picList.clear();
                    for (int i = 0; i < pics.length; i++) {
                        PhotoModel model = new PhotoModel();
                        model.setNetAddress(true);
                        model.setNetAddress(pics[i]);
                        picList.add(model);
                    }
                    // The cast holds because picList is always the ArrayList created at its
                    // declaration.
                    intent.putExtra("SEND_ORGANIZATION_PICS", (ArrayList<PhotoModel>) picList);
                }
                startActivity(intent);
            }
        });
        initRecycleView();
        // Runs last, after the header views exist, since the reply handler sets their text.
        requestData(mId);
    }

    /**
     * The header is attached before the adapter is set on the list. A row click passes the whole
     * unsplit URL string plus the clicked position, so the pager can open at that picture.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        organization_detail_rcv.setLayoutManager(layoutManager);
        mAdapter = new OrganizationDetailAdapter(this);
        mAdapter.addHeadView(initHeadView());
        organization_detail_rcv.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new OrganizationDetailAdapter.OnItemOnclickListener() {
            @Override
            public void onItem(View view, int position) {
                Intent intent = new Intent(OrganizationDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("urls", mPicUrls);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
    }

    /**
     * id is the record id. A new request object is built on every call, while the HttpProxy is
     * created once and reused.
     */
    private void requestData(String id) {
        if (mHttpProxy == null) {
            mHttpProxy = new HttpProxy(this);
        }
        mStandingBookDetailRequest = new StandingBookDetailRequest();
        mStandingBookDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mStandingBookDetailRequest.setId(id);
        mHttpProxy.post(mStandingBookDetailRequest, responselistenser);
    }

    /**
     * Each non-empty field overwrites its view. An empty field leaves whatever the view already
     * shows.
     */
    private HttpProxy.OnResponse<StandingBookDetailResponse> responselistenser = new HttpProxy.OnResponse<StandingBookDetailResponse>() {
        @Override
        public void onResponse(StandingBookDetailResponse result) {
            if (result.isResultOk()) {
                StandingBookDetailResponse.StandingBookDetailModel data = result.getDetail();
                if (!TextUtils.isEmpty(data.getTitle())) {
                    title_tv.setText(data.getTitle());
                }
                // The name line is written only when both nickname and createTime are present. If
                // createTime does not parse as yyyy.MM.dd, the ParseException is only printed and
                // name_tv keeps its earlier text.
                if (!TextUtils.isEmpty(data.getUserNickName()) && !TextUtils.isEmpty(data.getCreateTime())) {
                    try {
                        name_tv.setText(data.getUserNickName() + " " + displayDateFormat.format(sourceDateFormat.parse(data.getCreateTime())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(data.getContent())) {
                    content_tv.setText(data.getContent());
                }
                if (!TextUtils.isEmpty(data.getPics())) {
                    mPicUrls = data.getPics();
                    // Split on commas: "a,b,c" gives three URLs, and trailing empty pieces are
                    // dropped by String.split. An empty pics value clears mPicUrls, pics and the
                    // adapter rows.
                    pics = data.getPics().split(",");
                    // Clearing before setData makes a reload replace the picture rows instead of
                    // adding to them.
                    mAdapter.clearData();
                    mAdapter.setData(Arrays.asList(pics));
                } else {
                    mPicUrls = null;
                    pics = null;
                    mAdapter.clearData();
                    // Redraws the list after its rows are cleared.
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // A rejected reply keeps the current views and only shows the server's message.
                CustomToast.showToast(OrganizationDetailActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            CustomToast.showNetworkExceptionToast(OrganizationDetailActivity.this, errorMsg.getMessage());
        }
    };

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * Inflated with the RecyclerView as parent but not attached (false), so the list supplies the
     * layout params. The three TextView fields it sets are read by the reply handler and by the
     * modify button.
     */
    private  View initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.item_organization_detail_head,organization_detail_rcv,false);
        title_tv =(TextView) headView.findViewById(R.id.title_tv);
        name_tv =(TextView) headView.findViewById(R.id.name_tv);
        content_tv =(TextView) headView.findViewById(R.id.content_tv);
        return headView;
    }

    /**
     * Delivered on the main thread because requestData's reply touches views. The mAdapter check
     * ignores events that arrive before initRecycleView has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String type) {
        if (type.equals("REFRESH_STANDING_BOOK_LIST") && mAdapter != null) {
            requestData(mId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
