package com.easemob.chatuidemo.ui;

import com.meldevo.message.company.MyCompanyGroupActivity;

/**
 * 聊天室: the user's company rooms (GetCompanyGroupListByUserId), which know each room's group id;
 * a tap opens the room's detail, whose button opens its chat with that id (chatType 3).
 */
public class PublicChatRoomsActivity extends MyCompanyGroupActivity {
}
