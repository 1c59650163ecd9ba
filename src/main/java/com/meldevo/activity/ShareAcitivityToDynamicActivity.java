/*
 * Lets the user write a short text and share it to the timeline, either alone or along with an
 * activity or article passed in through the launching intent. initView reads the optional
 * ActiveItem extra, shows it in a ShareActiveView, and wires the toolbar button and the
 * input-method controller. The toolbar confirm button picks one of three requests from that extra:
 * an activity share, an article share, or a plain post. Each request carries the user token, the
 * typed text, the current location and identity type "1". On success a toast shows and the screen
 * closes; on a rejected result a dialog offers to resend; on a network error a toast shows.
 * initView must run before onClick, onConfigurationChanged or onBackPressed, because they use
 * fields it sets.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.activity.adapter.ShareActiveView;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineRequest;
import com.meldevo.common.bean.dynamic.ShareActive2TimelineRequest;
import com.meldevo.common.bean.dynamic.ShareArticle2TimelineRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.map.Location;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogHelper;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.InputMethodViewControll;
import com.meldevo.manager.R;

public class ShareAcitivityToDynamicActivity extends ToolBarActivity implements View.OnClickListener {

    private ProgressDialogHelper progressDialogHelper;
    private EditText mContentET;
    private TextView mTitleTV;
    private TextView mTextTV;
    private ImageView mCoverIV;
    /**
     * Holds the item being shared. Null means a plain post; a non-null item with no start time is
     * treated as an article.
     */
    private ActiveItem activeItem;
    /**
     * Holds the most recently created dialog; the retry and exit dialogs each overwrite it.
     */
    private Dialog mConfirmDialog;
    /**
     * Created in findViews. onConfigurationChanged and onBackPressed call it without a null check.
     */
    InputMethodViewControll inputMethodViewControll;
    private LinearLayout mSahreLL;


    @Override
    public void initView() {
        setContentView(R.layout.activity_share_activity);
        progressDialogHelper = new ProgressDialogHelper(this);
        // getSerializableExtra returns null when the key is absent, and that null is what later
        // routes the confirm click to sendDynamic.
        activeItem = (ActiveItem) getIntent().getSerializableExtra("intent_to_dynanic");
        findViews();

    }

    private void findViews() {

        // The toolbar's right button becomes the confirm action handled by onClick under
        // R.id.toolbar_right.
        getRightBtn().setText("确定");
        mContentET = (EditText) findViewById(R.id.asa_et_content);
        mSahreLL = (LinearLayout) findViewById(R.id.asa_ll_share);
        getRightBtn().setOnClickListener(this);

        // The preview is built from activeItem even when it is null, as in the plain-post case.
        ShareActiveView shareActiveView = new ShareActiveView(this, activeItem);

        ViewGroup.LayoutParams layoutParams = shareActiveView.getLayoutParams();

        // A freshly constructed view may have no layout params. Without this fallback, addView
        // would apply the LinearLayout's own defaults instead of filling the container.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        shareActiveView.setLayoutParams(layoutParams);

        mSahreLL.addView(shareActiveView);

        // The controller gets the window's content root and the text field, and its initView runs
        // right after construction.
        inputMethodViewControll = new InputMethodViewControll(this, getWindow().getDecorView().findViewById(android.R.id.content), mContentET);
        inputMethodViewControll.initView();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the change to the input controller before the base class handles it.
        inputMethodViewControll.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void bindView() {
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:
                // The progress bar starts before dispatch. Each send method stops it in both its
                // success and its error callback.
                progressDialogHelper.startProgressBar(this, null);

                // A start time marks the item as an activity. The null check comes first, so a
                // missing item never reaches getStartTime.
                if (activeItem != null && activeItem.getStartTime() != null) { //活动
                    sendActive();
                } else if (activeItem != null) { //文章
                    sendArt();

                } else { //动态
                    sendDynamic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送动态
     */
    private void sendDynamic() {
        // Sends the typed text as a standalone timeline post, with no item id attached.
        SaveTimeLineRequest saveTimeLineRequest = new SaveTimeLineRequest();
        saveTimeLineRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveTimeLineRequest.setContent(mContentET.getText().toString());
        // The location is read at send time. Its latitude and longitude are turned into strings by
        // concatenating them with "".
        Location location = BLocationUtil.getInstance(this).getLocation();
        saveTimeLineRequest.setLatitude(location.getLat() + "");
        saveTimeLineRequest.setLongitude(location.getLng() + "");
        saveTimeLineRequest.setIdentityType("1");

        new HttpProxy(this).post(saveTimeLineRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                progressDialogHelper.stopProgressBar();
                // Only a result for which isResultOk is true closes the screen. Any other result
                // keeps the typed text and offers a resend.
                if (result.isResultOk()) {
                    CustomToast.showToast(ShareAcitivityToDynamicActivity.this, "分享成功");
                    finish();
                } else {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(ShareAcitivityToDynamicActivity.this);
                    builder.setMessage("分享失败，请重新发送").setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The resend builds a new request from the current text and location.
                            // The progress bar is not restarted, because only onClick starts it.
                            sendDynamic();
                            dialog.dismiss();
                        }
                    });
                    mConfirmDialog = builder.create();
                    // The isShowing check guards the show call on the dialog just created.
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                // On a transport error no dialog appears, only a toast, and the screen stays open
                // so the user can press confirm again.
                CustomToast.showNetworkExceptionToast(ShareAcitivityToDynamicActivity.this, null);
            }
        });
    }

    /**
     * 发送活动
     */
    private void sendActive() {

        // Like sendDynamic, but it also carries the activity's id so the post refers to that
        // activity.
        ShareActive2TimelineRequest shareActiveRequest = new ShareActive2TimelineRequest();
        shareActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        shareActiveRequest.setContent(mContentET.getText().toString());
        // The activity id comes from getOutlineActiveId, the same getter sendArt uses for the
        // article id.
        shareActiveRequest.setOutlineActiveId(activeItem.getOutlineActiveId());
        Location location = BLocationUtil.getInstance(this).getLocation();
        shareActiveRequest.setLatitude(location.getLat() + "");
        shareActiveRequest.setLongitude(location.getLng() + "");
        shareActiveRequest.setIdentityType("1");

        new HttpProxy(this).post(shareActiveRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                progressDialogHelper.stopProgressBar();
                if (result.isResultOk()) {
                    CustomToast.showToast(ShareAcitivityToDynamicActivity.this, "分享成功");
                    finish();
                } else {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(ShareAcitivityToDynamicActivity.this);
                    builder.setMessage("分享失败，请重新发送").setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Resending calls sendActive again, so activeItem must still be
                            // non-null, as it was when the first attempt was chosen.
                            sendActive();
                            dialog.dismiss();
                        }
                    });
                    mConfirmDialog = builder.create();
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(ShareAcitivityToDynamicActivity.this, null);
            }
        });
    }

    /**
     * 发送文章
     */
    private void sendArt() {
        // Chosen when activeItem exists but has no start time. The item's getOutlineActiveId value
        // is sent as the article id.
        ShareArticle2TimelineRequest shareArticleRequest = new ShareArticle2TimelineRequest();
        shareArticleRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        shareArticleRequest.setContent(mContentET.getText().toString());
        Location location = BLocationUtil.getInstance(this).getLocation();
        shareArticleRequest.setLatitude(location.getLat() + "");
        shareArticleRequest.setLongitude(location.getLng() + "");
        shareArticleRequest.setArticleId(activeItem.getOutlineActiveId());

        HttpProxy httpProxy = new HttpProxy(this);
        // The identity type is set after the proxy is built but before post, so it still goes out
        // with the request.
        shareArticleRequest.setIdentityType("1");
        httpProxy.post(shareArticleRequest, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                progressDialogHelper.stopProgressBar();
                if (result.isResultOk()) {
                    CustomToast.showToast(ShareAcitivityToDynamicActivity.this, "分享成功");
                    finish();
                } else {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(ShareAcitivityToDynamicActivity.this);
                    builder.setMessage("分享失败，请重新发送").setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Resending reruns sendArt with the current text and a freshly read
                            // location.
                            sendArt();
                            dialog.dismiss();
                        }
                    });
                    mConfirmDialog = builder.create();
                    if (!mConfirmDialog.isShowing()) {
                        mConfirmDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                progressDialogHelper.stopProgressBar();
                CustomToast.showNetworkExceptionToast(ShareAcitivityToDynamicActivity.this, null);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Only the progress helper is null-checked here. inputMethodViewControll is used directly,
        // so a back press before initView would fail.
        if (progressDialogHelper != null) {
            progressDialogHelper.stopProgressBar();
        }
        inputMethodViewControll.onBackPressed();
        // super.onBackPressed is never called, so back does not close the screen by itself; only
        // the dialog's positive button finishes the activity.
        ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
        builder.setMessage("确定退出此次编辑？").setCancelable(true)
                .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finish is called before dismiss, and the dialog is still dismissed explicitly.
                finish();
                dialog.dismiss();
            }
        });
        mConfirmDialog = builder.create();
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }
}
