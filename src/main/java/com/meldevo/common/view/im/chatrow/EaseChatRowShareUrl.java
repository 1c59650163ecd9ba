/*
 * Shows a shared link as a card with a title, a description and a thumbnail, falling back to a
 * company-notice card or to the plain text rendering of EaseChatRowText. onSetUpView picks among
 * these three by first checking whether ShareMsgHelper yields share parameters and then whether
 * the message carries a "companyNoticeUrl" attribute. Both card branches hide the plain text view
 * and show the card layout. Send status and read acknowledgement are handled afterwards through
 * the inherited handleTextMessage.
 */
package com.meldevo.common.view.im.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.message.ShareMsgHelper;
import com.meldevo.message.ZYShareParams;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

public class EaseChatRowShareUrl extends EaseChatRowText {
	private final static String TAG = EaseChatRowShareUrl.class.getSimpleName();

	private TextView contentView;
	private TextView txtView_title;
	private TextView txtView_description;
	private ImageView img_share_thumb;

	private View bubble;

	private View layout_share_content;
	private Context context;

	public EaseChatRowShareUrl(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
		LogHelper.i(TAG, "--- EaseChatRowShareUrl :" + message);
		this.context = context;
	}

	@Override
	protected void onInflatView() {
		inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_share_url_message : R.layout.ease_row_sent_share_url_message, this);
	}

	@Override
	protected void onFindViewById() {
		// The parent's lookups are needed because the plain-text branch delegates to
		// super.onSetUpView, which works on the parent's views.
		super.onFindViewById();
		contentView = (TextView) findViewById(R.id.tv_chatcontent);
		txtView_title = (TextView) findViewById(com.easemob.easeui.R.id.txtView_title);
		txtView_description = (TextView) findViewById(R.id.txtView_description);
		img_share_thumb = (ImageView) findViewById(R.id.img_share_thumb);
		bubble = findViewById(R.id.bubble);
		layout_share_content = findViewById(R.id.layout_share_content);
	}

	@Override
	protected void onUpdateView() {
		// Asks the whole list to rebind rather than refreshing only this row.
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onSetUpView() {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();

		ZYShareParams shareParams = ShareMsgHelper.getShareParams(message);

		if (shareParams != null) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				bubble.setBackgroundResource(com.easemob.easeui.R.drawable.ease_chatfrom_bg);
			} else {
				bubble.setBackgroundResource(R.drawable.dialog2);
			}

			layout_share_content.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);

			txtView_title.setText(shareParams.getTitle());
			txtView_description.setText(shareParams.getText());
			// The thumbnail is requested at a size of 100dp through WebAddressAdapter.
			CommonUtils.displayImage(
					WebAddressAdapter.toPicUrl(shareParams.getImageUrl(), UIUtil.dip2px(context, 100)),
					img_share_thumb, R.drawable.ease_default_image);
		}else {
			//通知
			String companyNoticeUrl = IMExInfoHelper.getStringAttribute(message, "companyNoticeUrl");
			// Only the attribute's presence matters here and its URL is not used; the card shows a
			// fixed title with the message's "title" attribute as its description.
			if(companyNoticeUrl != null){
				if (message.direct == EMMessage.Direct.RECEIVE) {
					bubble.setBackgroundResource(com.easemob.easeui.R.drawable.ease_chatfrom_bg);
				} else {
					bubble.setBackgroundResource(R.drawable.dialog2);
				}


				txtView_title.setVisibility(VISIBLE);
				txtView_description.setVisibility(VISIBLE);
				layout_share_content.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);

				txtView_title.setText("单位通知");

				txtView_description.setText(IMExInfoHelper.getStringAttribute(message, "title"));
			}else {
				// Plain sent messages use the standard sent bubble instead of the dialog2
				// background that the cards use.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					bubble.setBackgroundResource(com.easemob.easeui.R.drawable.ease_chatfrom_bg);
				} else {
					bubble.setBackgroundResource(com.easemob.easeui.R.drawable.ease_chatto_bg);
				}

				LogHelper.e(TAG, message.getStringAttribute("---- ShareData", "txtBody : " + txtBody + " " + txtBody.getMessage()));

				layout_share_content.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);

				super.onSetUpView();
			}
		}

		handleTextMessage();
	}

	@Override
	protected void onBubbleClick() {

	}
}
