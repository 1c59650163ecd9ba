package com.meldevo.common.im;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.entity.MyGroupInfo;

/**
 * Reads and writes the extension attributes that chat messages carry about their sender
 * ("from..."), their recipient (no prefix) and, in group chats, the group.
 */
public class IMExInfoHelper {

    /** The attribute as text, or null when the message has none. */
    public static String getStringAttribute(EMMessage message, String key) {
        try {
            return message.getStringAttribute(key);
        } catch (EaseMobException e) {
            return null;
        }
    }

    /** Writes the recipient's attributes (when known) and the signed-in sender's. */
    public static void setBaseAttribute(EMMessage message, UserInfoItem conversationInfo) {
        if (conversationInfo != null) {
            if (conversationInfo.getUserId() != null) {
                message.setAttribute("userId", conversationInfo.getUserId());
            }
            if (conversationInfo.getMemberNo() != null) {
                message.setAttribute("memberNo", conversationInfo.getMemberNo());
            }
            message.setAttribute("sex", "" + conversationInfo.getSex());
            if (conversationInfo.getPortraitUrl() != null) {
                message.setAttribute("headFilePath", conversationInfo.getPortraitUrl());
            }
            if (conversationInfo.getNickname() != null) {
                message.setAttribute("nickName", conversationInfo.getNickname());
            }
            message.setAttribute("isCompanyAuth", "" + conversationInfo.getIsCompanyAuth());
        }
        setSenderAttribute(message);
    }

    /** Writes the signed-in sender's attributes and the group's id, name and logo. */
    public static void setGroupChatBaseAttribute(EMMessage message, MyGroupInfo groupInfo) {
        setSenderAttribute(message);
        if (groupInfo.getGroupId() != null) {
            message.setAttribute("groupId", groupInfo.getGroupId());
        }
        if (groupInfo.getGroupName() != null) {
            message.setAttribute("groupName", groupInfo.getGroupName());
        }
        if (groupInfo.getPicPath() != null) {
            message.setAttribute("groupLogo", groupInfo.getPicPath());
        }
    }

    private static void setSenderAttribute(EMMessage message) {
        UserInfoItem mine = BaseInfo.getInstance().getmUserInfo();
        if (mine == null) {
            return;
        }
        if (mine.getUserId() != null) {
            message.setAttribute("fromUserId", mine.getUserId());
        }
        if (mine.getMemberNo() != null) {
            message.setAttribute("fromMemberNo", mine.getMemberNo());
        }
        message.setAttribute("fromSex", "" + mine.getSex());
        if (mine.getPortraitUrl() != null) {
            message.setAttribute("fromHeadFilePath", mine.getPortraitUrl());
        }
        String nickName = TextUtils.isEmpty(mine.getNickname()) ? mine.getMemberNo() : mine.getNickname();
        if (nickName != null) {
            message.setAttribute("fromNickName", nickName);
        }
        message.setAttribute("fromIsCompanyAuth", mine.getIsCompanyAuth() ? "1" : "0");
    }

    /**
     * The other party of the conversation as told by the message: the sender's attributes of a
     * received message, the recipient's of a sent one. Never null; empty when nothing is known.
     */
    public static UserInfoItem getConversationInfoFromMsg(EMMessage message) {
        UserInfoItem info = new UserInfoItem();
        if (message == null) {
            return info;
        }
        boolean received = message.direct == EMMessage.Direct.RECEIVE;
        String prefix = received ? "from" : "";
        info.setHuanxinId(received ? message.getFrom() : message.getTo());
        info.setUserId(getStringAttribute(message, attr(prefix, "userId")));
        info.setMemberNo(getStringAttribute(message, attr(prefix, "memberNo")));
        info.setPortraitUrl(getStringAttribute(message, attr(prefix, "headFilePath")));
        info.setNickname(getStringAttribute(message, attr(prefix, "nickName")));
        String sex = getStringAttribute(message, attr(prefix, "sex"));
        if (sex != null && sex.matches("\\d+")) {
            info.setSex(Integer.parseInt(sex));
        }
        String auth = getStringAttribute(message, attr(prefix, "isCompanyAuth"));
        info.setIsCompanyAuth("1".equals(auth) || "true".equals(auth));
        return info;
    }

    /** "userId" with prefix "from" is "fromUserId". */
    private static String attr(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
