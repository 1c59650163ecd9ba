package com.meldevo.common.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * Spinner look-alike: a non-editable text that opens its adapter's list when tapped and shows the
 * chosen entry as its text. The caller's OnItemClickListener is told of the choice.
 */
public class BetterSpinner extends AutoCompleteTextView {

    private AdapterView.OnItemClickListener mItemClickListener;

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setKeyListener(null);
        setCursorVisible(false);
        setFocusable(false);
        setThreshold(0);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            if (isPopupShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Every entry is always listed; the shown text never filters the list.
        super.performFiltering("", keyCode);
    }
}
