/*
 * Shows a confirmation screen for sharing content to chat contacts, then sends it to each chosen
 * contact. findView, called from initView, does all the setup: it reads the share parameters and
 * recipient list from the Intent, fills in the title, text and cover image, and builds a grid of
 * recipient avatars. On OK, onClick sends each recipient a text message whose "ShareData"
 * attribute holds the parameters as JSON, followed by the optional typed note as a second message.
 * Cancel only closes the screen.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.Gson;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

public class Share2IMConfirmActivity extends BaseActivity implements View.OnClickListener
{

	private EditText attachMsgEditText;

	private Button mOkButton;

	public static final String INTENT_DATA_SHARE_PARAMS = "intent_data_share_params";
	public static final String INTENT_DATA_SHARE_TARGET_CONVERSATION = "intent_data_share_target_conversation";
	
	private static final String TAG = ShareToIMActivity.class.getSimpleName();

	/**
	 * Share parameters for this screen, taken from the Intent extra or from the placeholder built
	 * in findView; onClick reads them to build every outgoing message.
	 */
	private ZYShareParams zyShareParams;

	/**
	 * Recipients copied from the Intent extra; if the extra is missing it stays empty and OK sends
	 * nothing before closing.
	 */
	private ArrayList<UserInfoItem> send2MemberList = new ArrayList<UserInfoItem>();

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_share_2_im_confirm);
		findView();
	}

	GridView senders;

	private void findView()
	{
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.asa_tv_title);
		TextView text = (TextView) findViewById(R.id.asa_tv_text);
		attachMsgEditText = (EditText)findViewById(R.id.shareedit);
		senders = (GridView)findViewById(R.id.girdsenders);
		ImageView asa_iv_cover = (ImageView) findViewById(R.id.asa_iv_cover);
		
		Intent intent = getIntent();
		zyShareParams = (ZYShareParams) intent.getSerializableExtra(INTENT_DATA_SHARE_PARAMS);
		// Without share parameters the screen would have nothing to show, so placeholder
		// parameters with share type 4 are filled in instead.
		if(zyShareParams == null)
		{
			zyShareParams = new ZYShareParams();
			zyShareParams.setImageUrl("http://os.blog.163.com/common/ava.s?b=1&host=demo_user");
			zyShareParams.setTitle("title");
			zyShareParams.setText("我是默认描述文字！12345");
			zyShareParams.setShareType(4);
			zyShareParams.setUrl("http://www.baidu.com");
		}
		
		title.setText(zyShareParams.getTitle());
		text.setText(zyShareParams.getText());
		// The raw image address is passed through WebAddressAdapter.toPicUrl before loading, with
		// a loading drawable shown meanwhile.
		CommonUtils.displayImage(WebAddressAdapter.toPicUrl(zyShareParams.getImageUrl()), asa_iv_cover,
				R.drawable.ic_picture_loading);
		
		ArrayList<UserInfoItem> peopleList = (ArrayList<UserInfoItem>) intent.getSerializableExtra(INTENT_DATA_SHARE_TARGET_CONVERSATION);
		if(peopleList!=null){
			send2MemberList.addAll(peopleList);
		}
		// Past five recipients the grid wraps past one row, so its height is fixed in pixels: at
		// density 2.0 it becomes 105 * 2.0 = 210 px.
		if(send2MemberList.size()>5){
			// more than one row of senders: fix the grid height to 105dp
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) senders.getLayoutParams();
			linearParams.height = (int) (105*UIUtil.getDensity(this));
			senders.setLayoutParams(linearParams);
		}
		// Zero or one recipient uses a single column, where the nickname is shown; any larger
		// count uses five avatar-only columns.
		if(send2MemberList.size()<=1){
			senders.setNumColumns(1);
		}else{
			senders.setNumColumns(5);
		}
		senders.setAdapter(new BaseAdapter() {
			
			@Override
			public int getCount() {
				return send2MemberList.size();
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the UserInfoItem; getView reads send2MemberList
				// directly.
				return position;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				UserInfoItem user = send2MemberList.get(position);
				// Recycled cells are reused as they are, and a new cell is inflated only when none
				// is given.
				if(convertView==null){
					convertView = LayoutInflater.from(Share2IMConfirmActivity.this).inflate(R.layout.sharegriditem,null);
				}
				TextView textname = (TextView) convertView.findViewById(R.id.sharename);
				ImageView icon = (ImageView)convertView.findViewById(R.id.shareicon);
                CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(user.getPortraitUrl()), icon, R.drawable.head);
				// The recipient count does not change while the adapter is alive, so every cell
				// takes the same branch and a recycled cell never needs its visibility restored.
				if(send2MemberList.size()<=1){
					textname.setText(user.getNickname());
				}else{
					textname.setVisibility(View.GONE);
				}
				return convertView;
			}
		});
	}

	@Override
	public void bindView()
	{
		
	}

	@Override
	public void initVar(Bundle savedInstanceState)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			// The note is trimmed only for the emptiness check below; the untrimmed text is what
			// gets sent.
			String attachContent = attachMsgEditText.getText().toString();
			for (UserInfoItem userInfoItem : send2MemberList)
			{
				String content;
				// Share type 4 gets a link marker before the title, so the chat list preview marks
				// it as a link; every other type sends the bare title.
				if (zyShareParams.getShareType() == 4)
				{
					content = "[链接]"+zyShareParams.getTitle();
				}else{
					content = zyShareParams.getTitle();
				}

				EMMessage message = EMMessage.createTxtSendMessage(content, userInfoItem.getHuanxinId());
				// Adds the shared per-message attributes for this recipient through
				// IMExInfoHelper.
				IMExInfoHelper.setBaseAttribute(message, userInfoItem);
				
				if(zyShareParams != null)
				{
					Gson gson = new Gson();
					// ShareMsgHelper.getShareParams parses this JSON back on the receiving side.
					message.setAttribute("ShareData", gson.toJson(zyShareParams));
				}
				
				sendMessage(message);
				// The note goes out only when it has non-whitespace text, and always after the
				// share message for the same recipient.
				if (!TextUtils.isEmpty(attachContent.trim())) {
					EMMessage attachMsg = EMMessage.createTxtSendMessage(attachContent, userInfoItem.getHuanxinId());
					IMExInfoHelper.setBaseAttribute(attachMsg, userInfoItem);
					sendMessage(attachMsg);
				}
			}
			// Closes the screen as soon as every message has been handed off; it does not wait for
			// delivery results.
			finish();
			break;
		default:
			break;
		}
	}

	protected void sendMessage(EMMessage message)
	{
		// Passes no callback, so send success or failure is not reported to this screen.
		EMChatManager.getInstance().sendMessage(message, null);
	}
	
	/**
	 * Writes the recipient's identity attributes and then the local user's "from" attributes onto
	 * the message; userId falls back to the EaseUser found by chat ID when the item has none.
	 */
	private void setBaseEMMessageAttributeSend(EMMessage message, UserInfoItem conversationInfo) {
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
		// Sender attributes come from the logged-in user held by BaseInfo and are written even
		// when conversationInfo is null.
		message.setAttribute("fromUserId", mineInfo.getUserId());
		message.setAttribute("fromMemberNo", mineInfo.getMemberNo());
		message.setAttribute("fromSex", "" + mineInfo.getSex());
		message.setAttribute("fromHeadFilePath", mineInfo.getAuthPortraitUrl());
		// An empty nickname falls back to the member number, so fromNickName is always set.
		if (!TextUtils.isEmpty(mineInfo.getNickname())) {
			message.setAttribute("fromNickName", mineInfo.getNickname());
		} else {
			message.setAttribute("fromNickName", mineInfo.getMemberNo());
		}
		if (mineInfo.getIsCompanyAuth()) {
			message.setAttribute("fromIsCompanyAuth", "1");
		} else {
			message.setAttribute("fromIsCompanyAuth", "0");
		}
	}

}
