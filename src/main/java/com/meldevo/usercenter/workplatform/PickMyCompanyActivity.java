package com.meldevo.usercenter.workplatform;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * 选择公司
 */
public class PickMyCompanyActivity extends ToolBarActivity {

    /**
     * Only sets the layout and title. No data is loaded and no listeners are bound.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pick_my_company);
        setTitle(R.string.select_company);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }
}
