/*
 * Screen that only shows the contact-list layout, with no data or listeners attached.
 */
package com.meldevo.message;

import android.os.Bundle;

import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;

public class ContactSearchActivity extends BaseActivity{
    @Override
    public void initView() {
        setContentView(R.layout.contactlist);
    }

    @Override
    public void bindView() {
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

}
