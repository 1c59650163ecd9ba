/*
 * Robolectric scenarios that run the friends features end to end. Each test creates accounts on a
 * stubbed server and acts through real activities and fragments. It then checks the result in four
 * places: the store's tables, the IM contact and group managers, the local invite table, and the
 * screen. Activities are opened through show, which records their controllers so tearDown can shut
 * them down afterwards. TestSupport.loginAs switches which account the app and the IM act as, so
 * the order of those calls decides who performs each step. befriend and group build the shared
 * starting state on both the store and the IM, and contactsPage and messagesPage reach the
 * messages tab the way taps would.
 */
package com.meldevo.friends;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.EditActivity;
import com.easemob.chatuidemo.ui.GroupBlacklistActivity;
import com.easemob.easeui.domain.EaseUser;
import com.google.gson.JsonObject;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.AgreeFriendActivity;
import com.meldevo.message.ContactListFragment;
import com.meldevo.message.ContactShowActivity;
import com.meldevo.message.ConversationListFragment;
import com.meldevo.message.GroupDetailActivity;
import com.meldevo.message.MessageFragment;
import com.meldevo.message.MyGroupActivity;
import com.meldevo.message.PickContactActivity;
import com.meldevo.message.contacts.EaseContactList;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.server.MessageApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.view.SetItemTxtView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friend requests, the phone book, people search, personal groups and picking a contact. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * The stubbed server's tables. Tests insert and update rows here to set up data, and read rows
     * back to check what the app sent.
     */
    private Store store;
    /**
     * Account objects returned by TestSupport.login. The "id" key ties them to the store's rows,
     * and the "huanxinId" key names the account in the IM.
     */
    private JsonObject wang;
    private JsonObject li;
    /**
     * Controllers of every activity started through show, in start order. tearDown walks this list
     * so no activity outlives its test.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    /** 小王 and 小李 have accounts; 小李 is logged in. */
    @Before
    public void setUp() {
        // The store is taken from the stub before either login, so both accounts created below are
        // rows of this same store.
        store = TestSupport.stub().store;
        wang = TestSupport.login("小王");
        // li logs in last, which is why li is the active account when each test begins.
        li = TestSupport.login("小李");
    }

    /**
     * Takes each opened activity through pause, stop and destroy, then empties the list, so
     * nothing started by one test is still running in the next.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : open) {
            controller.pause().stop().destroy();
        }
        open.clear();
    }

    /**
     * Server-side user id, used to key store rows and as intent extras such as toUserId.
     */
    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /**
     * IM account name, used for IM contacts, invitations, group members and the local invite
     * records.
     */
    private static String huanxinId(JsonObject user) {
        return user.get("huanxinId").getAsString();
    }

    /** Makes the two friends on the server and in the IM; 小李 stays logged in. */
    private void befriend() throws Exception {
        // The friendship is built in invitation order: li sends the IM request, then wang accepts
        // it while logged in as himself. Only then is the server friend row added through
        // MessageApi. Ending as li keeps the state setUp left for the calling test.
        TestSupport.loginAs(li);
        EMContactManager.getInstance().addContact(huanxinId(wang), "");
        TestSupport.loginAs(wang);
        EMChatManager.getInstance().acceptInvitation(huanxinId(li));
        MessageApi.addFriends(store, id(wang), id(li));
        TestSupport.loginAs(li);
    }

    /**
     * Loads the activity class named by the intent's component and runs it through Robolectric's
     * full start-up with that intent. The controller is recorded for tearDown. The unchecked cast
     * holds only when the caller's T matches that component.
     */
    private <T extends Activity> T show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so views can be clicked as
        // soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /**
     * Explicit intent built from the test application's context, used for screens the test opens
     * directly rather than through a click.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Clicks the positive button of the most recent alert dialog, then drains the main looper.
     * This ensures whatever the click posted has run before the caller's next assertion.
     */
    private static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The contacts page of the messages tab. */
    private View contactsPage(MainActivity main) {
        return messagesPage(main, ContactListFragment.class, R.id.btn_contacts_list);
    }

    /** A page (conversations or contacts) of the messages tab, switched to by its button. */
    private View messagesPage(MainActivity main, Class<?> type, int button) {
        // Switches to the messages tab first. The search below looks for MessageFragment among the
        // activity's fragments, clicks the requested page button inside it, and returns the view
        // of the first child fragment of the requested type.
        main.findViewById(R.id.main_tab_message).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                f.getView().findViewById(button).performClick();
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        // Reached when no MessageFragment is attached or none of its children has the requested
        // type. The test fails here instead of getting null back.
        throw new AssertionError("no such page");
    }

    /** 小李 finds 小王 by name and asks him to be friends; 小王 accepts with a remark in his new friends list. */
    @Test
    public void requestFromSearchIsAcceptedInNewFriends() throws Exception {
        // A nickname that embeds wang's id, so it belongs to this account alone and the name
        // search can only match him.
        final String name = "王" + id(wang) + "号";
        JsonObject change = new JsonObject();
        change.addProperty("nickname", name);
        store.table("user").update(id(wang), change);
        final SearchActivity search = show(intent(SearchActivity.class));
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText(name);
        search.findViewById(R.id.img_search).performClick();
        // The results header quoting the search term appears only once the search reply has been
        // drawn. The first row of the name list is then wang.
        TestSupport.waitUntil(() -> TestSupport.screenText(search).contains("他们都叫“" + name + "”"));
        android.support.v7.widget.RecyclerView names = search.findViewById(R.id.list_people_from_name);
        names.getChildAt(0).performClick();
        // The row click opens wang's profile. Its toUserId extra must be wang's server id, not his
        // IM name.
        Intent profile = TestSupport.nextStarted(search);
        assertEquals(id(wang), profile.getStringExtra("toUserId"));
        final UserInfoActivity page = show(profile);
        // Both conditions mark the profile reply as arrived: the follow button is visible and the
        // nickname set above is shown.
        TestSupport.waitUntil(() -> page.findViewById(R.id.aui_focus).getVisibility() == View.VISIBLE
                && TestSupport.screenText(page).contains(name));
        page.findViewById(R.id.aui_focus).performClick();
        // The request counts as sent only when the toast has appeared and a local invite record
        // addressed to wang's IM account exists.
        TestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())
                && DBManager.getInstance().querySingleRecord(TTJInviteMessage.class, "toHuanxinId = ?", new String[]{huanxinId(wang)}) != null);

        // From here wang acts. His contacts page's new-friends entry opens the list of requests he
        // has received.
        TestSupport.loginAs(wang);
        MainActivity main = show(intent(MainActivity.class));
        contactsPage(main).findViewById(R.id.application_item).performClick();
        final Activity newFriends = show(TestSupport.nextStarted(main));
        final ListView list = newFriends.findViewById(R.id.list);
        // Exactly one pending request, li's. The row shows li's nickname and the request wording.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小李", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("请求加你为好友", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The status button opens the agree screen rather than accepting on the spot.
        row.findViewById(R.id.btn_status).performClick();
        final AgreeFriendActivity agree = show(TestSupport.nextStarted(newFriends));
        TestSupport.waitUntil(() -> "小李".equals(((TextView) agree.findViewById(R.id.txtView_name)).getText().toString()));
        agree.findViewById(R.id.txt_set_remark).performClick();
        Intent remarkIntent = TestSupport.nextStarted(agree);
        Activity remark = show(remarkIntent);
        // Saving an empty remark is refused with a toast. The editor is only read for its result
        // after the second, valid save.
        remark.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.edittext)).setText("李哥");
        remark.findViewById(R.id.btn_save).performClick();
        // Robolectric does not route results between activities, so the remark editor's result
        // intent is handed to the agree screen by hand.
        shadowOf(agree).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        agree.findViewById(R.id.btn_accept).performClick();
        // The accept button's text turning to 已同意 marks the acceptance reply. After that, the
        // friend row, the remark stored on wang's row and li as an IM contact of wang are all
        // checked.
        TestSupport.waitUntil(() -> "已同意".equals(((TextView) agree.findViewById(R.id.btn_accept)).getText().toString()));
        assertTrue(MessageApi.areFriends(store, id(wang), id(li)));
        assertEquals("李哥", store.table("friend").filter(r -> id(wang).equals(r.get("userId").getAsString())).get(0).get("remark").getAsString());
        assertTrue(EMContactManager.getInstance().getContactUserNames().contains(huanxinId(li)));
        // a second request lights the dot of 新的朋友 again
        TestSupport.login("小张");
        EMContactManager.getInstance().addContact(huanxinId(wang), "");
        TestSupport.loginAs(wang);
        View dot = contactsPage(show(intent(MainActivity.class))).findViewById(R.id.application_item).findViewById(R.id.unread_msg_number);
        TestSupport.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        // The earlier new-friends screen, still open, is cycled through pause and resume. Its
        // first row is then expected to show the remark as the name and the accepted state.
        for (ActivityController<?> controller : open) {
            if (controller.get() == newFriends) {
                controller.pause().resume();
            }
        }
        row = list.getAdapter().getView(0, null, list);
        assertEquals("李哥|已同意", ((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.btn_status)).getText());
        // A long press on the row asks whether to delete it. Confirming empties the list and
        // removes the local invite record that came from li.
        row.performLongClick();
        positive();
        assertEquals(0, list.getCount());
        assertNull(DBManager.getInstance().querySingleRecord(TTJInviteMessage.class, "fromHuanXinId = ?", new String[]{huanxinId(li)}));
    }

    /** A search without a hit says so; a company name finds the companies (all of them under 查看更多) and their people. */
    @Test
    public void searchFindsCompaniesOrSaysNoResult() throws Exception {
        // Three companies share the term 服务中心. The full company list reached through 查看更多 must
        // include the last of them.
        for (String name : new String[]{"青年服务中心", "服务中心一部", "服务中心二部"}) {
            JsonObject company = new JsonObject();
            company.addProperty("companyName", name);
            store.table("company").insert(company);
        }
        JsonObject change = new JsonObject();
        change.addProperty("companyName", "青年服务中心");
        // wang belongs to one of the companies, so the people section of the same search lists him
        // with his company name.
        store.table("user").update(id(wang), change);
        final SearchActivity search = show(intent(SearchActivity.class));
        EditText box = search.findViewById(R.id.edtTxt_search_content);
        box.setText("无此人");
        search.findViewById(R.id.img_search).performClick();
        // A term that matches nothing gives only the no-result toast.
        TestSupport.waitUntil(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        box.setText("服务中心");
        search.findViewById(R.id.img_search).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(search).contains("这些单位名中包含“服务中心”"));
        String text = TestSupport.screenText(search);
        assertTrue(text, text.contains("他们都来自“服务中心”") && text.contains("小王") && text.contains("青年服务中心"));
        // When there are hits, the no-result text must not be on screen.
        assertFalse(text.contains("没有搜索结果"));
        search.findViewById(R.id.txtView_company_more2).performClick();
        final Activity companies = show(TestSupport.nextStarted(search));
        TestSupport.waitUntil(() -> TestSupport.screenText(companies).contains("服务中心二部"));
        // Searching wang's member number finds him under the ID header, with his nickname on the
        // line after it.
        String no = wang.get("memberNo").getAsString();
        box.setText(no);
        search.findViewById(R.id.img_search).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(search).contains("TA的ID是“" + no + "”\n小王\n"));

        // A nickname stem built from li's id. The three accounts below get it with the suffixes 0,
        // 1 and 2, so the later search matches exactly these three.
        String name = "赵" + id(li) + "号";
        for (int i = 0; i < 3; i++) {
            JsonObject nick = new JsonObject();
            nick.addProperty("nickname", name + i);
            // Each TestSupport.login call creates a new account named 赵, whose nickname is then
            // overwritten with the numbered stem.
            store.table("user").update(id(TestSupport.login("赵")), nick);
        }
        // Back to li, so the search runs as li rather than as the last account created.
        TestSupport.loginAs(li);
        box.setText(name);
        search.findViewById(R.id.img_search).performClick();
        // With these hits the more-names link becomes visible. The screen it opens must show both
        // the first and the last numbered name.
        TestSupport.waitUntil(() -> search.findViewById(R.id.txtView_name_more).isShown());
        search.findViewById(R.id.txtView_name_more).performClick();
        final Activity more = show(TestSupport.nextStarted(search));
        TestSupport.waitUntil(() -> TestSupport.screenText(more).contains(name + "2"));
        assertTrue(TestSupport.screenText(more).contains(name + "0"));
    }

    /** Phone book entries of the contacts provider. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Rows served by query, each holding a display name and a number. The list is static so
         * the test can fill it before the provider is registered. The test clears it before
         * filling, which keeps the row order under the test's control.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Column names as the app's contacts query reads them. Every row gets the same fixed
            // third value.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "contact_last_updated_timestamp"});
            for (String[] row : ROWS) {
                cursor.addRow(new Object[]{row[0], row[1], "1"});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported. Nothing is stored, and delete and update report that no rows
         * changed.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the status label of the row at that position. The row is built fresh from the adapter
     * rather than read from a laid-out child, so it works even if the row is off screen.
     */
    private static String state(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.contact_state)).getText().toString();
    }

    /** Without contacts the screen says so; otherwise friends, accounts and strangers can be told apart, added and invited. */
    @Test
    public void phoneContactsAreAddedOrInvited() throws Exception {
        // Before any contacts provider is registered, the screen reads no data and shows the
        // permission hint as a toast.
        show(intent(ContactShowActivity.class));
        assertEquals("读取不到联系人数据，请确认读取联系人权限已打开", ShadowToast.getTextOfLatestToast());

        JsonObject zhang = TestSupport.login("小张");
        befriend();
        String stranger = TestSupport.newPhone();
        PhoneBook.ROWS.clear();
        // The three numbers cover the three states. wang is already a friend after befriend. zhang
        // has an account, with his number written behind a +86 prefix and a space. The stranger's
        // number has no account.
        PhoneBook.ROWS.add(new String[]{"王", wang.get("phone").getAsString()});
        PhoneBook.ROWS.add(new String[]{"张", "+86 " + zhang.get("phone").getAsString()});
        PhoneBook.ROWS.add(new String[]{"陈", stranger});
        // Registered under the contacts authority, so the app's contacts queries reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        ContactShowActivity book = show(intent(ContactShowActivity.class));
        final ListView list = book.findViewById(R.id.contactlistView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getCount() == 3);
        // The rows keep the order of ROWS: friend (已添加), account not yet a friend (添加好友), then
        // unknown number (邀请加入).
        assertEquals("已添加|添加好友|邀请加入", state(list, 0) + "|" + state(list, 1) + "|" + state(list, 2));

        // Inviting the stranger leaves exactly one sms row for that number in the store.
        list.getAdapter().getView(2, null, list).findViewById(R.id.contact_state).performClick();
        TestSupport.waitUntil(() -> store.table("sms").filter(r -> stranger.equals(r.get("phone").getAsString())).size() == 1);
        // Adding zhang sends an IM friend request. It must show up among zhang's local invites as
        // coming from li.
        list.getAdapter().getView(1, null, list).findViewById(R.id.contact_state).performClick();
        TestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.loginAs(zhang);
        TestSupport.waitUntil(() -> DBManager.getInstance().querySingleRecord(TTJInviteMessage.class, "fromHuanXinId = ?", new String[]{huanxinId(li)}) != null);
    }

    /** A personal group of 小王 (owner) and 小李, on the server and in the IM. */
    private String[] group() throws Exception {
        // Builds on befriend, then wang creates a private IM group with li and mirrors it in the
        // store's group and groupUser tables. It returns the store group id first and the IM group
        // id second. wang stays logged in.
        befriend();
        TestSupport.loginAs(wang);
        EMGroup im = EMGroupManager.getInstance().createPrivateGroup("周末爬山", "", new String[]{huanxinId(li)}, true);
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "周末爬山");
        group.addProperty("huanxinGroupId", im.getGroupId());
        group.addProperty("ownerId", id(wang));
        // The store assigns the id on insert, and the groupUser rows below are linked to it.
        String groupId = store.table("group").insert(group).get("id").getAsString();
        for (JsonObject user : new JsonObject[]{wang, li}) {
            JsonObject row = new JsonObject();
            row.addProperty("groupId", groupId);
            row.addProperty("userId", id(user));
            store.table("groupUser").insert(row);
        }
        // Every caller indexes this pair the same way: 0 is the store id and 1 is the IM id.
        return new String[]{groupId, im.getGroupId()};
    }

    private GroupDetailActivity detail(String[] group) throws Exception {
        // The detail screen gets the IM id as groupId and the store id as ttj_group_id. It is
        // returned only once the name row shows the group's name, meaning the group details have
        // loaded.
        final GroupDetailActivity detail = show(intent(GroupDetailActivity.class).putExtra("groupId", group[1]).putExtra("ttj_group_id", group[0]));
        TestSupport.waitUntil(() -> "周末爬山".equals(((SetItemTxtView) detail.findViewById(R.id.setItemView_group_name)).getDescription()));
        return detail;
    }

    /** The owner finds his group in 我的群组, renames it (checked; 小李 sees the new name), removes 小李 and dissolves it. */
    @Test
    public void ownerManagesHisGroup() throws Exception {
        String[] group = group();
        MainActivity main = show(intent(MainActivity.class));
        // The group entry on wang's contacts page opens his list of groups, which must show this
        // one.
        contactsPage(main).findViewById(R.id.group_item).performClick();
        final MyGroupActivity mine = show(TestSupport.nextStarted(main));
        TestSupport.waitUntil(() -> TestSupport.screenText(mine).contains("周末爬山"));
        android.support.v7.widget.RecyclerView rows = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) mine.findViewById(R.id.mygroup_list)).mRecyclerView;
        rows.getChildAt(0).performClick();
        Intent chat = TestSupport.nextStarted(mine);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Tapping the group opens a chat addressed to the IM group id, and a message is sent from
        // it.
        assertEquals(group[1], chat.getStringExtra("userId"));
        ChatActivity hike = show(chat);
        ((EditText) hike.findViewById(R.id.et_sendmessage)).setText("出发");
        hike.findViewById(R.id.btn_send).performClick();

        GroupDetailActivity detail = detail(group);
        GridView grid = detail.findViewById(R.id.gridview);
        // Four cells for two members. Later steps click cell 2 to add a member, and cell 3 before
        // removing one.
        assertEquals(4, grid.getCount());
        detail.findViewById(R.id.setItemView_group_name).performClick();
        Intent editIntent = TestSupport.nextStarted(detail);
        EditActivity edit = show(editIntent);
        EditText name = edit.findViewById(R.id.edittext);
        // A blank name is refused with a toast.
        name.setText(" ");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        // The field keeps at most ten characters: the twelve typed here are cut to the first ten,
        // 周末爬山活动群一二三.
        name.setText("周末爬山活动群一二三四五");
        assertEquals("周末爬山活动群一二三", name.getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil(edit::isFinishing);
        // The editor's result is handed back by hand. The new name is then checked on screen, in
        // the store and in the IM.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("周末爬山活动群一二三", ((SetItemTxtView) detail.findViewById(R.id.setItemView_group_name)).getDescription());
        assertEquals("周末爬山活动群一二三", store.table("group").find(group[0]).get("groupName").getAsString());
        assertEquals("周末爬山活动群一二三", EMGroupManager.getInstance().getGroup(group[1]).getGroupName());
        // 小李's conversation row and chat title follow the new name
        TestSupport.loginAs(li);
        MainActivity liMain = show(intent(MainActivity.class));
        ListView convs = messagesPage(liMain, ConversationListFragment.class, R.id.btn_message_list).findViewById(R.id.list);
        View row = convs.getAdapter().getView(0, null, convs);
        assertEquals("周末爬山活动群一二三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        ChatActivity liChat = show(TestSupport.nextStarted(liMain));
        assertEquals("周末爬山活动群一二三", ((TextView) liChat.findViewById(R.id.chat_title)).getText().toString());
        // Back to wang for removing li and dissolving the group.
        TestSupport.loginAs(wang);

        // Cell 3 is clicked first, then li's avatar in cell 1. The store must be left with wang as
        // the group's only member.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.button_avatar).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.button_avatar).performClick();
        TestSupport.waitUntil(() -> store.table("groupUser").filter(r -> group[0].equals(r.get("groupId").getAsString())).size() == 1);
        // the screen follows once the server's reply has arrived
        TestSupport.waitUntil(() -> !TestSupport.screenText(detail).contains("小李"));

        // Dissolving needs a confirmation. It finishes the screen and removes the group from both
        // the store and the IM.
        detail.findViewById(R.id.btn_exitdel_grp).performClick();
        positive();
        TestSupport.waitUntil(detail::isFinishing);
        assertNull(store.table("group").find(group[0]));
        assertNull(EMGroupManager.getInstance().getGroup(group[1]));
    }

    /** A member sets his nickname in the group, which signs his group messages, and leaves it (refused once he is out). */
    @Test
    public void memberSetsNicknameAndLeaves() throws Exception {
        String[] group = group();
        // li, a plain member, opens the detail screen and sees the exit button.
        TestSupport.loginAs(li);
        GroupDetailActivity detail = detail(group);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_exit_grp).getVisibility());
        // The all-members screen lists both members, each on its own line.
        detail.findViewById(R.id.setItemView_all_members).performClick();
        final Activity members = show(TestSupport.nextStarted(detail));
        TestSupport.waitUntil(() -> TestSupport.screenText(members).contains("小王\n") && TestSupport.screenText(members).contains("小李\n"));
        // The group nickname entered in the editor is saved on li's groupUser row.
        detail.findViewById(R.id.setItemView_group_nick_name).performClick();
        Intent editIntent = TestSupport.nextStarted(detail);
        EditActivity edit = show(editIntent);
        ((EditText) edit.findViewById(R.id.edittext)).setText("爬山小李");
        edit.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        JsonObject row = store.table("groupUser").filter(r -> id(li).equals(r.get("userId").getAsString())).get(0);
        assertEquals("爬山小李", row.get("groupNickName").getAsString());

        // Chat type 2 with both group ids opens the group chat directly.
        final ChatActivity chat = show(intent(ChatActivity.class).putExtra("chatType", 2).putExtra("userId", group[1]).putExtra("ttj_group_id", group[0]));
        // The private mResponse field is read by reflection. Sending waits until it is non-null,
        // and the sent message's fromNickName attribute must then be the group nickname.
        java.lang.reflect.Field membership = ChatActivity.class.getDeclaredField("mResponse");
        membership.setAccessible(true);
        TestSupport.waitUntil(() -> membership.get(chat) != null);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("几点出发");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("爬山小李", EMChatManager.getInstance().getConversation(group[1]).getLastMessage().getStringAttribute("fromNickName"));

        // li's groupUser row is deleted in the store behind the app's back, so the first exit
        // attempt is refused with 你已不在此群中. Reinserting the row lets the second attempt finish the
        // screen.
        store.table("groupUser").delete(row.get("id").getAsString());
        detail.findViewById(R.id.btn_exit_grp).performClick();
        positive();
        TestSupport.waitUntil(() -> "你已不在此群中".equals(ShadowToast.getTextOfLatestToast()));
        store.table("groupUser").insert(row);
        detail.findViewById(R.id.btn_exit_grp).performClick();
        positive();
        TestSupport.waitUntil(detail::isFinishing);
        // After li leaves, only wang's row remains. wang's view of the group blacklist is empty,
        // so leaving put no one on it.
        assertEquals(1, store.table("groupUser").filter(r -> group[0].equals(r.get("groupId").getAsString())).size());
        TestSupport.loginAs(wang);
        assertEquals(0, show(intent(GroupBlacklistActivity.class).putExtra("groupId", group[1])).<ListView>findViewById(R.id.list).getCount());
    }

    /** The owner adds a friend through "+"; he joins on the server and in the IM. */
    @Test
    public void ownerAddsFriend() throws Exception {
        String[] group = group();
        // zhang becomes wang's friend both in the IM and in the store. zhang is not in the group,
        // so the picker lists only zhang, while li, already a member, is left out.
        JsonObject zhang = TestSupport.login("小张");
        EMContactManager.getInstance().addContact(huanxinId(wang), "");
        TestSupport.loginAs(wang);
        EMChatManager.getInstance().acceptInvitation(huanxinId(zhang));
        MessageApi.addFriends(store, id(wang), id(zhang));
        GroupDetailActivity detail = detail(group);
        GridView grid = detail.findViewById(R.id.gridview);
        // Cell 2 opens the contact picker.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.button_avatar).performClick();
        Intent pickIntent = TestSupport.nextStarted(detail);
        Activity pick = show(pickIntent);
        ListView list = pick.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        // Checking zhang and confirming adds a third groupUser row before the picker finishes.
        list.performItemClick(null, 0, 0);
        pick.findViewById(R.id.btn_title_right).performClick();
        TestSupport.waitUntil(pick::isFinishing);
        assertEquals(3, store.table("groupUser").filter(r -> group[0].equals(r.get("groupId").getAsString())).size());
        // The result carries no data. Once it is handed back, the grid grows to five cells, for
        // three members.
        shadowOf(detail).receiveResult(pickIntent, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> grid.getCount() == 5);
    }

    /** The owner's long press moves a member into the group's blacklist, which 群黑名单 lists by nickname; a tap lets him back. */
    @Test
    public void ownerBlocksMember() throws Exception {
        String[] group = group();
        // The contacts list is loaded first, with two entries and li's at position 1, before the
        // group is opened.
        ListView contacts = ((EaseContactList) contactsPage(show(intent(MainActivity.class))).findViewById(R.id.contact_list)).getListView();
        TestSupport.waitUntil(() -> contacts.getCount() == 2 && "小李".equals(((EaseUser) contacts.getItemAtPosition(1)).getNickName()));
        GroupDetailActivity detail = detail(group);
        GridView grid = detail.findViewById(R.id.gridview);
        // A long press on li's cell, once confirmed, moves li into the group blacklist.
        grid.getChildAt(1).performLongClick();
        positive();
        TestSupport.waitUntil(() -> "移入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.rl_blacklist).performClick();
        ListView blocked = show(TestSupport.nextStarted(detail)).findViewById(R.id.list);
        // The blacklist screen shows li by nickname. Tapping the entry lets li back, and the list
        // and the IM's blocked users both end up empty.
        assertEquals("小李", blocked.getAdapter().getItem(0));
        blocked.performItemClick(null, 0, 0);
        assertEquals(0, blocked.getCount());
        assertTrue(EMGroupManager.getInstance().getBlockedUsers(group[1]).isEmpty());
    }

    /** Picking a contact needs one checked, and hands back only that one. */
    @Test
    public void pickContactReturnsTheCheckedOne() throws Exception {
        // li ends up with two IM contacts: wang through befriend, and zhang, whose request li
        // accepts.
        befriend();
        JsonObject zhang = TestSupport.login("小张");
        EMContactManager.getInstance().addContact(huanxinId(li), "");
        TestSupport.loginAs(li);
        EMChatManager.getInstance().acceptInvitation(huanxinId(zhang));
        PickContactActivity pick = show(intent(PickContactActivity.class));
        // Confirming with nothing checked shows a toast asking for a member.
        pick.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请勾选成员!", ShadowToast.getTextOfLatestToast());
        ListView list = pick.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        pick.findViewById(R.id.btn_title_right).performClick();
        // The result's checked_users list holds only the checked row, matched by its IM user name.
        Intent result = shadowOf(pick).getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<UserInfoItem> checked = (ArrayList<UserInfoItem>) result.getSerializableExtra("checked_users");
        assertEquals(1, checked.size());
        assertEquals(((EaseUser) list.getItemAtPosition(0)).getUsername(), checked.get(0).getHuanxinId());
    }
}
