/*
 * Lets callers add chat row kinds: how many extra view types there are, which type a message gets,
 * and the row built for it.
 */
package com.meldevo.common.view.im.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	public int getCustomChatRowTypeCount();
	public int getCustomChatRowType(EMMessage message);
	public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
