/*
 * Shows the collected-companies screen: initView sets its layout and toolbar title, while bindView
 * and initVar are left empty.
 */
package com.meldevo.message;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 我收藏的企业
 *
 */
public class MyCollectedCompaniesActivity extends ToolBarActivity {

    private final static String TAG = MyCollectedCompaniesActivity.class.getSimpleName();
    private final static boolean DEBUG = true;
    @Override
    public void initView() {
        setContentView(R.layout.activity_my_collected_companies);
        setTitle(R.string.collect_company);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }
}
