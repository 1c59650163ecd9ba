/*
 * Wraps a ListView and a letter side bar from one inflated layout, and feeds the list from a
 * contact list through an EaseContactAdapter. The constructor builds the views and links them.
 * init must run before refresh, because refresh uses the adapter and only init creates it.
 */
package com.meldevo.message.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseSidebar;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseContactAdapter;

import java.util.List;

/** The contact list with its letter side bar (layout ease_widget_contact_list). */
public class EaseContactList extends RelativeLayout {

    private ListView listView;
    private EaseContactAdapter adapter;

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_contact_list, this);
        listView = (ListView) findViewById(R.id.list);
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
    }

    /** Shows the list given; refresh() redraws it after it changed. */
    public void init(List<EaseUser> contactList) {
        adapter = new EaseContactAdapter(getContext(), R.layout.ease_row_contact, contactList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return listView;
    }
}
