/*
 * Screen for writing either a new question or an answer to an existing one, chosen by whether the
 * launching Intent carries a QUESTIONID string extra. initVar requests the list of companies that
 * can be @-mentioned. initView builds the form for the chosen mode and wires the text watchers,
 * photo grid, emoji panel and identity picker. Photos picked elsewhere come back through
 * onActivityResult into the grid adapter. Submit validates the input, uploads any photos with
 * ImageUploader, joins the returned server names and hands them to sendQuestion, which posts an
 * AskQuestionRequest or an AnswerQuestionRequest. Shared fields such as companyItems,
 * identityType, picUrl and inputTxtCount connect these steps, and click, focus and global-layout
 * listeners keep the keyboard, emoji panel and extension layout in step.
 */
package com.meldevo.youngvoice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.photoselector.model.PhotoModel;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.AnswerQuestionRequest;
import com.meldevo.common.bean.youngvoice.AskQuestionRequest;
import com.meldevo.common.bean.youngvoice.GetCompanyList4NoticeRequest;
import com.meldevo.common.bean.youngvoice.GetCompanyList4NoticeResponse;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.AtHelper;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.dynamic.GridViewAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问答提问回答页面
 *
 */
public class YoungReplyActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Main input: the question title in ask mode and the answer body in answer mode. Validation,
     * mention tags and the character counter all read this field.
     */
    EditText young_content;
    /**
     * Submit button. Its enabled state is set by the text watchers, turned off while photos upload
     * or a request is in flight, and turned back on by each failure path.
     */
    TextView young_sure;
    private GridView gridview;
    TextView young_text;
    TextView photos_select;
    TextView photos_noselect;
    /**
     * Holds the selected PhotoModel list. Its size decides whether submit uploads images first,
     * and getMax minus that size is the remaining count shown to the user.
     */
    GridViewAdapter gridViewAdapter;
    /**
     * Identity picker, built on the first tap of the identity row and reused afterwards, so its
     * options reflect the user info at that first tap.
     */
    Dialog dialog;
    AskQuestionRequest askQuestionRequest;//提问
    AnswerQuestionRequest answerQuestionRequest;//回答
    /**
     * Bound only in ask mode and null in answer mode, which is why the emoji listener checks it
     * for null before use.
     */
    EditText young_addcontent;      // 提问
    TextView leavenum;                  // 提问
    ImageView callsomeone;              // 提问
    private RelativeLayout add_line;                         //提问
    private SpannableStringBuilder spannableStringBuilder;      // 提问
    private String mTopic;                                   // 提问
    private String companys;                                 // 提问
    /**
     * Overwritten by sendQuestion. The click handler and the ask-mode watcher declare local
     * variables with the same name that hide this field.
     */
    private String atNames = "";                              // 提问
    private HttpProxy httpProxy;
    /**
     * Sent with both request types. The value "2" also makes an answer carry the user's company
     * id.
     */
    String identityType = "1";                             //身份类型 1个人 2企业 3职务
    /**
     * Null until the notice-company request succeeds. Every reader checks for null and for an
     * empty list before looping.
     */
    private List<CompanyContent.CompanyItem> companyItems;  // 提问
    private static final String TAG = YoungReplyActvity.class.getSimpleName();
    public static final String QUESTIONID = "QUESTIONID";
    /**
     * Counted length of the question title, updated only by the ask-mode watcher. Each image tag
     * counts as one character, and one more is taken off for each mention found.
     */
    private int inputTxtCount = 0;//已输入字数

    /**
     * Holds the most recently created retry dialog for a failed question post.
     */
    private Dialog mRetryConfirmDialog;
    /**
     * Comma-joined server names from the last successful upload. The retry dialog resends these
     * without uploading again, and the field stays null if no upload has succeeded.
     */
    private String picUrl;
    // 按下时的纵坐标
    private double downY = 0;
    /**
     * Hides the soft keyboard when a finger drags more than 30 px up or down from where it went
     * down. For example, down at y=400 and a move to y=365 gives 35 > 30, so the keyboard is
     * hidden. The event is still passed on, so children get the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY= ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Compares the distance in both directions, so this works like an absolute-value
                // test. It runs on every MOVE past the threshold, so the hide request may be sent
                // many times in one drag.
                if(downY-ev.getY()>30 || ev.getY()-downY>30) {
                    InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(young_content.getWindowToken(), 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:

                break;

            default:
                break;
        }

        // Always hands the event to the normal dispatch. The keyboard hide above is only a side
        // effect.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Request code 0 is the photo-picker result, whose "photos" extra is a serializable
     * List<PhotoModel>. Empty or missing results leave the grid unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==0 && data!=null && data.getExtras()!=null ) {

            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if(photos!=null && !photos.isEmpty()){

                // Appends to the current selection instead of replacing it, so repeated picks add
                // up. The adapter refresh and updatePhots then redraw the grid and counter text.
                gridViewAdapter.getArrays().addAll(photos);
                gridViewAdapter.notifyDataSetChanged();
                updatePhots();
            }

        }
    }

    /**
     * Updates the photo label from the adapter size. With photos it shows the count chosen and the
     * remaining slots; for example, if getMax returns 9 and 3 are chosen, the suffix is "6张". With
     * none it shows the add-picture label and disables submit if the text is blank.
     */
    private void updatePhots(){
        if(gridViewAdapter.getArrays().size()>0){
            photos_noselect.setVisibility(View.VISIBLE);
            photos_select.setText("已选"+gridViewAdapter.getArrays().size()+"张，还可以选");
            photos_noselect.setText((gridViewAdapter.getMax()-gridViewAdapter.getArrays().size())+"张");
        }else{
            // This branch only disables submit. With no photos and blank text there is nothing to
            // send.
            if(young_content.getText().toString().trim().equals("")){
                young_sure.setEnabled(false);
            }
            photos_noselect.setVisibility(View.GONE);
            photos_select.setText("添加图片");
        }

    }

    /**
     * Single click handler for every view registered with this activity, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The mention button first removes any existing mention text, then inserts "@name" for
            // every company at the cursor, each drawn as an image tag. Afterwards the icon is
            // swapped and the listener cleared, so the button stays inactive until the ask-mode
            // watcher turns it back on.
            case R.id.callsomeone:
                if (companyItems != null && companyItems.size() > 0) {

                    // The removal pass deletes only the first occurrence of each "@name", found
                    // with indexOf. The variables i and indexs feed only that single lookup.
                    for (int j = 0; j < companyItems.size(); j++) {
                        String atNames = "@" + companyItems.get(j).getCompanyName();

                        int i = 0;
                        int indexs = 0;
                        String string = young_content.getText().toString();

                        indexs = string.indexOf(atNames, i);
                        if (indexs != -1) {
                            int start = young_content.getText().toString().indexOf(atNames);
                            int end = young_content.getText().toString().indexOf(atNames) + atNames.length();
                            Editable text = young_content.getText();
                            // Editing the Editable fires the ask-mode text watcher, which recounts
                            // inputTxtCount and may restore the mention button.
                            text.replace(start, end, "");
                        }
                    }


                    // Each pass inserts at the current selection start and then moves the cursor
                    // to the end of the inserted name, so names are placed one after another.
                    // Example: cursor 0 with companies A and B gives "@A" with the cursor at 2,
                    // then "@A@B" with the cursor at 4.
                    for (int j = 0; j < companyItems.size(); j++) {
                        String atNames = "@" + companyItems.get(j).getCompanyName();
                        int index = young_content.getSelectionStart();
                        Editable editable = young_content.getText();
                        editable.insert(index, atNames);
                        String content = young_content.getText().toString();
                        // The SpannableString copy keeps the spans already in the editable, so
                        // tags from earlier passes survive the setText below.
                        SpannableString ss = new SpannableString(editable);
                        // The tag position comes from the first occurrence of the name in the
                        // whole text, found by indexOf, not from the insertion index.
                        int start = content.indexOf(atNames);
                        int end = content.indexOf(atNames) + atNames.length();

                        // AtHelper.generateTag draws the name as a bitmap sized to the field's
                        // text size and line height. The ImageSpan shows that bitmap over the
                        // characters, but the plain "@name" text stays underneath, so
                        // getText().toString() and indexOf still find it.
                        Bitmap tagBitmap = AtHelper.generateTag(atNames, young_content.getTextSize(), young_content.getLineHeight(), 0xff647ede);//配色
                        ImageSpan imageSpan = new ImageSpan(this, tagBitmap,ImageSpan.ALIGN_BOTTOM);

                        // The span is set only when the name was found, since indexOf returns -1
                        // otherwise.
                        if (start > -1) {
                            ss.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        young_content.setText(ss);
                        young_content.setSelection(end);
                    }
                } else {
                    CustomToast.showToast(this, "暂时没有找到可以@的对象~");
                }
                // Marks the button as used. The ask-mode watcher restores the call2 icon and this
                // listener when a company's mention goes missing from the text.
                callsomeone.setImageResource(R.mipmap.call);
                callsomeone.setOnClickListener(null);
                break;
            // Tapping either text field shows the extension area in keyboard mode: the emoji panel
            // is hidden and the face button is shown.
            case R.id.young_addcontent:
                mExtLayout.setVisibility(View.VISIBLE);
                emojiconsContainerLayout.setVisibility(View.GONE);
                mEmojiconImageView.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.GONE);

                break;
            case R.id.young_content:

                mExtLayout.setVisibility(View.VISIBLE);
                emojiconsContainerLayout.setVisibility(View.GONE);
                mEmojiconImageView.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.GONE);
                break;
            // Asks for confirmation before leaving. The message depends on the mode, and only the
            // positive button finishes the activity.
            case R.id.young_cancel:

                String str = "";
                if (null == getIntent().getStringExtra(QUESTIONID)) {
                    str = "确定要取消此次提问？";
                } else {
                    str = "确定要取消此次回答？";
                }
                ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                builder.setMessage(str)
                        .setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                if(!builder.create().isShowing()) {
                    builder.create().show();
                }
                break;
            // Rules are checked in order and only the first failure shows a toast: blank title in
            // ask mode, more than 49 counted characters in ask mode, no photos and blank text,
            // then more than 2000 trimmed characters. Example: ask mode with inputTxtCount 50
            // stops at the second rule.
            case R.id.young_sure:
                final int length = gridViewAdapter.getArrays().size();
                if (getIntent().getSerializableExtra(QUESTIONID) == null && young_content.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "提问的问题标题不能为空");
                } else if (getIntent().getSerializableExtra(QUESTIONID) == null && inputTxtCount > 49) {
                    CustomToast.showToast(this, "提交内容字数超出上线！");
                } else if (length <= 0 && young_content.getText().toString().trim().equals("")) {
                    CustomToast.showToast(this, "提交内容不能为空！");
                } else if (young_content.getText().toString().trim().length() > 2000) {
                    CustomToast.showToast(this, "回答不能超过2000字！");
                } else {
                    // With photos, the upload runs first and sendQuestion is called from its
                    // completion callback. Without photos, sendQuestion is called at once with a
                    // null picture value.
                    if (length > 0) {
                        final StringBuilder strings = new StringBuilder();
                        // Disabling before the upload starts stops a second tap from starting
                        // another upload. Only the failure callbacks enable it again.
                        young_sure.setEnabled(false);
                        // Posting the progress bar to a Handler made on the current thread's
                        // looper shows it after this click handling returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtil.startProgressBar(YoungReplyActvity.this, null);
                            }
                        });
                        final ImageUploader imageUploader = new ImageUploader();
                        imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
                            @Override
                            public void onRecordUploading(int progress) {
                            }

                            /**
                             * 上传多图时，每传完一张通知上层
                             * @param index
                             * @param photoModel
                             * @param onServerName
                             */
                            @Override
                            public void onOneItemOfRecordUploadSuccess(int index, PhotoModel photoModel, String onServerName) {
                                // Each server name is followed by a comma, so the joined value
                                // ends with one. For example, two uploads give "a.jpg,b.jpg,". The
                                // order follows the callback order.
                                strings.append(onServerName).append(",");
                            }

                            /**
                             * 所有的图片都传完时通知
                             */
                            @Override
                            public void onRecordUploadSuccess() {
                                // Saved in the field so the retry dialog can resend the same
                                // images without uploading them again.
                                picUrl = strings.toString();
                                sendQuestion(picUrl);
                            }

                            @Override
                            public void onRecordUploadFail() {
                                // On upload failure, no request is sent. The progress bar is
                                // stopped, submit is enabled again and a network toast is shown.
                                ProgressDialogUtil.stopProgressBar();
                                young_sure.setEnabled(true);
                                CustomToast.showNetworkExceptionToast(YoungReplyActvity.this, null);
                            }
                        });
                        imageUploader.uploadImageList(gridViewAdapter.getArrays());
                        young_sure.setEnabled(false);
                    } else {
                        young_sure.setEnabled(false);
                        sendQuestion(null);
                    }
                }
                break;
            // Builds the identity picker once. The person option is always offered. The company
            // option appears only for company admins, and the position option only for cadres with
            // a non-empty report position. Each option sets identityType and the young_text label,
            // then dismisses the dialog.
            case R.id.young_identity_type:
                if (dialog == null) {
                    dialog = new Dialog(this, R.style.Dialog_Fullscreen);
                    View dialogview = LayoutInflater.from(this).inflate(R.layout.synamic_dialog, null);
                    dialog.setContentView(dialogview);

                    // A tap on the dialog's root view, outside any option, dismisses it. The
                    // options have their own listeners.
                    dialogview.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.findViewById(R.id.synamic_person).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            identityType = "1";
                            young_text.setText("个人");
                            dialog.dismiss();
                        }
                    });
                    if (BaseInfo.getInstance().getmUserInfo().isCompanyAdmin()) {
                        TextView text = (TextView) dialog.findViewById(R.id.synamic_company);
                        text.setVisibility(View.VISIBLE);
                        text.setText(BaseInfo.getInstance().getmUserInfo().getCompanyName());
                        dialog.findViewById(R.id.synamic_company).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                identityType = "2";
                                young_text.setText(BaseInfo.getInstance().getmUserInfo().getCompanyName());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_company).setVisibility(View.GONE);
                    }

                    if (BaseInfo.getInstance().getmUserInfo().isCadre() && !TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo()
                            .getReportPosition())) {
                        TextView text = (TextView) dialog.findViewById(R.id.synamic_ipcc);
                        text.setVisibility(View.VISIBLE);
                        text.setText(BaseInfo.getInstance().getmUserInfo().getReportPosition());
                        dialog.findViewById(R.id.synamic_ipcc).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                identityType = "3";
                                young_text.setText(BaseInfo.getInstance().getmUserInfo().getReportPosition());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_ipcc).setVisibility(View.GONE);
                    }

                    dialog.findViewById(R.id.synamic_cancel).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    // Gives the lowest visible option the solidwhitedown background: the company
                    // option when the position option is gone and the company option is shown, the
                    // person option when both are gone, and otherwise the position option.
                    if (dialog.findViewById(R.id.synamic_ipcc).getVisibility() == View.GONE
                            && dialog.findViewById(R.id.synamic_company).getVisibility() == View.VISIBLE) {
                        dialog.findViewById(R.id.synamic_company).setBackgroundResource(R.drawable.solidwhitedown);
                    } else if (dialog.findViewById(R.id.synamic_ipcc).getVisibility() == View.GONE
                            && dialog.findViewById(R.id.synamic_company).getVisibility() == View.GONE) {
                        dialog.findViewById(R.id.synamic_person).setBackgroundResource(R.drawable.solidwhitedown);

                    } else {
                        dialog.findViewById(R.id.synamic_ipcc).setBackgroundResource(R.drawable.solidwhitedown);
                    }
                }
                dialog.show();
                break;
            //表情
            case R.id.iv_face_normal:
                emojiconsContainerLayout.setVisibility(View.VISIBLE);
                mEmojiconImageView.setVisibility(View.GONE);
                mKeyboardImageView.setVisibility(View.VISIBLE);
                hideImm();
                break;
            // The keyboard button toggles the soft keyboard, closes the emoji panel, swaps back to
            // the face button and moves focus to the main field.
            case R.id.iv_set_mode_keyboard:
                // 输入框获取焦点
                toggleIMM();

                emojiconsContainerLayout.setVisibility(View.GONE);
                mEmojiconImageView.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.GONE);

                young_content.requestFocus();
                break;

            default:
                break;
        }
    }


    /**
     * 发布提问或回答
     */
    private void sendQuestion(String resourceurl) {
        // resourceurl is either the comma-joined server names or null. The location singleton
        // supplies latitude, longitude and city code for both request types.
        BLocationUtil bLocationUtil = BLocationUtil.getInstance(this);
        // A missing QUESTIONID extra means ask mode. Otherwise the text is posted as an answer to
        // that question.
        if (getIntent().getStringExtra(QUESTIONID) == null) {
            askQuestionRequest = new AskQuestionRequest();
            int i = 0;
            // Reset on every call, so a retry rebuilds the list instead of appending to the
            // previous one.
            companys = "";
            if (companyItems != null && companyItems.size() > 0) {
                // Entries have the form "id,name;", so company 7 named A that is found gives
                // "7,A;". The search index i carries over between companies. After a miss it is
                // -1, which String.indexOf treats as a search from the start.
                for (int j = 0; j < companyItems.size(); j++) {
                    atNames = "@" + companyItems.get(j).getCompanyName();
                    i = young_content.getText().toString().indexOf(atNames, i);
                    if (i != -1) {
                        companys += companyItems.get(j).getCompanyId() + "," + companyItems.get(j).getCompanyName() + ";";
                    }
                }
                // Set only when the company list is non-empty. Otherwise the request carries no
                // notice ids.
                askQuestionRequest.setNoticeCompanyIds(companys);                              //通知的企业id和企业名 用逗号分隔
            }
            askQuestionRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            // The title is the raw field text, so each mention tag is sent as its underlying
            // "@name" characters.
            askQuestionRequest.setTitle(young_content.getText().toString());
            askQuestionRequest.setIdentityType(identityType);
            askQuestionRequest.setContent(young_addcontent.getText().toString());
            askQuestionRequest.setLatitude(bLocationUtil.getLocation().getLat());
            askQuestionRequest.setLongitude(bLocationUtil.getLocation().getLng());
            askQuestionRequest.setCityCode(bLocationUtil.getCityCode());
            askQuestionRequest.setPicUrl(resourceurl);
            // On an OK result, the success callback sets YoungVoiceActivity.isRefresh, shows a
            // toast and finishes. A non-OK result opens a retry dialog, and a transport error
            // re-enables submit and shows a network toast.
            httpProxy.post(askQuestionRequest, new HttpProxy.OnResponse<RequestReponse>() {
                @Override
                public void onResponse(RequestReponse result) {
                    ProgressDialogUtil.stopProgressBar();
                    if (result.isResultOk()) {
                        YoungVoiceActivity.isRefresh = true;
                        CustomToast.showToast(YoungReplyActvity.this, "提问成功");
                        finish();
                    } else {
                        // In the retry dialog, the negative button finishes the activity. The
                        // positive button restarts the progress bar and calls sendQuestion with
                        // the saved picUrl, reusing uploaded names instead of uploading again.
                        ConfirmDialogHelper builder = new ConfirmDialogHelper(YoungReplyActvity.this);
                        builder.setMessage("发布失败，重新发布？")
                                .setCancelable(true)
                                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        dialog.dismiss();

                                    }
                                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                young_sure.setEnabled(false);
                                ProgressDialogUtil.startProgressBar(YoungReplyActvity.this, null);
                                sendQuestion(picUrl);
                                dialog.dismiss();
                            }
                        });

                        mRetryConfirmDialog = builder.create();
                        if (!mRetryConfirmDialog.isShowing()) {
                            mRetryConfirmDialog.show();
                        }
                        // Submit is enabled again while the retry dialog is open, so the user can
                        // also edit the form and resubmit.
                        young_sure.setEnabled(true);
                    }

                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    young_sure.setEnabled(true);
                    ProgressDialogUtil.stopProgressBar();
                    CustomToast.showNetworkExceptionToast(YoungReplyActvity.this, null);
                }
            });
        } else {
            // Answer path: posts the field text against the question id taken from the launching
            // Intent.
            answerQuestionRequest = new AnswerQuestionRequest();
            answerQuestionRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            answerQuestionRequest.setIdentityType(identityType);
            answerQuestionRequest.setLatitude(bLocationUtil.getLocation().getLat());
            answerQuestionRequest.setLongitude(bLocationUtil.getLocation().getLng());
            answerQuestionRequest.setCityCode(bLocationUtil.getCityCode());
            answerQuestionRequest.setPicUrl(resourceurl);
            // The company id is attached only when the company identity ("2") is selected.
            if (identityType.equals("2")) {
                answerQuestionRequest.setCompanyId(BaseInfo.getInstance().getmUserInfo().getCompanyId());
            }
            answerQuestionRequest.setAnswer(young_content.getText().toString());
            answerQuestionRequest.setQuestionId(getIntent().getStringExtra(QUESTIONID));
            httpProxy.post(answerQuestionRequest, new HttpProxy.OnResponse<RequestReponse>() {
                @Override
                public void onResponse(RequestReponse result) {
                    ProgressDialogUtil.stopProgressBar();
                    if (result.isResultOk()) {
                        YoungVoiceActivity.isRefresh = true;
                        CustomToast.showToast(YoungReplyActvity.this, "回答成功");
                        // On success, opens AllAnswerActivity for the same question.
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // instance in the back stack. This screen then finishes.
                        Intent intent = new Intent(YoungReplyActvity.this, AllAnswerActivity.class);
                        intent.putExtra(QUESTIONID, getIntent().getStringExtra(QUESTIONID));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-OK answer shows the server's prompt message and enables submit
                        // again. Unlike the ask path, there is no retry dialog.
                        young_sure.setEnabled(true);
                        CustomToast.showToast(YoungReplyActvity.this, result.getMessageToPrompt());
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    ProgressDialogUtil.stopProgressBar();
                    young_sure.setEnabled(true);
                    CustomToast.showNetworkExceptionToast(YoungReplyActvity.this, null);

                }
            });

        }
    }
    //表情
    /**
     * hide softkeyboard
     */
    private void hideImm(){
        // Hides the keyboard tied to the main field's window. The null check skips this if the
        // service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(young_content.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
     * HIDE_NOT_ALWAYS is the flag used for the hide case.
     */
    private void toggleIMM(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Wires the emoji menu callbacks and a global layout listener on layout_root. It is called at
     * the end of initView, after every view it touches has been bound.
     */
    private void processExtMenu() {
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Emoji go into whichever of the two fields has focus. With neither focused, the
                // click is ignored.
                EditText editText = null;
                if (young_content.isFocused())
                    editText = young_content;
                else if (young_addcontent != null && young_addcontent.isFocused())
                    editText = young_addcontent;
                else return;

                // Only non-big emoji with emoji text are inserted. Big expressions are ignored.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        insertEmotion(editText, EaseSmileUtils.getSmiledText(YoungReplyActvity.this, emojicon.getEmojiText()));
                        return;
                    }
                }

            }

            @Override
            public void onDeleteImageClicked() {
                EditText editText = null;
                if (young_content.isFocused())
                    editText = young_content;
                else if (young_addcontent != null && young_addcontent.isFocused())
                    editText = young_addcontent;
                else return;

                if (!TextUtils.isEmpty(editText.getText())) {
                    // Delete is sent as a synthetic DEL key press, so the field removes one
                    // character or one emoji span the same way the soft keyboard would.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    editText.dispatchKeyEvent(event);
                }

            }
        });

        // On each layout pass, the root view height is compared with layout_root's height. A gap
        // above 100 px is treated as the keyboard being open: the extension area is shown and the
        // photo grid hidden. Example: 1920 vs 1100 gives 820. Otherwise, unless the emoji panel is
        // open, the extension area is hidden and the grid shown again.
        final View activityRootView = findViewById(R.id.layout_root);
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                int acvitiyHeight = activityRootView
                                        .getRootView().getHeight();
                                int rootHeight = activityRootView.getHeight();
                                if (acvitiyHeight - rootHeight > 100) {
                                    mExtLayout.setVisibility(View.VISIBLE);
                                    findViewById(R.id.young_grid).setVisibility(View.GONE);
                                } else {
                                    if (emojiconsContainerLayout
                                            .getVisibility() != View.VISIBLE) {

                                        mExtLayout.setVisibility(View.GONE);
                                        findViewById(R.id.young_grid).setVisibility(View.VISIBLE);

                                    }
                                }

                            }

                        });
    }

    /**
     * Inserts at the cursor, or at 0 when there is no selection (-1), then runs getSmiledText over
     * the whole content so emoji text becomes image spans. setText fires the text watchers. The
     * cursor lands after the insert; for example, index 3 plus a length of 4 gives 7.
     */
    private void insertEmotion(EditText editText, Spannable insertEmotion) {
        Editable editable = editText.getText();

        int index = Math.max(editText.getSelectionStart(), 0);
        editable.insert(index, insertEmotion);

        Spannable spannableString = EaseSmileUtils.getSmiledText(this, editable);

        editText.setText(spannableString);

        editText.setSelection(index + insertEmotion.length());
    }

    /**
     * When the extension area is open and the emoji panel is closed (keyboard button hidden, face
     * button shown), back goes to the superclass handler and the area is hidden. With the emoji
     * panel open, back only hides the area. When the area is not shown, a cancel confirmation like
     * the cancel button's is displayed.
     */
    @Override
    public void onBackPressed() {
        // 是否为扩展输入模式
        boolean isExtMode = isExtInputMode();
        // 如果此时正是扩展模式，收起扩展
        if (isExtMode) {
            if(mKeyboardImageView.getVisibility()!=View.VISIBLE && mEmojiconImageView.getVisibility()==View.VISIBLE){
                super.onBackPressed();
            }
            mExtLayout.setVisibility(View.GONE);
        } else {
            String str = "";
            if (getIntent().getStringExtra(QUESTIONID) == null) {
                str = "确定要取消此次提问？";
            } else {
                str = "确定要取消此次回答？";
            }
            ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
            builder.setMessage(str)
                    .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            if(!builder.create().isShowing()) {
                builder.create().show();
            }

        }
    }

    /**
     * The extension input mode is defined only by whether layout_extend is visible.
     */
    private boolean isExtInputMode() {
        return mExtLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Inflated once in initView and placed inside emojiconsContainerLayout.
     */
    protected EaseEmojiconMenuBase emojiconMenu;

    private FrameLayout emojiconsContainerLayout;
    private View mEmojiconImageView,mKeyboardImageView;

    private View mExtLayout;

    /**
     * Inflates the layout and branches on the QUESTIONID extra. Answer mode adds a watcher that
     * enables submit up to 2000 characters. Ask mode shows add_line, binds the ask-only views and
     * adds a counting watcher. Shared wiring for the grid, identity picker, emoji panel and
     * listeners follows.
     */
    @Override
    public void initView() {
        setContentView(R.layout.youngsend);
        TextView title = (TextView) findViewById(R.id.young_title);
        young_content = (EditText) findViewById(R.id.young_content);
        young_sure = (TextView) findViewById(R.id.young_sure);
        if (getIntent().getStringExtra(QUESTIONID) != null) {
            title.setText("回答");
            young_content.setHint("你的回答");
            young_sure.setText("提交");
            young_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Counts raw characters, so 2001 disables submit and turns it gray. Submit
                    // itself also rejects more than 2000 trimmed characters.
                    if (s.length() > 2000) {
                        young_sure.setEnabled(false);
                        young_sure.setTextColor(getResources().getColor(R.color.active_gray));
                    } else {
                        young_sure.setEnabled(true);
                        young_sure.setTextColor(getResources().getColor(R.color.txt_body));
                    }
                }
            });
        } else {
            // The extra line with the description field, counter and mention button is shown only
            // when asking.
            findViewById(R.id.add_line).setVisibility(View.VISIBLE);
            callsomeone = (ImageView) findViewById(R.id.callsomeone);
            callsomeone.setOnClickListener(this);
            young_sure.setText("提交");
            leavenum = (TextView) findViewById(R.id.leavenum);          // 提问
            young_addcontent = (EditText) findViewById(R.id.young_addcontent);  // 提问
            young_addcontent.setOnClickListener(this);                               // 提问

            title.setText("提问");
            young_content.setHint("你的问题（5-49字以内）");
            young_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // i is reused as the search start across companies, like the lookup in
                    // sendQuestion.
                    int i = 0;

                    Editable editable = young_content.getText();
                    int len = editable.length();
                    // Each ImageSpan counts as one character instead of its covered length.
                    // Example: 12 characters with one tag over "@Acme" (5) gives 12-5+1 = 8, and
                    // the mention loop below then takes off one more, giving 7.
                    ImageSpan[] imageSpans = editable.getSpans(0, len, ImageSpan.class);
                    int imageSpanCount = 0;
                    int imgLen = 0;
                    if (imageSpans != null) {
                        imageSpanCount = imageSpans.length;
                        for (ImageSpan imgSpan : imageSpans) {
                            int spanStart = editable.getSpanStart(imgSpan);
                            int spanEnd = editable.getSpanEnd(imgSpan);
                            int span = spanEnd - spanStart;
                            String imgSpanSource = imgSpan.getSource();
                            String toStr = imgSpan.toString();
                            LogHelper.v(TAG, "--- imgSpanSource :" + imgSpanSource + " toStr :" + toStr + " "  + spanStart + " " + spanEnd);
                            imgLen += span;
                        }
                    }
                    inputTxtCount = len - imgLen + imageSpanCount;
                    LogHelper.v(TAG, "--- onTextChanged len :" + len + " imageSpanCount : " + imageSpanCount + " imgLen :" + imgLen);
                    // For each company whose "@name" is found, the count drops by one. A company
                    // that is not found turns the mention button back on with the call2 icon.
                    if (companyItems != null && companyItems.size() > 0) {

                        for (int j = 0; j < companyItems.size(); j++) {
                            String atNames = "@" + companyItems.get(j).getCompanyName();
                            if (!TextUtils.isEmpty(atNames)
                                    && (i = young_content.getText().toString().indexOf(atNames, i)) != -1) {

                                inputTxtCount--;
                                leavenum.setText(inputTxtCount + "/49");

                            } else {
                                leavenum.setText(inputTxtCount + "/49");
                                callsomeone.setImageResource(R.mipmap.call2);
                                callsomeone.setOnClickListener(YoungReplyActvity.this);

                            }
                        }
                    }
                    // Sets the label again so the counter updates even when there are no
                    // companies.
                    leavenum.setText(inputTxtCount + "/49");

                    // Submit is enabled only from 5 counted characters up, matching the hint. The
                    // 49-character upper limit is enforced only when submit is pressed.
                    if (inputTxtCount < 5) {
                        young_sure.setEnabled(false);
                        young_sure.setTextColor(getResources().getColor(R.color.active_gray));
                    } else {
                        young_sure.setEnabled(true);
                        young_sure.setTextColor(getResources().getColor(R.color.txt_body));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogHelper.v(TAG, "--- beforeTextChanged " + s + " start" + start + " count" + count + " after" + after);

                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogHelper.v(TAG, "--- afterTextChanged " + s.toString() + " inputTxtCount :" + inputTxtCount);
                }
            });


            // While the description field can scroll, the parent is asked not to intercept touches
            // so the field scrolls itself, and this is released on ACTION_UP. Returning false
            // keeps the EditText's own touch handling.
            young_addcontent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.young_addcontent) {

                        if (canVerticalScroll(young_addcontent)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }

                        }
                    }
                    return false;
                }
            });

            // Focusing the description field closes the emoji panel and restores the face button.
            young_addcontent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        emojiconsContainerLayout.setVisibility(View.GONE);
                        mEmojiconImageView.setVisibility(View.VISIBLE);
                        mKeyboardImageView.setVisibility(View.GONE);
                    }
                }
            });

        }
        // Focusing the main field closes the emoji panel and restores the face button, just like
        // the description field.
        young_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    emojiconsContainerLayout.setVisibility(View.GONE);
                    mEmojiconImageView.setVisibility(View.VISIBLE);
                    mKeyboardImageView.setVisibility(View.GONE);
                }
            }
        });
        // Only logs key events. Returning false leaves normal key handling to the EditText.
        young_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogHelper.i(TAG, "--- onKey keyCode " + keyCode + " event " + event);
                return false;
            }
        });
        gridview = (GridView) findViewById(R.id.young_grid);
        findViewById(R.id.young_cancel).setOnClickListener(this);
        young_sure.setOnClickListener(this);
        // Submit starts disabled. The mode's text watcher enables it once the text meets that
        // mode's rule.
        young_sure.setEnabled(false);
        findViewById(R.id.young_identity_type).setOnClickListener(this);
        young_text = (TextView) findViewById(R.id.young_text);
        photos_select = (TextView) findViewById(R.id.photos_select);
        photos_noselect = (TextView) findViewById(R.id.photos_noselect);
        gridViewAdapter = new GridViewAdapter(this);
        // Removing a photo in the grid calls updatePhots to refresh the counter and the submit
        // state.
        gridViewAdapter.setGridViewAdapterDeletePhotoListenser(new GridViewAdapter.GridViewAdapterDeletePhotoListenser() {
            @Override
            public void deletephoto(int positon) {
                updatePhots();
            }
        });
        gridview.setAdapter(gridViewAdapter);
        //表情
        mExtLayout = findViewById(R.id.layout_extend);
        mEmojiconImageView = findViewById(R.id.iv_face_normal);
        mKeyboardImageView = findViewById(R.id.iv_set_mode_keyboard);

        emojiconsContainerLayout = (FrameLayout) findViewById(R.id.layout_emojicon);
        // Always false here, so the emoji menu always gets a single group built from
        // EaseDefaultEmojiconDatas.
        boolean useGoogleEmojiconMenu = false;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The menu is inflated only when not already set. The cast to EaseEmojiconMenu relies on
        // ease_layout_emojicon_menu inflating that class.
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenuBase) layoutInflater.inflate(R.layout.ease_layout_emojicon_menu, null);

            List<EaseEmojiconGroupEntity> emojiconGroupList = null;

            if (!useGoogleEmojiconMenu) {
                emojiconGroupList= new ArrayList<EaseEmojiconGroupEntity>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            }
            ((EaseEmojiconMenu)emojiconMenu).init(emojiconGroupList);
        }

        /**
         * 表情layout
         */
        emojiconsContainerLayout.addView(emojiconMenu);


        young_content.setOnClickListener(this);
        mEmojiconImageView.setOnClickListener(this);
        mKeyboardImageView.setOnClickListener(this);


        processExtMenu();
    }

    /**
     * Returns true when the content height differs from the visible height and the field is not
     * pinned at an end. Example: content 600 and visible 400 gives 200, so any scroll from 0 to
     * 199 returns true. Content shorter than the view gives a negative value and false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Intentionally empty: all views are bound in initView.
     */
    @Override
    public void bindView() {

    }

    /**
     * Creates httpProxy, which sendQuestion needs, and requests the notice-company list. Success
     * fills companyItems. Failure only shows a toast, leaving companyItems null so mentions are
     * treated as unavailable.
     */
    @Override
    public void initVar(Bundle savedInstanceState) {
        httpProxy = new HttpProxy(this);
        GetCompanyList4NoticeRequest getCompanyList4NoticeRequest = new GetCompanyList4NoticeRequest();
        getCompanyList4NoticeRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        httpProxy.post(getCompanyList4NoticeRequest, new HttpProxy.OnResponse<GetCompanyList4NoticeResponse>() {
            @Override
            public void onResponse(GetCompanyList4NoticeResponse result) {
                ProgressDialogUtil.stopProgressBar();
                if (result.isResultOk()) {
                    companyItems = result.getNoticeCompanyList();
                } else {
                    CustomToast.showToast(YoungReplyActvity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                CustomToast.showNetworkExceptionToast(YoungReplyActvity.this, null);
            }
        });

    }


}
