/*
 * Settings row that fills the base row's stub with a checkbox whose starting state comes from the
 * toggle attribute (default true). The base constructor runs initAttr before initView, so mToggle
 * is set before the box shows it. The one-argument constructor skips initAttr, so mToggle starts
 * false. setChecked updates the field and the box together, and isChecked reads the field, not the
 * widget.
 */
package com.renneza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renneza.R;
import com.renneza.util.LogHelper;

public class SetItemToggleView extends SetItemView {
    private static final String TAG = SetItemToggleView.class.getSimpleName();
    private static final boolean DEBUG = true;

    private CheckBox mToggleCheckBox;
    private boolean mToggle;

    public SetItemToggleView(Context context) {
        super(context);
    }

    public SetItemToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initAttr(AttributeSet attrs) {
        super.initAttr(attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SetItemView);
        mToggle = ta.getBoolean(R.styleable.SetItemView_toggle, true);
        ta.recycle();
    }

    protected void initView(Context context) {
        super.initView(context);

        // Must follow super.initView, which inflates item_set and so creates this stub.
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_import);
        viewStub.setLayoutResource(R.layout.item_toggle);
        viewStub.inflate();

        mToggleCheckBox = (CheckBox) findViewById(R.id.chkBox_toggle);
        // The box never toggles on touch, so its state changes only through setChecked, for
        // example from the row's own click handler.
        mToggleCheckBox.setClickable(false);
        mToggleCheckBox.setChecked(mToggle);

        mToggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (DEBUG)
                    LogHelper.v(TAG, "--- onCheckedChanged :" + isChecked);
            }
        });
    }

    /**
     * Needs initView to have run, which is true once either constructor returns; before that
     * mToggleCheckBox is null.
     */
    public void setChecked(boolean chk) {
        mToggle = chk;
        mToggleCheckBox.setChecked(mToggle);
    }

    public boolean isChecked() {
        return mToggle;
    }
}
