/*
 * Shows a company's members in one sectioned, letter-indexed list and lets the current user act on
 * them according to the launch mode. initView reads the intent extras and starts getDatas, which
 * posts a member-list request. On success getDatas rebuilds sourceDateList: normal members are
 * tagged, given an index letter by filledData and sorted, then manager rows and, in pick or visit
 * mode, pending-approval rows are inserted above them. findViews creates the MemberAdapter over
 * that same list, so each later change to sourceDateList followed by notifyDataSetChanged is what
 * the screen shows. Action requests either remove one row locally or clear the list and call
 * getDatas again; in manage mode the OK button sends the checkbox changes as one save request.
 */
package com.meldevo.usercenter.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.HanziToPinyin;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.company.AppointComapnyAdminRequest;
import com.meldevo.common.bean.company.BowOutCompanyRequest;
import com.meldevo.common.bean.company.BowOutCompanyResponse;
import com.meldevo.common.bean.company.CancelComapnyAdminRequest;
import com.meldevo.common.bean.company.DelCompanyUserRequest;
import com.meldevo.common.bean.company.GetCompanyUserListRequest;
import com.meldevo.common.bean.company.GetCompanyUserListResponse;
import com.meldevo.common.bean.company.UpdateComapnyAdminAuthRequest;
import com.meldevo.common.bean.company.UpdateUserAuthRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveOrgMemberRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.Http.HttpResponseHelper;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.util.sortlist.PinyinComparator;
import com.meldevo.common.util.sortlist.SideBar;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ListDialog;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.common.view.darg.DragListView;
import com.meldevo.common.view.darg.Menu;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.MemberAdapter;
import com.meldevo.usercenter.item.MemberItem;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.meldevo.usercenter.workplatformnew.LeagueMemberSearchActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单位成员界面，
 */
public class CompanyMemberActivity extends ToolBarActivity implements View.OnClickListener, DragListView.OnDragListener {
    static final String TAG = CompanyMemberActivity.class.getSimpleName();
    public static final String INTENT_DATA_EDITABLE = "editable";
    public static final String INTENT_DATA_IS_TO_PICK = "INTENT_DATA_IS_TO_PICK";
    private MemberAdapter adapter;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private String mCompanyId;
    private TextView mOkTextView;
    /**
     * Single proxy created in initView and used for every request this screen sends.
     */
    private HttpProxy mHttpProxy;
    private ListDialog mMenuDialog;
    /**
     * Started by getDatas and stopped in each of its outcome branches: success in either mode, a
     * non-ok result and a network error.
     */
    private ProgressDialogHelper progressDialogHelper;
    private HanziToPinyin characterParser;
    /**
     * Last agree or refuse choice, "1" for agree and "2" for refuse; it is set just before
     * authAction or authUserAction, which receive it as a parameter rather than reading this field
     * back.
     */
    String authStatus;
    /**
     * When true, getDatas merges masters, assistants and normal members into one sorted list with
     * no section titles, type tagging or pending rows.
     */
    private boolean isFromChat;
    /**
     * Intent value "company_admin_status", default 0. In getDatas 1 tags normal members "3" and
     * lets assistants be tagged "2" when editable, 2 tags them "6", and any other value tags the
     * viewer's own row "4" and the rest "5". It is raised to 1 while processing master managers if
     * the viewer is one of them.
     */
    private int companyAdminStatus;
    public static final String INTENT_IS_FROM_CHAT = "is_from_chat";

    public static final String INTENT_DATA_OPERATE_TYPE = "intent_data_operate_type";
    /**
     * Defaults to visit and is replaced in initView by the intent value; it selects the list URL,
     * which toolbar views are shown, whether the adapter is in pick mode, which pending sections
     * are added and how back and OK behave.
     */
    private int operateType = OPERATE_TYPE_VISIT;

    /**
     * When true, the viewer's own manager row is tagged "4" and other manager rows "5"; a master
     * manager viewing an editable list also gets assistants tagged "2".
     */
    private boolean editable;

    private TextView searchTextView;
    private View mSearchLayout;
    private List<Menu> mMenuList;
    /**
     * Set by the one-argument filledData to the list it last processed.
     */
    List<MemberItem> mNormalList;

    //点击条目选择、取消、确定选中，跳转页面返回结果的Key
    public static final String INTENT_DATA_PICK_RESULT = "INTENT_DATA_PICK_RESULT";
    /**
     * Pick mode: the adapter shows checkboxes, the search bar and OK button stay hidden, and
     * pending-approval sections are added the same way as in visit mode.
     */
    public static final int OPERATE_TYPE_PICK = 0;

    //管理操作
    public static final int OPERATE_TYPE_MAN = 1;

    //访问、搜索操作
    public static final int OPERATE_TYPE_VISIT = 2;

    /**
     * 仅在 {@link CompanyMemberActivity#OPERATE_TYPE_MAN} 时有效
     */
    private Dialog mConfirmDialog;
    /**
     * 仅在 {@link CompanyMemberActivity#OPERATE_TYPE_MAN} 时有效
     */
    private String leagueOrgId;//团ID

    /**
     * Backing list shared with the adapter. It is never reassigned, only cleared, refilled by
     * getDatas and edited in place by the action callbacks, so the adapter keeps seeing the
     * current rows.
     */
    private List<MemberItem> sourceDateList = new ArrayList<>();
    /**
     * Request code for the search screen; it is also passed to that screen as its search type, and
     * a RESULT_OK reply under it is forwarded by onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH_MANAGE = 11;
    /**
     * 待确认的成员，同 添加角色「单位普通成员，副管理员」
     */
    private int addAssistantPosition = 0;
    /**
     * Holds the normal members after type tagging when companyAdminStatus is 1 or 2; the same
     * objects then pass through the one-argument filledData into sourceDateList.
     */
    private List<MemberItem> naomalList = new ArrayList<>();
    private ArrayList<MemberItem> checkedMemberList = new ArrayList<>();

    /**
     * Reads the mode flags from the intent, then calls getDatas before findViews. The request is
     * posted first, but its success callback uses pinyinComparator and adapter, which only
     * findViews assigns, so findViews must have run by the time a response is delivered.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_company_member);
        mCompanyId = getIntent().getStringExtra("companyId");
        editable = getIntent().getBooleanExtra(INTENT_DATA_EDITABLE, false);
        isFromChat = getIntent().getBooleanExtra(INTENT_IS_FROM_CHAT, false);
        companyAdminStatus = getIntent().getIntExtra("company_admin_status", 0);
        operateType = getIntent().getIntExtra(INTENT_DATA_OPERATE_TYPE, OPERATE_TYPE_VISIT);
        mHttpProxy = new HttpProxy(this);
        progressDialogHelper = new ProgressDialogHelper(this);
        getDatas();
        findViews();
    }

    /**
     * Shows the progress bar, posts the member-list request and, on success, appends rows to
     * sourceDateList in place. This method only adds rows, so the callers that reload clear
     * sourceDateList first; otherwise every row would appear twice.
     */
    private void getDatas() {
        progressDialogHelper.startProgressBar(this, null);
        GetCompanyUserListRequest mGetCompanyUserListRequest = new GetCompanyUserListRequest();
        if (OPERATE_TYPE_MAN == operateType) {
            // Manage mode uses this versioned endpoint in place of the request's default URL; the
            // other modes keep the default.
            mGetCompanyUserListRequest.url = Constant.WEB_BASE_ADDRESS + "2_00_8/" + "getCompanyUserList.do";
        }
        mGetCompanyUserListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // The company id is read from the intent again here rather than from mCompanyId; both come
        // from the "companyId" extra.
        mGetCompanyUserListRequest.setCompanyId(getIntent().getStringExtra("companyId"));
        mHttpProxy.post(mGetCompanyUserListRequest, new HttpProxy.OnResponse<GetCompanyUserListResponse>() {
            @Override
            public void onResponse(GetCompanyUserListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Any result other than "ok" shows the second message entry from the response and
                // leaves the list as it was.
                if ("ok".equals(result.getResult())) {
                    // Chat mode puts all three groups through the index-letter pass and one pinyin
                    // sort together, so managers are mixed in with normal members by letter.
                    if (isFromChat) {
                        sourceDateList.addAll(result.getMasterManagerList());
                        sourceDateList.addAll(result.getAssistantManagerList());
                        sourceDateList.addAll(result.getNormalUserList());
                        filledData(sourceDateList);
                        if (sourceDateList.size() > 0) {
                            Collections.sort(sourceDateList, pinyinComparator);
                        }
                        adapter.notifyDataSetChanged();
                        progressDialogHelper.stopProgressBar();
                    } else {
                        // Normal members are first tagged in place with admin status 0, then given
                        // their index letter: type "3" when the viewer's status is 1, "6" when it
                        // is 2.
                        if (1 == companyAdminStatus) {
                            naomalList = filledData(result.getNormalUserList(), "3", 0);
                            sourceDateList.addAll(filledData(naomalList));
                        } else if(2 == companyAdminStatus){
                            naomalList = filledData(result.getNormalUserList(), "6", 0);
                            sourceDateList.addAll(filledData(naomalList));
                        }
                        else {
                            //公司普通权限时，分类普通成员里的自己和其它
                            for (int i = 0; i < result.getNormalUserList().size(); i++) {
                                // Ordinary viewers: each normal member's id is compared with the
                                // logged-in user's id, marking the own row "4" and every other row
                                // "5".
                                if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(result.getNormalUserList().get(i).getId())) {
                                    result.getNormalUserList().get(i).setType("4");
                                } else {
                                    result.getNormalUserList().get(i).setType("5");
                                }
                            }
                            sourceDateList.addAll((filledData(result.getNormalUserList())));
                        }
                        // Only normal members are sorted here. Manager and pending rows are
                        // inserted above them afterwards in server order and keep their original
                        // nickname, because they never pass through the one-argument filledData.
                        if (sourceDateList.size() > 0) {
                            Collections.sort(sourceDateList, pinyinComparator);
                        }
                        //单位成员无操作权时，主管理员和副管理员类型是所有主、副管理员
                        List<MemberItem> masterManagerList = new ArrayList<>();
                        // Master managers carry admin status 1. The editable branch tags the
                        // viewer's own row "4" and sets companyAdminStatus to 1, which the
                        // assistant block below reads to decide whether assistants get type "2".
                        if (result.getMasterManagerList().size() > 0) {
                            /**
                             * 单位成员，可以管理权限，主管理员类型：1、自己——只有自己可以退出；2、其他成员——移除
                             */
                            if (editable) {
                                for (MemberItem memberItem : result.getMasterManagerList()) {
                                    if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(memberItem.getId())) {
                                        memberItem.setType("4");
                                        memberItem.setAdminStatus(1);
                                        companyAdminStatus = 1;
                                    } else {
                                        memberItem.setType("5");
                                        memberItem.setAdminStatus(1);
                                    }
                                    masterManagerList.add(memberItem);
                                }
                            } else {
                                masterManagerList = filledData(result.getMasterManagerList(), "5", 1);
                            }
                            int managerNum = result.getAssistantManagerList().size() + result.getMasterManagerList().size();
                            // The combined section title goes on the first master row and counts
                            // masters plus assistants; e.g. 1 master and 2 assistants give a count
                            // of 3, and addAssistantPosition becomes 3.
                            masterManagerList.get(0).setTitle("主、副管理员（" + managerNum + "人）");
                            addAssistantPosition = managerNum;
                        }
                        // Assistant rows carry admin status 2. Only an editable view by a master
                        // manager tags them "2"; otherwise the viewer's own row is "4" and the
                        // others "5".
                        if (result.getAssistantManagerList().size() > 0) {
                            /**
                             * 单位成员，可以管理权限，副管理员类型：1、自己——只有自己可以退出；2、其他成员——移除
                             */
                            List<MemberItem> assistantManagerList = new ArrayList<>();
                            if (editable) {
                                if (1 == companyAdminStatus) {//主管理员
                                    assistantManagerList = filledData(result.getAssistantManagerList(), "2", 2);
                                } else {
                                    for (MemberItem memberItem : result.getAssistantManagerList()) {
                                        if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(memberItem.getId())) {
                                            memberItem.setType("4");
                                            memberItem.setAdminStatus(2);
                                        } else {
                                            memberItem.setType("5");
                                            memberItem.setAdminStatus(2);
                                        }
                                        assistantManagerList.add(memberItem);
                                    }
                                }
                            } else {
                                assistantManagerList = filledData(result.getAssistantManagerList(), "5", 2);
                            }

                            // With no master rows the combined title moves to the first assistant
                            // row and counts assistants only.
                            if (result.getMasterManagerList().size() < 1) {
                                int managerNum = result.getAssistantManagerList().size();
                                assistantManagerList.get(0).setTitle("主、副管理员（" + managerNum + "）人");
                                addAssistantPosition = managerNum;
                            }
                            // Assistants are inserted at index 0 before masters are inserted at
                            // index 0, which leaves masters first, then assistants, then the
                            // sorted normal members.
                            sourceDateList.addAll(0, assistantManagerList);
                        }
                        sourceDateList.addAll(0, masterManagerList);
                        switch (operateType) {
                            case OPERATE_TYPE_PICK:
                            case OPERATE_TYPE_VISIT:
                                // Pick and visit modes prepend pending rows: pending company
                                // members typed "1", then pending assistant applicants typed "0"
                                // in front of them. The final order is pending assistants, pending
                                // members, masters, assistants, normal members.
                                if (result.getAuthCompanyList() != null && result.getAuthCompanyList().size() > 0) {
                                    List<MemberItem> authCompanyList = filledData(result.getAuthCompanyList(), "1", 0);
                                    authCompanyList.get(0).setTitle("待认证单位成员（" + authCompanyList.size() + "）人");
                                    sourceDateList.addAll(0, authCompanyList);
                                    // addAssistantPosition ends as the count of rows above the
                                    // normal members; e.g. 3 managers, 2 pending members and 1
                                    // pending assistant give 3 + 2 + 1 = 6.
                                    addAssistantPosition = authCompanyList.size() + addAssistantPosition;
                                }
                                if (result.getAuthAdminList() != null && result.getAuthAdminList().size() > 0) {
                                    List<MemberItem> authAdminList = filledData(result.getAuthAdminList(), "0", 0);
                                    authAdminList.get(0).setTitle("待认证副管理员（" + authAdminList.size() + "）人");
                                    sourceDateList.addAll(0, authAdminList);
                                    addAssistantPosition = authAdminList.size() + addAssistantPosition;
                                }
                                break;
                            case OPERATE_TYPE_MAN://设置团成员
                                // Each checkbox starts from current league membership; the OK and
                                // back handlers later compare isChecked against isTuanMember to
                                // find changes.
                                for (MemberItem memberTmp : sourceDateList) {
                                    memberTmp.setIsChecked(memberTmp.isTuanMember());
                                }
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        progressDialogHelper.stopProgressBar();
                    }
                } else {
                    progressDialogHelper.stopProgressBar();
                    CustomToast.showToast(CompanyMemberActivity.this,result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showToast(CompanyMemberActivity.this,"网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }


    /**
     * Binds the toolbar, side index and list views, and creates the comparator and adapter that
     * getDatas relies on. The adapter wraps sourceDateList itself, and its click callbacks send
     * agree, refuse, tap and long-press events to the request methods below.
     */
    private void findViews() {
        getMTitleTV().setText("单位成员");
        mOkTextView = (TextView) findViewById(R.id.txtView_ok);
        mSearchLayout = findViewById(R.id.layout_search);
        sideBar = (com.meldevo.common.util.sortlist.SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        characterParser = HanziToPinyin.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        // Only manage mode shows the search bar and OK button and registers this activity as their
        // click listener; the other modes hide both.
        switch (operateType) {
            case OPERATE_TYPE_MAN:
                mSearchLayout.setVisibility(View.VISIBLE);//搜索栏可见
                mOkTextView.setVisibility(View.VISIBLE);
                mOkTextView.setOnClickListener(this);
                mSearchLayout.setOnClickListener(this);
                searchTextView = (TextView) findViewById(R.id.search_text);
                searchTextView.setText(com.easemob.easeui.R.string.search);
                break;

            default:
                mSearchLayout.setVisibility(View.GONE);//搜索栏隐藏
                mOkTextView.setVisibility(View.GONE);
                break;
        }

        adapter = new MemberAdapter(this, sourceDateList);
        // Checkbox pick mode is on for the pick and manage modes only.
        adapter.setIsToPick(operateType == OPERATE_TYPE_PICK || OPERATE_TYPE_MAN == operateType);
        adapter.setOnItemClickListener(new MemberAdapter.MyItemClickListener() {

            @Override
            public void onAgreeClick(View view, int position, MemberItem memberItem) {
                // The adapter's view type picks the request: type 0 goes to authAction, type 1 to
                // authUserAction, and any other type ignores agree.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        authStatus = "1";
                        authAction(authStatus, memberItem.getId(), position);
                        break;
                    case 1:
                        authStatus = "1";
                        authUserAction(authStatus, memberItem.getId(), position);
                        break;
                }
            }

            @Override
            public void onRefuseClick(View view, int position, MemberItem memberItem) {
                // Same routing as agree, sending "2" instead of "1".
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        authStatus = "2";
                        authAction(authStatus, memberItem.getId(), position);
                        break;
                    case 1:
                        authStatus = "2";
                        authUserAction(authStatus, memberItem.getId(), position);
                        break;
                }
            }

            @Override
            public void onItemClick(View view, int position, MemberItem memberItem) {
                // Rows with a null id do nothing on tap.
                if (sourceDateList.get(position).getId() != null) {
                    /**
                     * 跳转分两种情形：
                     * 1、自己，跳到个人中心；
                     * 2、其他人，申请单位成员，待认证成员；跳到他人信息界面
                     */
                    //自己
                    if (BaseInfo.getInstance().getmUserInfo().getUserId()
                            .equals(sourceDateList.get(position).getId())) {
                        Intent intent = new Intent(CompanyMemberActivity.this, UserInfoActivity.class);
                        // The own row opens the profile without a toUserId;
                        // FLAG_ACTIVITY_CLEAR_TOP means that if UserInfoActivity is already in
                        // this task, the activities above it are cleared rather than a new one
                        // being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        //他人
                        Intent intent = new Intent(CompanyMemberActivity.this, UserInfoActivity.class);
                        // Another member's profile is opened by passing their id as "toUserId".
                        intent.putExtra("toUserId", sourceDateList.get(position).getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final int position, final MemberItem memberItem) {
                // Long-press menus depend on the adapter view type: 2 offers cancel certification
                // and revoke admin, 3 offers cancel certification and appoint assistant, 6 offers
                // cancel certification only; other types build no menu.
                int viewType = adapter.getItemViewType(position);
                // rowPosition keeps the row position, because the dialog's onClick parameter, also named
                // position, shadows it and holds the menu index instead.
                final int rowPosition = position;
                ArrayList<String> strings = new ArrayList<String>();
                switch (viewType) {
                    case 2:
                        strings.clear();
                        strings.add("取消认证");
                        strings.add("撤销管理");
                        mMenuDialog = new ListDialog(CompanyMemberActivity.this, strings);
                        mMenuDialog.setOnItemClickListener(new ListDialog.ItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                switch (position) {
                                    case 0:
                                        deleteMember(memberItem.getId(),rowPosition);//取消认证
                                        break;
                                    case 1:
                                        // Revoking leads to a full reload rather than a local
                                        // removal, because the member moves to another section.
                                        cancelAdmin(memberItem.getId(),rowPosition);
                                        break;
                                }
                            }

                        });
                        break;
                    case 3:
                            strings.clear();
                            strings.add("取消认证");
                            strings.add("指定副管理员");
                            mMenuDialog = new ListDialog(CompanyMemberActivity.this, strings);
                            mMenuDialog.setOnItemClickListener(new ListDialog.ItemClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    switch (position) {
                                        case 0:
                                            deleteMember(memberItem.getId(),rowPosition);//取消认证
                                            break;
                                        case 1:
                                            // Appointing also reloads the whole list, since the
                                            // member moves into the manager section.
                                            authAdmin(memberItem.getId(),rowPosition);
                                            break;
                                    }
                                }
                    
                            });

                        break;
                    case 6:
                        strings.clear();
                        strings.add("取消认证");
                        mMenuDialog = new ListDialog(CompanyMemberActivity.this, strings);
                        mMenuDialog.setOnItemClickListener(new ListDialog.ItemClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                switch (position) {
                                    case 0:
                                        deleteMember(memberItem.getId(),rowPosition);//取消认证
                                        break;
                                }
                            }

                        });

                        break;
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.acm_recycle_view);
        sortListView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_green)));
        sortListView.setDividerHeight(1);
        sortListView.setAdapter(adapter);
        sortListView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives each member a one-letter index key for the side bar and sorting, stored by overwriting
     * the nickname. The objects are changed in place and returned in a new list. An empty user
     * name is filled from the original nickname first, because the nickname is replaced right
     * after.
     */
    private List<MemberItem> filledData(List<MemberItem> memberItems) {
        List<MemberItem> mSortList = new ArrayList<MemberItem>();
        mNormalList = memberItems;

        for (int i = 0; i < memberItems.size(); i++) {
            MemberItem sortModel = memberItems.get(i);
            if(TextUtils.isEmpty(sortModel.getUserName())){
                sortModel.setUserName(memberItems.get(i).getNickname());
            }
            // 汉字转换成拼音
            if(TextUtils.isEmpty(memberItems.get(i).getNickname())){
                // An empty nickname falls back to the first character of the member number,
                // converted through HanziToPinyin; the member number must then be non-empty, since
                // substring(0, 1) throws on an empty string.
                String pinyin = characterParser.get(sortModel.getMemberNo().substring(0, 1)).get(0).target;
                sortModel.setNickname(pinyin.substring(0, 1).toUpperCase());
            }else{
                String pinyin = characterParser.get(sortModel.getNickname().substring(0, 1)).get(0).target;
                // Only the first character is converted, and only the first letter of its pinyin
                // is kept, uppercased.
                sortModel.setNickname(pinyin.substring(0, 1).toUpperCase());
            }
            // 首字母不是英文字母时归入 "#"
            char header = sortModel.getNickname().toLowerCase().charAt(0);
            if (header < 97 || header > 122) {
                sortModel.setNickname("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 为ListView填充数据
     */
    private List<MemberItem> filledData(ArrayList<MemberItem> memberItems, String type, int status) {
        List<MemberItem> mSortList = new ArrayList<MemberItem>();
        for (int i = 0; i < memberItems.size(); i++) {
            MemberItem sortModel;
            if (memberItems.get(i) != null) {
                sortModel = memberItems.get(i);
                sortModel.setType(type);
                sortModel.setAdminStatus(status);
            } else {
                continue;
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        // League organization id used by the save request and forwarded to the search screen; only
        // manage mode uses it.
        leagueOrgId = getIntent().getStringExtra("intent_data_league_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search://搜索
                // The search screen receives the company, mode, league id and a hint built from
                // the "companyName" extra, and is started for a result under
                // REQUEST_CODE_SEARCH_MANAGE.
                Intent intent = new Intent(this, LeagueMemberSearchActivity.class);
                intent.putExtra("companyId", mCompanyId);
                intent.putExtra(INTENT_DATA_OPERATE_TYPE, operateType);
                intent.putExtra("intent_data_league_id", leagueOrgId);
                intent.putExtra("intent_data_search_type", REQUEST_CODE_SEARCH_MANAGE);
                intent.putExtra("intent_data_search_hint", "搜索:" + getIntent().getStringExtra("companyName"));
                startActivityForResult(intent, REQUEST_CODE_SEARCH_MANAGE);
                break;

            case R.id.txtView_ok:
                switch (operateType) {
                    case OPERATE_TYPE_MAN://保存
                        // Builds the membership diff: a league member left unchecked is to be
                        // removed, a checked non-member is to be added, and unchanged rows are
                        // skipped.
                        List<MemberItem> toAddMemberList = new ArrayList<>();
                        List<MemberItem> toDelMemberList = new ArrayList<>();
                        StringBuilder toAddMemberBuilder = new StringBuilder();
                        StringBuilder toDelMemberBuilder = new StringBuilder();
                        for (int i = 0; i < sourceDateList.size(); i++) {
                            MemberItem memberItem = sourceDateList.get(i);
                            if (memberItem.isTuanMember()) {
                                if (!memberItem.isChecked()) {
                                    toDelMemberList.add(memberItem);
                                    toDelMemberBuilder.append(memberItem.getId()).append(",");
                                }
                            } else {
                                //非团成员
                                if (memberItem.isChecked()) {
                                    toAddMemberList.add(memberItem);
                                    toAddMemberBuilder.append(memberItem.getId()).append(",");
                                }
                            }
                        }
                        SaveOrgMemberRequest saveOrgMemberRequest = null;
                        if (null == saveOrgMemberRequest) {
                            saveOrgMemberRequest = new SaveOrgMemberRequest();
                            saveOrgMemberRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                            saveOrgMemberRequest.setTuanOrgId(leagueOrgId);
                        }
                        // Ids are joined with commas, each followed by one; e.g. removing A and
                        // adding B and C sends delUserIds "A," and addUserIds "B,C,". With no
                        // changes both are empty strings and the request is still sent.
                        saveOrgMemberRequest.setAddUserIds(toAddMemberBuilder.toString());
                        saveOrgMemberRequest.setDelUserIds(toDelMemberBuilder.toString());
                        mHttpProxy.post(saveOrgMemberRequest, new HttpProxy.OnResponse<RequestReponse>() {
                            @Override
                            public void onResponse(RequestReponse result) {
                                // Success closes the screen; failure keeps it open so the checkbox
                                // changes can be saved again.
                                if (result.isResultOk()) {
                                    CustomToast.showToast(CompanyMemberActivity.this, R.string.action_success);
                                    finish();
                                } else {
                                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessageToPrompt());
                                }
                            }

                            @Override
                            public void onErrorResponse(HttpResponse errorMsg) {
                                HttpResponseHelper.exceptionPrompt(CompanyMemberActivity.this, errorMsg);
                            }
                        });
                        break;
                }
                break;
        }
    }

    //副管理员申请审核通过或拒绝
    private void authAction(final String authStatus, String authUserId, final int itemPosition) {
        UpdateComapnyAdminAuthRequest mUpdateComapnyAdminAuthRequest = new UpdateComapnyAdminAuthRequest();
        mUpdateComapnyAdminAuthRequest.setCompanyId(mCompanyId);
        mUpdateComapnyAdminAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateComapnyAdminAuthRequest.setAuthStatus(authStatus);
        mUpdateComapnyAdminAuthRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
        mUpdateComapnyAdminAuthRequest.setAuthUserId(authUserId);
        mHttpProxy.post(mUpdateComapnyAdminAuthRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    MemberItem item = sourceDateList.get(itemPosition);
                    sourceDateList.remove(itemPosition);
                    if ("1".equals(authStatus)) {
                        sourceDateList.clear();
                        getDatas();//通过时，更新列表
                        CustomToast.showToast(CompanyMemberActivity.this, "已通过此人的副管理员申请");
                    } else {
                        CustomToast.showToast(CompanyMemberActivity.this, "已拒绝此人的副管理员申请");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    //取消管理
    private void cancelAdmin(final String operatedUserId, final int itemPosition) {
        CancelComapnyAdminRequest mCancelComapnyAdminRequest = new CancelComapnyAdminRequest();
        mCancelComapnyAdminRequest.setCompanyId(mCompanyId);
        mCancelComapnyAdminRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mCancelComapnyAdminRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
        mCancelComapnyAdminRequest.setOperatedUserId(operatedUserId);
        mHttpProxy.post(mCancelComapnyAdminRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    sourceDateList.clear();
                    getDatas();
                    CustomToast.showToast(CompanyMemberActivity.this, "已撤销此人的副管理员权限");
                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    //退出
    private void ExitCompany() {
        final BowOutCompanyRequest mBowOutCompanyRequest = new BowOutCompanyRequest();
        mBowOutCompanyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mBowOutCompanyRequest.setCompanyId(mCompanyId);
        mHttpProxy.post(mBowOutCompanyRequest, new HttpProxy.OnResponse<BowOutCompanyResponse>() {
            @Override
            public void onResponse(BowOutCompanyResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    CustomToast.showToast(CompanyMemberActivity.this, "退出成功");
                    if (result.getUserMap() != null) {
                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAuth(result.getUserMap().getIsCompanyAuth());
                        BaseInfo.getInstance().getmUserInfo().setIsCompanyAdmin(result.getUserMap().getIsCompanyAdmin());
                        BaseInfo.getInstance().getmUserInfo().setCompanyAdminAuthStatus(result.getUserMap().getCompanyAdminAuthStatus());
                        BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(result.getUserMap().getCompanyAuthStatus());
                        BaseInfo.getInstance().getmUserInfo().setCompanyId(result.getUserMap().getCompanyId());
                        BaseInfo.getInstance().getmUserInfo().setCompanyName(result.getUserMap().getCompanyName());
                        BaseInfo.getInstance().getmUserInfo().setCompanyIndustry(result.getUserMap().getCompanyIndustry());
                        BaseInfo.getInstance().getmUserInfo().setDepartmentName(result.getUserMap().getDepartmentName());
                    }

                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    //删除
    private void deleteMember(String operatedUserId,final int itemPosition) {
        DelCompanyUserRequest mDelCompanyUserRequest = new DelCompanyUserRequest();
        mDelCompanyUserRequest.setCompanyId(mCompanyId);
        mDelCompanyUserRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mDelCompanyUserRequest.setOperatedUserId(operatedUserId);
        mHttpProxy.post(mDelCompanyUserRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    sourceDateList.remove(itemPosition);
                    adapter.notifyDataSetChanged();
                    CustomToast.showToast(CompanyMemberActivity.this, "已撤销此用户的单位认证");
                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    //指定副管理员
    private void authAdmin(String operatedUserId, final int itemPosition) {
        AppointComapnyAdminRequest mAppointComapnyAdminRequest = new AppointComapnyAdminRequest();
        mAppointComapnyAdminRequest.setCompanyId(mCompanyId);
        mAppointComapnyAdminRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mAppointComapnyAdminRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
        mAppointComapnyAdminRequest.setOperatedUserId(operatedUserId);
        mHttpProxy.post(mAppointComapnyAdminRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    sourceDateList.clear();
                    getDatas();
                    CustomToast.showToast(CompanyMemberActivity.this, "已设置此人为副管理员");
                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    //普通成员（待认证普通成员）审核通过或拒绝
    private void authUserAction(final String authStatus, String userId, final int itemPosition) {
        LogHelper.v(TAG, "---- ================== " + itemPosition);
        UpdateUserAuthRequest mUpdateUserAuthRequest = new UpdateUserAuthRequest();
        mUpdateUserAuthRequest.setCompanyId(mCompanyId);
        mUpdateUserAuthRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateUserAuthRequest.setAuthStatus(authStatus);
        mUpdateUserAuthRequest.setManagerName(BaseInfo.getInstance().getmUserInfo().getRealName());
        mUpdateUserAuthRequest.setAuthUserId(userId);
        mHttpProxy.post(mUpdateUserAuthRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    if ("1".equals(authStatus)) {
                        sourceDateList.clear();
                        getDatas();
                        CustomToast.showToast(CompanyMemberActivity.this, "已通过此用户的单位认证");
                    } else {
                        sourceDateList.remove(itemPosition);
                        adapter.notifyDataSetChanged();
                        CustomToast.showToast(CompanyMemberActivity.this, "已拒绝此用户的单位认证");
                    }
                } else {
                    CustomToast.showToast(CompanyMemberActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(CompanyMemberActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    /**
     * DragListView callbacks required by the listener interface; dragging changes nothing on this
     * screen.
     */
    @Override
    public void onDragViewStart(int position) {

    }

    @Override
    public void onDragViewMoving(int position) {

    }

    @Override
    public void onDragViewDown(int position) {

    }

    /**
     * In manage mode this checks the same change rule the OK button saves: a league member
     * unchecked or a non-member checked. The loop stops at the first checked non-member; an
     * unchecked league member sets the flag while the scan goes on, which gives the same outcome.
     */
    @Override
    public void onBackPressed() {
        switch (operateType) {
            case OPERATE_TYPE_MAN:
                boolean hasChange = false;
                for (int i = 0; i < sourceDateList.size(); i++) {
                    MemberItem memberItem = sourceDateList.get(i);
                    if (memberItem.isTuanMember()) {
                        if (!memberItem.isChecked()) {
                            hasChange = true;
                        }
                    } else {
                        //非团成员
                        if (memberItem.isChecked()) {
                            hasChange = true;
                            break;
                        }
                    }
                }
                if (hasChange) {
                    // The confirm dialog is built once and reused, and isShowing stops a second
                    // show on repeated back presses.
                    if (null == mConfirmDialog) {
                        ConfirmDialogHelper helper = new ConfirmDialogHelper(this);
                        helper.setMessage("团员名单还未保存，确定退出吗？")
                                .setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming leaves without saving; cancel only dismisses the
                                // dialog and keeps the screen.
                                finish();
                            }
                        });
                        mConfirmDialog = helper.create();
                    }
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_MANAGE:
                if (Activity.RESULT_OK == resultCode) {// 返回团人员列表界面
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
