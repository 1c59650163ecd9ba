/*
 * Renders a system-notification row from the DataMap that SysMsgHelper builds out of the message:
 * title, date, description, an optional link, an image, a permission-request block and a command
 * button. The layout is inflated only for messages SysMsgHelper reports as XiaoYuan or
 * outline-active, and onFindViewById then caches its views in fields. onSetUpView parses the
 * message once and attaches click listeners that capture that DataMap. Agree, ignore and command
 * clicks go to the OnElementClick the owner sets; with none set, a click does nothing beyond
 * logging.
 */
package com.meldevo.common.view.im.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.meldevo.common.bean.message.DataMap;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.manager.R;
import com.meldevo.message.SysMsgHelper;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

public class ChatRowSysMsg extends EaseChatRow {
    private final static String TAG = ChatRowSysMsg.class.getSimpleName();

    private TextView contentView;
    private TextView mDateTxtView;
    private TextView txtView_title;
    private TextView txtView_description;
    private ImageView img_share_thumb;
    private TextView txtView_link;
    private TextView btn_agree;
    private TextView btn_ignore;
    private TextView btn_command;
    private Context context;
    private int imgWith;
    private int imgHeight;
    private TextView txtView_permission_ask_state;
    private View layout_permission_ask_state;
    private View view_ignore_agree;
    private OnElementClick onElementClick;


    public ChatRowSysMsg(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.context = context;
        // Image width is the screen width less 50dp, and height is 5/9 of that width; e.g. a
        // 1080px screen where dip2px gives 150 yields 930 wide and 930*5/9 = 516 high, using
        // integer division.
        imgWith = UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 50);
        imgHeight = imgWith * 5 / 9;
    }

    @Override
    protected void onInflatView() {

        // Only these two kinds of message get the rich layout; for any other message nothing is
        // inflated here.
        if (SysMsgHelper.getInstance().isXiaoYuanMsg(message) || SysMsgHelper.getInstance().isOutlineActiveMsg(message)) {
            inflater.inflate(R.layout.ease_row_rich_sys_msg, this);
        }

    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        mDateTxtView = (TextView) findViewById(R.id.txtView_date);
        txtView_title = (TextView) findViewById(com.easemob.easeui.R.id.txtView_title);
        txtView_description = (TextView) findViewById(R.id.txtView_description);
        img_share_thumb = (ImageView) findViewById(R.id.img_share_thumb);
        txtView_link = (TextView) findViewById(R.id.txtView_link);
        layout_permission_ask_state = findViewById(R.id.layout_permission_ask_state);
        txtView_permission_ask_state = (TextView) findViewById(R.id.txtView_permission_ask_state);
        btn_ignore = (TextView) findViewById(R.id.btn_ignore);
        btn_agree = (TextView) findViewById(R.id.btn_agree);
        btn_command = (TextView) findViewById(R.id.btn_command);
        view_ignore_agree = findViewById(R.id.view_ignore_agree);

    }


    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {

        // Parsed afresh on each setup; when this is null the whole method does nothing and every
        // view keeps its previous state.
        final DataMap dataMap = SysMsgHelper.getInstance().generateDataMap(message);


        if (dataMap != null) {

            setValueOrGone(txtView_title, dataMap.getRichTitle());

            setValueOrGone(mDateTxtView, dataMap.getRichMsgDate());

            // With content present, the description is gray if a link will appear below it and
            // near-black otherwise; without content, text generated from the message itself is
            // shown instead, so the description is never hidden.
            if(!TextUtils.isEmpty(dataMap.getContent())){
                setValueOrGone(txtView_description,dataMap.getContent());

                if(!TextUtils.isEmpty(dataMap.getRichUrl())){
                    txtView_description.setTextColor(Color.GRAY);
                }else {
                    txtView_description.setTextColor(Color.parseColor("#FF111111"));
                }

            }else {
                txtView_description.setVisibility(VISIBLE);
                txtView_description.setTextColor(Color.parseColor("#FF111111"));
                txtView_description.setText(SysMsgHelper.getInstance().generateMsgContent(message));
            }


            if (!TextUtils.isEmpty(dataMap.getRichUrl())) {
                txtView_link.setVisibility(VISIBLE);
                // The listener opens the in-app web page for the rich URL taken from this call's
                // DataMap.
                txtView_link.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AdWebContentActivity.class);
                        intent.putExtra("title", "通知详情");
                        intent.putExtra("URL", dataMap.getRichUrl());
                        context.startActivity(intent);

                    }
                });
            } else {
                txtView_link.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(dataMap.getRichImg())) {
                img_share_thumb.setVisibility(VISIBLE);
                // Sized before loading so that the requested picture URL and the view both use the
                // precomputed width and height.
                img_share_thumb.getLayoutParams().width = imgWith;
                img_share_thumb.getLayoutParams().height = imgHeight;
                CommonUtils.displayImage(
                        WebAddressAdapter.toPicUrl(dataMap.getRichImg(), imgWith, imgHeight),
                        img_share_thumb, R.drawable.ease_default_image);
            } else {
                img_share_thumb.setVisibility(GONE);
            }


            // An empty value hides the whole block; "0" offers agree and ignore buttons, while the
            // other values show a fixed state text instead.
            if (TextUtils.isEmpty(dataMap.getRichMsgAskPermission())) {
                layout_permission_ask_state.setVisibility(View.GONE);
            } else {
                layout_permission_ask_state.setVisibility(View.VISIBLE);

                if ("0".equals(dataMap.getRichMsgAskPermission())) {
                    btn_agree.setVisibility(View.VISIBLE);
                    btn_ignore.setVisibility(View.VISIBLE);
                    view_ignore_agree.setVisibility(View.VISIBLE);
                    txtView_permission_ask_state.setVisibility(View.GONE);

                    btn_agree.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogHelper.i(TAG, "---- agree");
                            if (onElementClick != null) {
                                onElementClick.onAggreeClick(dataMap, message);
                            }
                        }
                    });
                    btn_ignore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogHelper.i(TAG, "---- disagree");
                            if (onElementClick != null) {
                                onElementClick.onDisAggreeClick(dataMap, message);
                            }
                        }
                    });
                } else {
                    btn_agree.setVisibility(View.GONE);
                    btn_ignore.setVisibility(View.GONE);
                    view_ignore_agree.setVisibility(View.GONE);
                    // Clearing the listener leaves the state text non-clickable.
                    txtView_permission_ask_state.setOnClickListener(null);
                    txtView_permission_ask_state.setVisibility(View.VISIBLE);

                    // "permission_agreed" and "1" show the accepted text, and "permission_refused"
                    // and "2" show the refused text; any other non-empty value also hides the
                    // state text, leaving the block visible with none of its children shown.
                    boolean validPermissionAsk = true;
                    if ("permission_agreed".equals(dataMap.getRichMsgAskPermission())) {
                        txtView_permission_ask_state.setText(R.string.has_accepted);
                    } else if ("permission_refused".equals(dataMap.getRichMsgAskPermission())) {
                        txtView_permission_ask_state.setText(R.string.has_refused);
                    } else if ("1".equals(dataMap.getRichMsgAskPermission())) {
                        txtView_permission_ask_state.setText(R.string.has_accepted);
                    } else if ("2".equals(dataMap.getRichMsgAskPermission())) {
                        txtView_permission_ask_state.setText(R.string.has_refused);
                    } else {
                        validPermissionAsk = false;
                    }

                    if (validPermissionAsk) {
                        txtView_permission_ask_state.setVisibility(View.VISIBLE);
                    } else {
                        txtView_permission_ask_state.setVisibility(View.GONE);
                    }
                }
            }
            // If reading "mark" throws, btn_command is hidden.
            try {
                String mark = message.getStringAttribute("mark");

                // Only these three marks show the command button; a command of "processed" greys
                // it out and removes its listener, and any other command colours it with the theme
                // and forwards clicks to onCommandClick.
                if ("xy_member_admin_request_no".equals(mark) || "xy_company_refuse".equals(mark) || "xy_member_refuse".equals(mark)) {
                    btn_command.setVisibility(View.VISIBLE);
                    if("processed".equals(dataMap.getCommand())){
                        btn_command.setOnClickListener(null);
                        btn_command.setTextColor(0xFFAAAAAA);
                    }else {
                        btn_command.setTextColor(getResources().getColor(R.color.theme_main_color));
                        btn_command.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onElementClick != null){
                                    onElementClick.onCommandClick(dataMap,message);
                                }
                            }
                        });
                    }
                } else {
                    btn_command.setVisibility(View.GONE);
                }
            } catch (EaseMobException e) {
                btn_command.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }



    }

    @Override
    protected void onBubbleClick() {

    }

    /**
     * Null or empty content hides the view without changing its old text; otherwise the text is
     * set and the view shown.
     */
    private void setValueOrGone(TextView textView, String content) {

        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    public OnElementClick getOnElementClick() {
        return onElementClick;
    }

    /**
     * The button listeners read this field at click time, so setting it after onSetUpView still
     * takes effect.
     */
    public void setOnElementClick(OnElementClick onElementClick) {
        this.onElementClick = onElementClick;
    }

    /**
     * Implemented by the row's owner to act on the permission and command buttons; each callback
     * receives the DataMap parsed in onSetUpView together with the source message.
     */
    public interface OnElementClick {
        void onAggreeClick(DataMap dataMap,EMMessage message);

        void onDisAggreeClick(DataMap dataMap,EMMessage message);
        void onCommandClick(DataMap dataMap,EMMessage message);

    }
}
