/*
 * Lists recent chat conversations with checkboxes and sends a text message to each checked
 * contact. loadConversationList filters the chat conversations, orders them newest first and fills
 * conversationList. The adapter built in bindView wraps that same list and reports checkbox
 * changes, which add or remove contacts in mCheckedUserList. Tapping the toolbar's right button
 * sends each checked contact a message carrying recipient and sender attributes.
 */
package com.meldevo.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.EMConversationCheckable;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.ConversationContactPickAdapater;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ShareToIMActivity extends ToolBarActivity implements View.OnClickListener
{

	private static final String TAG = ShareToIMActivity.class.getSimpleName();

	private ListView recentConversationListView;

	/**
	 * Shared with the adapter by reference, so items added in initVar appear in the list view.
	 */
	protected List<EMConversationCheckable> conversationList = new ArrayList<EMConversationCheckable>();

	/**
	 * Contacts currently checked, in the order they were checked; onClick sends to them in that
	 * order.
	 */
	private List<UserInfoItem> mCheckedUserList = new ArrayList<UserInfoItem>();

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_share_to_im);
		setTitle(com.easemob.easeui.R.string.notify);
		getRightBtn().setText(com.easemob.easeui.R.string.ok);
		getRightBtn().setOnClickListener(this);
		recentConversationListView = (ListView) findViewById(R.id.list_recent);
	}

	@Override
	public void bindView()
	{
		ConversationContactPickAdapater adapater = new ConversationContactPickAdapater(ShareToIMActivity.this,
				R.layout.ease_row_chat_history_with_check, conversationList);
		adapater.setOnCheckedChangeListener(new ConversationContactPickAdapater.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, EMConversationCheckable conversationCheckable,
					UserInfoItem userInfoItem) {
				// A checkbox change that comes with no contact is ignored.
				if (userInfoItem != null) {
					if (conversationCheckable.isChecked()) {
						mCheckedUserList.add(userInfoItem);
					} else {
						// Removal relies on UserInfoItem equality to find the entry that was added
						// when the box was checked.
						mCheckedUserList.remove(userInfoItem);
					}
				}
			}
		});
		recentConversationListView.setAdapter(adapater);
	}

	@Override
	public void initVar(Bundle savedInstanceState)
	{
		conversationList.addAll(loadConversationList());
	}

	protected List<EMConversationCheckable> loadConversationList() {
		// get all conversations
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		/**
		 * lastChatTime to conversation
		 */
		List<Pair<Long, EMConversationCheckable>> sortList = new ArrayList<Pair<Long, EMConversationCheckable>>();
		// Locks the conversation table while iterating its values, so other threads that lock on
		// it cannot change it mid-loop.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Empty conversations are skipped, which also keeps getLastMessage from being
				// called on a conversation with no messages.
				if (conversation.getAllMessages().size() != 0) {
					LogHelper.v(TAG, "--- conversation.getType " + conversation.getType());
					// Chat rooms and three fixed system accounts are left out of the pick list.
					if (conversation.getType() != EMConversation.EMConversationType.ChatRoom
							&& !"mg_timelinecomment_notice".equals(conversation.getUserName())
							&& !"mg_xiaoyuan".equals(conversation.getUserName())
							&& !"mg_outlineactive".equals(conversation.getUserName())) {
						EMConversationCheckable emConversationCheckable = new EMConversationCheckable(conversation.getUserName(),
								conversation.getAllMessages(), conversation.getType(), Long.valueOf(conversation.getAllMsgCount()));
						emConversationCheckable.setIsChecked(false);
						// Each entry is paired with its last message time, which the sort uses as
						// its key.
						sortList.add(new Pair<Long, EMConversationCheckable>(conversation.getLastMessage().getMsgTime(), emConversationCheckable));
					}
				}
			}
		}
		// If sorting throws, the exception is only printed and the list keeps the table's
		// iteration order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversationCheckable> list = new ArrayList<EMConversationCheckable>();
		for (Pair<Long, EMConversationCheckable> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * sort conversations according time, newest first
	 *
	 * @param sortList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversationCheckable>> sortList)
	{
		// Orders by time, largest first: keys 200 and 100 give 200 before 100, and equal times
		// keep their relative order because Collections.sort is stable.
		Collections.sort(sortList, new Comparator<Pair<Long, EMConversationCheckable>>() {
			@Override
			public int compare(final Pair<Long, EMConversationCheckable> con1, final Pair<Long, EMConversationCheckable> con2)
			{

				if (con1.first.longValue() == con2.first.longValue())
				{
					return 0;
				} else if (con2.first > con1.first)
				{
					return 1;
				} else
				{
					return -1;
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.toolbar_right:
			for (UserInfoItem userInfoItem : mCheckedUserList)
			{
				// Each checked contact gets its own message, addressed by the contact's chat ID.
				EMMessage message = EMMessage.createTxtSendMessage("http://www.baidu.com", userInfoItem.getHuanxinId());
				setEMMessageAttributeSend(message, userInfoItem);
				sendMessage(message);
			}
			break;

		default:
			break;
		}
	}

	protected void sendMessage(EMMessage message)
	{
		EMChatManager.getInstance().sendMessage(message, null);
	}
	
	/**
	 * Writes the recipient's identity attributes and then the local user's "from" attributes onto
	 * the message; userId falls back to the EaseUser found by chat ID when the contact has none.
	 */
	private void setEMMessageAttributeSend(EMMessage message, UserInfoItem conversationInfo) {
		UserInfoItem mineInfo = BaseInfo.getInstance().getmUserInfo();
		if (conversationInfo != null) {
			String toChatUsername = conversationInfo.getHuanxinId();
			EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
			if (conversationInfo.getUserId() != null) {
				message.setAttribute("userId", conversationInfo.getUserId());
			} else if (user != null) {
				message.setAttribute("userId", user.getUserId());
			}
			if (conversationInfo.getMemberNo() != null)
				message.setAttribute("memberNo", conversationInfo.getMemberNo());
			message.setAttribute("sex", "" + conversationInfo.getSex());
			if (conversationInfo.getPortraitUrl() != null)
				message.setAttribute("headFilePath", conversationInfo.getPortraitUrl());
			if (conversationInfo.getNickname() != null)
				message.setAttribute("nickName", conversationInfo.getNickname());
			message.setAttribute("isCompanyAuth", "" + conversationInfo.getIsCompanyAuth());
		} else {
			LogHelper.w(TAG, "---- conversationInfo is NULL! ---");
		}
		// Sender attributes come from the logged-in user in BaseInfo and are set even when no
		// recipient was given.
		message.setAttribute("fromUserId", mineInfo.getUserId());
		message.setAttribute("fromMemberNo", mineInfo.getMemberNo());
		message.setAttribute("fromSex", "" + mineInfo.getSex());
		message.setAttribute("fromHeadFilePath", mineInfo.getAuthPortraitUrl());
		if (!TextUtils.isEmpty(mineInfo.getNickname())) {
			message.setAttribute("fromNickName", mineInfo.getNickname());
		} else {
			message.setAttribute("fromNickName", mineInfo.getMemberNo());
		}
		// The sender's company-auth flag is written as the string "1" or "0".
		if (mineInfo.getIsCompanyAuth()) {
			message.setAttribute("fromIsCompanyAuth", "1");
		} else {
			message.setAttribute("fromIsCompanyAuth", "0");
		}
	}

	
}
