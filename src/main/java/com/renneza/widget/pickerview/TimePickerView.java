/*
 * Shows a bottom-anchored dialog of NumberPicker columns for picking a date, plus a time for
 * Type.ALL, and hands the picked value to a listener on confirm. The constructor wires the
 * columns, then applyYearRange and setTime fill them, and setRange or setTime may be called again
 * before show. A change in the year or month column re-runs updateDayRange, which sizes the day
 * column to that month's length. On submit, getTime builds a Date from the column values, using
 * day 1 and 00:00 for the columns the type hides.
 */
package com.renneza.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.meldevo.manager.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker sliding up from the bottom: year and month columns, plus day (YEAR_MONTH_DAY)
 * and hour and minute (ALL). Confirm reports the picked time to the OnTimeSelectListener; columns
 * not shown count as their lowest value (day 1, 00:00).
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Read twice: at construction, to hide columns, and in getTime, so a hidden column's value
     * never reaches the result.
     */
    private final Type mType;
    private final Dialog mDialog;
    private final View mContent;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMin;
    /**
     * Inclusive year bounds; every path that writes the year column clamps into them.
     */
    private int mStartYear = 1900;
    private int mEndYear = 2100;
    private OnTimeSelectListener mListener;
    /**
     * Kept in a field because updateDayRange puts it back on the year and day columns after each
     * range change.
     */
    private boolean mCyclic = true;

    public TimePickerView(Context context, Type type) {
        mType = type;
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(R.layout.pickerview_time);
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mContent = mDialog.findViewById(R.id.timepicker);
        mYear = (NumberPicker) mDialog.findViewById(R.id.year);
        mMonth = (NumberPicker) mDialog.findViewById(R.id.month);
        mDay = (NumberPicker) mDialog.findViewById(R.id.day);
        mHour = (NumberPicker) mDialog.findViewById(R.id.hour);
        mMin = (NumberPicker) mDialog.findViewById(R.id.min);
        for (NumberPicker p : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMin}) {
            // Keeps focus off each picker's inner text field, so values change only by scrolling
            // and are never typed.
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        // Month values are 1..12, one more than Calendar's zero-based MONTH: setTime adds 1, while
        // getTime and updateDayRange subtract it.
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        mMin.setMinValue(0);
        mMin.setMaxValue(59);
        mDay.setVisibility(type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
        mHour.setVisibility(type == Type.ALL ? View.VISIBLE : View.GONE);
        mMin.setVisibility(type == Type.ALL ? View.VISIBLE : View.GONE);
        // One listener serves both year and month, because together they decide the month's
        // length; a day change needs no reaction.
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYear.setOnValueChangedListener(dayUpdater);
        mMonth.setOnValueChangedListener(dayUpdater);
        // Runs before setTime so the year column already has its bounds when setTime writes the
        // year. NumberPicker.setValue does not fire the change listener, so each writer calls
        // updateDayRange itself.
        applyYearRange();
        setTime(new Date());

        mDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm only closes the dialog.
                if (mListener != null) {
                    mListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
    }

    /** Years offered: startYear to endYear, both included. */
    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
        // Re-clamps the shown year into the new bounds and resizes the day column, e.g. 2030
        // shown, new range 2000–2020, gives 2020.
        applyYearRange();
    }

    /** Shows date in the columns; a year outside the range is moved to its nearest end. */
    public void setTime(Date date) {
        // A null date leaves the calendar at the current time from getInstance.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Example: a date in 2024 with range 2000–2010 shows 2010.
        mYear.setValue(Math.max(mStartYear, Math.min(mEndYear, c.get(Calendar.YEAR))));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // Must precede the day write. For 2024-02-29 with the range ending at 2023, the year
        // becomes 2023, the day maximum 28, and the day 28.
        updateDayRange();
        mDay.setValue(Math.min(c.get(Calendar.DAY_OF_MONTH), mDay.getMaxValue()));
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMin.setValue(c.get(Calendar.MINUTE));
    }

    /** Whether the columns wrap around from their last value to their first. */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        for (NumberPicker p : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMin}) {
            p.setWrapSelectorWheel(cyclic);
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
        mContent.startAnimation(AnimationUtils.loadAnimation(mDialog.getContext(), R.anim.slide_in_bottom));
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds. A YEAR_MONTH pick of 2025 and 5 yields 1
        // May 2025, 00:00:00.
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, mType == Type.YEAR_MONTH ? 1 : mDay.getValue(),
                mType == Type.ALL ? mHour.getValue() : 0, mType == Type.ALL ? mMin.getValue() : 0, 0);
        return c.getTime();
    }

    private void applyYearRange() {
        // The previous year is kept, only moved into the new bounds if it falls outside them.
        int value = mYear.getValue();
        mYear.setMinValue(mStartYear);
        mYear.setMaxValue(mEndYear);
        mYear.setValue(Math.max(mStartYear, Math.min(mEndYear, value)));
        updateDayRange();
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // Feb 2024 gives 29 and Feb 2023 gives 28. When the maximum shrinks, NumberPicker lowers a
        // larger day to it, e.g. 31 becomes 30 on moving to April.
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Changing a column's range resets its wrapping, so the chosen setting is put back.
        mYear.setWrapSelectorWheel(mCyclic);
        mDay.setWrapSelectorWheel(mCyclic);
    }
}
