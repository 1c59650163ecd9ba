package com.meldevo.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.SysMsgHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the conversation list: avatar, name, last message, its time and the unread count. Who
 * the other party is comes from the last message's attributes (group id, name and logo for a
 * group; the user's attributes for a one-to-one chat, with the local contact as fallback); it is
 * what a tap or a long press hands on.
 */
public class EaseConversationAdapater extends ArrayAdapter<EMConversation> {

    public interface OnConversationItemClick {
        void onItemClick(int position, UserInfoItem conversationInfo);
    }

    public interface OnConversationItemLongClick {
        void onItemLongClick(int position, UserInfoItem conversationInfo);
    }

    private OnConversationItemClick onConversationItemClick;
    private OnConversationItemLongClick onConversationItemLongClick;

    public EaseConversationAdapater(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    public void setOnConversationItemClick(OnConversationItemClick onConversationItemClick) {
        this.onConversationItemClick = onConversationItemClick;
    }

    public void setOnConversationItemLongClick(OnConversationItemLongClick onConversationItemLongClick) {
        this.onConversationItemLongClick = onConversationItemLongClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
        TextView messageView = (TextView) convertView.findViewById(R.id.message);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);

        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();
        EMMessage last = conversation.getLastMessage();
        final UserInfoItem conversationInfo;

        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            conversationInfo = new UserInfoItem();
            conversationInfo.setUserId(attribute(last, "groupId"));
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            conversationInfo.setNickname(group != null && !TextUtils.isEmpty(group.getGroupName())
                    ? group.getGroupName() : attribute(last, "groupName"));
            conversationInfo.setPortraitUrl(attribute(last, "groupLogo"));
            CommonUtils.displayImage(conversationInfo.getPortraitUrl(), avatar, R.drawable.group);
            name.setText(TextUtils.isEmpty(conversationInfo.getNickname()) ? username : conversationInfo.getNickname());
            boolean blocked = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup() != null
                    && EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup().contains(username);
            unreadLabel.setBackgroundResource(blocked ? com.easemob.easeui.R.drawable.ease_unread_count_block_bg
                    : com.easemob.easeui.R.drawable.ease_unread_count_bg);
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            // the room's own (server) group id, as its messages carry it
            conversationInfo = new UserInfoItem();
            conversationInfo.setUserId(attribute(last, "groupId"));
            avatar.setImageResource(R.drawable.group);
            EMChatRoom room = EMChatManager.getInstance().getChatRoom(username);
            name.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
        } else if (SysMsgHelper.getInstance().isXiaoYuan(username) || SysMsgHelper.getInstance().isOutlineActive(username)) {
            boolean xiaoyuan = SysMsgHelper.getInstance().isXiaoYuan(username);
            conversationInfo = new UserInfoItem();
            conversationInfo.setNickname(xiaoyuan ? "通知" : "活动通知");
            conversationInfo.setHuanxinId(username);
            avatar.setImageResource(xiaoyuan ? R.drawable.message : R.mipmap.x_tz);
            name.setText(conversationInfo.getNickname());
        } else {
            conversationInfo = IMExInfoHelper.getConversationInfoFromMsg(last);
            conversationInfo.setHuanxinId(username);
            EaseUser user = EaseUserUtils.getUserInfo(username);
            if (user != null) {
                if (TextUtils.isEmpty(conversationInfo.getUserId())) {
                    conversationInfo.setUserId(user.getUserId());
                }
                if (TextUtils.isEmpty(conversationInfo.getPortraitUrl())) {
                    conversationInfo.setPortraitUrl(user.getHeadFilePath());
                }
                if (!TextUtils.isEmpty(user.getRemark())) {
                    conversationInfo.setNickname(user.getRemark());
                } else if (TextUtils.isEmpty(conversationInfo.getNickname())) {
                    conversationInfo.setNickname(user.getNickName());
                }
            }
            if (TextUtils.isEmpty(conversationInfo.getNickname())) {
                conversationInfo.setNickname(TextUtils.isEmpty(conversationInfo.getMemberNo()) ? username : conversationInfo.getMemberNo());
            }
            CommonUtils.displayImage(conversationInfo.getPortraitUrl(), avatar, R.mipmap.head_t);
            name.setText(conversationInfo.getNickname());
        }

        int unread = conversation.getUnreadMsgCount();
        unreadLabel.setText(String.valueOf(unread));
        unreadLabel.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);

        if (last != null) {
            if (SysMsgHelper.getInstance().isXiaoYuanMsg(last) || SysMsgHelper.getInstance().isOutlineActiveMsg(last)) {
                messageView.setText(SysMsgHelper.getInstance().generateMsgContent(last));
            } else if (last.getBody() instanceof TextMessageBody) {
                String text = ((TextMessageBody) last.getBody()).getMessage();
                messageView.setText(EaseSmileUtils.getSmiledText(getContext(), text), TextView.BufferType.SPANNABLE);
            }
            time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
        } else {
            messageView.setText("");
            time.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConversationItemClick != null) {
                    onConversationItemClick.onItemClick(position, conversationInfo);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onConversationItemLongClick != null) {
                    onConversationItemLongClick.onItemLongClick(position, conversationInfo);
                }
                return true;
            }
        });
        return convertView;
    }

    private static String attribute(EMMessage message, String key) {
        return message == null ? null : IMExInfoHelper.getStringAttribute(message, key);
    }
}
