/*
 * Settings row that fills the base row's stub with item_text to show a description in a set color,
 * and hides the base row's more image. initAttr reads the description and its color (default
 * 0xff404040) before the base constructor calls initView, which applies both. setDescription and
 * setDescriptionColor then update the field and the TextView together.
 */
package com.renneza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.renneza.R;

public class SetItemTxtView extends SetItemView {
	private static final String TAG = SetItemTxtView.class.getSimpleName();
	private static final boolean DEBUG = true;

	private TextView mDescriptionTextView;
	private String mDescription;
	private int mDescriptionColor = 0xff404040;

	public SetItemTxtView(Context context) {
		super(context);
	}

	public SetItemTxtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initAttr(AttributeSet attrs) {
		super.initAttr(attrs);
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SetItemView);
		mDescription = ta.getString(R.styleable.SetItemView_description);
		// Keeps getDescription non-null for rows built from XML. The one-argument constructor
		// skips initAttr and leaves it null, and so does setDescription(null).
		if (mDescription == null) {
			mDescription = "";
		}

		mDescriptionColor = ta.getColor(R.styleable.SetItemView_description_color, 0xff404040);

		ta.recycle();

	}

	protected void initView(Context context) {
		super.initView(context);

		ViewStub viewStub = (ViewStub) findViewById(R.id.stub_import);
		viewStub.setLayoutResource(R.layout.item_text);
		viewStub.inflate();

		mMoreImageView.setVisibility(View.GONE);

		mDescriptionTextView = (TextView) findViewById(R.id.txtView_content);
		mDescriptionTextView.setTextColor(mDescriptionColor);
		mDescriptionTextView.setText(mDescription);
		invalidate();
	}

	public void setDescription(String description) {
		mDescription = description;
		mDescriptionTextView.setText(description);
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescriptionColor(int color) {
		mDescriptionColor = color;
		mDescriptionTextView.setTextColor(mDescriptionColor);
	}
}
