/*
 * Shows a final screen with two buttons and no back navigation. One button opens the main screen
 * with show_type "3", and the other opens the activity management screen with isMyCreate set. Each
 * button finishes this screen, so it leaves the back stack.
 */
package com.meldevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldevo.MainActivity;
import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;

public class CompleteCreateActiveActivity extends BaseActivity implements View.OnClickListener {

    private Button mScanMoreBTN;
    private Button mManageBTN;


    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_complete);

        findViews();
    }

    private void findViews() {

        mScanMoreBTN = (Button) findViewById(R.id.ac_btn_scan_more);
        mManageBTN = (Button) findViewById(R.id.ac_btn_manager);

        mScanMoreBTN.setOnClickListener(this);
        mManageBTN.setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ac_btn_scan_more:
                Intent intent = new Intent(CompleteCreateActiveActivity.this, MainActivity.class);
                // Passed as the string "3", so the receiver has to read it as a string extra.
                intent.putExtra("show_type","3");
                startActivity(intent);
                finish();
                break;
            case R.id.ac_btn_manager:
                Intent manageIntent = new Intent(this, ManageActiveActivity.class);
                manageIntent.putExtra("isMyCreate", true);
                startActivity(manageIntent);
                finish();
                break;

            default:
                break;
        }

    }
}
