/*
 * Shows an invite screen with two SetItemView entries, and onClick answers a tap on either one
 * with a toast.
 */
package com.meldevo.message;

import android.os.Bundle;
import android.view.View;

import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.view.SetItemView;

public class ChatRoomInviteActivity extends ToolBarActivity implements View.OnClickListener {
    private static final String TAG = ChatRoomInviteActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    private SetItemView mFriendSetItemView;
    private SetItemView mCareSetItemView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_room_invite);
        setTitle(R.string.invite);
        mFriendSetItemView = (SetItemView) findViewById(R.id.setItemView_invite_friend_company);
        mCareSetItemView = (SetItemView) findViewById(R.id.setItemView_invite_care_company);

        // Both entries share this activity as their listener, and onClick tells them apart by view
        // id.
        mFriendSetItemView.setOnClickListener(this);
        mCareSetItemView.setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Ids other than the two entries fall through to the default case and do nothing.
        switch (v.getId()) {
            case R.id.setItemView_invite_friend_company:
                CustomToast.showToast(this, "");
                break;
            case R.id.setItemView_invite_care_company:
                CustomToast.showToast(this, "");
                break;
            default:
                break;
        }
    }
}
