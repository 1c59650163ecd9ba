/*
 * Settings row that fills the base row's stub with item_text_with_arrow and shows a description in
 * a set color, hiding the base row's more image. initAttr reads description and description_color
 * (default 0xff404040) before the base constructor runs initView, which applies them. The setters
 * then change the field and the TextView together. Unlike SetItemTxtView, a missing description
 * attribute or the one-argument constructor leaves mDescription null, so getDescription can return
 * null.
 */
package com.renneza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.renneza.R;

public class SetItemTxtAndArrowView extends SetItemView {
    private static final String TAG = SetItemTxtView.class.getSimpleName();
    private static final boolean DEBUG = true;

    private TextView mDescriptionTextView;
    private String mDescription;
    private int mDescriptionColor = 0xff404040;

    public SetItemTxtAndArrowView(Context context) {
        super(context);
    }

    public SetItemTxtAndArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initAttr(AttributeSet attrs) {
        super.initAttr(attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SetItemView);
        mDescription = ta.getString(R.styleable.SetItemView_description);
        mDescriptionColor = ta.getColor(R.styleable.SetItemView_description_color, 0xff404040);
        ta.recycle();
    }

    protected void initView(Context context) {
        super.initView(context);

        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_import);
        viewStub.setLayoutResource(R.layout.item_text_with_arrow);
        viewStub.inflate();

        mMoreImageView.setVisibility(View.GONE);

        mDescriptionTextView = (TextView) findViewById(R.id.txtView_content);
        mDescriptionTextView.setTextColor(mDescriptionColor);
        mDescriptionTextView.setText(mDescription);
        invalidate();
    }

    /**
     * Keeps the field and the TextView in step, so getDescription returns what is shown; needs
     * initView to have run.
     */
    public void setDescription(String description) {
        mDescription = description;
        mDescriptionTextView.setText(description);
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Color is an ARGB int such as 0xff404040; it is applied right away.
     */
    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
        mDescriptionTextView.setTextColor(mDescriptionColor);
    }
}
