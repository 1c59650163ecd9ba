/*
 * Adds a check box to each contact row and keeps the checked state in isCheckedArray by position,
 * not in the recycled views. The array is filled once at construction by matching user names
 * against the given list, and getView rebinds each box from it. Tapping anywhere on the row
 * toggles the box, which writes the new state back.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.easemob.easeui.domain.EaseUser;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows with a check box each. Users whose names are in the given list start checked and
 * can be unchecked; isCheckedArray holds one flag per row.
 */
public class PickContactAdapter extends EaseContactAdapter {

    public boolean[] isCheckedArray;

    public PickContactAdapter(Context context, int resource, List<EaseUser> users, ArrayList<String> checked) {
        super(context, resource, users);
        // Sized to the user list at construction; rows are indexed by position.
        isCheckedArray = new boolean[users.size()];
        for (int i = 0; i < users.size(); i++) {
            isCheckedArray[i] = checked.contains(users.get(i).getUsername());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The old listener is cleared first, so setting a recycled box does not write into the
        // array slot of the row it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isCheckedArray[position]);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedArray[position] = isChecked;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling fires the listener above, so a tap on the row also updates the array.
                checkBox.toggle();
            }
        });
        return view;
    }
}
