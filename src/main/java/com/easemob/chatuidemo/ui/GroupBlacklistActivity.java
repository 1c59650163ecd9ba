/*
 * Fetches from the chat server the users blocked from the group in "groupId" and lists them by
 * display name. Tapping a user unblocks him in that group and reloads the list, so the list always
 * reflects the server after each action.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/** The users blocked from a group ("groupId"); the owner taps one to let him back. */
public class GroupBlacklistActivity extends BaseActivity {

    /**
     * Parallel to names: index i of both lists is the same user, so a tapped position in the shown
     * names picks the username to unblock.
     */
    private final List<String> blocked = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("黑名单");
        groupId = getIntent().getStringExtra("groupId");
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The unblock and the reload both call the chat server on the UI thread.
                    EMGroupManager.getInstance().unblockUser(groupId, blocked.get(position));
                    load();
                } catch (EaseMobException e) {
                    CustomToast.showToast(GroupBlacklistActivity.this, "操作失败，请稍后重试");
                }
            }
        });
        load();
    }

    /**
     * On a failed fetch blocked stays empty, so after the toast the empty view is shown.
     */
    private void load() {
        blocked.clear();
        try {
            blocked.addAll(EMGroupManager.getInstance().getBlockedUsers(groupId));
        } catch (EaseMobException e) {
            // the list could not be fetched: tell the user instead of showing it as empty
            CustomToast.showToast(this, "加载失败，请稍后重试");
        }
        names.clear();
        for (String username : blocked) {
            EaseUser user = EaseUserUtils.getUserInfo(username);
            // The nick comes from EaseUserUtils, whose provider is DemoHelper; users it does not
            // know are shown by username.
            names.add(user != null ? user.getNick() : username);
        }
        adapter.notifyDataSetChanged();
    }
}
