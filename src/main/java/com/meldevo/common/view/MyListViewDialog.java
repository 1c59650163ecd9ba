/*
 * Lets the user pick one string from a list, using the shared dialog_list_view layout. The three
 * public constructors turn arrays into lists with Arrays.asList and pass null or a cancel text on
 * to the private constructor. That constructor shows the title and the cancel row only when their
 * text is non-empty. Unlike ListDialog, it does not show itself; the caller must call show().
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevo.manager.R;

import java.util.Arrays;
import java.util.List;

/**
 * Pick one entry of a list. Tapping an entry closes the dialog and reports its position and text.
 * An empty title is not shown; the form with a cancel text adds a cancel row at the bottom.
 */
public class MyListViewDialog extends Dialog {

    public interface OnDlgItemOnClickListener {
        void onDlgItemOnClick(int position, String itemStr);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array; a null array throws
     * NullPointerException here.
     */
    public MyListViewDialog(Context context, String title, String[] items, OnDlgItemOnClickListener listener) {
        this(context, title, null, Arrays.asList(items), listener);
    }

    public MyListViewDialog(Context context, String title, List<String> items, OnDlgItemOnClickListener listener) {
        this(context, title, null, items, listener);
    }

    public MyListViewDialog(Context context, String title, String cancelText, String[] items, OnDlgItemOnClickListener listener) {
        this(context, title, cancelText, Arrays.asList(items), listener);
    }

    /**
     * items and listener are final because the item-click handler reads them; items.get(position)
     * supplies the text reported with the position.
     */
    private MyListViewDialog(Context context, String title, String cancelText, final List<String> items,
                             final OnDlgItemOnClickListener listener) {
        super(context, R.style.ListDialogStyle);
        setContentView(R.layout.dialog_list_view);
        TextView titleTV = (TextView) findViewById(R.id.dlg_title);
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }
        TextView cancelTV = (TextView) findViewById(R.id.dlg_cancel);
        if (TextUtils.isEmpty(cancelText)) {
            cancelTV.setVisibility(View.GONE);
        } else {
            cancelTV.setText(cancelText);
            // The cancel row only closes the dialog; no callback tells the caller that nothing was
            // picked.
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        ListView listView = (ListView) findViewById(R.id.dlg_listview);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_list, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog finds this one already closing.
                dismiss();
                if (listener != null) {
                    listener.onDlgItemOnClick(position, items.get(position));
                }
            }
        });
        // Touching outside also closes the dialog without any callback, the same as the cancel
        // row.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is full width, as tall as its content and centred on screen.
        window.setGravity(Gravity.CENTER);
    }
}
