/*
 * Lets the user edit an organization summary text and a grid of photos, then hands both back to
 * the caller. The starting text and photos come from the "intent_summary" and "intent_pic" extras.
 * Photos returned with request code 0 are appended to the adapter's list. Saving returns the text
 * and the adapter's full list under the same keys with RESULT_OK.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.GridViewAdapter;
import com.meldevo.manager.R;
import com.renneza.view.NoScrollGridview;

import java.util.List;

public class CadreOrganizationSummaryActivity extends ToolBarActivity implements View.OnClickListener {

	private String description;
	private NoScrollGridview mGridView;
	private TextView mSaveTV;
	private GridViewAdapter gridViewAdapter;
	private List<PhotoModel> photosList;
	private EditText mSummaryET;

	@Override
	public void initView() {
		setContentView(R.layout.activity_cadre_organization_summary);
		getMTitleTV().setText("本届团组织简介");
		description = getIntent().getStringExtra("intent_summary");
		// getExtras() is dereferenced directly here. A missing "intent_pic" leaves photosList
		// null, and the grid starts empty.
		photosList = (List<PhotoModel>) getIntent().getExtras().getSerializable("intent_pic");
		mSummaryET = (EditText) findViewById(R.id.acos_et_summary);
		mSaveTV = (TextView) findViewById(R.id.tv_save);
		mGridView = (NoScrollGridview) findViewById(R.id.acos_grid);
		gridViewAdapter = new GridViewAdapter(this);
		mGridView.setAdapter(gridViewAdapter);
		mSaveTV.setOnClickListener(this);
		if (!TextUtils.isEmpty(description)) {
			mSummaryET.setText(description);
		}
		if (photosList!=null && !photosList.isEmpty()) {
			gridViewAdapter.getArrays().addAll(photosList);
			gridViewAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled, and new photos are added after the existing ones rather
		// than replacing them.
		if (requestCode == 0) {
			if (data != null && data.getExtras() != null) {
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					gridViewAdapter.getArrays().addAll(photos);
					gridViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			Intent intent = new Intent();
			intent.putExtra("intent_summary", mSummaryET.getText().toString());
			// Uses the same keys the screen was started with, so the caller reads back the edited
			// text and the whole photo list, old and new.
			intent.putExtra("intent_pic", gridViewAdapter.getArrays());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}

}
