/*
 * Shows chat conversations in a list with a checkbox per row for picking them, and reports each
 * checkbox tap together with a UserInfoItem built for that conversation. getView reuses or creates
 * a row and its holder, then bindData2View picks the avatar, title and item by conversation type.
 * Group chats take id, logo and name from attributes of the last message, with the local group
 * name as a fallback. Chat rooms use the room name. Single chats first test the fixed accounts
 * "admin" and "mg_xiaoyuan", then the outline-active check, and otherwise merge message extension
 * info with local user data. Avatars load through initAd and the shared Universal Image Loader
 * instance.
 */
package com.meldevo.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.message.EMConversationCheckable;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.SysMsgHelper;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationContactPickAdapater extends
		ArrayAdapter<EMConversationCheckable> {

	private static final String TAG = ConversationContactPickAdapater.class
			.getSimpleName();
	/**
	 * The same list handed to the ArrayAdapter superclass; getCount and getItem read it directly.
	 */
	private List<EMConversationCheckable> conversationList;
	private List<EMConversationCheckable> copyConversationList;
	private OnCheckedChangeListener onCheckedChangeListener;

	public ConversationContactPickAdapater(Context context, int textViewResourceId,
			List<EMConversationCheckable> objects) {
		super(context, textViewResourceId, objects);
		conversationList = objects;
		// A separate list, so later additions to or removals from conversationList leave this
		// initial snapshot as it was.
		copyConversationList = new ArrayList<>();
		copyConversationList.addAll(objects);
	}

	@Override
	public int getCount() {
		return conversationList.size();
	}

	@Override
	public EMConversationCheckable getItem(int position) {
		// A position past the end gives null instead of throwing: with 3 entries, getItem(3)
		// returns null.
		return position < conversationList.size() ? conversationList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// IDs are plain positions, so they don't stay with a conversation when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ease_row_chat_history_with_check, parent, false);
		}

		// A recycled row already carries its holder in the tag; a newly inflated row gets one
		// built and stored here, so the view lookups run once per row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_itease_layout = (LinearLayout) convertView
					.findViewById(R.id.list_itease_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

			convertView.setTag(holder);
		}

		// 设置背景色
		holder.list_itease_layout
				.setBackgroundResource(R.drawable.ease_mm_listitem);
		EMConversationCheckable conversation = getItem(position);
		this.bindData2View(conversation, holder);
		return convertView;
	}


	private void bindData2View(final EMConversationCheckable conversation, ViewHolder holder) {
		String username = conversation.getUserName();

		UserInfoItem conversationInfo;

		holder.avatar.setTag("drawable");
		// Cleared on every bind because only the notification branches set preview text, and a
		// recycled row would otherwise keep the text of its previous conversation.
		holder.message.setText(null);

		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			// 群聊消息，显示群聊头像
			holder.avatar.setImageResource(R.drawable.group);
			// An empty URL makes the loader show the placeholder and take the view over from any
			// load still pending from the row's previous binding.
			initAd(holder.avatar, "", R.drawable.group);

			boolean isNotNotify = false;
			String to = conversation.getUserName();
			// Groups on the no-notify list get the blocked unread badge background; a null list is
			// treated as empty.
			List<String> notNotifyList = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
			if(notNotifyList == null){
				notNotifyList = new ArrayList<>();
			}

			if (notNotifyList.contains(to)) {
				isNotNotify = true;
			}
			if (isNotNotify) {
				holder.unreadLabel
						.setBackgroundResource(com.easemob.easeui.R.drawable.ease_unread_count_block_bg);
			} else {
				holder.unreadLabel
						.setBackgroundResource(com.easemob.easeui.R.drawable.ease_unread_count_bg);
			}

			// Each attribute is read in its own try, so a missing one leaves only that value null
			// while the others are still read.
			String ttjGroupId = null;
			String ttjLogoUrl = null;
			String ttjGroupName = null;
			try {
				ttjGroupId = conversation.getLastMessage().getStringAttribute("groupId");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			try {
				ttjLogoUrl = conversation.getLastMessage().getStringAttribute("groupLogo");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			try {
				ttjGroupName = conversation.getLastMessage().getStringAttribute("groupName");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			// A non-empty logo is loaded as a circle URL with the group drawable as placeholder;
			// otherwise the group drawable is shown directly.
			if (!TextUtils.isEmpty(ttjLogoUrl)) {
				initAd(holder.avatar, WebAddressAdapter.toCirclePicUrl(ttjLogoUrl, 100), R.drawable.group);
			} else {
				holder.avatar.setImageResource(R.drawable.group);
			}

			// 群名称取自消息扩展字段
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			LogHelper.v(TAG, "---- username " + username);
			// The local group's name is overwritten with the name carried in the last message
			// when that name is present; otherwise the local group's name is shown.
			if (group != null) {
				if (TextUtils.isEmpty(ttjGroupName)) {
					ttjGroupName = group.getGroupName();
				} else {
					group.setGroupName(ttjGroupName);
				}
			}
			holder.name.setText(ttjGroupName);

			// 返回会话信息
			conversationInfo = new UserInfoItem();
			conversationInfo.setUserId(ttjGroupId);
			conversationInfo.setNickname(ttjGroupName);
			conversationInfo.setPortraitUrl(ttjLogoUrl);
		} else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
			holder.avatar.setImageResource(R.drawable.group);
			initAd(holder.avatar, "", R.drawable.group);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(
					conversation.getUserName());
			// The conversation's user name is shown when the room is unknown or has an empty name.
			if (room != null && !TextUtils.isEmpty(room.getName())) {
				holder.name.setText(room.getName());
			} else {
				holder.name.setText(conversation.getUserName());
			}
			// Chat rooms, and below the "admin" account, give the listener a null item.
			conversationInfo = null;
		} else {
			// 单聊
			if ("admin".equals(username)) {
				holder.avatar.setImageResource(R.drawable.message);
				initAd(holder.avatar, "", R.drawable.message);
				holder.name.setText("系统消息");
				conversationInfo = null;
			} else if ("mg_xiaoyuan".equals(username)) {
				holder.avatar.setImageResource(R.drawable.message);
				initAd(holder.avatar, "", R.drawable.message);
				holder.name.setText("通知");
				SysMsgHelper sysMsgHelper = SysMsgHelper.getInstance();
				String text = null;
				// Preview text comes from SysMsgHelper only when a last message exists; otherwise
				// the message view stays empty.
				if (conversation.getLastMessage() != null) {
					text = sysMsgHelper.generateMsgContent(conversation.getLastMessage());
				}
				holder.message.setText(text);

				// 返回会话信息
				conversationInfo = new UserInfoItem();
				conversationInfo.setNickname("通知");
				conversationInfo.setHuanxinId("mg_xiaoyuan");
			} else if (SysMsgHelper.getInstance().isOutlineActive(username)) {
				holder.avatar.setImageResource(R.mipmap.x_tz);
				initAd(holder.avatar, "", R.mipmap.x_tz);
				holder.name.setText("活动通知");
				SysMsgHelper sysMsgHelper = SysMsgHelper.getInstance();
				String text = null;
				if (conversation.getLastMessage() != null) {
					text = sysMsgHelper.generateMsgContent(conversation.getLastMessage());
				}
				holder.message.setText(text);

				// 返回会话信息
				conversationInfo = new UserInfoItem();
				conversationInfo.setNickname("活动通知");
				// The item gets the fixed id "mg_outlineactive" rather than the conversation's own
				// user name.
				conversationInfo.setHuanxinId("mg_outlineactive");
			} else {
				// 头像、昵称优先从消息扩展字段中取，取不到时用本地用户信息
				String user_name = conversation.getUserName();
				LogHelper.v(TAG, "--- user_name:" + user_name);

				// Portrait and name come first from the last message's extension fields; the local
				// user's head path is used only when the message has no portrait.
				conversationInfo = IMExInfoHelper.getConversationInfoFromMsg(conversation
						.getLastMessage());

				EaseUser user = EaseUserUtils.getUserInfo(username);
				if (TextUtils.isEmpty(conversationInfo.getPortraitUrl())) {
					if (user != null && !TextUtils.isEmpty(user.getHeadFilePath())) {
						conversationInfo.setPortraitUrl(user.getHeadFilePath());
					}
				}

				if (!TextUtils.isEmpty(conversationInfo.getPortraitUrl())) {
					initAd(holder.avatar,
							WebAddressAdapter.toCirclePicUrl(conversationInfo.getPortraitUrl()),
							R.mipmap.head_t);
				} else {
					holder.avatar.setImageResource(R.mipmap.head_t);
				}

				// The title comes from the message nickname, then the member number (also copied
				// into the nickname), then EaseUserUtils. In that last case the item's nickname is
				// set only if the local user has a non-empty one.
				if (TextUtils.isEmpty(conversationInfo.getNickname())) {
					if (!TextUtils.isEmpty(conversationInfo.getMemberNo())) {
						holder.name.setText(conversationInfo.getMemberNo());

						conversationInfo.setNickname(conversationInfo.getMemberNo());
					} else {
						EaseUserUtils.setUserNickName(username, holder.name);

						if (user != null && !TextUtils.isEmpty(user.getNickName())) {
							conversationInfo.setNickname(user.getNickName());
						}
					}
				} else {
					holder.name.setText(conversationInfo.getNickname());
				}
			}
		}

		if (holder != null) {
			// The box is set from the stored flag on every bind because recycled rows reuse the
			// same checkbox.
			holder.checkBox.setChecked(conversation.isChecked());

			// Captured per bind so the click reports the item built for this conversation.
			final UserInfoItem item = conversationInfo;
			// A click listener is used rather than a checked-change listener, so setChecked above
			// does not fire the callback; on click the box has already toggled and isChecked gives
			// the new state.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogHelper.v(TAG, "--- onClick ");

					if (v instanceof CompoundButton) {
						boolean isChecked = ((CompoundButton) v).isChecked();
						conversation.setIsChecked(isChecked);

						if (onCheckedChangeListener != null) {
							onCheckedChangeListener.onCheckedChanged(
									(CompoundButton) v, conversation, item);
						}
					}
				}
			});
		}

	}

	private static class ViewHolder {
		/** 和谁的聊天记录 */
		TextView name;
		/** 消息未读数 */
		TextView unreadLabel;
		/** 最后一条消息的内容 */
		TextView message;
		/** 最后一条消息的时间 */
		TextView time;
		/** 用户头像 */
		ImageView avatar;
		/** 最后一条消息的发送状态 */
		View msgState;
		/** 整个list中每一行总布局 */
		LinearLayout list_itease_layout;

		/**
		 * Selection box mirroring EMConversationCheckable.isChecked.
		 */
		CheckBox checkBox;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * Receives the tapped checkbox, the conversation whose checked flag is already updated, and
	 * the item built for it, which is null for chat rooms and "admin".
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CompoundButton buttonView, EMConversationCheckable conversation,
				UserInfoItem item);
	}

	/**
	 * Loads url with memory and disk caching. placeholderResId is shown while loading, on failure and for an
	 * empty URL.
	 */
	public void initAd(ImageView imageView, String url, int placeholderResId) {
		ImageLoader.getInstance().displayImage(url, imageView,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.showImageOnFail(placeholderResId).showImageForEmptyUri(placeholderResId).showImageOnLoading(placeholderResId)
						.build());
	}

}
