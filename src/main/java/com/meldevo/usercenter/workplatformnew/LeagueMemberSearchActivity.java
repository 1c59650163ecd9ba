/*
 * Android screen for searching members of an organization or company by keyword, in one of three
 * modes read from the launching intent: pick members to return to the caller, manage membership by
 * ticking and unticking, or just view profiles. A search click builds a paged request and posts
 * it; scrolling to the end posts the next page on the same request object. Two response handlers
 * fill one shared list, either the default member list or the company user list, chosen by the
 * search type. The mutable request, its page number and a search serial are shared between these
 * steps, and load-more replies of an earlier search are dropped. The OK button either returns the
 * ticked rows or posts an add/delete save request built from them.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveOrgMemberRequest;
import com.meldevo.common.bean.workplatform.SearchDepartmentMemberRequest;
import com.meldevo.common.bean.workplatform.SearchDepartmentMemberResponse;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.company.CompanyGroupMemberAdapter;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 团或社团成员搜索
 */

public class LeagueMemberSearchActivity extends ToolBarActivity implements View.OnClickListener {

    private static final String TAG = LeagueMemberSearchActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initView and bindView; a search-type value equal to
     * SEARCH_TYPE_COMPANY_MEMBER (11) selects the company endpoint and company response handler,
     * and any other value, including the default 0, uses the request's own URL and the member-list
     * handler.
     */
    public static final String INTENT_DATA_OPERATE_TYPE = "intent_data_operate_type";
    public static final String INTENT_DATA_TITLE = "intent_data_title";
    public static final String INTENT_DATA_SEARCH_TYPE = "intent_data_search_type";
    public static final int SEARCH_TYPE_COMPANY_MEMBER = 11;
    public static final String INTENT_DATA_SEARCH_HINT = "intent_data_search_hint";

    private UltimateRecyclerView mPeopleRecylerView;
    /**
     * 点击是进入时的操作类型 0：成员选择，1：成员管理，2：搜索
     */
    public static final int OPERATE_TYPE_PICK = 0;
    public static final int OPERATE_TYPE_MAN = 1;
    public static final int OPERATE_TYPE_VISIT = 2;
    /**
     * Defaults to picking when the extra is absent; it decides the adapter mode, the title, what
     * OK does and how each result page is pre-ticked.
     */
    private int operateType = OPERATE_TYPE_PICK;
    private int searchType = 0;
    private EditText mSearchEditText;
    private ProgressBar mSearchingProgressBar;
    private ImageView mSearchImageView, mClearImageView;
    private TextView mOkTextView;
    private CompanyGroupMemberAdapter memberAdapter;
    /**
     * Handed to the adapter in initView and never reassigned after that; the handlers clear and
     * append to this object in place, then notify the adapter.
     */
    private ArrayList<SubYouthCompanyDepartment> memberInfoList;
    /**
     * In pick mode it is replaced in initVar by the caller's extra, which may be absent and so
     * null; the handlers check for null before using it.
     */
    private ArrayList<SubYouthCompanyDepartment> initCheckedMemberList = new ArrayList<>();
    private String leagueOrgId, companyId;
    private SaveOrgMemberRequest saveOrgMemberRequest;
    /**
     * Created on the first search and then reused; its pageNo and searchKey are the state that
     * search, loadMore, the handlers and undoLoadMorePage all read and change.
     */
    private SearchDepartmentMemberRequest searchDepartmentMemberRequest;
    private HttpProxy mHttpProxy;
    /**
     * A page with fewer rows than this is taken as the last one and turns load-more off.
     */
    private static final int PER_PAGE_SIZE = 10;
    /**
     * Bound to the same view id as mSearchEditText; only used here to set the hint.
     */
    private EditText searchTextView;
    /**
     * Incremented by each new search; load-more responses of an earlier search are dropped.
     */
    private int searchSerial = 0;

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_league_member_search);
        mPeopleRecylerView = (UltimateRecyclerView) findViewById(R.id.recyclerView_member);
        mPeopleRecylerView.setLayoutManager(new LinearLayoutManager(this));
        memberInfoList = new ArrayList<>();
        // Read before the adapter is built because the adapter takes the mode in its constructor.
        operateType = getIntent().getIntExtra(INTENT_DATA_OPERATE_TYPE, OPERATE_TYPE_PICK);
        searchType = getIntent().getIntExtra(INTENT_DATA_SEARCH_TYPE, 0);
        memberAdapter = new CompanyGroupMemberAdapter(memberInfoList, this, operateType);
        memberAdapter.setClickItemMyGroupListenser(new CompanyGroupMemberAdapter.clickItemMyGroupListenser() {
            @Override
            public void clickItem(int position, SubYouthCompanyDepartment userInfo) {
                // Only rows with a real user id open the profile screen; rows without one show a
                // "user not registered" toast instead.
                if (!TextUtils.isEmpty(userInfo.getRealUserId())) {
                    Intent intent = new Intent(LeagueMemberSearchActivity.this, UserInfoActivity.class);
                    intent.putExtra("toUserId", userInfo.getRealUserId());
                    startActivity(intent);
                } else {
                    CustomToast.showToast(LeagueMemberSearchActivity.this, "用户未注册");
                }

            }
        });
        mPeopleRecylerView.setAdapter(memberAdapter);
        mSearchEditText = (EditText) findViewById(R.id.edtTxt_search_content);
        mSearchingProgressBar = (ProgressBar) findViewById(R.id.progressbar_search);
        mSearchImageView = (ImageView) findViewById(R.id.img_search);
        mClearImageView = (ImageView) findViewById(R.id.img_clear);
        mOkTextView = (TextView) findViewById(R.id.txtView_ok);
        searchTextView = (EditText) findViewById(R.id.edtTxt_search_content);
        mOkTextView.setVisibility(View.VISIBLE);
        mOkTextView.setOnClickListener(this);
        mClearImageView.setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHelper.v(TAG, "--- beforeTextChanged " + s + " start" + start + " count" + count + " after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHelper.v(TAG, "--- onTextChanged " + s + " start" + start + " before" + before + " count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogHelper.v(TAG, "--- afterTextChanged " + s.toString());
                // An empty box hides both icons, so a search cannot be started with no text
                // through the icon.
                if (TextUtils.isEmpty(s)) {
                    mClearImageView.setVisibility(View.INVISIBLE);
                    mSearchImageView.setVisibility(View.INVISIBLE);
                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                    // The search icon is shown again only while no progress bar is visible.
                    if (mSearchingProgressBar.getVisibility() != View.VISIBLE) {
                        mSearchImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //加载更多
        mPeopleRecylerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The page number is raised before posting; if the reply fails, undoLoadMorePage
                // lowers it again so the same page is asked for next time.
                searchDepartmentMemberRequest.setPageNo(searchDepartmentMemberRequest.getPageNo() + 1);
                if (searchType == SEARCH_TYPE_COMPANY_MEMBER) {
                    // Wrapped with forCurrentSearch so a late reply for an older keyword cannot be
                    // appended to the results of a newer search.
                    mHttpProxy.post(searchDepartmentMemberRequest, forCurrentSearch(mCompanyTypeLoadMoreResponse));
                } else {
                    mHttpProxy.post(searchDepartmentMemberRequest, forCurrentSearch(mLoadMoreResponse));
                }
            }
        });
    }

    /**
     * 绑定view
     */
    @Override
    public void bindView() {
        // Sets title and OK visibility per mode; the view mode hides OK, and any unknown mode
        // keeps the visibility set in initView.
        switch (operateType) {
            case OPERATE_TYPE_PICK:
                mOkTextView.setVisibility(View.VISIBLE);
                setStringTitle("选择成员");
                break;
            case OPERATE_TYPE_MAN:
                mOkTextView.setVisibility(View.VISIBLE);
                setTitle(R.string.league_member_manage);
                break;
            case OPERATE_TYPE_VISIT:
                mOkTextView.setVisibility(View.GONE);
                setTitle(com.easemob.easeui.R.string.search);
                break;
            default:
                break;
        }
        // A caller-supplied hint wins; otherwise the generic search string is used.
        String hint = getIntent().getStringExtra(INTENT_DATA_SEARCH_HINT);
        if (!TextUtils.isEmpty(hint)) {
            searchTextView.setHint(hint);
        } else {
            searchTextView.setHint(com.easemob.easeui.R.string.search);
        }
    }


    @Override
    public void initVar(Bundle savedInstanceState) {
        // The company id is sent with every search; the league id is only used as the organization
        // id of the save request.
        companyId = getIntent().getStringExtra("companyId");
        leagueOrgId = getIntent().getStringExtra("intent_data_league_id");
        // Preselected members are only read in pick mode, where the handlers use their real user
        // ids to pre-tick matching rows.
        if (operateType == OPERATE_TYPE_PICK) {
            initCheckedMemberList = (ArrayList<SubYouthCompanyDepartment>) getIntent().getSerializableExtra("intent_data_checked_member");
        }
        mHttpProxy = new HttpProxy(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtView_ok:
                ArrayList<SubYouthCompanyDepartment> toAddMemberList;
                switch (operateType) {
                    case OPERATE_TYPE_PICK:
                        // Only ticked rows of the current result list are returned, under the key
                        // INTENT_DATA_PICK_RESULT.
                        toAddMemberList = new ArrayList<>();
                        for (SubYouthCompanyDepartment memberItem : memberInfoList) {
                            if (memberItem.isChecked()) {
                                toAddMemberList.add(memberItem);
                            }
                        }
                        Intent outIntent = new Intent();
                        outIntent.putExtra("INTENT_DATA_PICK_RESULT", toAddMemberList);
                        setResult(RESULT_OK, outIntent);
                        finish();
                        break;
                    case OPERATE_TYPE_MAN:
                        // Rows of members start ticked and rows of non-members start unticked, so
                        // a change from the starting state is an edit. Example: A (isYouth 1,
                        // unticked), B (isYouth 0, ticked), C (isYouth 1, ticked) gives delete ids
                        // "A," and add ids "B,"; C is left unchanged.
                        toAddMemberList = new ArrayList<>();
                        ArrayList<SubYouthCompanyDepartment> toDelMemberList = new ArrayList<>();
                        StringBuilder toAddMemberBuilder = new StringBuilder();
                        StringBuilder toDelMemberBuilder = new StringBuilder();
                        for (SubYouthCompanyDepartment memberItem : memberInfoList) {
                            if (1 == memberItem.getIsYouth()) {//青联成员
                                if (!memberItem.isChecked()) {//需要删除
                                    toDelMemberList.add(memberItem);
                                    toDelMemberBuilder.append(memberItem.getUserId()).append(",");
                                }
                            } else {//非青联成员
                                if (memberItem.isChecked()) {//需要添加
                                    toAddMemberList.add(memberItem);
                                    toAddMemberBuilder.append(memberItem.getUserId()).append(",");
                                }
                            }
                        }
                        // Created once with the token and organization id; later saves only
                        // replace the two id strings.
                        if (saveOrgMemberRequest == null) {
                            saveOrgMemberRequest = new SaveOrgMemberRequest();
                            saveOrgMemberRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                            saveOrgMemberRequest.setTuanOrgId(leagueOrgId);
                        }
                        // Each id string is comma separated with a trailing comma, and it is empty
                        // when there is nothing to add or delete.
                        saveOrgMemberRequest.setAddUserIds(toAddMemberBuilder.toString());
                        saveOrgMemberRequest.setDelUserIds(toDelMemberBuilder.toString());
                        mHttpProxy.post(saveOrgMemberRequest, new HttpProxy.OnResponse<RequestReponse>() {
                            @Override
                            public void onResponse(RequestReponse result) {
                                // Only a success closes the screen with RESULT_OK; a failed result
                                // shows its message and keeps the edits on screen.
                                if (result.isResultOk()) {
                                    CustomToast.showToast(LeagueMemberSearchActivity.this, R.string.action_success);
                                    LeagueMemberSearchActivity.this.setResult(RESULT_OK);
                                    LeagueMemberSearchActivity.this.finish();
                                } else {
                                    CustomToast.showToast(LeagueMemberSearchActivity.this, result.getMessageToPrompt());
                                }
                            }

                            @Override
                            public void onErrorResponse(HttpResponse errorMsg) {
                                HttpResponseHelper.exceptionPrompt(LeagueMemberSearchActivity.this, errorMsg);
                            }
                        });
                        break;
                    case OPERATE_TYPE_VISIT:
                        break;
                }
                break;
            case R.id.img_clear:
                mSearchEditText.setText("");
                break;
            case R.id.img_search:
                // The company URL is set only when the request is first built; searchType comes
                // from the intent and does not change, so reuse keeps the right endpoint.
                if (searchDepartmentMemberRequest == null) {
                    searchDepartmentMemberRequest = new SearchDepartmentMemberRequest();
                    searchDepartmentMemberRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    if (searchType == SEARCH_TYPE_COMPANY_MEMBER) {
                        searchDepartmentMemberRequest.setUrl(Constant.WEB_BASE_ADDRESS + "2_00_8/" + "searchCompanyUser.do");
                    }
                }
                // Each search restarts at page 1 with the current text, which makes the handler
                // clear the old list instead of appending.
                searchDepartmentMemberRequest.setCompanyId(companyId);
                searchDepartmentMemberRequest.setSearchKey(mSearchEditText.getText().toString());
                searchDepartmentMemberRequest.setPageNo(1);
                // Bumping the serial invalidates every load-more callback wrapped before this
                // point.
                searchSerial++;
                searchDepartmentMemberRequest.setRowsPerPage(PER_PAGE_SIZE);
                if (searchType == SEARCH_TYPE_COMPANY_MEMBER) {
                    // The first page is posted without the serial wrapper; only load-more replies
                    // are filtered.
                    mHttpProxy.post(searchDepartmentMemberRequest, mCompanyTypeLoadMoreResponse);
                } else {
                    mHttpProxy.post(searchDepartmentMemberRequest, mLoadMoreResponse);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多结果
     */
    private HttpProxy.OnResponse<SearchDepartmentMemberResponse> mLoadMoreResponse = new HttpProxy.OnResponse<SearchDepartmentMemberResponse>() {
        @Override
        public void onResponse(SearchDepartmentMemberResponse result) {
            // A result that is not OK or an error undoes the page step; a null list with an OK
            // result changes nothing and only reports no results when the list is empty.
            if (result.isResultOk()) {
                if (result.getMemberMapList() != null) {
                    // Clear or append is decided by the shared request's page number at the moment
                    // the reply arrives, not when it was sent.
                    if (searchDepartmentMemberRequest.getPageNo() == 1) {//重新加载
                        memberAdapter.setSearchKey(searchDepartmentMemberRequest.getSearchKey());
                        memberInfoList.clear();
                    }
                    memberInfoList.addAll(result.getMemberMapList());
                    // Example with page size 10: page 1 returns 10 rows, so load-more stays on;
                    // page 2 returns 4 rows, the list reaches 14 rows and load-more is switched
                    // off.
                    if (result.getMemberMapList() == null || result.getMemberMapList().size() < PER_PAGE_SIZE) {
                        mPeopleRecylerView.disableLoadmore();
                    } else {
                        mPeopleRecylerView.enableLoadmore();
                    }
                    switch (operateType) {
                        case OPERATE_TYPE_PICK:
                            //默认勾选已选中的成员
                            if (initCheckedMemberList != null && !initCheckedMemberList.isEmpty()) {
                                // The loops compare every preselected member with each row of the
                                // new page only, so earlier pages keep whatever ticks they already
                                // had; preselected entries with an empty real user id never match.
                                for (SubYouthCompanyDepartment initOldCheckedDepartment : initCheckedMemberList) {
                                    for (SubYouthCompanyDepartment department : result.getMemberMapList()) {
                                        if (!TextUtils.isEmpty(initOldCheckedDepartment.getRealUserId()) && initOldCheckedDepartment.getRealUserId().equals(department.getRealUserId())) {
                                            department.setIsChecked(true);
                                        }
                                    }
                                }
                            }
                            break;
                        case OPERATE_TYPE_MAN:
                            // Only the new page is ticked, so earlier unticks stay.
                            for (SubYouthCompanyDepartment subYouthCompanyDepartment : result.getMemberMapList()) {
                                // Members of the organization start ticked, which the OK diff
                                // reads as "keep"; unticking one marks it for deletion.
                                if (1 == subYouthCompanyDepartment.getIsYouth()) {
                                    subYouthCompanyDepartment.setIsChecked(true);
                                }
                            }
                            break;
                        case OPERATE_TYPE_VISIT:
                            break;
                    }
                    // The list was already changed above, so one notify covers clearing, appending
                    // and ticking.
                    memberAdapter.notifyDataSetChanged();
                    if (memberInfoList.isEmpty()) {
                        CustomToast.showToast(LeagueMemberSearchActivity.this, "没有搜索结果");
                    }
                } else {
                    // With an OK result but no list, rows already shown are kept and the toast
                    // only appears when nothing is shown.
                    if (memberInfoList.isEmpty()) {
                        CustomToast.showToast(LeagueMemberSearchActivity.this, "没有搜索结果");
                    }
                }
            } else {
                // A failure message from the server also rolls back the page step, just like a
                // transport error.
                undoLoadMorePage();
                CustomToast.showToast(LeagueMemberSearchActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            // A failed page-2 request puts the page back to 1, so the next scroll to the end asks
            // for page 2 again.
            undoLoadMorePage();
            HttpResponseHelper.exceptionPrompt(LeagueMemberSearchActivity.this, errorMsg);
        }
    };
    /**
     * 加载更多企业成员结果
     */
    private HttpProxy.OnResponse<SearchDepartmentMemberResponse> mCompanyTypeLoadMoreResponse = new HttpProxy.OnResponse<SearchDepartmentMemberResponse>() {
        @Override
        public void onResponse(SearchDepartmentMemberResponse result) {
            if (result.isResultOk()) {
                // The company search returns its rows under the user list rather than the member
                // list; the paging, clearing and empty-result rules are the same as in
                // mLoadMoreResponse.
                List<SubYouthCompanyDepartment> userList = result.getUserMapList();
                if (userList != null) {
                    // As in the other handler, page 1 read from the shared request means a fresh
                    // search, so the adapter's highlight key is updated and old rows are dropped.
                    if (searchDepartmentMemberRequest.getPageNo() == 1) {//重新加载
                        memberAdapter.setSearchKey(searchDepartmentMemberRequest.getSearchKey());
                        memberInfoList.clear();
                    }
                    memberInfoList.addAll(userList);
                    if (userList == null || userList.size() < PER_PAGE_SIZE) {
                        mPeopleRecylerView.disableLoadmore();
                    } else {
                        mPeopleRecylerView.enableLoadmore();
                    }
                    switch (operateType) {
                        case OPERATE_TYPE_PICK:
                            //默认勾选已选中的成员
                            if (initCheckedMemberList != null && !initCheckedMemberList.isEmpty()) {
                                for (SubYouthCompanyDepartment initOldCheckedDepartment : initCheckedMemberList) {
                                    // Pre-ticking matches on the real user id only, and only
                                    // against rows of this page.
                                    for (SubYouthCompanyDepartment department : userList) {
                                        if (!TextUtils.isEmpty(initOldCheckedDepartment.getRealUserId()) && initOldCheckedDepartment.getRealUserId().equals(department.getRealUserId())) {
                                            department.setIsChecked(true);
                                        }
                                    }
                                }
                            }
                            break;
                        case OPERATE_TYPE_MAN:
                            // The company search uses other field names. Nickname and id are
                            // copied into userName and userId, because onClick and the adapter
                            // read those fields. isYouth is derived from isTuanMember so the
                            // add/delete comparison in onClick works. Only the new page is set, so
                            // the checked state of earlier rows is kept.
                            for (SubYouthCompanyDepartment subYouthCompanyDepartment : userList) {//青联的成员默认为True
                                // In manage mode these copies run before the OK diff reads userId;
                                // rows from other modes keep the server's field names as they
                                // arrived.
                                subYouthCompanyDepartment.setUserName(subYouthCompanyDepartment.getNickname());
                                subYouthCompanyDepartment.setUserId(subYouthCompanyDepartment.getId());
                                // isYouth and isChecked are set from isTuanMember together, so
                                // every company row starts with ticked equal to membership and the
                                // OK diff sees no change until the user edits.
                                if (subYouthCompanyDepartment.isTuanMember()) {
                                    subYouthCompanyDepartment.setIsChecked(true);
                                    subYouthCompanyDepartment.setIsYouth(1);
                                } else {
                                    subYouthCompanyDepartment.setIsChecked(false);
                                    subYouthCompanyDepartment.setIsYouth(0);
                                }
                            }

                            break;
                        case OPERATE_TYPE_VISIT:
                            break;
                    }
                    memberAdapter.notifyDataSetChanged();
                    if (memberInfoList.isEmpty()) {
                        CustomToast.showToast(LeagueMemberSearchActivity.this, "没有搜索结果");
                    }
                } else {
                    if (memberInfoList.isEmpty()) {
                        CustomToast.showToast(LeagueMemberSearchActivity.this, "没有搜索结果");
                    }
                }
            } else {
                // The server's error message is shown after the page number is rolled back.
                undoLoadMorePage();
                CustomToast.showToast(LeagueMemberSearchActivity.this, result.getMessageToPrompt());
            }
        }

        @Override
        public void onErrorResponse(HttpResponse errorMsg) {
            undoLoadMorePage();
            HttpResponseHelper.exceptionPrompt(LeagueMemberSearchActivity.this, errorMsg);
        }
    };

    /**
     * Rolls back the step made in loadMore; page 1 is never lowered, so a failed first search
     * keeps page 1 for the next try.
     */
    private void undoLoadMorePage() {
        if (searchDepartmentMemberRequest.getPageNo() > 1) {
            searchDepartmentMemberRequest.setPageNo(searchDepartmentMemberRequest.getPageNo() - 1);
        }
    }

    /**
     * Captures the serial at posting time and returns a callback that forwards a reply only if no
     * newer search has started since. Example: a load-more is posted with serial 3, the user
     * searches again so the serial becomes 4, and the late page reply is then ignored instead of
     * being appended to the new list.
     */
    private HttpProxy.OnResponse<SearchDepartmentMemberResponse> forCurrentSearch(final HttpProxy.OnResponse<SearchDepartmentMemberResponse> target) {
        final int serial = searchSerial;
        return new HttpProxy.OnResponse<SearchDepartmentMemberResponse>() {
            @Override
            public void onResponse(SearchDepartmentMemberResponse result) {
                // A dropped reply does not call undoLoadMorePage either, because the newer search
                // has already reset the page to 1.
                if (serial == searchSerial) {
                    target.onResponse(result);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                if (serial == searchSerial) {
                    target.onErrorResponse(errorMsg);
                }
            }
        };
    }
}
