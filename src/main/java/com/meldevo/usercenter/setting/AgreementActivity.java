/*
 * Static screen that inflates the user-agreement layout and sets its title; bindView and initVar
 * are intentionally empty because nothing is loaded or bound.
 */
package com.meldevo.usercenter.setting;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class AgreementActivity extends ToolBarActivity {
    private static final boolean DEBUG = true;
    private static final String TAG = AgreementActivity.class.getSimpleName();

    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement);
        setTitle(R.string.user_agreement);
    }

    @Override
    public void bindView() {
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
    }
}
