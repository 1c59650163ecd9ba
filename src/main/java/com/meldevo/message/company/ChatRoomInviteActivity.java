/*
 * Lets a user build a list of companies for a company group chat, then either creates the group or
 * appends the companies to an existing group, depending on the edit state read from the launching
 * intent. initVar reads the intent, initView wires the lists and click handlers, and in edit mode
 * bindView fetches the companies already in the group into a joined list. Companies are picked in
 * SearchPickCompanyActivity or MyCaredCompanyActivity, and each picker's returned checked list
 * replaces mAllCompanyList. The next-step action posts that selection as a comma-joined id string
 * and, on success, returns the group id to the caller and finishes.
 */
package com.meldevo.message.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.bean.company.SearchCompanyResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AppendCompanyToGroupRequest;
import com.meldevo.common.bean.message.CreateCompanyGroupRequest;
import com.meldevo.common.bean.message.CreateCompanyGroupResponse;
import com.meldevo.common.bean.message.GetCompanyGroupJoinListRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.Search.CompanySimpleInfoAdapter;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.message.Search.SearchPickCompanyActivity;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.renneza.view.SetItemView;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomInviteActivity extends ToolBarActivity implements View.OnClickListener {
    private static final String TAG = ChatRoomInviteActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Intent extra keys and the two edit states read by initVar; an absent edit-state extra means
     * create.
     */
    public static final String INTENT_DATA_EDIT_STATE = "edit_state";
    public static final int EDIT_STATE_CREATE = 1; //新建群
    public static final int EDIT_STATE_EDIT = 2;   //修改群

    public static final String INTENT_DATA_CREATE_ROLE = "create_role";
    public static final String INTENT_DATA_GROUP_NAME = "group_name";
    public static final String INTENT_DATA_JONID_COMPANY = "jonid_company";
    public static final String INTENT_COMPANY_TTJ_GROUP_ID = "ttj_group_id";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * picker returned.
     */
    private static final int REQUEST_CODE_COMPANY_GROUP_NAME = 10;
    private static final int REQUEST_CODE_SEARCH_COMPANY    = 11;
    private static final int REQUEST_CODE_FRIEND_COMPANY    = 12;
    private static final int REQUEST_CODE_CARE_COMPANY      = 13;


    /**
     * Decides in onClick whether the selection creates a group or is appended to one, and in
     * bindView whether joined companies are fetched.
     */
    private int editState = EDIT_STATE_CREATE;

    private TextView mSearchCompanyNumTextView;
    private TextView mFriendCompanyNumTextView;
    private TextView mCareCompanyNumTextView;

    private View mSearchCompanyLayout;
    private View mFriendCompanyLayout;
    private View mCareCompanyLayout;

    private SetItemView mFriendSetItemView;
    private SetItemView mCareSetItemView;

    private TextView mSearchTextView;
    private NoScrollRecyclerView mSearchCompanyRecyclerView;
    private NoScrollRecyclerView mFriendCompanyRecyclerView;
    private NoScrollRecyclerView mCareCompanyRecyclerView;
    private CompanyNameAdapter mSearchCompanyNameAdapter;
    private CompanyNameAdapter mFriendCompanyNameAdapter;
    private CompanyNameAdapter mCareCompanyNameAdapter;
    @Deprecated
    private ArrayList<CompanyItem> mSearchCompanyList =  new ArrayList<>();
    @Deprecated
    private ArrayList<CompanyItem> mFriendCompanyList =  new ArrayList<>();
    @Deprecated
    private ArrayList<CompanyItem> mCareCompanyList   =  new ArrayList<>();

    private NoScrollRecyclerView mAllCompanyRecyclerView;
    private CompanySimpleInfoAdapter mAllCompanyAdapter;
    /**
     * The companies picked to add: sent to every picker as checked_companies, replaced as a whole
     * by each picker's result, and turned into the id string on submit.
     */
    private ArrayList<CompanyItem> mAllCompanyList = new ArrayList<>();

    private NoScrollRecyclerView mJoinedCompanyRecyclerView;
    private CompanySimpleInfoAdapter mJoinedCompanyAdapter;
    /**
     * Companies already in the group, filled only in edit mode; passed to the pickers as
     * company_group_joined_companies but left out of the append request.
     */
    private ArrayList<CompanyItem> mJoinedCompanyList = new ArrayList<>();

    private String mGroupName;
    private String mGroupId;
    private String mCreateGroupRole;
    /**
     * Created by whichever of bindView or onClick posts first, then reused for later requests.
     */
    private HttpProxy mHttpProxy;

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_room_invite);
        setTitle(R.string.invite);

        mSearchCompanyNumTextView = (TextView) findViewById(R.id.txtView_search_company_num);
        mFriendCompanyNumTextView = (TextView) findViewById(R.id.txtView_friend_company_num);
        mCareCompanyNumTextView = (TextView) findViewById(R.id.txtView_care_company_num);

        mSearchCompanyLayout = findViewById(R.id.layout_search_company);
        mFriendCompanyLayout = findViewById(R.id.layout_friend_company);
        mCareCompanyLayout = findViewById(R.id.layout_care_company);

        mFriendSetItemView = (SetItemView) findViewById(R.id.setItemView_invite_friend_company);
        mCareSetItemView = (SetItemView) findViewById(R.id.setItemView_invite_care_company);
        mSearchTextView = (TextView) findViewById(R.id.txtView_search);
        mSearchCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_search_company);
        mFriendCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_friend_company);
        mCareCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_care_company);

        mSearchCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mFriendCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mCareCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

        mSearchCompanyNameAdapter = new CompanyNameAdapter(this);
        mFriendCompanyNameAdapter = new CompanyNameAdapter(this);
        mCareCompanyNameAdapter = new CompanyNameAdapter(this);

        mSearchCompanyNameAdapter.setData(mSearchCompanyList);
        mFriendCompanyNameAdapter.setData(mFriendCompanyList);
        mCareCompanyNameAdapter.setData(mCareCompanyList);

        mSearchCompanyRecyclerView.setAdapter(mSearchCompanyNameAdapter);
        mFriendCompanyRecyclerView.setAdapter(mFriendCompanyNameAdapter);
        mCareCompanyRecyclerView.setAdapter(mCareCompanyNameAdapter);

        mAllCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_all_company);
        mAllCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mAllCompanyAdapter = new CompanySimpleInfoAdapter(this);
        // The selection list hides checkboxes and shows delete, while the joined list below shows
        // checkboxes whose items bindView makes checked and not check-enabled.
        mAllCompanyAdapter.setIsHideCheckBox(true);
        mAllCompanyAdapter.setIsDelShow(true);
        mAllCompanyAdapter.setData(mAllCompanyList);
        mAllCompanyRecyclerView.setAdapter(mAllCompanyAdapter);

        mJoinedCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_joined_company);
        mJoinedCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mJoinedCompanyAdapter = new CompanySimpleInfoAdapter(this);
        mJoinedCompanyAdapter.setIsHideCheckBox(false);
        mJoinedCompanyAdapter.setIsDelShow(true);
        mJoinedCompanyAdapter.setData(mJoinedCompanyList);
        mJoinedCompanyRecyclerView.setAdapter(mJoinedCompanyAdapter);

        //设置监听器
        findViewById(R.id.near_search).setOnClickListener(this);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        mFriendSetItemView.setDrawableleft(null);
        mFriendSetItemView.setOnClickListener(this);
        mCareSetItemView.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        // Reads editState and mGroupId, so initVar must have run first. Results are added to
        // mJoinedCompanyList without clearing it first.
        if (editState == EDIT_STATE_EDIT) {                    //获取已加入群的公司
            GetCompanyGroupJoinListRequest getCompanyGroupJoinListRequest = new GetCompanyGroupJoinListRequest();
            getCompanyGroupJoinListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            getCompanyGroupJoinListRequest.setGroupId(mGroupId);
            if (mHttpProxy == null) {
                mHttpProxy = new HttpProxy(this);
            }
            mHttpProxy.post(getCompanyGroupJoinListRequest, new HttpProxy.OnResponse<SearchCompanyResponse>() {
                @Override
                public void onResponse(SearchCompanyResponse result) {
                    if (result.isResultOk()) {
                        List<CompanyItem> companyItems = result.getCompanyList();
                        // A successful response with no company list still notifies the adapter
                        // and leaves the joined list unchanged.
                        if (companyItems != null) {
                            for (CompanyItem companyItem:companyItems) {
                                // Each joined company is marked checked, not deletable and not
                                // check-enabled, so it shows as already in the group and cannot be
                                // toggled off.
                                companyItem.setIsDelable(false);
                                companyItem.setIsChecked(true);
                                companyItem.setIsCheckEnable(false);
                                mJoinedCompanyList.add(companyItem);
                            }
                        }
                        mJoinedCompanyAdapter.notifyDataSetChanged();
                    }else{
                        CustomToast.showToast(ChatRoomInviteActivity.this, result.getMessageToPrompt());
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    // On a network failure only a generic toast is shown, and the joined list
                    // keeps whatever it held before.
                    CustomToast.showNetworkExceptionToast(ChatRoomInviteActivity.this, null);
                }
            });
        }
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        Intent inIntent = getIntent();
        mGroupName = inIntent.getStringExtra(INTENT_DATA_GROUP_NAME);
        mCreateGroupRole = inIntent.getStringExtra(INTENT_DATA_CREATE_ROLE);
        // Only edit mode reads a group id, so in create mode mGroupId stays null; any other
        // edit-state value keeps the number as given and reads no id.
        editState = inIntent.getIntExtra(INTENT_DATA_EDIT_STATE, EDIT_STATE_CREATE);
        switch (editState) {
            case EDIT_STATE_EDIT:
                mGroupId = inIntent.getStringExtra(INTENT_COMPANY_TTJ_GROUP_ID);
                break;
            case EDIT_STATE_CREATE:

                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
            case R.id.toolbar_right:
                // Up to 30 selected companies are allowed: with 31 a toast is shown and the method
                // returns before the progress dialog starts, so nothing is posted.
                if (mAllCompanyList != null && mAllCompanyList.size() > 30) {
                    CustomToast.showToast(this, R.string.company_num_is_too_large);
                    return;
                }
                // The dialog is stopped in both the response and error callbacks of whichever
                // request is posted below.
                ProgressDialogUtil.startProgressBar(this, null);
                if (editState == EDIT_STATE_CREATE) {//保存操作
                    CreateCompanyGroupRequest companyGroupRequest = new CreateCompanyGroupRequest();
                    companyGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    companyGroupRequest.setGroupName(mGroupName);
                    companyGroupRequest.setRole(mCreateGroupRole);
                    companyGroupRequest.setPicUrl("");
                    // Ids are joined with commas and no leading separator, because separator is empty on
                    // the first pass. For example, ids 7, 9 and 12 give "7,9,12". An empty
                    // selection gives "".
                    String separator = "";
                    StringBuilder companyIds = new StringBuilder();
                    for (CompanyItem companyItem: mAllCompanyList) {
                        companyIds.append(separator).append(companyItem.getCompanyId());
                        separator = ",";
                    }
                    companyGroupRequest.setCompanyIds(companyIds.toString());
                    if (mHttpProxy == null) {
                        mHttpProxy = new HttpProxy(this);
                    }
                    mHttpProxy.post(companyGroupRequest, new HttpProxy.OnResponse<CreateCompanyGroupResponse>() {
                        @Override
                        public void onResponse(CreateCompanyGroupResponse result) {
                            ProgressDialogUtil.stopProgressBar();
                            // On success the caller gets RESULT_OK with the response's group id;
                            // on a failed result the activity stays open and shows the second
                            // entry of the result's message list.
                            if (result.isResultOk()) {
                                Intent intent = new Intent();
                                intent.putExtra("groud_id",result.getGroupId());
                                intent.putExtra("is_from_create",true);
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            }else{
                                CustomToast.showToast(ChatRoomInviteActivity.this, result.getMessage().get(1));
                            }
                        }

                        @Override
                        public void onErrorResponse(HttpResponse errorMsg) {
                            ProgressDialogUtil.stopProgressBar();
                            CustomToast.showNetworkExceptionToast(ChatRoomInviteActivity.this, null);
                        }
                    });
                } else if (editState == EDIT_STATE_EDIT) {
                    // Posts the same kind of comma-joined id string, built from mAllCompanyList
                    // alone, against the existing mGroupId instead of a new group name and role.
                    AppendCompanyToGroupRequest companyGroupRequest = new AppendCompanyToGroupRequest();
                    companyGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    companyGroupRequest.setGroupId(mGroupId);
                    String separator = "";
                    StringBuilder companyIds = new StringBuilder();
                    for (CompanyItem companyItem: mAllCompanyList) {
                        companyIds.append(separator).append(companyItem.getCompanyId());
                        separator = ",";
                    }
                    companyGroupRequest.setCompanyIds(companyIds.toString());
                    if (mHttpProxy == null) {
                        mHttpProxy = new HttpProxy(this);
                    }
                    mHttpProxy.post(companyGroupRequest, new HttpProxy.OnResponse<CreateCompanyGroupResponse>() {
                        @Override
                        public void onResponse(CreateCompanyGroupResponse result) {
                            ProgressDialogUtil.stopProgressBar();
                            if (result.isResultOk()) {
                                Intent intent = new Intent();
                                intent.putExtra("groud_id",result.getGroupId());
                                // The result extras match the create branch, is_from_create set to
                                // true included; only this branch also shows a save-success toast
                                // before finishing.
                                intent.putExtra("is_from_create",true);
                                setResult(Activity.RESULT_OK,intent);
                                CustomToast.showToast(ChatRoomInviteActivity.this, R.string.save_success);
                                finish();
                            }else{
                                CustomToast.showToast(ChatRoomInviteActivity.this, result.getMessage().get(1));
                            }
                        }

                        @Override
                        public void onErrorResponse(HttpResponse errorMsg) {
                            ProgressDialogUtil.stopProgressBar();
                            CustomToast.showNetworkExceptionToast(ChatRoomInviteActivity.this, null);
                        }
                    });
                }
                break;
            case R.id.near_search://搜索
                Intent intent = new Intent(this,SearchPickCompanyActivity.class);
                // Both lists go out as Serializable extras so the picker can show the current
                // picks and the companies already joined; its returned checked_companies replaces
                // the selection in onActivityResult.
                intent.putExtra("checked_companies",mAllCompanyList);
                intent.putExtra("company_group_joined_companies", mJoinedCompanyList);
                startActivityForResult(intent,REQUEST_CODE_SEARCH_COMPANY);
                break;
            case R.id.setItemView_invite_friend_company:
                Intent innerIntent = new Intent(this, MyCaredCompanyActivity.class);
                innerIntent.putExtra("is_to_pick", true);
                // The friend and care entries open the same picker activity, told apart by
                // company_from; only the care entry also sends is_own as "1".
                innerIntent.putExtra("company_from", MyCaredCompanyActivity.INTENT_DATA_COMPANY_FROM_FRIEND);
                innerIntent.putExtra("checked_companies",mAllCompanyList);
                innerIntent.putExtra("company_group_joined_companies", mJoinedCompanyList);
                startActivityForResult(innerIntent, REQUEST_CODE_FRIEND_COMPANY);
                break;
            case R.id.setItemView_invite_care_company:
                Intent intent1 = new Intent(this, MyCaredCompanyActivity.class);
                intent1.putExtra("is_to_pick", true);
                intent1.putExtra("company_from", MyCaredCompanyActivity.INTENT_DATA_COMPANY_FROM_CARE);
                intent1.putExtra("is_own", "1");
                intent1.putExtra("checked_companies",mAllCompanyList);
                intent1.putExtra("company_group_joined_companies", mJoinedCompanyList);
                startActivityForResult(intent1,REQUEST_CODE_CARE_COMPANY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with a code other than RESULT_OK, or for REQUEST_CODE_COMPANY_GROUP_NAME,
        // leaves the selection unchanged.
        switch (requestCode) {
            case REQUEST_CODE_COMPANY_GROUP_NAME:

                break;
            case REQUEST_CODE_SEARCH_COMPANY:
                if (Activity.RESULT_OK == resultCode) {
                    ArrayList<CompanyItem> mCompanyList = (ArrayList<CompanyItem>) data.getSerializableExtra("checked_companies");
                    if (null != mCompanyList) {
                        // The returned list replaces the selection instead of merging into it, so
                        // earlier picks stay only if the picker sends them back; a null list
                        // leaves the selection as it was.
                        mAllCompanyList.clear();
                        mAllCompanyList.addAll(mCompanyList);
                        mAllCompanyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_FRIEND_COMPANY:
                if (Activity.RESULT_OK == resultCode) {
                    // Same replacement as the search case, for companies picked from the friend
                    // list.
                    ArrayList<CompanyItem> mCompanyList = (ArrayList<CompanyItem>) data.getSerializableExtra("checked_companies");
                    if (null != mCompanyList) {
                        mAllCompanyList.clear();
                        mAllCompanyList.addAll(mCompanyList);
                        mAllCompanyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_CARE_COMPANY:
                if (Activity.RESULT_OK == resultCode) {
                    // Same replacement again, for companies picked from the cared list.
                    ArrayList<CompanyItem> mCompanyList = (ArrayList<CompanyItem>) data.getSerializableExtra("checked_companies");
                    if (null != mCompanyList) {
                        mAllCompanyList.clear();
                        mAllCompanyList.addAll(mCompanyList);
                        mAllCompanyAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
