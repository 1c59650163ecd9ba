/*
 * Gathers an invitation made of friends chosen in ChooseFriendsActivity and companies chosen in
 * MyCaredCompanyActivity, then hands the set back to the caller. initView reads earlier selections
 * from the intent extras and findViews shows them. Each picker row starts its picker for a result
 * with the current selection attached, and onActivityResult replaces the stored state with what
 * comes back. The right toolbar button packs friend ids, names, comma-joined company ids and both
 * lists into a RESULT_OK intent and finishes. mAllCompanyList is only ever cleared and refilled in
 * place, each time followed by notifyDataSetChanged.
 */
package com.meldevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.Search.CompanySimpleInfoAdapter;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.message.company.MyCaredCompanyActivity;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.view.SetItemView;

import java.util.ArrayList;

public class InviteActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView mInviteFriendsTV;
    private TextView mFriendsCmpTV;
    private TextView mFocusCmpTV;
    private SetItemView mInviteFriendsSIV;
    private SetItemView mFriendsCmpIV;
    private SetItemView mFocusCmpSIV;

    public static final String INTENT_FRIEND_LIST = "friendList";
    public static final String INTENT_COMPANY_LIST = "companyList";

    /**
     * Request codes that tell onActivityResult which picker is returning.
     */
    private static final int CHOOSE_FRIENDS_OK = 289;
    private static final int REQUEST_CODE_CARE_COMPANY = 13;
    private static final int REQUEST_CODE_FRIEND_COMPANY = 12;
    private Intent intent;

    private NoScrollRecyclerView mAllCompanyRecyclerView;
    private CompanySimpleInfoAdapter mAllCompanyAdapter;
    /**
     * The chosen friends owned by this screen: sent to the friend picker, replaced by its result,
     * and returned to the caller.
     */
    private ArrayList<String> exitingMemberList = new ArrayList<>();
    private ArrayList<CompanyContent.CompanyItem> mAllCompanyList = new ArrayList<>();
    /**
     * The caller's company list, null when the extra is absent; its items are copied into
     * mAllCompanyList.
     */
    private ArrayList<CompanyContent.CompanyItem> passedCompanyList;
    /**
     * Read and written under the extras "frienduIds" and "friendssName", spelled as they stand;
     * the caller and the friend picker use the same keys.
     */
    private String friendsId;
    private String friendsName;
    private String defautTxt;
    /**
     * When true, both company picker rows are hidden, so only friends can be invited.
     */
    private boolean isSingle;
    private ArrayList<String> exitingMembers;
    private int length;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_invite);
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        // Unchecked cast of the serialized extra; null when the caller sends none.
        exitingMembers = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_FRIEND_LIST);
        passedCompanyList = (ArrayList<CompanyContent.CompanyItem>) getIntent().getSerializableExtra(INTENT_COMPANY_LIST);
        friendsName = getIntent().getStringExtra("friendssName");
        friendsId = getIntent().getStringExtra("frienduIds");
        findViews();
    }

    private void findViews() {
        getMTitleTV().setText("邀请");
        getRightBtn().setText("完成");
        getRightBtn().setOnClickListener(this);

        mInviteFriendsSIV = (SetItemView) findViewById(R.id.setItemView_invite_friend);
        mFriendsCmpIV = (SetItemView) findViewById(R.id.setItemView_friends_cmp);
        mFocusCmpSIV = (SetItemView) findViewById(R.id.setItemView_focus_cmp);

        mInviteFriendsTV = (TextView) findViewById(R.id.invited_friends_cmp);
        mFriendsCmpTV = (TextView) findViewById(R.id.friends_cmp);
        mFocusCmpTV = (TextView) findViewById(R.id.focus_cmp);

        mInviteFriendsSIV.setOnClickListener(this);
        mFriendsCmpIV.setOnClickListener(this);
        mFocusCmpSIV.setOnClickListener(this);
        if (isSingle) {
            mFriendsCmpIV.setVisibility(View.GONE);
            mFocusCmpSIV.setVisibility(View.GONE);
        }

        mAllCompanyRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_all_company);
        mAllCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mAllCompanyAdapter = new CompanySimpleInfoAdapter(this);
        // Compact display: the adapter is told to hide its checkboxes and to show its delete
        // option.
        mAllCompanyAdapter.setIsHideCheckBox(true);
        mAllCompanyAdapter.setIsDelShow(true);
        mAllCompanyAdapter.setData(mAllCompanyList);
        mAllCompanyRecyclerView.setAdapter(mAllCompanyAdapter);

        // The invited-friends label appears only for a non-empty list; for example, three members
        // give "已邀请3人：" followed by a new line and friendsName.
        if (exitingMembers != null && exitingMembers.size() > 0) {
            exitingMemberList.addAll(exitingMembers);
            defautTxt = "已邀请" + exitingMemberList.size() + "人：";
            mInviteFriendsTV.setVisibility(View.VISIBLE);
            mInviteFriendsTV.setText(defautTxt + "\n" + friendsName);
        }
        // The copy happens after the adapter was given mAllCompanyList, so notifyDataSetChanged is
        // needed to show the new items.
        if (passedCompanyList != null) {
            mAllCompanyList.clear();
            mAllCompanyList.addAll(passedCompanyList);
            mAllCompanyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setItemView_invite_friend: {
                // 邀请好友
                Intent intent = new Intent(InviteActivity.this, ChooseFriendsActivity.class);
                // The current selection goes to the picker under "exitingMembers", and the picker
                // sends its result back under the same key.
                intent.putExtra("exitingMembers", exitingMemberList);
                startActivityForResult(intent, CHOOSE_FRIENDS_OK);
                break;
            }
            case R.id.setItemView_friends_cmp: {
                // 邀请单位
                Intent intent = new Intent(InviteActivity.this, MyCaredCompanyActivity.class);
                // Starts the picker in pick mode for friend-sourced companies, with the current
                // companies marked as checked.
                intent.putExtra("is_to_pick", true);
                intent.putExtra("company_from", MyCaredCompanyActivity.INTENT_DATA_COMPANY_FROM_FRIEND);
                intent.putExtra("checked_companies", mAllCompanyList);
                startActivityForResult(intent, REQUEST_CODE_FRIEND_COMPANY);
                break;
            }
            case R.id.setItemView_focus_cmp: {
                // 邀请关注
                Intent intent = new Intent(InviteActivity.this, MyCaredCompanyActivity.class);
                intent.putExtra("is_to_pick", true);
                intent.putExtra("company_from", MyCaredCompanyActivity.INTENT_DATA_COMPANY_FROM_CARE);
                // Only this care-source request adds "is_own" set to "1".
                intent.putExtra("is_own", "1");
                intent.putExtra("checked_companies", mAllCompanyList);
                startActivityForResult(intent, REQUEST_CODE_CARE_COMPANY);
                break;
            }
            case R.id.toolbar_right: {
                Intent intent = new Intent();
                // Null unless the caller or the friend picker gave ids.
                intent.putExtra("frienduIds",friendsId);
                intent.putExtra("friendssName",friendsName);
                // The separator is empty for the first item and a comma after that, so ids 7 and 9
                // give "7,9" and an empty list gives "".
                String separator = "";
                StringBuilder companyIds = new StringBuilder();
                for (CompanyContent.CompanyItem companyItem : mAllCompanyList) {
                    companyIds.append(separator).append(companyItem.getCompanyId());
                    separator = ",";
                }
                intent.putExtra("friendsCompanyIds",companyIds.toString());
                intent.putExtra("companyList",mAllCompanyList);
                intent.putExtra("friendList",exitingMemberList);
                // The result is always RESULT_OK, even when nothing was chosen.
                setResult(RESULT_OK, intent);
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_FRIENDS_OK:
                // For the friend picker, only data is checked and not resultCode, so any returned
                // intent replaces the ids, names and member list.
                if (data != null) {
                    friendsId = data.getStringExtra("frienduIds");
                    friendsName = data.getStringExtra("friendssName");
                    ArrayList<String> exitingMember = (ArrayList<String>) data.getSerializableExtra("exitingMembers");
                    // The list is cleared before it is refilled, so friends removed in the picker
                    // drop out; an empty result hides the label.
                    exitingMemberList.clear();
                    if (exitingMember.size() > 0) {
                        exitingMemberList.addAll(exitingMember);
                        defautTxt = "已邀请" + exitingMemberList.size() + "人：";
                        mInviteFriendsTV.setVisibility(View.VISIBLE);
                        mInviteFriendsTV.setText(defautTxt + "\n" + friendsName);
                    } else {
                        mInviteFriendsTV.setVisibility(View.GONE);
                    }

                }
                break;
            case REQUEST_CODE_FRIEND_COMPANY:
                // The company branches use data only on RESULT_OK, and keep the old list when the
                // extra is missing.
                if (RESULT_OK == resultCode) {
                    final ArrayList<CompanyContent.CompanyItem> mCompanyList = (ArrayList<CompanyContent.CompanyItem>) data.getSerializableExtra("checked_companies");
                    if (mCompanyList != null) {
                        mAllCompanyList.clear();
                        mAllCompanyList.addAll(mCompanyList);
                        mAllCompanyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_CARE_COMPANY:
                if (RESULT_OK == resultCode) {
                    final ArrayList<CompanyContent.CompanyItem> mCompanyList = (ArrayList<CompanyContent.CompanyItem>) data.getSerializableExtra("checked_companies");
                    if (mCompanyList != null) {
                        mAllCompanyList.clear();
                        mAllCompanyList.addAll(mCompanyList);
                        mAllCompanyAdapter.notifyDataSetChanged();
                        // Only the care branch updates this label; friend-company results leave
                        // mFriendsCmpTV as it was.
                        mFocusCmpTV.setText("已邀请单位");
                    }
                }
                break;
        }
    }

}
