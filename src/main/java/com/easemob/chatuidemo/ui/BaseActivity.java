package com.easemob.chatuidemo.ui;

import android.os.Bundle;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.meldevo.common.AppManager;

/**
 * Base of the screens that set themselves up in onCreate (chat-style screens): a support
 * FragmentActivity kept in AppManager while it lives, so a logout closes it with the rest.
 */
public class BaseActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
