/*
 * Builds in code a vertical, centred pair of text lines: an info line and an underlined link line
 * that stays hidden until setTxt gives it text. Taps on the link line go to the OnTxtClickListener
 * set through setOnTxtClickListener. The listener is read at tap time, so it may be set before or
 * after the text.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown where a list is empty: an info line and, under it, an optional link line
 * whose tap goes to the OnTxtClickListener.
 */
public class DefaultView extends LinearLayout {

    public interface OnTxtClickListener {
        void clickLink();
    }

    private TextView mInfoTV;
    private TextView mLinkTV;
    private OnTxtClickListener mListener;

    public DefaultView(Context context) {
        // Passes a null attribute set to the two-argument constructor, which does all the
        // building.
        this(context, null);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mInfoTV = new TextView(context);
        mInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mInfoTV.setTextColor(0xFF999999);
        mInfoTV.setGravity(Gravity.CENTER);
        addView(mInfoTV);
        mLinkTV = new TextView(context);
        mLinkTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLinkTV.setTextColor(0xFF33B5A5);
        mLinkTV.setGravity(Gravity.CENTER);
        // ORs the underline flag into the existing paint flags instead of replacing them.
        mLinkTV.setPaintFlags(mLinkTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mLinkTV.setVisibility(GONE);
        mLinkTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the link does nothing.
                if (mListener != null) {
                    mListener.clickLink();
                }
            }
        });
        addView(mLinkTV);
    }

    /** An empty link hides the link line. */
    public void setTxt(String info, String link) {
        mInfoTV.setText(info);
        mLinkTV.setText(link);
        mLinkTV.setVisibility(TextUtils.isEmpty(link) ? GONE : VISIBLE);
    }

    public void setInfoColor(int color) {
        mInfoTV.setTextColor(color);
    }

    public void setOnTxtClickListener(OnTxtClickListener listener) {
        mListener = listener;
    }
}
