/*
 * Lets the user pick contacts to invite and returns the choice to the caller. It loads the chat
 * contact map, drops four built-in list entries and sorts the rest by initial letter with "#"
 * last. A checkbox adapter then shows them, along with the members already chosen. Tapping the
 * toolbar's right button walks the adapter's isCheckedArray by index and builds three results:
 * comma-joined user ids, "、"-joined nicknames and a list of usernames. It then finishes with
 * RESULT_OK.
 */
package com.meldevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseSidebar;
import com.meldevo.activity.adapter.PickContactAdapter;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChooseFriendsActivity extends ToolBarActivity implements View.OnClickListener {

    private ListView listView;
    private PickContactAdapter contactAdapter;
    ArrayList<String> exitingMembers;
    private static final String SPLIT = ",";
    private static final String SPLIT_NAME = "、";


    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        this.setContentView(R.layout.activity_choose_friends);

        exitingMembers = (ArrayList<String>) getIntent().getSerializableExtra("exitingMembers");

        // A missing extra is replaced with an empty list so the adapter always receives a non-null
        // list.
        if (exitingMembers == null) {
            exitingMembers = new ArrayList<>();
        }

        findViews();

    }

    private void findViews() {
        getMTitleTV().setText("邀请好友");
        getRightBtn().setText("确定");
        getRightBtn().setOnClickListener(this);

        // 获取好友列表
        Map<String, EaseUser> map = DemoHelper.getInstance().getContactList();
        final List<EaseUser> alluserList = new ArrayList<EaseUser>();
        for (EaseUser user : map.values()) {
            // The four names compared here are fixed list-entry keys, and any contact carrying one
            // is skipped; the non-short-circuit & evaluates all four equals calls.
            if (!user.getUsername().equals(
                    "item_new_friends")
                    & !user.getUsername().equals(
                    "item_groups")
                    & !user.getUsername().equals(
                            "item_chatroom")
                    & !user.getUsername().equals("item_robots"))
                alluserList.add(user);
        }

        Collections.sort(alluserList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {

                // Equal initials sort by nickname; otherwise "#" goes after every other initial
                // and the rest compare as strings. Example: lhs "B", rhs "#" returns -1, so B
                // comes first.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(
                            rhs.getInitialLetter());
                }

            }
        });

        listView = (ListView) findViewById(R.id.listview);
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox,
                alluserList, exitingMembers);
        listView.setAdapter(contactAdapter);
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);


    }


    @Override
    public void bindView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the toolbar right button is handled; all three extras come from the same
            // checked state, so they list users in the same order.
            case R.id.toolbar_right:
                Intent intent = new Intent();
                intent.putExtra("frienduIds", getFrienduIds());
                intent.putExtra("friendssName", getFriendsName());
                intent.putExtra("exitingMembers", getToBeAddMembers());
                setResult(Activity.RESULT_OK, intent);

                finish();
                break;
        }
    }

    /**
     * Usernames of checked rows, returned under the same "exitingMembers" key this screen reads on
     * start.
     */
    private ArrayList<String> getToBeAddMembers() {
        ArrayList<String> members = new ArrayList<>();
        // Rows are walked by index, so isCheckedArray must hold one entry per adapter item, in
        // adapter order.
        int length = contactAdapter.isCheckedArray.length;
        String username = "";
        EaseUser easeUser;
        for (int i = 0; i < length; i++) {
            easeUser = contactAdapter.getItem(i);
            username = easeUser.getUsername();
            if (contactAdapter.isCheckedArray[i]) {
                members.add(username);
            }
        }
        return members;
    }

    /**
     * The separator starts empty and becomes a comma after the first match, so ids 5 and 9 give
     * "5,9" and no selection gives an empty string.
     */
    private String getFrienduIds() {
        String frienduIds = "";
        int length = contactAdapter.isCheckedArray.length;
        String separator = "";
        String userId = "";
        EaseUser easeUser;
        int size = 0;
        for (int i = 0; i < length; i++) {
            easeUser = contactAdapter.getItem(i);
            userId = easeUser.getUserId();
            if (contactAdapter.isCheckedArray[i]) {
                frienduIds += separator + easeUser.getUserId();
                ++size;
                separator = "" + SPLIT;
            }
        }
        return frienduIds;
    }

    /**
     * Same walk as getFrienduIds but joins nicknames with "、", so A and B give "A、B".
     */
    private String getFriendsName() {

        String friendsName = "";
        int length = contactAdapter.isCheckedArray.length;
        String separator = "";
        String userId = "";
        EaseUser easeUser;
        int size = 0;
        for (int i = 0; i < length; i++) {
            easeUser = contactAdapter.getItem(i);
            userId = easeUser.getUserId();
            if (contactAdapter.isCheckedArray[i]) {
                friendsName += separator + easeUser.getNickName();
                ++size;
                separator = "" + SPLIT_NAME;
            }
        }
        return friendsName;
    }


}
