/*
 * Single-field text editor opened for a result. onCreate reads Intent extras that set the title,
 * hint, maximum length and starting text. save returns the trimmed text under INTENT_DATA_RESULT
 * with RESULT_OK and closes the screen; if the text is empty, it shows a prompt toast and the
 * screen stays open.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

public class TxtEditActivity extends BaseActivity
{

	public static final String INTENT_DATA_TITLE = "intent_data_title";
	public static final String INTENT_DATA_PROMPT = "intent_data_prompt";
	public static final String INTENT_DATA_MAX_LENGTH = "max_length";
	public static final String INTENT_DATA_RESULT = "intent_data_result";
	public static final String INTENT_DATA = "data";
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txt_edit);
		editText = (EditText) findViewById(R.id.edittext);
		String title = getIntent().getStringExtra(INTENT_DATA_TITLE);
		String prompt = getIntent().getStringExtra(INTENT_DATA_PROMPT);
		if (!TextUtils.isEmpty(prompt))
		{
			editText.setHint(prompt);
		}
		// A missing extra or any value of 0 or less leaves the length unlimited; a value such as
		// 20 blocks typing past 20 characters.
		int maxLenth = getIntent().getIntExtra(INTENT_DATA_MAX_LENGTH, 0);
		if (maxLenth > 0)
		{
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLenth) });
		}
		String data = getIntent().getStringExtra(INTENT_DATA);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);

		titleTextView.setText(title);
		if (data != null)
		{
			editText.setText(data);
		}
		// Puts the cursor at the end of any starting text.
		editText.setSelection(editText.length());

	}

	/**
	 * Takes a View parameter, matching the signature of a click handler.
	 */
	public void save(View view)
	{
		// Leading and trailing spaces are removed before both the emptiness check and the returned
		// result.
		String content = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(content))
		{
			Intent intent = new Intent();
			intent.putExtra(INTENT_DATA_RESULT, content);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			CustomToast.showToast(this, "请输入内容");
		}
	}
}
