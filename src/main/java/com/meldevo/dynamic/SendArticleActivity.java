/*
 * Lets the user compose an article with a title, body and one cover picture, then publish it to
 * the server. Tapping the cover area opens a photo picker, and onActivityResult keeps the chosen
 * photo in arrays and shows a preview. Tapping send checks the inputs, uploads the photos in
 * arrays through ImageUploader, and only after that upload finishes calls sendDynamic, which posts
 * the article with the uploaded cover name. The send button is disabled for the whole round trip,
 * and the progress dialog stays up until a callback re-enables the button.
 */
package com.meldevo.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新的动态
 *
 */

public class SendArticleActivity extends BaseActivity implements View.OnClickListener {
    //用来标识是那个团管
    public  static final  String TUANGUANID="TUANGUANID";
    private TextView cover,sure;
    private FrameLayout fl;
    private EditText title,content;
    private ImageView  marticle_cover;
    private GridViewAdapter gridViewAdapter;
    /**
     * Photos returned by the picker. Its size decides which check fails first on send, and it is
     * what gets uploaded.
     */
    private ArrayList<PhotoModel> arrays = new ArrayList<PhotoModel>();
    private SaveTimeLineRequest saveTimeLineRequest;
    /**
     * Server response for the most recently uploaded photo. sendDynamic sends it as the article
     * cover, so it must be set before sendDynamic runs.
     */
    private String ServerNamephoto;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below. Otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_send_article);
        findViewById(R.id.dynamic_cancel).setOnClickListener(this);
        findViewById(R.id.dynamic_sure).setOnClickListener(this);
        // The cover frame is found here and also wired to this listener a few lines down. Tapping
        // it reaches the article_cover_add case in onClick.
        fl = (FrameLayout) findViewById(R.id.article_cover_add);
        marticle_cover = (ImageView) findViewById(R.id.article_cover);
        cover = (TextView) findViewById(R.id.add_cover);
        title = (EditText) findViewById(R.id.article_title);
        content = (EditText) findViewById(R.id.article_content);
        sure = (TextView) findViewById(R.id.dynamic_sure);
        findViewById(R.id.article_cover_add).setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_cancel:
                ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
                // Cancelling asks for confirmation first. The positive button finishes the
                // activity, and no result code is set on that path.
                builder.setMessage("确定要取消文章的发布吗？")
                        .setCancelable(true)
                        .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(com.easemob.easeui.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SendArticleActivity.this.finish();
                                    }
                                });
                if (!builder.create().isShowing()) {
                    builder.create().show();
                }
                break;
            case R.id.dynamic_sure:
                // Checks run in a fixed order. With a cover chosen, an empty or whitespace-only
                // title is reported before an empty body. With no cover, the cover message is
                // shown whatever the text fields hold. Example: no cover and a blank title gives
                // the cover toast.
                int length = arrays.size();
                if (length > 0 && title.getText().toString().trim().equals("")) {
                    CustomToast.showToast(SendArticleActivity.this, "发送标题不能为空！");
                    return;
                }
                if (length > 0 && content.getText().toString().trim().equals("")) {
                    CustomToast.showToast(SendArticleActivity.this, "发送内容不能为空！");
                    return;
                }
                if (length <= 0) {
                    CustomToast.showToast(SendArticleActivity.this, "发送封面不能为空！");
                    return;
                }

                if (length > 0) {
                    // Disabling the button stops a second tap from starting another upload while
                    // one is running. It is re-enabled on upload failure or when the server
                    // answers.
                    sure.setEnabled(false);
                    // The Handler is bound to the current (UI) thread's looper. The progress
                    // dialog therefore starts on a later pass of the message queue, not inside
                    // this click handler.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.startProgressBar(SendArticleActivity.this, null);
                        }
                    });
                    final StringBuilder strings = new StringBuilder();
                    ImageUploader imageUploader = new ImageUploader();
                    imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
                        @Override
                        public void onRecordUploading(int current) {
                        }

                        @Override
                        public void onOneItemOfRecordUploadSuccess(int current, PhotoModel photoModel, String response) {
                            // Each item's server name is appended with a trailing comma. For two
                            // photos the result looks like "a,b,". Only the last name is kept in
                            // ServerNamephoto.
                            strings.append(response).append(",");
                            ServerNamephoto=response;
                        }

                        @Override
                        public void onRecordUploadSuccess() {
                            // The article is posted only after the uploader reports the whole list
                            // as done. This ensures ServerNamephoto is set by then.
                            sendDynamic(strings.toString());
                        }

                        @Override
                        public void onRecordUploadFail() {
                            ProgressDialogUtil.stopProgressBar();
                            sure.setEnabled(true);
                        }
                    });

                    imageUploader.uploadImageList(arrays);
                } else {
                    sure.setEnabled(false);
                    sendDynamic(null);
                }

                break;
            case R.id.article_cover_add:
                Intent intent = new Intent(getApplicationContext(),
                        PhotoSelectorActivity.class);
                // Asks the picker to allow a single photo, since the article has one cover.
                intent.putExtra("intent_photo_num_limit", 1);
                startActivityForResult(intent, 0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is cleared before the request and data checks. Any result, including one with
        // no data, drops the earlier selection.
        arrays.clear();
        if (requestCode == 0 && data != null && data.getExtras() != null) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            // The add-cover hint is hidden as soon as extras arrive, even if the photo list turns
            // out to be empty.
            cover.setVisibility(View.INVISIBLE);
            if (photos != null && !photos.isEmpty()) {
                arrays.addAll(photos);
                String url;
                if (arrays.get(0).isWebAddress()) {
                    url = Constant.IMAGE_COMMON_ADDRESS + arrays.get(0).getOriginalPath();
                } else if (arrays.get(0).isTTJWebAddress()) {
                    url = Constant.WEB_FileUrl + arrays.get(0).getOriginalPath();
                } else {
                    url = "file:///" + arrays.get(0).getOriginalPath();
                }
                CommonUtils.displayImage(url, marticle_cover, R.drawable.ic_picture_loadfailed);
            }
        }
    }
    private void sendDynamic(String resourceurl) {
        HttpProxy httpProxy = new HttpProxy(this);
        // Both callbacks stop the progress dialog and re-enable the send button, so the screen is
        // usable again after any outcome.
        HttpProxy.OnResponse onResponse = new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                sure.setEnabled(true);
                ProgressDialogUtil.stopProgressBar();
                if (result.isResultOk()) {
                    // On success the caller receives RESULT_OK, and DynamicFragment is flagged to
                    // reload. The activity then closes.
                    setResult(RESULT_OK);
                    DynamicFragment.isShouldRefresh = true;
                    CustomToast.showToast(SendArticleActivity.this, "发布成功");
                    SendArticleActivity.this.finish();
                } else {
                    // A server-side rejection shows the server's prompt for 3000 ms and keeps the
                    // screen open, so the user can retry.
                    CustomToast.showToast(SendArticleActivity.this, result.getMessageToPrompt(), 3000);

                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                ProgressDialogUtil.stopProgressBar();
                sure.setEnabled(true);
                CustomToast.showNetworkExceptionToast(SendArticleActivity.this, "");
            }
        };
        BLocationUtil.getInstance(SendArticleActivity.this).getLocation();
        // A fresh request object is built for each send. The title and body are read at this
        // moment, so edits made during the upload are included.
        saveTimeLineRequest=new SaveTimeLineRequest();
        saveTimeLineRequest.setUrl(Constant.WEB_BASE_ADDRESS + "/2_00_8/saveArticle.do");
        saveTimeLineRequest.setIdentityType("1");
        saveTimeLineRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        saveTimeLineRequest.setType("6");
        saveTimeLineRequest.setArticleContent(content.getText().toString());
        saveTimeLineRequest.setArticleTitle(title.getText().toString());
        // The cover is the name returned by the last upload callback, not the local path in
        // arrays.
        saveTimeLineRequest.setArticleCover(ServerNamephoto);
        httpProxy.post(saveTimeLineRequest,onResponse);

    }
}
