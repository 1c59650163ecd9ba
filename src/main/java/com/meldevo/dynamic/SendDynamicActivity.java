/*
 * Screen for composing and posting a post with text, emoji and up to the adapter's maximum number
 * of photos. The int extra "type" picks the variant: type 3 hides the identity row and the
 * extension bar and sends an AddOrgMienRequest, while other types send the shared
 * SaveTimeLineRequest with location and a chosen identity type. On confirm, any photos are
 * uploaded first through ImageUploader and their server names are joined into one string before
 * sendDynamic posts the request. The touch dispatch, the global layout listener and the click
 * handlers all toggle the same three views (extension layout, emoji container, emoji/keyboard
 * buttons), so they must stay consistent with each other.
 */
package com.meldevo.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.photoselector.model.PhotoModel;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.UnitSystem.AddOrgMienRequest;
import com.meldevo.common.bean.dynamic.SaveTimeLineRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.map.Location;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendDynamicActivity extends BaseActivity implements View.OnClickListener {
    protected static final boolean DEBUG = true;
    /**
     * Intent extra key for the organisation id; it is read only when type is 3 and becomes the
     * request's TuanOrgId.
     */
    public static final String TUANGUANID = "TUANGUANID";
    GridView gridview;
    GridViewAdapter gridViewAdapter;
    EditText dynamic_content;
    TextView dynamic_sure;
    TextView dynamic_text;
    private RelativeLayout identity_type;
    TextView photos_select;
    TextView photos_noselect;
    /**
     * Identity picker dialog, built on first tap of the identity row and then cached, so the rows
     * it shows are decided once per activity instance.
     */
    Dialog dialog;
    /**
     * Built once in onCreate; the identity dialog changes its identity type, and sendDynamic fills
     * in content, location and source url just before posting.
     */
    SaveTimeLineRequest saveTimeLineRequest;
    private InputMethodManager imm;
    private View mExtLayout;
    protected EaseEmojiconMenuBase emojiconMenu;
    private View mEmojiconImageView;
    private View mKeyboardImageView;
    private FrameLayout emojiconsContainerLayout;
    private ScrollView mscrollView;
    /**
     * Post variant from the "type" extra, defaulting to 1; value 3 switches both the layout and
     * the request class.
     */
    private int type = 1;
    /**
     * Y of the last ACTION_DOWN, kept so that ACTION_MOVE can measure the vertical drag distance.
     */
    private double downY = 0;
    private static final String TAG = SendDynamicActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamicsend);
        // The type must be read before the views are set up, because the branches below and
        // processExtMenu hide or skip parts of the layout for type 3.
        type = getIntent().getIntExtra("type", 1);
        TextView title = (TextView) findViewById(R.id.dynamic_title);
        // Type 2 only changes the title; type 3 also hides the identity row and the extension bar,
        // which later handlers keep hidden by checking type != 3.
        if (type == 2) {
            title.setText("发布话题");
        } else if (type == 3) {
            title.setText("添加风采");
            findViewById(R.id.identity_type).setVisibility(View.GONE);
            findViewById(R.id.layout_extend).setVisibility(View.GONE);
        }
        gridview = (GridView) findViewById(R.id.dynamic_grid);
        identity_type = (RelativeLayout) findViewById(R.id.identity_type);
        dynamic_content = (EditText) findViewById(R.id.dynamic_content);
        findViewById(R.id.dynamic_cancel).setOnClickListener(this);
        dynamic_sure = (TextView) findViewById(R.id.dynamic_sure);
        dynamic_sure.setOnClickListener(this);
        findViewById(R.id.identity_type).setOnClickListener(this);
        dynamic_text = (TextView) findViewById(R.id.dynamic_text);
        photos_select = (TextView) findViewById(R.id.photos_select);
        photos_noselect = (TextView) findViewById(R.id.photos_noselect);
        // The request's defaults match the dialog's "personal" row: identity type "1", the current
        // user token, and the numeric type as a string, for example type 2 becomes "2".
        saveTimeLineRequest = new SaveTimeLineRequest();
        saveTimeLineRequest.setIdentityType("1");
        saveTimeLineRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveTimeLineRequest.setType("" + type);
        gridViewAdapter = new GridViewAdapter(this);
        // The delete callback is empty, so deleting a photo only affects whatever the adapter does
        // internally.
        gridViewAdapter.setGridViewAdapterDeletePhotoListenser(new GridViewAdapter.GridViewAdapterDeletePhotoListenser() {

            @Override
            public void deletephoto(int position) {

            }
        });
        gridview.setAdapter(gridViewAdapter);
        // Photos handed over by the caller pre-fill the grid. A null or empty list leaves it
        // unchanged.
        if (getIntent().getSerializableExtra("photos") != null) {
            List<PhotoModel> photos = (List<PhotoModel>) getIntent().getSerializableExtra("photos");
            if (photos != null && !photos.isEmpty()) {
                gridViewAdapter.getArrays().addAll(photos);
                gridViewAdapter.notifyDataSetChanged();
            }
        }
        mExtLayout = findViewById(R.id.layout_extend);
        mEmojiconImageView = findViewById(R.id.iv_face_normal);
        mKeyboardImageView = findViewById(R.id.iv_set_mode_keyboard);
        emojiconsContainerLayout = (FrameLayout) findViewById(R.id.layout_emojicon);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int i = 0;
        // 显示默认图
        {
            // Creates the emoji menu with a single group of default emojicons that uses ee_1 as
            // its tab icon; the null check means a menu that already exists is not rebuilt.
            if (emojiconMenu == null) {
                emojiconMenu = (EaseEmojiconMenu) layoutInflater.inflate(R.layout.ease_layout_emojicon_menu, null);
                // 添加默认的组以及组图片
                ArrayList<EaseEmojiconGroupEntity> emojiconGroupList = null;
                if (i == 0) {
                    emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                    emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays
                            .asList(EaseDefaultEmojiconDatas.getData())));
                }
                ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
            }
        }
        // The menu goes into the emoji container, so showing or hiding that container is how the
        // emoji panel is opened and closed.
        emojiconsContainerLayout.addView(emojiconMenu);
        dynamic_content.setOnClickListener(this);
        mEmojiconImageView.setOnClickListener(this);
        mKeyboardImageView.setOnClickListener(this);
        // processExtMenu must run after emojiconMenu exists, because the first thing it does is
        // attach the menu's listener.
        processExtMenu();
    }

    /**
     * Returns true only for a non-null view when the touch falls outside the view's window
     * rectangle. Edges count as outside because the comparisons are strict. Example: a view at
     * left 0, top 800, size 1080x120 keeps a touch at y 850 (false) but hides for a touch at y 500
     * (true).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Both the event coordinates and the view's location here come from the activity-level
            // dispatch and getLocationInWindow, so the test works in window space.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Intercepts touches at activity level before any child sees them. Whatever it decides, it
     * always ends by passing the event to super, so taps and scrolls still reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A tap anywhere outside the extension bar closes the keyboard, the emoji panel
                // and both toggle buttons. The bar itself is not hidden here.
                if (isShouldHideInput(mExtLayout, ev)) {
                    // 点击输入框外部区域，隐藏输入法
                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(dynamic_content.getWindowToken(), 0);
                    }
                    // 隐藏表情菜单
                    emojiconsContainerLayout.setVisibility(View.GONE);
                    mEmojiconImageView.setVisibility(View.GONE);
                    mKeyboardImageView.setVisibility(View.GONE);
                }
                break;

            // A drag of more than 30 px in either direction counts as scrolling. Example: down at
            // y 400, move to 365 gives 35 and closes the keyboard. Unless type is 3, the extension
            // bar is then shown so the emoji button stays reachable.
            case MotionEvent.ACTION_MOVE:
                // 上下滑动超过30像素时隐藏输入法
                if (downY - ev.getY() > 30 || ev.getY() - downY > 30) {
                    // This branch stores the manager in the imm field and calls it without a null
                    // check, unlike the ACTION_DOWN branch.
                    imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dynamic_content.getWindowToken(), 0);
                    if (type != 3)
                        mExtLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Request code 0 is the photo picker's result. Its "photos" list is appended, so repeated
     * picks add up in the grid, and resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                // A missing or empty selection returns early and leaves the grid as it was.
                if (photos == null || photos.isEmpty())
                    return;
                gridViewAdapter.getArrays().addAll(photos);
                gridViewAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 更新图片显示控件
     */
    private void updatePhots() {

        // With photos present, both labels are shown; for example, a maximum of 9 with 3 chosen
        // reads "已选3张，还可以选" followed by "6张".
        if (gridViewAdapter.getArrays().size() > 0) {
            photos_noselect.setVisibility(View.VISIBLE);
            photos_select.setText("已选" + gridViewAdapter.getArrays().size() + "张，还可以选");
            photos_noselect.setText(gridViewAdapter.getMax() - gridViewAdapter.getArrays().size() + "张");
        } else {
            // The confirm view stops being clickable only when there are no photos and the trimmed
            // text is empty.
            if (dynamic_content.getText().toString().trim().equals("")) {
                findViewById(R.id.dynamic_sure).setClickable(false);
            }
            photos_noselect.setVisibility(View.GONE);
            photos_select.setText("添加图片");
        }
    }

    /**
     * Central click handler for cancel, confirm, the text box, the identity row and the
     * emoji/keyboard toggle buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.dynamic_cancel:
                ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                String s = "确定要取消动态的发布吗？";
                // Only the message changes for type 3; confirming closes the activity either way
                // and discards the draft.
                if (type == 3)
                    s = "确定要取消风采的发布吗？";
                builder.setMessage(s)
                    .setCancelable(true)
                    .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                if (!builder.create().isShowing())
                    builder.create().show();
                break;
            // 确认
            case R.id.dynamic_sure:
                // 去掉第一个链接后仍含链接，说明不止一个链接
                String mdynamiccontent = dynamic_content.getText().toString().replaceFirst("http", "2");
                if (mdynamiccontent.contains("https://")) {
                    CustomToast.showToast(getApplicationContext(), "只能分享一个链接哦！", 3);
                    break;
                }

                if (mdynamiccontent.contains("http://")) {
                    CustomToast.showToast(getApplicationContext(), "只能分享一个链接哦！", 3);
                    break;
                }
                int length = gridViewAdapter.getArrays().size();
                // Posting needs at least one photo or non-blank text; whitespace-only text with no
                // photos is rejected.
                if (length <= 0 && dynamic_content.getText().toString().trim().equals("")) {
                    CustomToast.showToast(SendDynamicActivity.this, "发送内容不能为空！");
                    break;
                }

                // The confirm view is disabled before any network work so a second tap cannot post
                // twice. sendDynamic re-enables it when the server responds or the request fails.
                if (length > 0) {
                    dynamic_sure.setEnabled(false);
                    // Posting to a new main-thread Handler defers the progress bar until after
                    // this click has been handled.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.startProgressBar(SendDynamicActivity.this, null);
                        }
                    });
                    // Collects each uploaded file's server name followed by a comma; for example,
                    // two uploads give "a.jpg,b.jpg,", trailing comma included, as the resource
                    // string.
                    final StringBuilder strings = new StringBuilder();
                    ImageUploader imageUploader = new ImageUploader();
                    imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {

                        @Override
                        public void onRecordUploadSuccess() {
                            // The request is sent only after the uploader reports the whole list
                            // done, so strings then holds every name appended by the per-item
                            // callback.
                            sendDynamic(strings.toString());
                        }

                        @Override
                        public void onRecordUploading(int index) {

                        }

                        @Override
                        public void onOneItemOfRecordUploadSuccess(int index, PhotoModel photoModel, final String onServerName) {
                            strings.append(onServerName).append(",");
                        }

                        @Override
                        public void onRecordUploadFail() {

                        }
                    });
                    // The adapter's own list is passed, so it holds the photos both from the
                    // intent and from onActivityResult.
                    imageUploader.uploadImageList(gridViewAdapter.getArrays());
                } else {
                    dynamic_sure.setEnabled(false);
                    // With no photos, the request goes out right away with a null resource url.
                    sendDynamic(null);
                }
                break;
            // Tapping the text box shows the extension bar (not for type 3), closes the emoji
            // panel and shows the emoji button in place of the keyboard button.
            case R.id.dynamic_content:
                if (type != 3)
                    mExtLayout.setVisibility(View.VISIBLE);
                emojiconsContainerLayout.setVisibility(View.GONE);
                mEmojiconImageView.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.GONE);
                break;
            // 个人/公司管理/两委
            case R.id.identity_type:
                // Everything inside this block runs only on the first tap; later taps just show
                // the cached dialog again.
                if (dialog == null) {
                    dialog = new Dialog(this, R.style.Dialog_Fullscreen);
                    View dialogview = LayoutInflater.from(this).inflate(R.layout.synamic_dialog, null);
                    dialog.setContentView(dialogview);
                    dialogview.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.synamic_person).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each row sets the identity type sent with the post and copies the
                            // row's label to dynamic_text: "1" for personal, "2" for the company
                            // row, "6" for the reported-position row.
                            if (saveTimeLineRequest != null)
                                saveTimeLineRequest.setIdentityType("1");
                            dynamic_text.setText("个人");
                            dialog.dismiss();
                        }
                    });
                    // The company row appears only for company admins and shows the user's company
                    // name.
                    if (BaseInfo.getInstance().getmUserInfo().isCompanyAdmin()) {
                        TextView text = (TextView) dialog.findViewById(R.id.synamic_company);
                        text.setVisibility(View.VISIBLE);
                        text.setText(BaseInfo.getInstance().getmUserInfo().getCompanyName());
                        dialog.findViewById(R.id.synamic_company).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (saveTimeLineRequest != null)
                                    saveTimeLineRequest.setIdentityType("2");
                                dynamic_text.setText(BaseInfo.getInstance().getmUserInfo().getCompanyName());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_company).setVisibility(View.GONE);
                    }

                    // The reported-position row appears only when isCadre() is true and shows the
                    // user's reported position.
                    if (BaseInfo.getInstance().getmUserInfo().isCadre()) {
                        TextView text = (TextView) dialog.findViewById(R.id.synamic_ipcc);
                        text.setVisibility(View.VISIBLE);
                        text.setText(BaseInfo.getInstance().getmUserInfo().getReportPosition());
                        dialog.findViewById(R.id.synamic_ipcc).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (saveTimeLineRequest != null)
                                    saveTimeLineRequest.setIdentityType("6");
                                dynamic_text.setText(BaseInfo.getInstance().getmUserInfo().getReportPosition());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.findViewById(R.id.synamic_ipcc).setVisibility(View.GONE);
                    }
                    dialog.findViewById(R.id.synamic_cancel).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Gives the last visible row the solidwhitedown background: the company row if
                    // it shows and the position row is hidden; the personal row if both are
                    // hidden; otherwise the position row.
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
            // Opens the emoji panel (not for type 3), swaps the emoji button for the keyboard
            // button and hides the keyboard. hideImm also shows the identity row again.
            case R.id.iv_face_normal:
                if (type != 3)
                    emojiconsContainerLayout.setVisibility(View.VISIBLE);
                mEmojiconImageView.setVisibility(View.GONE);
                mKeyboardImageView.setVisibility(View.VISIBLE);
                hideImm();
                break;
            // Goes back to typing: toggles the soft keyboard, closes the emoji panel, restores the
            // emoji button and moves focus to the text box.
            case R.id.iv_set_mode_keyboard:
                toggleIMM();
                emojiconsContainerLayout.setVisibility(View.GONE);
                mEmojiconImageView.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.GONE);
                dynamic_content.requestFocus();
                break;
        }
    }

    /**
     * 调用接口发送
     */
    private void sendDynamic(String resourceurl) {
        // Sends the post and handles both outcomes. Either outcome re-enables the confirm view and
        // stops the progress bar.
        HttpProxy httpProxy = new HttpProxy(this);
        HttpProxy.OnResponse onResponse = new HttpProxy.OnResponse<RequestReponse>() {

            @Override
            public void onResponse(RequestReponse result) {
                dynamic_sure.setEnabled(true);
                ProgressDialogUtil.stopProgressBar();
                // On success the activity returns RESULT_OK, sets the static
                // DynamicFragment.isShouldRefresh flag and closes. On a server-side failure it
                // stays open and shows the server's prompt message.
                if (result.isResultOk()) {
                    setResult(RESULT_OK);
                    DynamicFragment.isShouldRefresh = true;
                    CustomToast.showToast(SendDynamicActivity.this, "发布成功");
                    finish();
                } else {
                    CustomToast.showToast(SendDynamicActivity.this, result.getMessageToPrompt(), 3000);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                dynamic_sure.setEnabled(true);
                CustomToast.showNetworkExceptionToast(SendDynamicActivity.this, "");
            }
        };

        // Type 3 posts an AddOrgMienRequest with the untrimmed text. Other types post the shared
        // timeline request with trimmed text.
        if (type == 3) {
            AddOrgMienRequest addOrgMienRequest = new AddOrgMienRequest();
            addOrgMienRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            // The organisation id comes from the TUANGUANID extra, so a caller using type 3 must
            // supply it.
            addOrgMienRequest.setTuanOrgId(getIntent().getStringExtra(TUANGUANID));
            addOrgMienRequest.setContent(dynamic_content.getText().toString());
            addOrgMienRequest.setPicUrl(resourceurl);
            httpProxy.post(addOrgMienRequest, onResponse);
        } else {
            // The location is read from BLocationUtil at send time and its lat and lng are sent as
            // strings.
            Location location = BLocationUtil.getInstance(this).getLocation();
            saveTimeLineRequest.setContent(dynamic_content.getText().toString().trim());
            saveTimeLineRequest.setLatitude(location.getLat() + "");
            saveTimeLineRequest.setLongitude(location.getLng() + "");
            saveTimeLineRequest.setSourceUrl(resourceurl);
            httpProxy.post(saveTimeLineRequest, onResponse);
        }
    }

    /**
     * Besides hiding the keyboard, this shows the identity row again, which the layout listener
     * hides while the keyboard is up.
     */
    private void hideImm() {
        identity_type.setVisibility(View.VISIBLE);
        LogHelper.i(TAG, "--- hideImm");
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {

            inputMethodManager.hideSoftInputFromWindow(dynamic_content.getWindowToken(), 0);
        }

    }

    /**
     * Toggles rather than shows, so the keyboard's current state decides the result: it opens when
     * hidden and closes when shown.
     */
    private void toggleIMM() {
        LogHelper.i(TAG, "--- toggleIMM");
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show flags 0 with HIDE_NOT_ALWAYS asks the input method to toggle, with hiding allowed
        // unless the keyboard was forced open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Connects the emoji menu to the text box and, for types other than 3, watches layout changes
     * to track whether the soft keyboard is open.
     */
    private void processExtMenu() {
        // 设置表情menu item点击事件
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are ignored; other emojicons with text are turned into a smiley
                // span and inserted at the cursor.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        insertEmotion(EaseSmileUtils.getSmiledText(SendDynamicActivity.this, emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // 模拟删除键
                if (!TextUtils.isEmpty(dynamic_content.getText())) {
                    // A single DEL down makes the EditText remove one character before the
                    // cursor. The empty check keeps it from firing on an empty field.
                    KeyEvent event =
                        new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    dynamic_content.dispatchKeyEvent(event);
                }
            }
        });

        // Keyboard detection compares layout_root with the whole window. Type 3 registers no
        // listener, which matches the extension bar being hidden for that type.
        final View activityRootView = findViewById(R.id.layout_root);
        if (type != 3)
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Example: a window 1920 px tall with layout_root at 1100 gives a difference
                    // of 820, which is above 100 and so is treated as the keyboard being open.
                    int acvitiyHeight = activityRootView.getRootView().getHeight();
                    int rootHeight = activityRootView.getHeight();
                    int heightDiff = acvitiyHeight - rootHeight;

                    LogHelper.i(TAG, "acvitiyHeight " + acvitiyHeight + " rootHeight " + rootHeight
                        + " heightDiff " + heightDiff);
                    // While the keyboard is open the extension bar replaces the identity row, so
                    // the emoji button sits above the keyboard.
                    if (heightDiff > 100) {
                        // 软键盘是状态显示的
                        mExtLayout.setVisibility(View.VISIBLE);
                        identity_type.setVisibility(View.GONE);
                    } else {
                        // When the keyboard closes, the bar is hidden only if the emoji panel is
                        // not showing, so opening the panel (which hides the keyboard) keeps the
                        // bar in place.
                        if (emojiconsContainerLayout.getVisibility() != View.VISIBLE) {
                            mExtLayout.setVisibility(View.GONE);
                            identity_type.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
    }

    /**
     * 往输入框内显示图片
     */
    private void insertEmotion(Spannable insertEmotion) {
        // Splices the emoji text into the plain text at the cursor, then converts the whole string
        // again so that every emoji in the field is shown as an image.
        String oriContent = dynamic_content.getText().toString();
        // getSelectionStart returns -1 when there is no selection, so the value is clamped to 0
        // and the emoji then goes at the start.
        int index = Math.max(dynamic_content.getSelectionStart(), 0);
        StringBuilder sBuilder = new StringBuilder(oriContent);
        // StringBuilder.insert copies the characters of the Spannable without its spans, which is
        // why the combined string is run through getSmiledText again below.
        sBuilder.insert(index, insertEmotion);
        // The cursor then moves past the inserted text; for example, an insert at index 2 with
        // emoji text of length 4 puts the cursor at 6.
        Spannable spannableString = EaseSmileUtils.getSmiledText(SendDynamicActivity.this, sBuilder.toString());
        // set to edittext
        dynamic_content.setText(spannableString);
        // 光标移到插入的表情之后
        dynamic_content.setSelection(insertEmotion.length() + index);

    }

    /**
     * With the extension bar visible, back closes the screen only when the emoji panel is not open
     * (keyboard button hidden, emoji button shown), and either way the bar is hidden. With the bar
     * hidden, back asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (isExtInputMode()) {
            if (mKeyboardImageView.getVisibility() != View.VISIBLE && mEmojiconImageView.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            }
            mExtLayout.setVisibility(View.GONE);
        } else {
            // The confirmation always uses the post message, even for type 3, unlike the cancel
            // button, which changes its text for that type.
            ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
            builder.setMessage("确定要取消动态的发布吗？")
                .setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            if (!builder.create().isShowing())
                builder.create().show();
        }
    }

    /**
     * check if emoji menu or extend menu is opened
     */
    private boolean isExtInputMode() {
        // The extension bar's visibility stands for the "extended input" state that onBackPressed
        // checks.
        return mExtLayout.getVisibility() == View.VISIBLE;
    }
}
