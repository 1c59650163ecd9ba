/*
 * Settings screen that toggles the message-sound preference in the chat helper's model, reports
 * and clears the app cache, and links to the password, About and feedback screens. initVar
 * measures the internal cache plus the external cache when storage is mounted. bindView then shows
 * that total and the sound flag, so initVar has to have run before bindView. Clearing the cache
 * and logging out each pass through a confirmation dialog that is built once and reused. Cache
 * deletion runs on a worker thread that recomputes the size and posts the label update to the UI
 * thread. A successful logout clears local login state and returns to the login screen.
 */
package com.meldevo.usercenter.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.meldevo.TTJApplication;
import com.meldevo.common.AppManager;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.LoginWithAccountActivity;
import com.meldevo.login.register.FindPasswordActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.FeedbackActivity;
import com.renneza.util.FileUtil;
import com.renneza.util.LogHelper;
import com.renneza.view.SetItemToggleView;
import com.renneza.view.SetItemTxtView;

import java.io.File;

public class SysSettingActivity extends ToolBarActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    private static final String TAG = SysSettingActivity.class.getSimpleName();

    private SetItemTxtView mCacheSetItemView;

    private SetItemToggleView setItemView_sys_voice;

    private Button logoutBtn;
    private DemoModel settingsModel;
    private Dialog mClearCacheDialog;
    /**
     * Formatted form of cacheSize shown in the cache row. Both initVar and the clearing thread
     * write it.
     */
    private String cachSizeDisplay;
    /**
     * Sum of FileUtil.getDirSize for the internal and external cache directories.
     */
    private double cacheSize;

    @Override
    public void initView() {
        setContentView(R.layout.activity_sys_setting);
        setTitle(R.string.sys_setting);

        mCacheSetItemView = (SetItemTxtView) findViewById(R.id.setItemView_clear_cache);
        setItemView_sys_voice = (SetItemToggleView) findViewById(R.id.setItemView_sys_voice);
        logoutBtn = (Button) findViewById(R.id.btn_logout);
        // The logout label comes from the chat UI library's resources, not this app's R.
        logoutBtn.setText(getString(com.easemob.easeui.R.string.button_logout));
        logoutBtn.setOnClickListener(this);

        setItemView_sys_voice.setOnClickListener(this);
        findViewById(R.id.setItemView_change_pwd).setOnClickListener(this);
        findViewById(R.id.setItemView_about_app).setOnClickListener(this);
        findViewById(R.id.setItemView_feedback).setOnClickListener(this);

        mCacheSetItemView.setOnClickListener(this);
    }

    /**
     * Copies the saved sound flag onto the toggle and shows the size computed in initVar.
     * settingsModel must already be set here.
     */
    @Override
    public void bindView() {
        if (settingsModel.getSettingMsgSound()) {
            setItemView_sys_voice.setChecked(true);
        } else {
            setItemView_sys_voice.setChecked(false);
        }
        mCacheSetItemView.setDescription(cachSizeDisplay);
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
        // Settings are read from and written to the chat helper's shared model, so the toggle
        // changes the stored preference directly.
        settingsModel = DemoHelper.getInstance().getModel();

        File inCacheDir = TTJApplication.getInstance().getCacheDir();
        double inCacheSize = 0;
        double exCacheSize = 0;
        double allCacheSize = 0;
        LogHelper.v(TAG, "inCacheDir :" +inCacheDir.getAbsolutePath()+" "+inCacheDir.length());
        // External cache is measured only when storage is mounted; otherwise it counts as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File exCacheDir = TTJApplication.getInstance().getExternalCacheDir();
            LogHelper.v(TAG, "exCacheDir :" +exCacheDir.getAbsolutePath()+" "+inCacheDir.length());
            exCacheSize = FileUtil.getDirSize(exCacheDir);
        }

        inCacheSize = FileUtil.getDirSize(inCacheDir);


        allCacheSize = inCacheSize + exCacheSize;
        cacheSize = allCacheSize;
        // The cast to long drops any fraction before formatting. For example, 1024 plus 2048.5
        // becomes 3072.
        cachSizeDisplay = FileUtil.convertFileSize((long) allCacheSize);

        LogHelper.v(TAG, "inCacheSize :" + inCacheSize + " \n exCacheSize :" + exCacheSize + "\n " + cachSizeDisplay);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Flips the view and the stored preference together, so after each tap they hold the
            // same value.
            case R.id.setItemView_sys_voice:
                if (setItemView_sys_voice.isChecked()) {
                    setItemView_sys_voice.setChecked(false);
                    settingsModel.setSettingMsgSound(false);
                } else {
                    setItemView_sys_voice.setChecked(true);
                    settingsModel.setSettingMsgSound(true);
                }
                break;
            case R.id.setItemView_change_pwd:
                intent = new Intent(this, FindPasswordActivity.class);
                // The password screen is reused here with isEditPsw set to true.
                intent.putExtra("isEditPsw",true);
                startActivity(intent);
                break;
            case R.id.setItemView_clear_cache:
                // The dialog is built on first use and kept. Later taps reuse it, and the
                // isShowing check stops a second show while it is already open.
                if (mClearCacheDialog == null) {
                    ConfirmDialogHelper builder2 = new ConfirmDialogHelper(this);
                    builder2.setMessage("确定清理缓存吗?").setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(com.easemob.easeui.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Deletion walks whole directories, so it runs on a
                                            // new thread. The row label changes later, when
                                            // mClearCacheRunnable posts it.
                                            new Thread(mClearCacheRunnable).start();
                                        }
                                    });
                    mClearCacheDialog = builder2.create();
                }
                if (!mClearCacheDialog.isShowing()) {
                    mClearCacheDialog.show();
                }
                break;
            case R.id.setItemView_about_app:
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.setItemView_feedback://意见反馈
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // Same lazy build-once pattern as the cache dialog; confirming calls logout.
                if (mExitConfirDialog == null) {
                    ConfirmDialogHelper builder2 = new ConfirmDialogHelper(this);
                    builder2.setMessage(R.string.exit_prompt).setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.exit,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            logout();
                                        }
                                    });
                    mExitConfirDialog = builder2.create();
                }
                if (!mExitConfirDialog.isShowing()) {
                    mExitConfirDialog.show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Logout confirmation dialog, created the first time the logout button is tapped.
     */
    private Dialog mExitConfirDialog;

    /**
     * Shows a progress dialog that outside taps cannot close, then asks the chat helper to log
     * out. Both callbacks switch to the UI thread before touching dialogs or starting activities.
     */
    void logout() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(com.easemob.easeui.R.string.Are_logged_out));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String userName = EMChatManager.getInstance().getCurrentUser();
        LogHelper.v(TAG, "---!! 退出 :" + userName);
        DemoHelper.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                // On success, local login info is cleared and the database closed before the
                // dialog is dismissed. Then every tracked activity is finished and the login
                // screen is started.
                runOnUiThread(new Runnable() {
                    public void run() {
                        BaseInfo.getInstance().ttjLogOut();
                        DBManager.getInstance().closeDB();
                        pd.dismiss();
                        // 重新显示登陆页面
                        AppManager.getInstance().finishAllActivity();
                        startActivity(new Intent(SysSettingActivity.this, LoginWithAccountActivity.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure nothing local is cleared: only the progress dialog closes and a toast
                // appears.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(SysSettingActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Runs on a worker thread. It deletes both cache folders, then measures whatever remains and
     * recomputes cacheSize and cachSizeDisplay. Those fields are written off the UI thread; only
     * the view update is posted back with runOnUiThread.
     */
    private Runnable mClearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            File inCacheDir = TTJApplication.getInstance().getCacheDir();
            FileUtil.delFolder(inCacheDir.getAbsolutePath());
            double exCacheSize = 0;
            // As in initVar, the external folder is deleted and measured only when storage is
            // mounted; otherwise its size stays 0.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File exCacheDir = TTJApplication.getInstance().getExternalCacheDir();
                FileUtil.delFolder(exCacheDir.getAbsolutePath());
                exCacheSize = FileUtil.getDirSize(exCacheDir);
            }
            double inCacheSize = FileUtil.getDirSize(inCacheDir);
            cacheSize = inCacheSize + exCacheSize;
            cachSizeDisplay = FileUtil.convertFileSize((long) cacheSize);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCacheSetItemView.setDescription(cachSizeDisplay);
                }
            });

        }
    };
}
