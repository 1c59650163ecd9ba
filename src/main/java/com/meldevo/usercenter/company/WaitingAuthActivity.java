/*
 * Shows a waiting screen that can be left only through its complete button, which opens
 * MainActivity with the "show_type" extra "5" and does not finish this activity.
 */
package com.meldevo.usercenter.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.meldevo.MainActivity;
import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;

public class WaitingAuthActivity extends BaseActivity implements View.OnClickListener {

    private Button mCompleteBTN;

    @Override
    public void initView() {
        setContentView(R.layout.activity_wait_auth);
        mCompleteBTN = (Button) findViewById(R.id.awa_btn_complete);
        mCompleteBTN.setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awa_btn_complete:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("show_type","5");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it can't close this screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
