/*
 * Lets the user pick male or female and saves the choice as soon as a row is tapped; there is no
 * separate save button. On load, the checkmark follows the sex code held in the shared BaseInfo
 * user item, where 1 means male and 2 means female. A tap swaps the checkmarks, records the code
 * and posts an update request. An "ok" reply writes the code back into BaseInfo, returns RESULT_OK
 * and closes the screen. Any other reply or a network error only shows a retry toast.
 */
package com.meldevo.usercenter.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.UpdateUserInfoRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * 修改性别
 */
public class EditSexActivity extends ToolBarActivity implements View.OnClickListener {
    static final String TAG = EditSexActivity.class.getSimpleName();
    private ImageView mMaleIV, mFemaleIV;
    private LinearLayout mMaleLL, mFemaleLL;
    /**
     * Sex code sent to the server, 1 for male and 2 for female; it stays 0 until a row is tapped,
     * and the response callback reads it again after the request returns.
     */
    private int sex;

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_sex);
        getMTitleTV().setText("性别");
        mMaleLL = (LinearLayout) findViewById(R.id.aes_ll_male);
        mMaleLL.setOnClickListener(this);
        mMaleIV = (ImageView) findViewById(R.id.aes_iv_male);
        mFemaleLL = (LinearLayout) findViewById(R.id.aes_ll_female);
        mFemaleLL.setOnClickListener(this);
        mFemaleIV = (ImageView) findViewById(R.id.aes_iv_female);

        // Only codes 1 and 2 show a checkmark; any other stored value leaves both icons untouched.
        if (1 == BaseInfo.getInstance().getmUserInfo().getSex()) {
            mMaleIV.setVisibility(View.VISIBLE);

        } else if (2 == BaseInfo.getInstance().getmUserInfo().getSex()) {
            mFemaleIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Each branch hides the other row's icon before posting, so exactly one checkmark shows
        // while the request is pending.
        switch (v.getId()) {
            case R.id.aes_ll_male:
                mMaleIV.setVisibility(View.VISIBLE);
                mFemaleIV.setVisibility(View.GONE);
                sex = 1;
                updateDates();
                break;
            case R.id.aes_ll_female:
                mFemaleIV.setVisibility(View.VISIBLE);
                mMaleIV.setVisibility(View.GONE);
                sex = 2;
                updateDates();
                break;
        }
    }

    /**
     * Builds a request with the session token, action type "4" and the chosen code, then posts it;
     * a new HttpProxy is created for every tap.
     */
    private void updateDates() {
        UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
        HttpProxy mHttpProxy = new HttpProxy(this);
        mUpdateUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateUserInfoRequest.setActionType("4");
        mUpdateUserInfoRequest.setSex(sex);
        mHttpProxy.post(mUpdateUserInfoRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Only the result string "ok" counts as success. The stored user item is changed
                // and set back so later readers of BaseInfo see the new sex, and RESULT_OK tells
                // the caller to refresh.
                if ("ok".equals(result.getResult())) {
                    UserInfoItem mUserInfo = BaseInfo.getInstance().getmUserInfo();
                    mUserInfo.setSex(sex);
                    BaseInfo.getInstance().setmUserInfo(mUserInfo);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CustomToast.showToast(EditSexActivity.this, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(EditSexActivity.this, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }
}
