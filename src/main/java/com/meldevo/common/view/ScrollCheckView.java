/*
 * Shows one or two NumberPicker columns of strings in a bottom dialog that is built on first use
 * and kept for later calls. showDialog fills the first column and either fills or hides the
 * second. A change in the first column is passed to scrollOverListenser with the new index, and
 * the caller may answer with refreshData to replace the second column. OK and cancel both dismiss
 * the dialog before calling the listener set by setClickScrollListenser.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one or two scroll columns. When the first column settles on a new entry the
 * listener's scrollOverListenser is told, so it can refill the second column with refreshData.
 * OK reports the positions of both columns (0 for an empty or missing second column).
 */
public class ScrollCheckView {

    public interface ClickScrollListenser {
        void clickOK(int position1, int position2);

        void clickCancel();

        void scrollOverListenser(int position);
    }

    /**
     * mDialog and both pickers stay null until the first showDialog call builds them, so
     * refreshData before that does nothing.
     */
    private Context mContext;
    private Dialog mDialog;
    private NumberPicker mFirstNP;
    private NumberPicker mSecondNP;
    private ClickScrollListenser mListener;

    public ScrollCheckView(Context context) {
        mContext = context;
    }

    public void setClickScrollListenser(ClickScrollListenser listener) {
        mListener = listener;
    }

    public void showDialog(List<String> first) {
        showDialog(first, null, 0, 0);
    }

    public void showDialog(List<String> first, List<String> second) {
        showDialog(first, second, 0, 0);
    }

    /**
     * Out-of-range positions fall back to 0 in setValues. A null second list hides that column,
     * which makes OK report 0 for it.
     */
    public void showDialog(List<String> first, List<String> second, int position1, int position2) {
        if (mDialog == null) {
            buildDialog();
        }
        // A null first list throws NullPointerException when setValues copies it.
        setValues(mFirstNP, first, position1);
        if (second == null) {
            mSecondNP.setVisibility(View.GONE);
        } else {
            mSecondNP.setVisibility(View.VISIBLE);
            setValues(mSecondNP, second, position2);
        }
        mDialog.show();
    }

    /** Replaces the entries of the second column and selects its first entry. */
    public void refreshData(List<String> second) {
        if (mSecondNP != null) {
            setValues(mSecondNP, second, 0);
        }
    }

    private void buildDialog() {
        mDialog = new Dialog(mContext, R.style.ListDialogStyle);
        mDialog.setContentView(R.layout.dialog_scroll_check);
        mFirstNP = (NumberPicker) mDialog.findViewById(R.id.scv_first);
        mSecondNP = (NumberPicker) mDialog.findViewById(R.id.scv_second);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // entries are not edited as text.
        mFirstNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mSecondNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mFirstNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    // newVal is an index into the displayed list, since every column runs from 0
                    // to size - 1.
                    mListener.scrollOverListenser(newVal);
                }
            }
        });
        mDialog.findViewById(R.id.scv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    // A hidden second column reports 0 instead of its last value, so a column left
                    // over from an earlier two-column showing does not leak into a one-column
                    // result.
                    mListener.clickOK(mFirstNP.getValue(),
                            mSecondNP.getVisibility() == View.VISIBLE ? mSecondNP.getValue() : 0);
                }
            }
        });
        mDialog.findViewById(R.id.scv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.clickCancel();
                }
            }
        });
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-anchored, full-width window whose height follows its content.
        window.setGravity(Gravity.BOTTOM);
    }

    /** An empty list shows one blank entry at position 0. */
    private static void setValues(NumberPicker picker, List<String> values, int position) {
        // Copies the list, so adding the blank entry never changes the caller's list.
        List<String> list = new ArrayList<String>(values);
        if (list.isEmpty()) {
            list.add("");
        }
        // Clears the displayed values before changing the range, so a new range is never paired
        // with the old array. For example, going from 3 entries to 10 would otherwise index past
        // the 3-entry array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(list.size() - 1);
        picker.setDisplayedValues(list.toArray(new String[list.size()]));
        picker.setWrapSelectorWheel(false);
        // Example: position 5 with 3 entries selects 0, and position -1 also selects 0.
        picker.setValue(position >= 0 && position < list.size() ? position : 0);
    }
}
