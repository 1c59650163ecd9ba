/*
 * Edits an activity's description text and photos, reusing the dynamicsend layout with its title
 * row, identity selector and extra options menu hidden. The starting text and photos come from the
 * launching Intent's "description" and "photos" extras. Photos returned for request code 0 are
 * appended to the grid adapter's list, and setPhotos refreshes the counters after each add or
 * delete. The toolbar's right button checks the text length and returns the text and the adapter's
 * photo list with RESULT_OK.
 */
package com.meldevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.GridViewAdapter;
import com.meldevo.manager.R;

import java.util.List;

/**
 * 活动描述
 */
public class ActiveDescriptionActivity extends ToolBarActivity implements View.OnClickListener {
	/**
	 * Shows either "已选N张，还可以选" or "添加图片", depending on how many photos are selected.
	 */
	private TextView mPhotoSelectTV;
	/**
	 * Shows the remaining photo count, and is hidden when nothing is selected.
	 */
	private TextView mNoselectTV;

	/**
	 * Text passed in at launch, never updated afterwards. onClick compares it with the current
	 * input.
	 */
	private String description;
	private EditText mContentET;
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;
	private List<PhotoModel> photosList;

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.dynamicsend);
		description = getIntent().getStringExtra("description");
		// Assumes the launching Intent carries an extras bundle, since getExtras() is dereferenced
		// directly.
		photosList = (List<PhotoModel>) getIntent().getExtras().getSerializable("photos");
		findViews();
	}

	private void findViews() {
		findViewById(R.id.dynamic_RL_title).setVisibility(View.GONE);
		findViewById(R.id.identity_type).setVisibility(View.GONE);
		getMTitleTV().setText("活动介绍");
		getRightBtn().setText("完成");
		getRightBtn().setOnClickListener(this);

		gridview = (GridView) findViewById(R.id.dynamic_grid);

		mContentET = (EditText) findViewById(R.id.dynamic_content);
		findViewById(R.id.layout_ext_option_menu).setVisibility(View.GONE);
		if (TextUtils.isEmpty(description)) {
			mContentET.setHint("活动介绍（30-2000字）");
		} else {
			mContentET.setText(description);
		}
		// Both callbacks only set the same hint again. The EditText displays it whenever the text
		// is empty.
		mContentET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 1) {
					mContentET.setHint("活动介绍（30-2000字）");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (mContentET.getText().toString().length() < 1) {
					mContentET.setHint("活动介绍（30-2000字）");
				}
			}
		});
		mPhotoSelectTV = (TextView) findViewById(R.id.photos_select);
		mNoselectTV = (TextView) findViewById(R.id.photos_noselect);

		gridViewAdapter = new GridViewAdapter(this);
		gridview.setAdapter(gridViewAdapter);
		// After the adapter removes a photo, the counters are recomputed from its list.
		gridViewAdapter.setGridViewAdapterDeletePhotoListenser(new GridViewAdapter.GridViewAdapterDeletePhotoListenser() {
			@Override
			public void deletephoto(int position) {
				setPhotos();
			}
		});
		// Launch photos are copied into the adapter's list, so later additions and deletions never
		// touch photosList.
		if (photosList != null && !photosList.isEmpty()) {
			gridViewAdapter.getArrays().addAll(photosList);
			gridViewAdapter.notifyDataSetChanged();
			setPhotos();
		}
	}

	@Override
	public void bindView() {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 0 with an extras bundle is handled, and resultCode is not checked.
		if (requestCode == 0 && data != null) {
			if (data.getExtras() != null) {
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					gridViewAdapter.getArrays().addAll(photos);
					gridViewAdapter.notifyDataSetChanged();
					setPhotos();
				}

			}
		}
	}

	/**
	 * 设置照片显示数量，隐藏可添加的照片数量
	 */
	private void setPhotos() {
		// Worked example: with 3 photos and getMax() returning 9, the texts read "已选3张，还可以选" and
		// "6张".
		if (gridViewAdapter.getArrays().size() > 0) {
			mNoselectTV.setVisibility(View.VISIBLE);
			mPhotoSelectTV.setText("已选" + gridViewAdapter.getArrays().size() + "张，还可以选");
			mNoselectTV.setText(gridViewAdapter.getMax() - gridViewAdapter.getArrays().size() + "张");
		} else {
			mNoselectTV.setVisibility(View.INVISIBLE);
			mPhotoSelectTV.setText("添加图片");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_right:
			// If the screen opened with a description and the box is now empty, the empty text is
			// returned at once and the length check is skipped.
			if (!TextUtils.isEmpty(description) && description.length() > 0 && mContentET.getText().toString().length() < 1) {
				Intent intent = new Intent();
				intent.putExtra("description", mContentET.getText().toString());
				intent.putExtra("photos", gridViewAdapter.getArrays());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Both branches apply the same rule, so the photo count does not change the
				// outcome. Empty text passes. Otherwise 12 characters fails and shows the toast,
				// while 30 or 2000 passes.
				if (gridViewAdapter.getArrays().size() > 0) {
					if (!TextUtils.isEmpty(mContentET.getText().toString())) {
						if (!(mContentET.getText().toString().length() >= 30 && mContentET.getText().toString()
								.length() <= 2000)) {
							CustomToast.showToast(this, "活动介绍应在30-2000字哦");
							// break leaves the switch without setResult, so the screen stays open
							// for editing.
							break;
						}
					}
				} else {
					if (!TextUtils.isEmpty(mContentET.getText().toString())) {
						if (!(mContentET.getText().toString().length() >= 30 && mContentET.getText().toString()
								.length() <= 2000)) {
							CustomToast.showToast(this, "活动介绍应在30-2000字哦");
							break;
						}
					}
				}
				// Reached only when validation passed or the text is empty. The caller receives
				// the current text and the adapter's live list.
				Intent intent = new Intent();
				intent.putExtra("description", mContentET.getText().toString());
				intent.putExtra("photos", gridViewAdapter.getArrays());
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		default:
			break;
		}
	}

}
