/*
 * Draws 27 index entries in equal horizontal bands and maps a vertical touch position to a band.
 * mChoose holds the highlighted entry, -1 for none; touch handling changes it and invalidates, and
 * onDraw colours that entry.
 */
package com.meldevo.common.util.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index A-Z and # along the right side of a sorted list. Touching a letter reports it to
 * the listener and shows it in the given TextView until the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private int mChoose = -1;
    private final Paint mPaint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. a 540-pixel view gives 20-pixel bands; each text baseline sits at
        // the bottom of its band, so "A" at 20 and "#" at 540.
        int singleHeight = height / LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(12 * density);
            mPaint.setColor(i == mChoose ? Color.parseColor("#33B5A5") : Color.parseColor("#666666"));
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // E.g. y = 100 on a 540-pixel view gives 100 / 540 * 27 = 5, which is "F"; a touch above
        // or below the view gives a value out of range.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling the gesture clears the highlight, the background tint and the
        // shown letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        setBackgroundDrawable(new ColorDrawable(0x22000000));
        // The listener hears only a change of entry, not every move inside one band, and
        // out-of-range positions are ignored.
        if (c != mChoose && c >= 0 && c < LETTERS.length) {
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            mChoose = c;
            invalidate();
        }
        // Every event is consumed, so the bar keeps receiving the whole gesture.
        return true;
    }
}
