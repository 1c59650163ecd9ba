/*
 * Builds in code a horizontal, centred row holding a small platform spinner followed by a fixed
 * refreshing text, for use as a list header.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a pull-to-refresh list: a small spinner and "正在刷新...".
 */
public class RefreshView extends LinearLayout {

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.0. It pads the
        // row top and bottom and also separates the text from the spinner.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在刷新...");
        textView.setTextColor(0xFF999999);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
    }
}
