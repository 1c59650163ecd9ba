package com.meldevo.common.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker in the spinner form (year, month and day columns), so callers can hide the day
 * column to pick a month.
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

    public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
    }
}
