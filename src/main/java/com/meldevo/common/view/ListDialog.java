/*
 * Shows a menu dialog that lists the given strings in the shared dialog_list_view layout, with its
 * title and cancel row hidden. It shows itself from the constructor, so the listener can only be
 * set once the dialog is already on screen. That still works because the listener is read only
 * when an entry is tapped.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldevo.manager.R;

import java.util.List;

/**
 * Menu of texts, shown as soon as it is built. Tapping an entry closes it and reports the entry's
 * position to the listener.
 */
public class ListDialog extends Dialog {

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    private ItemClickListener mListener;

    public ListDialog(Context context, List<String> items) {
        super(context, R.style.ListDialogStyle);
        setContentView(R.layout.dialog_list_view);
        findViewById(R.id.dlg_title).setVisibility(View.GONE);
        findViewById(R.id.dlg_cancel).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.dlg_listview);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_list, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling the listener, so the menu is already closing when the
                // listener runs.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(view, position);
                }
            }
        });
        setCanceledOnTouchOutside(true);
        // The width fills the window's parent and the height follows the list's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }
}
