/*
 * Shows the signed-in user's nickname, member number and head picture, and opens one screen for
 * each tapped row. onCreateView inflates the layout and registers this fragment as the click
 * listener on six rows. onResume refills the user fields from BaseInfo each time the tab comes
 * back. onClick maps the tapped row's id to an activity class and starts that activity.
 */
package com.meldevo.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.company.MyCaredCompanyActivity;
import com.meldevo.usercenter.setting.SysSettingActivity;
import com.meldevo.usercenter.user.MyCompanyActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

/**
 * The main screen's own-page tab ("我的"): the signed-in user's head, name and ID, and one row for
 * each of the user's own screens.
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so that onResume can look up the name, ID and head views again on
     * every return.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Each id here has to be present in fragment_user_center, or setOnClickListener is called
        // on null. A new row needs its id added here and a case in onClick.
        int[] rows = {R.id.fuc_ll_head, R.id.fuc_tv_qr, R.id.fuc_tv_company, R.id.fuc_tv_collect,
                R.id.fuc_tv_work, R.id.fuc_tv_setting};
        for (int id : rows) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have changed the nickname or head on the profile screens meanwhile.
        UserInfoItem user = BaseInfo.getInstance().getmUserInfo();
        // With no user info, the views keep whatever they last showed.
        if (user != null) {
            ((TextView) mRootView.findViewById(R.id.fuc_tv_name)).setText(CommonUtils.getStr(user.getNickname()));
            ((TextView) mRootView.findViewById(R.id.fuc_tv_id)).setText("ID:" + CommonUtils.getStr(user.getMemberNo()));
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(user.getPortraitUrl()),
                    (ImageView) mRootView.findViewById(R.id.fuc_iv_head), R.mipmap.head);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.fuc_ll_head:
                screen = UserInfoActivity.class;
                break;
            case R.id.fuc_tv_qr:
                screen = MyQRActivity.class;
                break;
            case R.id.fuc_tv_company:
                screen = MyCompanyActivity.class;
                break;
            case R.id.fuc_tv_collect:
                screen = MyCaredCompanyActivity.class;
                break;
            case R.id.fuc_tv_work:
                screen = UpgradeActivity.class;
                break;
            // Only the six rows registered above have this listener, so the default is reached
            // only by fuc_tv_setting.
            default:
                screen = SysSettingActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), screen));
    }
}
