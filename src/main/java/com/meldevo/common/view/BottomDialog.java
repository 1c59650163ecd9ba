package com.meldevo.common.view;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup shown at the bottom of the screen. A touch outside it cancels it: the cancel listener is
 * told, then it closes.
 */
public class BottomDialog extends PopupWindow implements DialogInterface {

    private OnCancelListener mOnCancelListener;

    public BottomDialog(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    cancel();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void cancel() {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
        dismiss();
    }
}
