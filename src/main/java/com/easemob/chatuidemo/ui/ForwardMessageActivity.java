/*
 * Lists every contact in DemoHelper's map. A tap looks up the message whose id is in
 * "forward_msg_id" across all conversations, sends its text to the tapped contact as a new message
 * carrying that contact's profile as extra attributes and any "ShareData" attribute of the
 * original, then opens ChatActivity with that contact and finishes.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards a text message ("forward_msg_id") to the contact the user taps, then opens the chat with
 * that contact.
 */
public class ForwardMessageActivity extends BaseActivity {

    private final List<EaseUser> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_forward_message);
        contacts.addAll(DemoHelper.getInstance().getContactList().values());
        ListView listView = (ListView) findViewById(R.id.list);
        final EaseContactAdapter adapter = new EaseContactAdapter(this, R.layout.ease_row_contact, contacts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                forwardTo(adapter.getItem(position));
            }
        });
    }

    private void forwardTo(EaseUser user) {
        // The lookup happens on each tap, not when the screen opens.
        EMMessage original = findMessage(getIntent().getStringExtra("forward_msg_id"));
        UserInfoItem info = new UserInfoItem();
        info.setUserId(user.getUserId());
        info.setHuanxinId(user.getUsername());
        info.setPortraitUrl(user.getHeadFilePath());
        // The remark, when set, is used as the display name instead of the nickname.
        info.setNickname(TextUtils.isEmpty(user.getRemark()) ? user.getNickName() : user.getRemark());
        info.setMemberNo(user.getMemberNo());
        // When the message is not found or is not text, nothing is sent, but the chat with the
        // contact still opens.
        if (original != null && original.getBody() instanceof TextMessageBody) {
            EMMessage message = EMMessage.createTxtSendMessage(((TextMessageBody) original.getBody()).getMessage(), user.getUsername());
            IMExInfoHelper.setBaseAttribute(message, info);
            String share = IMExInfoHelper.getStringAttribute(original, "ShareData");
            if (share != null) {
                message.setAttribute("ShareData", share);
            }
            // The callback is null, so whether the send succeeded is not reported here.
            EMChatManager.getInstance().sendMessage(message, null);
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", user.getUsername());
        intent.putExtra("ex_info", info);
        startActivity(intent);
        finish();
    }

    /**
     * Scans every message of every conversation and returns the first whose id matches, or null
     * when none does.
     */
    private static EMMessage findMessage(String msgId) {
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }
}
