/*
 * Shows the layout_cpysysedit layout under its title and does nothing else;
 * CompanySystemMainActivity uses the same layout and title.
 */
package com.meldevo.companySystemManager;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 单位体系编辑
 */
public class CpySysEditActivity extends ToolBarActivity {
    @Override
    public void initView() {
        setContentView(R.layout.layout_cpysysedit);
        setStringTitle("单位体系管理");

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }
}
