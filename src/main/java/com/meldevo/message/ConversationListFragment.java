/*
 * Shows the chat conversation list on top of EaseConversationListFragment, adding a tappable
 * network-error row and its own click handling. initView inflates the error row into the inherited
 * errorItemContainer. setUpView wires item clicks to the matching chat screen and long clicks to a
 * delete dialog. A long click stores the row position in mToDeletePosition, and the dialog's
 * delete button later reads that field in deleteConversation, so the position must be set before
 * the dialog is shown. The dialog is built once and reused for later long clicks.
 */
package com.meldevo.message;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.meldevo.MainActivity;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseConversationAdapater;
import com.meldevo.message.system.SysMsgChatActivity;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

public class ConversationListFragment extends EaseConversationListFragment {
    private static final String TAG = ConversationListFragment.class.getSimpleName();

    private TextView errorText;
    // 长按菜单的pos
    private int mToDeletePosition;

    private Dialog dialog;

    @Override
    protected void initView() {
        super.initView();

        //Add error msg
        LinearLayout errorItem = (LinearLayout) View.inflate(
                getActivity(), R.layout.em_chat_neterror_item, null);
        // The row goes into the container inherited from the base class, which decides when that
        // container is visible. Tapping the row opens AdWebContentActivity on a help page bundled
        // in the app's assets.
        this.errorItemContainer.addView(errorItem);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        errorItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdWebContentActivity.class);
                intent.putExtra("title", "网络连接不可用");
                String path = "file:///android_asset/net_exc_help.html";
                intent.putExtra("URL", path);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        conversationListView.setOnConversationItemClick(new EaseConversationAdapater.OnConversationItemClick() {
            @Override
            public void onItemClick(int position, UserInfoItem conversationInfo) {
                LogHelper.v(TAG, "--- onItemClick");
                // The conversation is looked up again by position in the list view, so it comes
                // from the list's current data rather than from conversationInfo.
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.getUserName();
                // There are three routes. The logged-in user's own conversation only shows a
                // toast, the accounts "mg_xiaoyuan" and "mg_outlineactive" open SysMsgChatActivity
                // with identical extras, and every other name opens ChatActivity.
                if (username.equals(EMChatManager.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), com.easemob.easeui.R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else if ("mg_xiaoyuan".equals(username)) {
                    Intent intent = new Intent(getActivity(), SysMsgChatActivity.class);
                    intent.putExtra("userId", username);
                    intent.putExtra("ex_info", conversationInfo);
                    startActivity(intent);
                } else if ("mg_outlineactive".equals(username)) {
                    Intent intent = new Intent(getActivity(), SysMsgChatActivity.class);
                    intent.putExtra("userId", username);
                    intent.putExtra("ex_info", conversationInfo);
                    startActivity(intent);
                } else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms get chatType 3 and, when conversationInfo is not null, their
                    // group id; other groups get 2 and, only when conversationInfo is not null,
                    // the group id, logo and name.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                            if (null != conversationInfo) {
                                intent.putExtra("chat_room_ttj_group_id", conversationInfo.getUserId());
                            }
                        } else {
                            intent.putExtra("chatType", 2);

                            //Make up the ModelUserInfo if it is not null info and append extension param to the intent
                            if (null != conversationInfo) {
                                intent.putExtra("ttj_group_id", conversationInfo.getUserId());
                                intent.putExtra("ttj_group_logo", conversationInfo.getPortraitUrl());
                                intent.putExtra("ttj_group_name", conversationInfo.getNickname());
                            }
                        }

                        //Make Null the conversationInfo
                        conversationInfo = null;
                    }
                    // For group conversations conversationInfo was set to null above, so "ex_info"
                    // carries null and the group details travel only in the separate extras. For
                    // one-to-one chats it carries the tapped item's info.
                    intent.putExtra("userId", username);
                    intent.putExtra("ex_info", conversationInfo);
                    startActivity(intent);

                }
            }
        });

        conversationListView.setOnConversationItemLongClick(new EaseConversationAdapater.OnConversationItemLongClick() {
            @Override
            public void onItemLongClick(int pos, UserInfoItem conversationInfo) {
                // This is saved before the dialog opens because deleteConversation reads it when
                // delete is pressed. A later long click overwrites it, so the dialog always acts
                // on the most recent row.
                mToDeletePosition = pos;
                if (null == dialog) {
                    // The dialog is created on the first long click and kept in the field, so
                    // later long clicks reuse the same instance.
                    dialog = createCustomDelDialog();
                }
                dialog.show();
            }
        });
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
    }

    /**
     * Delete the conversation
     */
    private void deleteConversation() {
        // This removes the conversation at the position saved by the last long click. The chat
        // manager deletes it with isNeedDelMsg passed as false, then the invite-message table
        // drops rows for the same user name. The list is refreshed only after both deletions so
        // the removed row disappears. The unread badge is then recalculated through the host,
        // which must be a MainActivity or the cast throws ClassCastException.
        EMConversation tobeDeleteCons = conversationListView.getItem(mToDeletePosition);
        // 删除此会话
        boolean isNeedDelMsg = false;
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(),
                tobeDeleteCons.isGroup(), isNeedDelMsg);
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
        inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());

        refresh();// 刷新ui

        // 更新消息未读数
        ((MainActivity) getActivity()).updateUnreadLabel();
        dialog.dismiss();
    }

    /**
     * The dialog which is customized
     */
    private Dialog createCustomDelDialog() {
        Dialog dialog = new Dialog(getActivity(), com.easemob.easeui.R.style.MyAlertDialog);
        View contentDialog = getActivity().getLayoutInflater().inflate(R.layout.conversation_history_context_menu, null);
        contentDialog.findViewById(R.id.txtView_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConversation();
            }
        });
        dialog.setContentView(contentDialog);

        // Set the dialog width,height
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window's attributes are used when present; otherwise a fresh LayoutParams is filled
        // in and applied.
        if (null == lp) {
            lp = new WindowManager.LayoutParams();
        }
        // This leaves 40dp of screen width outside the dialog. For example, if 40dp converts to
        // 120px, a 1080px-wide screen gives a 960px-wide dialog; the height wraps its content.
        int maxWidth = UIUtil.getScreenWidth(getActivity()) - UIUtil.dip2px(getActivity(), 40.0f);
        lp.width = maxWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;        //外层窗口高度自适应
        dialogWindow.setAttributes(lp);
        // Touching outside only dismisses the dialog. mToDeletePosition keeps its value until the
        // next long click.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
