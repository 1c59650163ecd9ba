/*
 * Dialog that previews a share (title, text, cover image) above a grid of recipient avatars, then
 * sends that share to every recipient as instant messages when confirmed. Each constructor stores
 * the recipient list and share params and then calls init, which inflates the layout and builds
 * the views from those two values. On OK, the positive listener runs first. Each recipient then
 * gets a text message carrying the share params as JSON, plus an optional second message with the
 * typed note, and each message passes through the before-send listener. The all-sent listener
 * fires after the loop, and then the dialog dismisses itself.
 */
package com.meldevo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.google.gson.Gson;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.ZYShareParams;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

/**
 * 确认是否把分享内容以即时消息发送给所选成员
 */
public class Share2IMConfirmDialog extends Dialog implements View.OnClickListener{
	private Button mOkButton;
	private Context mContext;
	private OnPositiveClickListener onPositiveClickListener;
	private OnNegativeClickListener onNegativeClickListener;
	private OnBeforeEveryMsgSendListener onBeforeEveryMsgSendListener;
	private OnAllSendOverListener onAllSendOverListener;

	private EditText attachMsgEditText;
	GridView senders;

	/**
	 * Replaced by the constructor's sendTo argument. findView, the adapter and the send loop all
	 * call methods on it, so it must be non-null before init runs.
	 */
	private ArrayList<UserInfoItem> send2MemberList = new ArrayList<UserInfoItem>();
	/**
	 * Placeholder shown while a recipient's portrait loads. The adapter reads this field inside
	 * getView, so a new value set after construction applies only to rows bound later.
	 */
	private int defMemberAvatarResId = R.mipmap.head_t;

	private ZYShareParams zyShareParams;
	/**
	 * 点击接口
	 *
	 */
	public interface OnPositiveClickListener{
		/**
		 * "确定"按钮触发事件
		 */
		void onPositiveClick();
	}

	public interface OnNegativeClickListener{
		/**
		 * "否"按钮触发事件
		 */
		void onNegativeClick();
	}


	/**
	 * Called once per outgoing message with the recipient's position in the list. A recipient's
	 * share message and note message both get the same index, so the caller can tell which
	 * recipient a message is for and change it before it is sent.
	 */
	public interface OnBeforeEveryMsgSendListener{
		void onBeforeEveryMsgSend(EMMessage message, int index);
	}

	public interface OnAllSendOverListener{
		void onAllSendOverListener();
	}

	/**
	 * Every constructor assigns send2MemberList and zyShareParams before init(), because findView
	 * reads both while building the views.
	 */
	public Share2IMConfirmDialog(Context context, int theme, ArrayList<UserInfoItem> sendTo, ZYShareParams zyShareParams) {
		super(context, theme);
		mContext = context;
		send2MemberList = sendTo;
		this.zyShareParams = zyShareParams;
		init();
	}


	public Share2IMConfirmDialog(Context context, ArrayList<UserInfoItem> sendTo, ZYShareParams zyShareParams) {
		super(context);
		mContext = context;
		send2MemberList = sendTo;
		this.zyShareParams = zyShareParams;
		init();
	}

	protected Share2IMConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, ArrayList<UserInfoItem> sendTo, ZYShareParams zyShareParams) {
		super(context, cancelable, cancelListener);
		mContext = context;
		send2MemberList = sendTo;
		this.zyShareParams = zyShareParams;
		init();
	}

	private void init() {
		/*
		 * 加载内容视图
		 */
		setContentView(R.layout.activity_share_2_im_confirm);
		findView();

	}

	private void findView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.asa_tv_title);
		TextView text = (TextView) findViewById(R.id.asa_tv_text);
		attachMsgEditText = (EditText) findViewById(R.id.shareedit);
		senders = (GridView) findViewById(R.id.girdsenders);
		ImageView asa_iv_cover = (ImageView) findViewById(R.id.asa_iv_cover);
        // A null zyShareParams is replaced with fixed sample values. The title, text, image and
        // share type are then always readable, both here and in onClick.
        if (zyShareParams == null) {
            zyShareParams = new ZYShareParams();

            zyShareParams.setImageUrl("http://avatar.example/common/ava.s?b=1&host=sampleuser");
            zyShareParams.setTitle("title");
            zyShareParams.setText("我是默认描述文字！12345");
            zyShareParams.setShareType(4);
            zyShareParams.setUrl("http://api.example:8082/sample-api/service/5_00_1/shareOutlineActive.do?id=2016071917362702559481");
        }

		title.setText(zyShareParams.getTitle());
		text.setText(zyShareParams.getText());
		CommonUtils.displayImage(WebAddressAdapter.toPicUrl(zyShareParams.getImageUrl()), asa_iv_cover,R.drawable.ic_picture_loading);
        //调整gridview大小，如果超过5个人，高度调整为105dp
        if (send2MemberList.size() > 5) {
            LinearLayout.LayoutParams lf = (LinearLayout.LayoutParams)senders.getLayoutParams();
            lf.height = (int)(UIUtil.getDensity(mContext) * 105);
            senders.setLayoutParams(lf);
        }
		//只有1人时单列并显示人名，否则只显示头像
		if (send2MemberList.size() <= 1) {
			senders.setNumColumns(1);
		}else {
			senders.setNumColumns(5);
		}
		senders.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return send2MemberList.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				UserInfoItem user = send2MemberList.get(position);
				// Inflates sharegriditem only when the grid has no recycled row to offer. A reused
				// row keeps whatever state it was last given.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.sharegriditem, null);
				}
				TextView textname = (TextView) convertView.findViewById(R.id.sharename);
				ImageView icon = (ImageView) convertView.findViewById(R.id.shareicon);
				CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(user.getPortraitUrl()), icon, defMemberAvatarResId);
				// This repeats the size test from findView, so a name appears only in the
				// single-column, one-member case.
				if (send2MemberList.size() <= 1) {
					textname.setText(user.getNickname());
				}else {
					textname.setVisibility(View.GONE);
				}
				return convertView;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			/*
			 * 确定按钮触发事件
			 */
			if(onPositiveClickListener != null){
				onPositiveClickListener.onPositiveClick();
			}
			// Read once before the loop, so every recipient gets the same note text.
			String attachContent = attachMsgEditText.getText().toString();
			for (int i = 0; i < send2MemberList.size(); i++) {
				UserInfoItem userInfoItem = send2MemberList.get(i);
				String content;
				// Share type 4 adds a prefix to the title: a title "Report" becomes "[链接]Report".
				// Any other type sends the bare title as the message body.
				if (4 == zyShareParams.getShareType()) {
					content = "[链接]" + zyShareParams.getTitle();
				} else {
					content = zyShareParams.getTitle();
				}
				// The message is addressed to the recipient's getHuanxinId(). Then the message and
				// its UserInfoItem are both passed to IMExInfoHelper.setBaseAttribute.
				EMMessage message = EMMessage.createTxtSendMessage(content, userInfoItem.getHuanxinId());
				IMExInfoHelper.setBaseAttribute(message, userInfoItem);
                if (zyShareParams != null) {
                    // The whole share object is serialized with Gson into the ShareData string
                    // attribute, alongside the text body.
                    message.setAttribute("ShareData", new Gson().toJson(zyShareParams));
                }
				if (onBeforeEveryMsgSendListener != null) {
					onBeforeEveryMsgSendListener.onBeforeEveryMsgSend(message, i);
				}
				sendMessage(message);
				// A note made only of whitespace is skipped, but any other note is sent untrimmed.
				// With 3 recipients and a note, 6 messages go out: for each recipient, the share
				// message and then the note.
				if (!TextUtils.isEmpty(attachContent.trim())) {
					EMMessage attachMsg = EMMessage.createTxtSendMessage(attachContent, userInfoItem.getHuanxinId());
					IMExInfoHelper.setBaseAttribute(attachMsg, userInfoItem);
					if (onBeforeEveryMsgSendListener != null) {
						onBeforeEveryMsgSendListener.onBeforeEveryMsgSend(attachMsg, i);
					}
					sendMessage(attachMsg);
				}
			}
			// Fires once the loop has passed every message to sendMessage, just before the dialog
			// dismisses.
			if (onAllSendOverListener != null) {
				onAllSendOverListener.onAllSendOverListener();
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			/*
			 * 取消按钮触发事件
			 */
			if(onNegativeClickListener != null){
				onNegativeClickListener.onNegativeClick();
			}
			dismiss(); // 消除对话框
			break;
		default:
			break;
		}
	}

	/**
	 * Protected, so a subclass can override how each message is sent. The default passes a null
	 * callback to the chat manager, so this class gets no per-message result.
	 */
	protected void sendMessage(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, null);
	}

	public int getDefMemberAvatarResId() {
		return defMemberAvatarResId;
	}

	public void setDefMemberAvatarResId(int defMemberAvatarResId) {
		this.defMemberAvatarResId = defMemberAvatarResId;
	}


	/**
	 * @return the onPositiveClickListener
	 */
	public OnPositiveClickListener getOnPositiveClickListener() {
		return onPositiveClickListener;
	}

	/**
	 * @param onPositiveClickListener the onPositiveClickListener to set
	 */
	public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
	}

	/**
	 * @return the onNegativeClickListener
	 */
	public OnNegativeClickListener getOnNegativeClickListener() {
		return onNegativeClickListener;
	}

	/**
	 * @param onNegativeClickListener the onNegativeClickListener to set
	 */
	public void setOnNegativeClickListener(OnNegativeClickListener onNegativeClickListener) {
		this.onNegativeClickListener = onNegativeClickListener;
	}

	/**
	 * @return the onBeforeEveryMsgSendListener
	 */
	public OnBeforeEveryMsgSendListener getOnBeforeEveryMsgSendListener() {
		return onBeforeEveryMsgSendListener;
	}

	/**
	 * @param onBeforeEveryMsgSendListener the onBeforeEveryMsgSendListener to set
	 */
	public void setOnBeforeEveryMsgSendListener(OnBeforeEveryMsgSendListener onBeforeEveryMsgSendListener) {
		this.onBeforeEveryMsgSendListener = onBeforeEveryMsgSendListener;
	}

	/**
	 * @return the onAllSendOverListener
	 */
	public OnAllSendOverListener getOnAllSendOverListener() {
		return onAllSendOverListener;
	}

	/**
	 * @param onAllSendOverListener the onAllSendOverListener to set
	 */
	public void setOnAllSendOverListener(OnAllSendOverListener onAllSendOverListener) {
		this.onAllSendOverListener = onAllSendOverListener;
	}
}
