package com.meldevo.message.system;

import android.os.Bundle;
import android.view.View;

import com.meldevo.manager.R;
import com.meldevo.message.EaseChatFragment;

/**
 * The chat of a system account ("mg_xiaoyuan", "mg_outlineactive"): its notices as rows, with no
 * input, since notices are not answered.
 */
public class SysMsgChatFragment extends EaseChatFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMenu.setVisibility(View.GONE);
        getView().findViewById(R.id.chat_title_right).setVisibility(View.GONE);
    }

    /** Redraws the notices, e.g. after one was agreed to or ignored. */
    public void refreshMsgList() {
        messageAdapter.notifyDataSetChanged();
    }
}
