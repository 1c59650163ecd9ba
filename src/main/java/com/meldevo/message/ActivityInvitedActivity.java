/*
 * Shows an invitation to an offline activity and lets the user accept it on behalf of a company.
 * The activity and company ids come from the launching intent in initVar, and bindView posts a
 * lookup with them. A successful reply fills mJoinCmps, activeItem and inviteCompanyMgStatus, and
 * initViews then draws the screen and attaches the click handlers. A failed or unreachable lookup
 * shows a toast and closes the screen. Accepting posts a second request and, on success, switches
 * the button to its accepted state.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.activity.ActiveDetailActivity;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.GetOutlineActiveInfoResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.FriendAgreeOutlineAcitveRequest;
import com.meldevo.common.bean.message.GetInviteCompanyMgRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.view.SetItemTxtAndArrowView;
import com.renneza.view.SetItemTxtView;

import java.util.ArrayList;

public class ActivityInvitedActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView mSeeDetailTextView;
    private Button mAcceptButton;
    private TextView mTitileTV;
    private TextView mNumTV;
    private SetItemTxtAndArrowView mLocationSIAV;
    private SetItemTxtView mStartTimeSTV;
    private SetItemTxtView mOrganizerSTV;
    private LinearLayout mJoinCmpLL;
    private TextView mJoinCmpTV;
    /**
     * Built up by initViews from the joined companies' names. It starts empty because names are
     * appended to it.
     */
    private String mJoinCompany = "";
    private ArrayList<CompanyContent.CompanyItem> mJoinCmps;
    private HttpProxy mHttpProxy;
    private ActiveItem activeItem;
    private String outLineActiveId;
    private String companyId;
    /**
     * Reused as the lookup request. bindView fills in its token, activity id and company id just
     * before posting it.
     */
    private GetInviteCompanyMgRequest getOutlineActiveInfoRequest = new GetInviteCompanyMgRequest();
    private FriendAgreeOutlineAcitveRequest mFriendAgreeOutlineAcitveRequest;
    /**
     * Status of the invitation as returned by the server. "1" marks it as accepted, and onClick
     * sets it to "1" once an accept succeeds.
     */
    private String inviteCompanyMgStatus;

    @Override
    public void initView() {
        setContentView(R.layout.activity_activity_invited);
        setTitle(R.string.activity_invite);
        mTitileTV = (TextView) findViewById(R.id.txtView_title);
        mNumTV = (TextView) findViewById(R.id.txtView_num);
        mLocationSIAV = (SetItemTxtAndArrowView) findViewById(R.id.setItemView_active_location);
        mStartTimeSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_start_time);
        mOrganizerSTV = (SetItemTxtView) findViewById(R.id.setItemTxtView_organizer);
        mJoinCmpLL = (LinearLayout) findViewById(R.id.aad_join_com);
        mJoinCmpTV = (TextView) findViewById(R.id.aad_tv_join_com);
        mSeeDetailTextView = (TextView) findViewById(R.id.txtView_see_detail);
        mAcceptButton = (Button) findViewById(R.id.btn_accept_invited);

    }

    @Override
    public void bindView() {
        // Needs outLineActiveId, companyId and mHttpProxy, which initVar sets up from the intent.
        getOutlineActiveInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        getOutlineActiveInfoRequest.setOutlineActiveId(outLineActiveId);
        getOutlineActiveInfoRequest.setCompanyId(companyId);
        mHttpProxy.post(getOutlineActiveInfoRequest, new HttpProxy.OnResponse<GetOutlineActiveInfoResponse>() {
            @Override
            public void onResponse(GetOutlineActiveInfoResponse result) {
                if (result.isResultOk()) {
                    mJoinCmps = result.getCompanyList();
                    activeItem = result.getOutlineActiveInfo();
                    inviteCompanyMgStatus = result.getInviteCompanyMgStatus();//邀请信息状态
                    // The view fields are filled in only at this point, so initViews must not run
                    // before the lookup has returned.
                    initViews();
                } else {
                    CustomToast.showToast(ActivityInvitedActivity.this, result.getMessageToPrompt());
                    // Nothing can be shown without the activity data, so the screen closes after
                    // the server's message is displayed.
                    finish();
                }


            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(ActivityInvitedActivity.this, null);
                finish();
            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        // Either extra is null if the sender left it out. The null is then passed on unchanged in
        // both requests.
        outLineActiveId = getIntent().getStringExtra("outLineActiveId");
        companyId = getIntent().getStringExtra("company_id");
        mHttpProxy = new HttpProxy(this);
    }

    private void initViews() {
        mTitileTV.setText(CommonUtils.getStr(activeItem.getActiveName()));
        mNumTV.setText("报名人数：" + activeItem.getReportCount());
        mLocationSIAV.setDescription(CommonUtils.getStr("  " + activeItem.getAddress()));
        mStartTimeSTV.setDescription(CommonUtils.getStr(activeItem.getStartTime()));
        mOrganizerSTV.setDescription(CommonUtils.getStr(activeItem.getCreateName()));
        // When there is more than one company, each name is followed by a newline, including the
        // last one. For companies A and B the text is "A\nB\n". A single company is shown with no
        // newline. When the list is empty, the whole row is hidden.
        if (mJoinCmps.size() > 0) {
            for (int i = 0; i < mJoinCmps.size(); i++) {
                if (mJoinCmps.size() > 1) {
                    mJoinCompany += mJoinCmps.get(i).getCompanyName() + "\n";
                } else {
                    mJoinCompany += mJoinCmps.get(i).getCompanyName();
                }
            }
            mJoinCmpTV.setText(mJoinCompany);
        } else {
            mJoinCmpLL.setVisibility(View.GONE);
        }

        // Only "1" counts as accepted. In that case just the label changes and the button's
        // visibility is left as the layout defines it. Any other status shows the accept label and
        // makes the button visible.
        switch (inviteCompanyMgStatus) {
            case "1":
                mAcceptButton.setText(R.string.has_accepted);
                break;
            default:
                mAcceptButton.setText(R.string.accept_invite);
                mAcceptButton.setVisibility(View.VISIBLE);
                break;

        }

        // Click handlers are attached only after the data has loaded, so neither action can run
        // with activeItem still unset.
        mSeeDetailTextView.setOnClickListener(this);
        mAcceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtView_see_detail:
                Intent intent = new Intent(this, ActiveDetailActivity.class);
                intent.putExtra("outLineActiveId", outLineActiveId);
                startActivity(intent);
                break;
            case R.id.btn_accept_invited:
                // The accept request is built on the first tap and reused after that, so repeated
                // taps send identical ids.
                if (mFriendAgreeOutlineAcitveRequest == null) {
                    mFriendAgreeOutlineAcitveRequest = new FriendAgreeOutlineAcitveRequest();
                    mFriendAgreeOutlineAcitveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
                    mFriendAgreeOutlineAcitveRequest.setOutlineActiveId(outLineActiveId);
                    mFriendAgreeOutlineAcitveRequest.setCompanyId(companyId);
                }
                mHttpProxy.post(mFriendAgreeOutlineAcitveRequest, new HttpProxy.OnResponse<RequestReponse>() {
                    @Override
                    public void onResponse(RequestReponse result) {
                        if (result.isResultOk()) {
                            inviteCompanyMgStatus = "1";
                            mAcceptButton.setText(R.string.has_accepted);
                            // Stops further taps from sending a second accept once the server has
                            // confirmed it.
                            mAcceptButton.setClickable(false);
                            CustomToast.showToast(ActivityInvitedActivity.this, R.string.action_success);
                        } else {
                            // On a server-side refusal the button keeps its accept label and stays
                            // clickable, so the user can try again.
                            CustomToast.showToast(ActivityInvitedActivity.this, result.getMessageToPrompt());
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        CustomToast.showNetworkExceptionToast(ActivityInvitedActivity.this, null);

                    }
                });
                break;
        }
    }
}
