/*
 * Builds a sorted contact list from a map given to setContactsMap and shows it in an
 * EaseContactList. After the activity is created, initView looks the views up. setUpView then
 * reads the blacklist once, fills contactList through getContactList and hands the list to the
 * view. Later, refresh repeats the rebuild with that same blacklist and redraws. setContactsMap
 * has to be called before setUpView for contacts to appear on first display.
 */
package com.meldevo.message.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseTitleBar;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The user's contacts (setContactsMap), less the blacklisted, sorted by initial letter ("#" last)
 * and then by name, in a list with a letter side bar.
 */
public class EaseContactListFragment extends Fragment {

    protected EaseTitleBar titleBar;
    protected FrameLayout contentContainer;
    protected EaseContactList contactListLayout;
    protected ListView listView;
    /**
     * Final, and cleared then refilled in place rather than replaced, so the list handed to init
     * stays the one getContactList rebuilds; it also serves as the lock for that rebuild.
     */
    protected final List<EaseUser> contactList = new ArrayList<>();
    protected List<String> blackList;
    protected EaseUser toBeProcessUser;
    protected String toBeProcessUsername;
    private Map<String, EaseUser> contactsMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_contact_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        contentContainer = (FrameLayout) getView().findViewById(R.id.content_container);
        contactListLayout = (EaseContactList) getView().findViewById(R.id.contact_list);
        listView = contactListLayout.getListView();
    }

    protected void setUpView() {
        blackList = EMContactManager.getInstance().getBlackListUsernames();
        getContactList();
        contactListLayout.init(contactList);
    }

    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
    }

    /** Rebuilds contactList from the contacts map. */
    protected void getContactList() {
        synchronized (contactList) {
            contactList.clear();
            // With no map set, the list is left empty instead of failing.
            if (contactsMap == null) {
                return;
            }
            for (EaseUser user : contactsMap.values()) {
                // A null blacklist keeps every user; otherwise a user whose username is in it is
                // skipped.
                if (blackList == null || !blackList.contains(user.getUsername())) {
                    contactList.add(user);
                }
            }
            Collections.sort(contactList, new Comparator<EaseUser>() {
                @Override
                public int compare(EaseUser a, EaseUser b) {
                    String la = a.getInitialLetter();
                    String lb = b.getInitialLetter();
                    // "#" sorts after every other letter, and other letters compare as strings;
                    // equal letters fall through to the nickname. For example, A/Ann, #/9x, A/Al
                    // end up as Al, Ann, 9x.
                    if (!la.equals(lb)) {
                        return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                    }
                    return a.getNick().compareTo(b.getNick());
                }
            });
        }
    }

    public void refresh() {
        // Before initView has run there is no list to redraw, so the call is ignored.
        if (contactListLayout == null) {
            return;
        }
        getContactList();
        contactListLayout.refresh();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }
}
