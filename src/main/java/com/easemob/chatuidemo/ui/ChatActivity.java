/*
 * Hosts a chat screen: initView reads the peer or group from the launching intent, fills in the
 * user id and title in its extras, and hands those extras to an EaseChatFragment added to the
 * container. The activity then acts as that fragment's listener. It stamps each outgoing message
 * with sender, peer, group and company attributes, and routes avatar, bubble and title-bar clicks
 * to other screens. For group chats it fetches the user's group membership once, and the group
 * nickname in that reply is preferred as the sender's nickname. Replies from the context menu,
 * profile and group screens return through onActivityResult, and a local broadcast closes the
 * screen when the current peer is deleted as a contact.
 */
package com.easemob.chatuidemo.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.meldevo.activity.ActiveDetailActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GetUserGroupByUserIdAndGroupIdRequest;
import com.meldevo.common.bean.message.GetUserGroupByUserIdAndGroupIdResponse;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.im.chatrow.EaseCustomChatRowProvider;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.EaseChatFragment;
import com.meldevo.message.GroupDetailActivity;
import com.meldevo.message.ShareMsgHelper;
import com.meldevo.message.ZYShareParams;
import com.meldevo.message.company.CompanyChatRoomSetActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

/**
 * 聊天页面
 */
public class ChatActivity extends com.meldevo.common.BaseActivity implements EaseChatFragment.EaseChatFragmentListener {
	private final static String TAG = ChatActivity.class.getSimpleName();
	/**
	 * Intent extra keys read in initView; the whole extras bundle, after editing, also becomes the
	 * fragment's arguments.
	 */
	public static final String INTENT_DATA_TITLE = "title";
	public static final String INTENT_DATA_USERID = "userId";
	public static final String INTENT_DATA_EX_INFO = "ex_info";
	public static final String INTENT_DATA_TTJ_GROUP_NAME = "ttj_group_name";
	public static final String INTENT_DATA_TTJ_GROUP_ID = "ttj_group_id";
	public static final String INTENT_DATA_TTJ_GROUP_LOGO = "ttj_group_logo";
	public static final String INTENT_DATA_TTJ_USER_ID = "intent_data_ttj_user_id";
	public static final String INTENT_DATA_COMPANY_ID = "intent_data_company_id";
	public static final String INTENT_DATA_COMPANY_NAME = "intent_data_company_name";
	
	private static final boolean DEBUG = true;

	/**
	 * Request codes are distinct so onActivityResult can tell which launched screen is replying.
	 */
	private static final int REQUEST_CODE_PEOPLE_PROFILE = 11;
	private static final int REQUEST_CODE_GROUP_DETAIL = 13;// 群聊详情请求码
	private static final int REQUEST_CODE_COMPANY_GROUP_DETAIL = 14;
	private static final int REQUEST_CODE_CONTEXT_MENU = 24;
	/**
	 * Result code from the group detail screen meaning the name or nickname changed; its value 1
	 * equals Activity.RESULT_FIRST_USER.
	 */
	private static final int RESULT_CODE_GROUP_NAME = 1;

	/**
	 * Static handle to the live instance, set in initView and reset to null in onDestroy.
	 */
	public static ChatActivity activityInstance;
	
	private EaseChatFragment chatFragment;
	
	/**
	 * Huanxin id of the peer or group; onNewIntent and the contact-deleted receiver both compare
	 * against it.
	 */
	String toChatUsername;
	private UserInfoItem conversationInfo; // 会话中对方用户信息
	private String ttjGroupName; // 天天聚用户群名称
	private String ttjGroupId; // 天天聚用户群ID
	private String ttjGroupLogo;
	/**
	 * Defaults to 1; 2 selects group behaviour and 3 chat-room behaviour in the methods below.
	 */
	private int chatType;
	private BroadcastReceiver broadcastReceiver;
	private LocalBroadcastManager broadcastManager;
	protected ClipboardManager clipboard;
	/**
	 * Message that was long-pressed, kept until ContextMenuActivity returns its choice.
	 */
	protected EMMessage contextMenuMessage;

	// 合作聊天相关
	private String targetTtjUserId; // 聊天对象帐号id
	private String targetCooperationCompanyName; // 企业聊天对象单位名称
	private String targetCooperationCompanyId; // 企业聊天对象单位ID

    private HttpProxy mHttpProxy;
    /**
     * Set only by a successful membership reply, so it stays null until then or after a failure,
     * and sending falls back to the account nickname.
     */
    private GetUserGroupByUserIdAndGroupIdResponse mResponse;

    @Override
	public void initView() {
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString(INTENT_DATA_USERID);
		// 聊天人信息
		conversationInfo = (UserInfoItem) getIntent().getSerializableExtra(INTENT_DATA_EX_INFO);
		// 聊天人或群组
		chatType = getIntent().getExtras().getInt("chatType", 1);

		// 天天聚群聊名称
		ttjGroupName = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_NAME);
		ttjGroupId = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_ID);
		ttjGroupLogo = getIntent().getStringExtra(INTENT_DATA_TTJ_GROUP_LOGO);

		// 企业聊天名称
		targetCooperationCompanyName = getIntent().getStringExtra(INTENT_DATA_COMPANY_NAME);
		// 企业合作对象单位ID，合作id有效表示发送合作消息
		targetCooperationCompanyId = getIntent().getStringExtra(INTENT_DATA_COMPANY_ID);

		if (conversationInfo != null) {// 根据传过来的字段设置标题
			targetTtjUserId = conversationInfo.getUserId();
			// An explicit user id extra wins; otherwise the peer's Huanxin id from the serialized
			// user info is used.
			if (TextUtils.isEmpty(toChatUsername)) {
				toChatUsername = conversationInfo.getHuanxinId();
			}
			// getExtras() hands back a copy of the extras, so this put does not reach the intent;
			// the getIntent().putExtras(args) below is what writes the values back.
			getIntent().getExtras().putString(INTENT_DATA_USERID, toChatUsername);
			// 聊天初始化参数设置
			Bundle args = getIntent().getExtras();
			args.putString(INTENT_DATA_USERID, toChatUsername);
			args.putString(INTENT_DATA_TITLE, conversationInfo.getDisplayName());
			args.putString(ChatActivity.INTENT_DATA_TTJ_USER_ID, targetTtjUserId);
			// Writes the edited bundle back into the intent so that setArguments below hands the fragment
			// the resolved user id, the title and the ttj user id.
			getIntent().putExtras(args);

		} else if (ttjGroupName != null) {
			Bundle args = getIntent().getExtras();
			args.putString(INTENT_DATA_TITLE, ttjGroupName);
			getIntent().putExtras(args);
		}

		chatFragment = new EaseChatFragment();
		// The fragment gets the extras only after the edits above, so it sees the resolved id and
		// title.
		chatFragment.setArguments(getIntent().getExtras());
		chatFragment.setChatFragmentListener(this);
		chatFragment.setOnTitleBarRightClickListener(new EaseChatFragment.TitleBarRightClickListener() {
			@Override
			public void onRightClick() {
				toUserInfo();
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

		// The membership request is asynchronous; messages sent before its reply arrives use the
		// account nickname instead of the group nickname.
		if(chatType == 2
                && ttjGroupId != null){
            if(mHttpProxy == null) {
                mHttpProxy = new HttpProxy(this);
            }
            GetUserGroupByUserIdAndGroupIdRequest getUserGroupRequest = new GetUserGroupByUserIdAndGroupIdRequest();
            getUserGroupRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            getUserGroupRequest.setGroupId(ttjGroupId);
            mHttpProxy.post(getUserGroupRequest, new HttpProxy.OnResponse<GetUserGroupByUserIdAndGroupIdResponse>() {
                @Override
                public void onResponse(GetUserGroupByUserIdAndGroupIdResponse result) {
                    // Only OK replies are cached; errors leave mResponse null.
                    if(result.isResultOk()){
                        mResponse = result;
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                }
            });
        }

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the screen.
		registerBroadcastReceiver();

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void bindView() {
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
	}


	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy, and the static handle is cleared last.
		unregisterBroadcastReceiver();
		super.onDestroy();
		activityInstance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra(INTENT_DATA_USERID);
		// A relaunch for the same id reuses this screen; for another id this one finishes and a
		// new one starts, e.g. open chat "a", intent for "b" closes "a" and opens "b".
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back presses go to the fragment, which decides whether the activity closes.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		LogHelper.v(TAG, "--- onSetMessageAttributes ");
		setEMMessageAttributeSend(message);
	}

	@Override
	public void onEnterToChatDetails() {
		// Type 2 opens group details with the Huanxin id and the group's own id and name; other
		// types open chat room settings with the room id, title and chat_room_ttj_group_id extra.
		if (chatType == 2) {
			Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
			intent.putExtra("groupId", toChatUsername);
			intent.putExtra(INTENT_DATA_TTJ_GROUP_NAME, ttjGroupName);
			intent.putExtra(INTENT_DATA_TTJ_GROUP_ID, ttjGroupId);
			startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
		} else {
			Intent intent = new Intent(ChatActivity.this, CompanyChatRoomSetActivity.class);
			intent.putExtra("chat_room_id", toChatUsername);
			intent.putExtra("chat_room_name", getIntent().getStringExtra(INTENT_DATA_TITLE));
			intent.putExtra("chat_room_ttj_group_id", getIntent().getStringExtra("chat_room_ttj_group_id"));
			startActivityForResult(intent, REQUEST_CODE_COMPANY_GROUP_DETAIL);
		}
	}

	@Override
	public void onAvatarClick(String username) {
		// 头像点击事件
		if (!TextUtils.isEmpty(username)) {
			if (!username.equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("toUserId", username);
				startActivityForResult(intent, REQUEST_CODE_PEOPLE_PROFILE);
			} else {
				Intent intent = new Intent(this, UserInfoActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 消息气泡点击事件
	 * 1，点击链接【分享消息界面】
	 * 2，企业公告，跳转到 单位通知网页界面
	 *
	 * @return 返回true自己处理点击事件，返回false使用默认处理
	 */
	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		// Starts true and drops to false only when the message is not a share or carries no usable
		// URL.
		boolean handled = true;
		// 分享消息，此条消息是网页链接【点击跳转到相应网页】
		if (ShareMsgHelper.isShareWebPageMsg(message)) {
			// A company notice carries a relative path, which is prefixed with WEB_ROOT_ADDRESS.
			String noticeUrl = IMExInfoHelper.getStringAttribute(message, "companyNoticeUrl");
			if (!TextUtils.isEmpty(noticeUrl)) {
				Intent intent = new Intent(this, AdWebContentActivity.class);
				// 企业通知界面
				intent.putExtra("title", "单位通知");
				intent.putExtra("URL", Constant.WEB_ROOT_ADDRESS + noticeUrl);
				startActivity(intent);
			} else {
				ZYShareParams zyShareParams = ShareMsgHelper.getShareParams(message);
				if (null != zyShareParams && !TextUtils.isEmpty(zyShareParams.getUrl())) {
					// 点击活动消息，单独处理，跳转到app 活动详情界面
					String url = zyShareParams.getUrl();
					// Activity links open the native detail screen, e.g.
					// "x/shareOutlineActive.do?id=42" yields id "42"; an empty id opens nothing
					// but still counts as handled.
					int tagPos = url.indexOf("shareOutlineActive.do?id=");
					if (tagPos > 0) {
						String id = url.substring(tagPos + "shareOutlineActive.do?id=".length());
						if (!TextUtils.isEmpty(id)) {
							Intent intent = new Intent(this, ActiveDetailActivity.class);
							intent.putExtra("outLineActiveId", id);
							startActivity(intent);
						}
					} else {
						// 其他分享链接消息
						Intent intent = new Intent(this, AdWebContentActivity.class);
						intent.putExtra("URL", zyShareParams.getUrl());
						startActivity(intent);
					}
				} else {
					handled = false;
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
		// 消息气泡长按事件
		// 消息长按处理
		contextMenuMessage = message;
		// Saves the message first because the context menu replies only with a result code, and
		// onActivityResult acts on contextMenuMessage.
		startActivityForResult((new Intent(this, ContextMenuActivity.class)).putExtra("message", message),
				REQUEST_CODE_CONTEXT_MENU);
	}

	/**
	 * 扩展菜单item点击事件
	 */
	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		// Returning false leaves every extend-menu click to the fragment's default handling.
		return false;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		// Returns null, so no custom chat row provider is supplied.
		return null;
	}

	/**
	 * 发送的消息扩展内容 消息扩展内容名称格式：
	 * 
	 * <pre>
	 * 发送者(to)信息：用户id（userId），用户兔兔举id(memberNo)，昵称(nickName),性别(sex), 头像路径(headFilePath), 企业认证(isCompanyAuth, 1 认证，0没有认证)
	 * 发送者(from)信息：用户id（fromUserId），用户兔兔举id(fromMemberNo)，昵称(fromNickName),性别(fromSex), 头像路径(fromHeadFilePath), 企业认证(fromIsCompanyAuth, 1 认证，0没有认证)
	 * 发送者(from)所在企业信息(仅企业认证用户)：企业名称(fromCompanyName)
	 * 群组信息(如果是群组聊天): 群组id (groupId),名称(groupName),logo路径(groupLogo)
	 * 企业会话信息(如果是企业聊天): 会话对象企业id(cooperation_company_id)，企业名称(cooperation_company_name)
	 * </pre>
	 */
	private void setEMMessageAttributeSend(EMMessage message) {
		// The current account's info supplies every "from" attribute below.
		UserInfoItem self = BaseInfo.getInstance().getmUserInfo();

		// Peer attributes are written only when peer info was passed in; group chats opened by
		// name alone get sender and group attributes only.
		if (conversationInfo != null) {
			EaseUser easeUser = EaseUserUtils.getUserInfo(toChatUsername);

			// Falls back to the cached EaseUser found by Huanxin id when the peer info has no user
			// id.
			if (conversationInfo.getUserId() != null)
				message.setAttribute("userId", conversationInfo.getUserId());
			else if (easeUser != null)
				message.setAttribute("userId", easeUser.getUserId());

			if (conversationInfo.getMemberNo() != null)
				message.setAttribute("memberNo", conversationInfo.getMemberNo());

			// Sex and company-auth are stored as strings via "" + value, so these keys are always
			// present when peer info exists.
			message.setAttribute("sex", "" + conversationInfo.getSex());

			if (conversationInfo.getPortraitUrl() != null)
				message.setAttribute("headFilePath", conversationInfo.getPortraitUrl());

			if (conversationInfo.getDisplayName() != null)
				message.setAttribute("nickName", conversationInfo.getDisplayName());

			message.setAttribute("isCompanyAuth", "" + conversationInfo.getIsCompanyAuth());

		} else {
            LogHelper.w(TAG, "---- conversationInfo is NULL! ---");
        }

		// 发送者自身信息
		message.setAttribute("fromUserId", self.getUserId());
		message.setAttribute("fromMemberNo", self.getMemberNo());
		message.setAttribute("fromSex", "" + self.getSex());
		message.setAttribute("fromHeadFilePath", self.getAuthPortraitUrl());
        // Nickname priority: group nickname from the membership reply, then account nickname, then
        // member number; e.g. empty group nickname and nickname "Kai" gives "Kai".
        if(mResponse != null
                && mResponse.getUserGroupMap() != null
                && !TextUtils.isEmpty(mResponse.getUserGroupMap().getGroupNickName())){
            message.setAttribute("fromNickName", mResponse.getUserGroupMap().getGroupNickName());
        }else if (!TextUtils.isEmpty(self.getNickname())) {
			message.setAttribute("fromNickName", self.getNickname());
		} else {
			message.setAttribute("fromNickName", self.getMemberNo());
		}

		// The boolean auth flag is sent as "1" or "0", and only authenticated senders also carry a
		// company name.
		if (self.getIsCompanyAuth()) {
			message.setAttribute("fromIsCompanyAuth", "1");
		} else {
			message.setAttribute("fromIsCompanyAuth", "0");
		}

		if (self.getIsCompanyAuth()) {
			message.setAttribute("fromCompanyName", self.getCompanyName());
		}

		// 单位合作，合作会话信息
		if (!TextUtils.isEmpty(targetCooperationCompanyId)) {
			message.setAttribute("cooperation_company_id", targetCooperationCompanyId);
			if (!TextUtils.isEmpty(targetCooperationCompanyName)) {
				message.setAttribute("cooperation_company_name", targetCooperationCompanyName);
			}
		}

		// 聊天室：带上其群id，会话列表据此打开聊天室设置
		if (3 == chatType) {
			// The chat room's group id comes straight from the launching intent's extra.
			message.setAttribute("groupId", getIntent().getStringExtra("chat_room_ttj_group_id"));
		}

		// 群组信息
		if (2 == chatType) {
			if (ttjGroupId != null) {
				message.setAttribute("groupId", ttjGroupId);
			} else
				message.setAttribute("groupId", "");
			if (ttjGroupName != null) {
				message.setAttribute("groupName", ttjGroupName);
			} else
				message.setAttribute("groupName", "");
			if (ttjGroupLogo != null) {
				message.setAttribute("groupLogo", ttjGroupLogo);
			} else
				message.setAttribute("groupLogo", "");
		}
	}

	/**
	 * 进入用户信息界面
	 */
	protected void toUserInfo() {
		// The peer's user id comes from the passed-in info, otherwise from the EaseUser cached
		// under the Huanxin id.
		String userId = null;

		if (conversationInfo != null && conversationInfo.getUserId() != null) {
			userId = conversationInfo.getUserId();
		} else {
			EaseUser easeUser = EaseUserUtils.getUserInfo(toChatUsername);
			if (easeUser != null) {
				userId = easeUser.getUserId();
			}
		}

		// With no id found the profile cannot open, so the failure is logged and shown in a toast.
		if (userId != null) {
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("toUserId", userId);
			startActivityForResult(intent, REQUEST_CODE_PEOPLE_PROFILE);
		} else {
			LogHelper.e(TAG, "user id is null !");
			Toast.makeText(this, "user id is null !", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result codes 1 to 5 come from ContextMenuActivity and act on the message saved at
		// long-press.
		case REQUEST_CODE_CONTEXT_MENU:
			switch (resultCode) {
			case 1: // 复制消息
				// Copy casts the body to TextMessageBody and puts its text on the clipboard.
				clipboard.setText(((TextMessageBody) contextMenuMessage.getBody()).getMessage());
				break;
			case 2: // 删除消息
				chatFragment.deleteMessage(contextMenuMessage);
				break;
			case 3: // 转发消息
				// Chat rooms (type 3) refuse forwarding with a toast; other chats open the forward
				// screen with the message id.
				if (chatType == 3) {
					Toast.makeText(ChatActivity.this, R.string.chatroom_not_support_forward, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, ForwardMessageActivity.class);
					intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
					startActivity(intent);
				}

				break;
			case 4: // 撤回消息
				chatFragment.revokeMessage(contextMenuMessage);
				break;
			case 5: // 清空聊天记录
				chatFragment.emptyHistory();
				break;
			default:
				break;
			}
			break;
		case REQUEST_CODE_PEOPLE_PROFILE:
			// The profile screen returns a remark under "data", which replaces the title only when
			// non-empty.
			if (RESULT_OK == resultCode) {
				String remark = data.getStringExtra("data");
				if (!TextUtils.isEmpty(remark)) {
					chatFragment.refreshTitle(remark);
				}
			}
			break;
		case REQUEST_CODE_GROUP_DETAIL:
			// Name and nickname are each applied only when present; the new nickname patches the
			// cached reply so later messages use it, and is dropped if no reply was cached.
			if (RESULT_CODE_GROUP_NAME == resultCode) {
				String newName = data.getStringExtra("group_name");
				if (newName != null) {
					ttjGroupName = newName;
					chatFragment.refreshTitle(newName);
				}
                String newNickName = data.getStringExtra("group_nick_name");
                if(!TextUtils.isEmpty(newNickName)
                        && mResponse != null
                        && mResponse.getUserGroupMap() != null){
                    mResponse.getUserGroupMap().setGroupNickName(newNickName);
                }
			}
			break;
		case REQUEST_CODE_COMPANY_GROUP_DETAIL:
			// A renamed chat room updates the title and passes the same result data on to this
			// screen's caller.
			if (RESULT_OK == resultCode) {
				ttjGroupName = data.getStringExtra("chat_room_name");
				chatFragment.refreshTitle(ttjGroupName);
				setResult(RESULT_OK, data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Listens for local "action_contact_deleted" broadcasts and finishes when their "huanXinID"
	 * extra matches the current chat id.
	 */
	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_deleted");

		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("action_contact_deleted")) {

					String deleteHuanXinId = intent.getStringExtra("huanXinID");
					if (toChatUsername.equals(deleteHuanXinId)) {
						finish();
					}
				}
			}
		};

		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}

}
