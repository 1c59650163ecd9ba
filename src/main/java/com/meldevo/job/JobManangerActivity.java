/*
 * Entry menu with two rows: one opens the application record list (ResumeRecordActivity), the
 * other opens the user's resume (MyResumeActivity).
 */
package com.meldevo.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class JobManangerActivity extends ToolBarActivity{

	@Override
	public void initView() {
		setContentView(R.layout.jobmanager);
		getMTitleTV().setText("找工作");
		findViewById(R.id.deliveryrecord).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Started without extras or a request code, so no result comes back here.
				startActivity(new Intent(JobManangerActivity.this,ResumeRecordActivity.class));
			}
		});
		findViewById(R.id.deliveryresume).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(JobManangerActivity.this,MyResumeActivity.class));
			}
		});
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

}
