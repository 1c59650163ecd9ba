/*
 * Lists the contacts from DemoHelper not already in "group_member", sorted by initial letter with
 * "#" last, each with a checkbox whose state is kept by username. save takes the checked users in
 * list order and, on a background thread, either creates a private IM group, registers it with the
 * server and opens its chat, or adds them to the IM group and the server group. A failing IM call
 * shows a toast; a server answer shows its own message, and a network error shows the network
 * toast.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseSidebar;
import com.easemob.exceptions.EaseMobException;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AddMembersToGroupRequest;
import com.meldevo.common.bean.message.CreateUserGroupRequest;
import com.meldevo.common.bean.message.CreateUserGroupResponse;
import com.meldevo.common.bean.message.GroupInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseContactAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks friends for a personal group. Without "ttj_group_id" it creates the group (in the IM, then
 * on the server) and opens its chat; with it, the friends not yet in the group ("group_member") are
 * added to it (IM group "hx_group_id") and the caller gets RESULT_OK.
 */
public class GroupPickContactsActivity extends BaseActivity {

    /**
     * Also the adapter's backing list, so sorting the adapter reorders it and save walks users in
     * the order shown.
     */
    private final List<EaseUser> contacts = new ArrayList<>();
    /**
     * Keyed by username, not position, so checks survive sorting and row recycling.
     */
    private final Set<String> checked = new HashSet<>();
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
        httpProxy = new HttpProxy(this);

        // Existing members by huanxinId; with no "group_member" extra nothing is excluded.
        Set<String> members = new HashSet<>();
        @SuppressWarnings("unchecked")
        List<GroupUserInfo> groupMembers = (List<GroupUserInfo>) getIntent().getSerializableExtra("group_member");
        if (groupMembers != null) {
            for (GroupUserInfo member : groupMembers) {
                members.add(member.getHuanxinId());
            }
        }
        for (EaseUser user : DemoHelper.getInstance().getContactList().values()) {
            if (!members.contains(user.getUsername())) {
                contacts.add(user);
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        final EaseContactAdapter adapter = new EaseContactAdapter(this, R.layout.em_row_contact_with_checkbox, contacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(checked.contains(getItem(position).getUsername()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        adapter.sort(new java.util.Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser a, EaseUser b) {
                String la = a.getInitialLetter();
                String lb = b.getInitialLetter();
                // Same letter compares nicks; otherwise "#" goes after any letter and letters
                // compare normally: "#" against "C" gives 1, so "#" sorts last.
                return la.equals(lb) ? a.getNick().compareTo(b.getNick()) : "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
            }
        });
        ((EaseSidebar) findViewById(R.id.sidebar)).setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username = adapter.getItem(position).getUsername();
                // remove returns false when the name was not checked, and it is then added, so
                // each tap toggles.
                if (!checked.remove(username)) {
                    checked.add(username);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The title bar's 确定 (android:onClick in the layout). */
    public void save(View view) {
        // With nothing checked no request is made.
        if (checked.isEmpty()) {
            CustomToast.showToast(this, "请勾选成员!");
            return;
        }
        final List<String> huanxinIds = new ArrayList<>();
        final List<String> friendIds = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // Filling the three lists in one pass keeps them parallel: index i of each belongs to the
        // same user.
        for (EaseUser user : contacts) {
            if (checked.contains(user.getUsername())) {
                huanxinIds.add(user.getUsername());
                friendIds.add(user.getUserId());
                names.add(user.getNick());
            }
        }
        // A missing id chooses creation; a present one chooses adding to that group.
        final String ttjGroupId = getIntent().getStringExtra("ttj_group_id");
        // the chat server's calls block, so they run off the UI thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (ttjGroupId == null) {
                        createGroup(huanxinIds, friendIds, names);
                    } else {
                        addMembers(ttjGroupId, huanxinIds, friendIds);
                    }
                } catch (EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CustomToast.showToast(GroupPickContactsActivity.this, "操作失败，请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    /** The group is named after its members (the user first), ten characters at most. */
    private void createGroup(List<String> huanxinIds, List<String> friendIds, List<String> names) throws EaseMobException {
        // The logged-in user's nickname starts the name; when it is empty only the members' names
        // are joined.
        String self = BaseInfo.getInstance().getmUserInfo().getNickname();
        String name = (TextUtils.isEmpty(self) ? "" : self + "、") + TextUtils.join("、", names);
        // For example "Tom" with "Ann" and "Bob" gives "Tom、Ann、Bob", 11 characters, cut to
        // "Tom、Ann、Bo".
        final String groupName = name.length() > 10 ? name.substring(0, 10) : name;
        // The IM group is created first because its id is part of the server request.
        final EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName, "",
                huanxinIds.toArray(new String[0]), true);
        CreateUserGroupRequest request = new CreateUserGroupRequest();
        request.setUserToken(BaseInfo.getInstance().getUserToken());
        request.setGroupName(groupName);
        request.setHuanxinGroupId(group.getGroupId());
        request.setFriendIds(TextUtils.join(",", friendIds));
        httpProxy.post(request, new HttpProxy.OnResponse<CreateUserGroupResponse>() {
            @Override
            public void onResponse(CreateUserGroupResponse result) {
                if (!result.isResultOk() || result.getUserGroupVo() == null) {
                    CustomToast.showToast(GroupPickContactsActivity.this, result.getMessageToPrompt());
                    return;
                }
                GroupInfo info = result.getUserGroupVo();
                Intent intent = new Intent(GroupPickContactsActivity.this, ChatActivity.class);
                // ChatActivity receives the IM group's id as userId along with the server group's
                // id, name and logo.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", group.getGroupId());
                intent.putExtra("ttj_group_id", info.getId());
                intent.putExtra("ttj_group_name", info.getGroupName());
                intent.putExtra("ttj_group_logo", info.getPicPath());
                startActivity(intent);
                finish();
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(GroupPickContactsActivity.this, null);
            }
        });
    }

    private void addMembers(String ttjGroupId, List<String> huanxinIds, List<String> friendIds) throws EaseMobException {
        // The IM group comes from the caller's "hx_group_id"; if this call throws, the server
        // request is not made.
        EMGroupManager.getInstance().addUsersToGroup(getIntent().getStringExtra("hx_group_id"), huanxinIds.toArray(new String[0]));
        AddMembersToGroupRequest request = new AddMembersToGroupRequest();
        request.setUserToken(BaseInfo.getInstance().getUserToken());
        request.setGroupId(ttjGroupId);
        // Both lists are comma-joined in the same order, so the server can pair each huanxinId
        // with its friend id.
        request.setHuanxinIds(TextUtils.join(",", huanxinIds));
        request.setFriendIds(TextUtils.join(",", friendIds));
        httpProxy.post(request, new HttpProxy.OnResponse<RequestReponse>() {
            @Override
            public void onResponse(RequestReponse result) {
                if (result.isResultOk()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CustomToast.showToast(GroupPickContactsActivity.this, result.getMessageToPrompt());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(GroupPickContactsActivity.this, null);
            }
        });
    }
}
