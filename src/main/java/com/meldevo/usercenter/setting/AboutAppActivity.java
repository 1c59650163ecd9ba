/*
 * Shows the app version and handles three About-screen actions: a confirmed call to the support
 * line, opening the agreement screen, and a version check. The check posts a request through
 * HttpProxy. If the reply reports a newer build, a dialog offers the update, and UpdateVersionUtil
 * downloads it while an overlay bar and text show the percentage. When the download ends, the APK
 * under Constant.APP_DIR is installed only if its package name and signatures match this app. The
 * progress bar's value also acts as a busy flag: onBackPressed closes the screen only while it
 * reads 0, and both download-end callbacks reset it.
 */
package com.meldevo.usercenter.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.common.bean.login.RetrievePasswordReponse;
import com.meldevo.common.bean.login.RetrievePasswordRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.UpdateVersionUtil;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.util.Arrays;

public class AboutAppActivity extends ToolBarActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = AboutAppActivity.class.getSimpleName();
    private TextView mVersionTextView;
    /**
     * Overlay row holding the download bar and its text. It stays hidden until the user confirms
     * an update and is hidden again when the download finishes or fails.
     */
    private LinearLayout about_line_upload;
    /**
     * Set from each progress callback and reset to 0 on completion or failure; onBackPressed reads
     * it to decide whether leaving is allowed.
     */
    private ProgressBar about_splash_process;
    private TextView about_splash_processtext;

    /**
     * The version label is the version_name string followed directly by whatever
     * CommonUtils.getVersion returns, with no separator added here.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_about_app);
        setTitle(R.string.about_app);
        mVersionTextView = (TextView) findViewById(R.id.about_tv_appversion);
        findViewById(R.id.setItemView_phone).setOnClickListener(this);
        findViewById(R.id.setItemView_user_agreement).setOnClickListener(this);
        findViewById(R.id.setItemView_check_version).setOnClickListener(this);
        about_line_upload = (LinearLayout) findViewById(R.id.about_line_upload);
        about_splash_process = (ProgressBar) findViewById(R.id.about_splash_process);
        about_splash_processtext = (TextView) findViewById(R.id.about_splash_processtext);
        mVersionTextView.setText(getResources().getString(R.string.version_name) + CommonUtils.getVersion(this));
    }

    @Override
    public void bindView() {
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    /**
     * Only the three rows registered in initView are routed here; any other id falls through to
     * default and does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setItemView_phone:
                // The call is placed only from the neutral button. ACTION_CALL dials at once
                // instead of opening the dialer, so the platform requires call permission for it.
                new AlertDialog.Builder(AboutAppActivity.this).setTitle("客服工作时间8:30-17:30，是否现在拨打？").setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                        startActivity(intent);
                    }
                }).show();
                break;
            case R.id.setItemView_user_agreement:
                intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.setItemView_check_version:
                // A fresh HttpProxy is built on every tap. The request carries type "2" and the
                // current version string, and the server's reply decides whether an update exists.
                final HttpProxy mHttpProxy = new HttpProxy(AboutAppActivity.this);
                RetrievePasswordRequest retrievePasswordRequest = new RetrievePasswordRequest();
                retrievePasswordRequest.setType("2");
                retrievePasswordRequest.setAversion(CommonUtils.getVersion(this));
                mHttpProxy.post(retrievePasswordRequest, new HttpProxy.OnResponse<RetrievePasswordReponse>() {
                    @Override
                    public void onResponse(RetrievePasswordReponse result) {
                        // There are three outcomes: a failed result shows the first server
                        // message, no update shows a toast, and an available update shows the
                        // server's description in a dialog that is not cancelable, so only its
                        // buttons close it.
                        if (result.isResultOk()) {
                            if (result.isHas()) {
                                new AlertDialog.Builder(AboutAppActivity.this).setTitle("确定更新到最新版本吗").setMessage(result.getDescription()).setCancelable(false).setNegativeButton("取消", null).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The no-op listener makes the visible overlay consume
                                        // taps, so rows underneath don't react while the download
                                        // runs.
                                        about_line_upload.setVisibility(View.VISIBLE);
                                        about_line_upload.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                        UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil(AboutAppActivity.this, new Handler());
                                        updateVersionUtil.setUploadOverListenser(new UpdateVersionUtil.UploadOverListenser() {
                                            @Override
                                            public void uploadOver(String apkname) {
                                                // Progress goes back to 0 first so back navigation
                                                // works again. Then the overlay is hidden before the
                                                // file is checked.
                                                about_splash_process.setProgress(0);
                                                about_line_upload.setVisibility(View.INVISIBLE);
                                                about_line_upload.setOnClickListener(null);
                                                // The callback supplies a name that is resolved
                                                // against Constant.APP_DIR by plain string
                                                // concatenation.
                                                String apkPath = Constant.APP_DIR + apkname;
                                                // Install goes ahead only if isSignedLikeThisApp
                                                // accepts the file. Otherwise a toast reports that
                                                // verification failed, and the file is left where it
                                                // is.
                                                if (isSignedLikeThisApp(apkPath)) {
                                                    CommonUtils.installApp(apkPath, AboutAppActivity.this);
                                                } else {
                                                    Toast.makeText(AboutAppActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            @Override
                                            public void uploaddownloading(int downSize, int totalSize, int process) {
                                                // process is shown as a percentage. For example, 42
                                                // sets the bar to 42 and the text to 下载进度  42%.
                                                // downSize and totalSize are not used.
                                                about_splash_process.setProgress(process);
                                                about_splash_processtext.setText("下载进度  " + process + "%");
                                            }

                                            @Override
                                            public void uploaddownFail() {
                                                // On failure the overlay disappears and progress
                                                // returns to 0, which re-enables back, but no
                                                // message is shown to the user.
                                                about_splash_process.setProgress(0);
                                                about_line_upload.setVisibility(View.INVISIBLE);
                                                about_line_upload.setOnClickListener(null);

                                            }
                                        });
                                        // Starts the download from the server-supplied URL; the
                                        // intent passed along targets this same activity.
                                        updateVersionUtil.downLoadApp(result.getUrl(), new Intent(AboutAppActivity.this, AboutAppActivity.class));
                                    }
                                }).show();
                            } else {
                                Toast.makeText(AboutAppActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AboutAppActivity.this, result.getMessage().get(0), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {

                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Back is ignored while the bar holds a non-zero value. For example, at 37 a press does
     * nothing, and it works again once a callback resets the bar to 0.
     */
    @Override
    public void onBackPressed() {
        if (about_splash_process.getProgress() == 0) {
            finish();
        }
    }

    /**
     * Reads the downloaded archive's signatures without installing it. It returns true only if the
     * archive declares this app's package name and its signature array equals the installed app's.
     * Arrays.equals requires the same length and the same order element by element. A missing or
     * unparsable file, no signatures, a different package or a failed lookup of this app all give
     * false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
