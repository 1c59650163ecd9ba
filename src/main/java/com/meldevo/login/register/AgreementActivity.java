/*
 * Shows the user agreement layout under a toolbar titled "用户协议"; the other two lifecycle hooks do
 * nothing.
 */
package com.meldevo.login.register;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 用户协议
 */

public class AgreementActivity extends ToolBarActivity {
    @Override
    public void initView() {
        // The layout must be set before the toolbar title view is fetched and filled.
        setContentView(R.layout.acty_agreement);
        getMTitleTV().setText("用户协议");
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }
}
