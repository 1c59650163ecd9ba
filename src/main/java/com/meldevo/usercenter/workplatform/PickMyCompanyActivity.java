/*
 * Screen for choosing a company; it sets its layout and title and puts the managed-companies
 * fragment into its container.
 */
package com.meldevo.usercenter.workplatform;

import android.os.Bundle;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyManangerFragment;

/**
 * 选择公司
 */
public class PickMyCompanyActivity extends ToolBarActivity {

    /**
     * Sets the layout and title; the managed companies list (CompanyManangerFragment) reads this
     * screen's intent extras.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pick_my_company);
        setTitle(R.string.select_company);
        // The fragment is added only when the container is empty. A recreated activity gets its
        // fragment back from the fragment manager, so this check keeps a second copy from being
        // added.
        if (getSupportFragmentManager().findFragmentById(R.id.apmc_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.apmc_container, new CompanyManangerFragment()).commit();
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }
}
