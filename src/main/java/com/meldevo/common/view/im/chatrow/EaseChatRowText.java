/*
 * Renders a text chat row using a layout chosen by message direction. onSetUpView first checks
 * whether the body is one of three cooperation control strings; if it is, a formatted prompt line
 * replaces the normal text row and setup ends there. Otherwise the text is shown either as
 * SysMsgHelper's spannable for system messages or with smileys substituted. handleTextMessage then
 * shows send progress for sent messages, or acknowledges reading of received single-chat messages.
 */
package com.meldevo.common.view.im.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.exceptions.EaseMobException;
import com.meldevo.manager.R;
import com.meldevo.message.SysMsgHelper;

public class EaseChatRowText extends EaseChatRow{
    private TextView contentView;
    private TextView cooperatePromptTextView;
    private View mTxtRowLayout;


    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
        
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);

        cooperatePromptTextView = (TextView) findViewById(com.easemob.easeui.R.id.txtView_cooperate_prompt);
        mTxtRowLayout = findViewById(com.easemob.easeui.R.id.layout_msg_txt_row);
    }


    @Override
    public void onSetUpView() {
        // 设置内容
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        // Sent prompts fill %s with the company name, while received ones use the sender's
        // nickname and the company name; both come from message attributes and stay "" when a read
        // throws.
        String formatProritySendCooperateStr = "我申请成为\"%s\"的共建负责人,等待对方确认中";
        String formatPriorityReceiveCooperateStr = "%s申请成为\"%s\"的共建负责人";
        String CooperateFormatStrSend = "已同意对方成为共建负责人";
        String CooperateFormatStrRecive = "我成为\"%s\"的共建负责人";
        String disagreeSendFormat = "已拒绝对方成为共建负责人";
        String disagreeReciveFormat = "%s拒绝了我的申请";
        String cooperateFlag = "apply for cooperation";
        String cooperateAgreeFlag = "agree for cooperation";
        String cooperateDisagreeFlag = "refuse for cooperation";
        String companyName = "";
        String nickName = "";
        boolean isCooperateInfo = false;

        // The sent and received cases differ only in wording and in which attributes feed the
        // prompt; a body matching no flag leaves isCooperateInfo false.
        if (message.direct == EMMessage.Direct.SEND) {
            if(cooperateFlag.equals(txtBody.getMessage())) {
                isCooperateInfo = true;
                try {
                    companyName = message.getStringAttribute("cooperation_company_name");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                cooperatePromptTextView.setText(String.format(formatProritySendCooperateStr, companyName));
            }else if(cooperateAgreeFlag.equals(txtBody.getMessage())){
                isCooperateInfo = true;
                cooperatePromptTextView.setText(CooperateFormatStrSend);
            }else if(cooperateDisagreeFlag.equals(txtBody.getMessage())){
                isCooperateInfo = true;
                cooperatePromptTextView.setText(disagreeSendFormat);
            }


        } else if (message.direct == EMMessage.Direct.RECEIVE) {
            // Each read has its own try, so a missing attribute leaves only its own value empty.
            try {
                nickName =  message.getStringAttribute("fromNickName");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            try {
                companyName = message.getStringAttribute("cooperation_company_name");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            if(cooperateFlag.equals(txtBody.getMessage())) {
                isCooperateInfo = true;
                // E.g. nickname A and company B give A申请成为"B"的共建负责人.
                cooperatePromptTextView.setText(String.format(formatPriorityReceiveCooperateStr, nickName, companyName));
            }else if(cooperateAgreeFlag.equals(txtBody.getMessage())){
                isCooperateInfo = true;
                cooperatePromptTextView.setText(String.format(CooperateFormatStrRecive, companyName));
            }else if(cooperateDisagreeFlag.equals(txtBody.getMessage())){
                isCooperateInfo = true;
                // The format has a single %s, so the nickname fills it and String.format ignores
                // the extra company name.
                cooperatePromptTextView.setText(String.format(disagreeReciveFormat, nickName, companyName));
            }
        }

        // Cooperation prompts return without calling handleTextMessage, so they get no send status
        // and no read acknowledgement.
        if(isCooperateInfo){
            cooperatePromptTextView.setVisibility(View.VISIBLE);
            mTxtRowLayout.setVisibility(View.GONE);
        }else {
            mTxtRowLayout.setVisibility(View.VISIBLE);
            cooperatePromptTextView.setVisibility(View.GONE);
            // Messages from the "mg_xiaoyuan" sender, and outline-active messages, get
            // SysMsgHelper's formatted text instead of the raw body.
            if("mg_xiaoyuan".equals(message.getFrom()) || SysMsgHelper.getInstance().isOutlineActiveMsg(message)) {
                SysMsgHelper sysMsgHelper = SysMsgHelper.getInstance();
                Spannable msg = null;
                if (message != null) {
                    msg = sysMsgHelper.generateMsgSpannable(message);
                }
                contentView.setText(msg);
            }else {
                // 处理文字中的表情
                Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
                // 设置内容
                contentView.setText(span, TextView.BufferType.SPANNABLE);
            }
            handleTextMessage();
        }
    }

    /**
     * Also called by subclasses after their own setup; EaseChatRowShareUrl calls it on every
     * branch.
     */
    protected void handleTextMessage() {
        if (message.direct == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            // CREATE and INPROGRESS show the progress bar, FAIL shows the status view, and SUCCESS
            // hides both; any other state leaves the views unchanged.
            switch (message.status) {
            case CREATE:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case FAIL:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        } else {
            // Group chats are never acknowledged here. isAcked is set only after the ack call
            // returns, so a failed ack is tried again the next time the row is set up.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.isAcked = true;
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onUpdateView() {
        // Rebinds the whole list, not only this row.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onBubbleClick() {
    }
}
