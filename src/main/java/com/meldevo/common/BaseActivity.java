package com.meldevo.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the plain screens: onCreate runs initVar, initView (which calls setContentView) and
 * bindView in that order, and the activity is kept in AppManager while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActivityAsyncInitable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        initVar(savedInstanceState);
        initView();
        bindView();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
