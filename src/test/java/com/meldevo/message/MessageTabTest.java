/*
 * Tests the messages tab of the main screen against the IM library and the store. setUp makes two
 * users friends in both places and logs in as 小王. Screens are opened through show(), which records
 * each controller so that closeAll can end them; closeAll runs after every test and before each
 * switch of user. tab(), page(), contacts() and conversations() find views inside MessageFragment
 * and its child pages, waiting wherever data loads asynchronously. Robolectric's shadows supply
 * the started intents, dialogs and toasts, and carry the results that are handed back between
 * screens.
 */
package com.meldevo.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.GroupPickContactsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.message.contacts.EaseContactList;
import com.meldevo.server.MessageApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab of the main screen: the "+" menu, conversations, contacts and chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * Set again by setUp for each test: the store from TestSupport.stub() and the two users' login
     * results, which are read through id() and huanxinId().
     */
    private Store store;
    private JsonObject wang;
    private JsonObject li;

    /** 小王 and 小李 are friends (on the server and in the IM); 小王 is logged in. */
    @Before
    public void setUp() throws Exception {
        // Unlike the login tests, this runs TestSupport.server() before every test rather than
        // once per class.
        TestSupport.server();
        store = TestSupport.stub().store;
        wang = TestSupport.login("小王");
        li = TestSupport.login("小李");
        // The invitation goes out before the IM session is switched to 小王, who then accepts 小李.
        // MessageApi.addFriends records the same friendship in the store, and the contacts page
        // takes names from there.
        EMContactManager.getInstance().addContact(huanxinId(wang), "");
        TestSupport.loginAs(wang);
        EMChatManager.getInstance().acceptInvitation(huanxinId(li));
        MessageApi.addFriends(store, id(wang), id(li));
    }

    @After
    public void tearDown() {
        // Ends every screen a test left open, so that none keeps listening to the IM into the next
        // test.
        closeAll();
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String huanxinId(JsonObject user) {
        return user.get("huanxinId").getAsString();
    }

    /**
     * Controllers of the screens opened with show(), in opening order, so that closeAll can end
     * them.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    /** Shows the screen; close() ends it, so it stops listening to the IM. */
    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T show(Intent intent) throws Exception {
        // Builds the class named by the intent's component, for intents taken from nextStarted.
        // The cast is unchecked, so the caller's T must match that class, or a ClassCastException
        // is thrown where the result is used.
        return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private void closeAll() {
        for (ActivityController<?> controller : open) {
            // Pause, stop and destroy follow the lifecycle order. Clearing the list afterwards
            // makes a second call do nothing.
            controller.pause().stop().destroy();
        }
        open.clear();
    }

    /** The main screen on its messages tab. */
    private MainActivity messagesTab() throws Exception {
        // No intent or extras are given, so the screen opens on its default page; the messages tab
        // is then tapped.
        MainActivity main = show(MainActivity.class, null);
        main.findViewById(R.id.main_tab_message).performClick();
        return main;
    }

    private static View tab(MainActivity main, int id) {
        // Searches only the activity's top-level fragments for MessageFragment, then looks in its
        // view. The assertion error makes a missing tab fail the test with a plain message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no messages tab");
    }

    private static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                // The contacts and conversation pages are child fragments of MessageFragment, so
                // the search goes one level down and returns the first child of the requested
                // class.
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The contacts page once it shows the friend by name (names come with the server's friend list). */
    private static ListView contacts(MainActivity main) throws Exception {
        tab(main, R.id.btn_contacts_list).performClick();
        final ListView list = ((EaseContactList) page(main, ContactListFragment.class).getView()
                .findViewById(R.id.contact_list)).getListView();
        // Waits until the list holds two rows and row 1 is 小李 by nickname, which arrives only with
        // the server's friend list. Callers then click or read position 1 as the friend.
        TestSupport.waitUntil(() -> list.getCount() == 2
                && "小李".equals(((com.easemob.easeui.domain.EaseUser) list.getItemAtPosition(1)).getNickName()));
        return list;
    }

    private static ListView conversations(MainActivity main) {
        return (ListView) page(main, ConversationListFragment.class).getView().findViewById(R.id.list);
    }

    private static String rowText(ListView list, int position) throws Exception {
        // Renders a fresh row from the adapter and joins its name, last message and unread badge
        // with "|", using "0" when the badge is hidden, for example "小王|你好[微笑]|1".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.message)).getText() + "|"
                + (row.findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.unread_msg_number)).getText() : "0");
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Two friends exchange messages; each sees them in his conversation list and chat. */
    @Test
    public void friendsChatAndSeeTheirConversations() throws Exception {
        MainActivity main = messagesTab();
        // Position 1 is the friend row that contacts() waited for.
        contacts(main).performItemClick(null, 1, 1);
        ChatActivity chat = show(TestSupport.nextStarted(main));
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("你好");
        // The cursor goes after the two typed characters, so the chosen emoji is appended after
        // 你好.
        input.setSelection(2);
        chat.findViewById(R.id.iv_face).performClick();
        // Child 1 of the input menu is the emoji panel that the face button shows. The first item
        // of its first grid is the emoji the test expects to appear as [微笑].
        android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(R.id.input_menu)).getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((android.widget.GridView) ((android.view.ViewGroup) panel.getChildAt(0)).getChildAt(0)).performItemClick(null, 0, 0);
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // The sent message is listed at once, but its rendered text is checked by polling.
        assertEquals(1, messages.getCount());
        final ChatActivity shown = chat;
        TestSupport.waitUntil(() -> TestSupport.screenText(shown).contains("你好[微笑]"));

        // Screens are closed before switching users, so the previous user's screens stop receiving
        // IM events.
        closeAll();
        TestSupport.loginAs(li);
        EMConversation withWang = EMChatManager.getInstance().getConversation(huanxinId(wang));
        // On 小李's side, the message is unread and carries the sender's nickname in its
        // fromNickName attribute.
        assertEquals(1, withWang.getUnreadMsgCount());
        assertEquals("小王", withWang.getLastMessage().getStringAttribute("fromNickName"));
        main = messagesTab();
        assertEquals("1", ((TextView) main.findViewById(R.id.main_tv_unread)).getText().toString());
        ListView list = conversations(main);
        assertEquals("小王|你好[微笑]|1", rowText(list, 0));
        list.getAdapter().getView(0, null, list).performClick();
        chat = show(TestSupport.nextStarted(main));
        // Opening the chat from the conversation row marks the conversation read.
        assertEquals(0, withWang.getUnreadMsgCount());
        send(chat, "收到");
        assertEquals(2, ((ListView) chat.findViewById(R.id.message_list)).getCount());

        closeAll();
        TestSupport.loginAs(wang);
        main = messagesTab();
        // Back as 小王, the reply shows as his latest message and is unread.
        assertEquals("小李|收到|1", rowText(conversations(main), 0));
        assertEquals("1", ((TextView) main.findViewById(R.id.main_tv_unread)).getText().toString());
    }

    /** A message arriving while its chat is open shows there at once and stays read. */
    @Test
    public void replyShowsInOpenChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", huanxinId(li));
        ChatActivity chat = show(intent);
        // A message created for 小王 and marked as from 小李 arrives as incoming while the chat with
        // 小李 is open.
        EMMessage reply = EMMessage.createTxtSendMessage("在吗", huanxinId(wang));
        reply.setFrom(huanxinId(li));
        reply.setAttribute("fromNickName", "小李");
        EMChatManager.getInstance().sendMessage(reply, null);
        TestSupport.waitUntil(() -> ((ListView) chat.findViewById(R.id.message_list)).getCount() == 1);
        assertTrue(TestSupport.screenText(chat).contains("小李\n在吗"));
        // The chat was open when the message arrived, so the conversation has no unread messages.
        assertEquals(0, EMChatManager.getInstance().getConversation(huanxinId(li)).getUnreadMsgCount());
    }

    /** Long press on a message offers its actions; copy fills the clipboard, delete removes it. */
    @Test
    public void longPressMessageActions() throws Exception {
        ChatActivity chat = show(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", huanxinId(li)));
        send(chat, "明天见");
        final ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // Waits until the message row is laid out as a child view, since only then does it have a
        // bubble to long-press.
        TestSupport.waitUntil(() -> messages.getChildCount() == 1);
        messages.getChildAt(0).findViewById(R.id.bubble).performLongClick();
        // The long press starts a separate action screen, which offers revoke for the user's own
        // message that was just sent.
        Intent menu = TestSupport.nextStarted(chat);
        Activity actions = show(menu);
        assertEquals(View.VISIBLE, actions.findViewById(R.id.menu_revoke).getVisibility());
        actions.findViewById(R.id.menu_copy).performClick();
        // The action screen's result code is handed to the chat with receiveResult under the same
        // request intent. The copy action then puts the text on the clipboard.
        shadowOf(chat).receiveResult(menu, shadowOf(actions).getResultCode(), null);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getText().toString());
        // A second result for the same request, with code 2, is expected to delete the message,
        // leaving the conversation empty.
        shadowOf(chat).receiveResult(menu, 2, null);
        assertEquals(0, EMChatManager.getInstance().getConversation(huanxinId(li)).getAllMsgCount());
    }

    /** Friends and companies (authenticated memberships only) come from the server; a company's group opens its chat; long press deletes a friend. */
    @Test
    public void contactListShowsFriendsAndCompaniesAndDeletes() throws Exception {
        // Two companies: one with an authStatus "2" membership for 小王, and one with authStatus
        // "1", which the contacts page must leave out.
        JsonObject company = new JsonObject();
        company.addProperty("companyName", "青年服务中心");
        String companyId = store.table("company").insert(company).get("id").getAsString();
        JsonObject member = new JsonObject();
        member.addProperty("companyId", companyId);
        member.addProperty("userId", id(wang));
        member.addProperty("authStatus", "2");
        store.table("companyUser").insert(member);
        String applied = store.table("company").insert(new Gson().fromJson("{companyName:'待审单位'}", JsonObject.class)).get("id").getAsString();
        store.table("companyUser").insert(new Gson().fromJson("{companyId:'" + applied + "',userId:'" + id(wang) + "',authStatus:'1'}", JsonObject.class));
        // The first company's group is linked to the IM group hxg1, which its row must open.
        JsonObject group = new JsonObject();
        group.addProperty("companyId", companyId);
        group.addProperty("groupName", "中心群");
        group.addProperty("huanxinGroupId", "hxg1");
        String groupId = store.table("group").insert(group).get("id").getAsString();

        MainActivity main = messagesTab();
        final ListView contacts = contacts(main);
        ContactListFragment page = page(main, ContactListFragment.class);
        TestSupport.waitUntil(() -> TestSupport.screenText(main).contains("青年服务中心"));
        assertFalse(TestSupport.screenText(main).contains("待审单位"));
        page.getView().findViewById(R.id.item_companygroup).performClick();
        Intent chat = TestSupport.nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group chat is opened with chatType 2, the IM group id as userId and the store's
        // group id as ttj_group_id.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("hxg1", chat.getStringExtra("userId"));
        assertEquals(groupId, chat.getStringExtra("ttj_group_id"));

        View row = contacts.getAdapter().getView(1, null, contacts);
        // The context menu is built, and its delete item chosen, by calling the fragment directly,
        // with menu info pointing at position 1, the friend.
        page.onCreateContextMenu(new com.android.internal.view.menu.ContextMenuBuilder(main), row,
                new android.widget.AdapterView.AdapterContextMenuInfo(row, 1, 1));
        page.onContextItemSelected(new RoboMenuItem(R.id.delete_contact));
        TestSupport.waitUntil(() -> contacts.getCount() == 1);
        // Deleting removes the friendship from the store and from the IM contact list.
        assertFalse(MessageApi.areFriends(store, id(wang), id(li)));
        assertFalse(EMContactManager.getInstance().getContactUserNames().contains(huanxinId(li)));
    }

    /** 机器人 lists the robots the operator set up; a row opens its chat. */
    @Test
    public void headerListsRobots() throws Exception {
        // The robot is registered on the IM side before the screen loads, so the header's robot
        // entry has something to list.
        EMContactManager.getInstance().addRobotAsServer("robot_helper");
        MainActivity main = messagesTab();
        contacts(main);
        View header = page(main, ContactListFragment.class).getView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.robot_item).getVisibility());
        header.findViewById(R.id.robot_item).performClick();
        Activity screen = show(TestSupport.nextStarted(main));
        ListView list = (ListView) screen.findViewById(R.id.list);
        TestSupport.waitUntil(() -> list.getCount() > 0);
        // Steps to the row whose item equals the robot's id, since the list may hold other entries
        // before it.
        int at = 0;
        while (!"robot_helper".equals(list.getItemAtPosition(at))) {
            at++;
        }
        list.performItemClick(null, at, at);
        ChatActivity chat = show(TestSupport.nextStarted(screen));
        // The chat opened from that row is addressed to the robot's id.
        assertEquals("robot_helper", chat.getToChatUsername());
    }

    /** Long press on a conversation deletes it; the unread label follows. */
    @Test
    public void longPressDeletesConversation() throws Exception {
        EMMessage message = EMMessage.createTxtSendMessage("早", huanxinId(wang));
        // A message from 小李 to 小王 gives one conversation with one unread message.
        message.setFrom(huanxinId(li));
        EMChatManager.getInstance().sendMessage(message, null);
        MainActivity main = messagesTab();
        ListView list = conversations(main);
        assertEquals(1, list.getCount());
        list.getAdapter().getView(0, null, list).performLongClick();
        // The long press opens a dialog whose delete entry removes the conversation. The main
        // screen's unread label is then expected to be hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtView_delete).performClick();
        assertEquals(0, conversations(main).getCount());
        assertFalse(main.findViewById(R.id.main_tv_unread).getVisibility() == View.VISIBLE);
    }

    /** The "+" menu: add friend opens the search, create group picks friends into a new group, scan reads a code. */
    @Test
    public void plusMenuOpensItsScreens() throws Exception {
        MainActivity main = messagesTab();
        contacts(main);
        tab(main, R.id.img_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_add_friend).performClick();
        assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());

        tab(main, R.id.img_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_create_group_chat).performClick();
        GroupPickContactsActivity pick = show(TestSupport.nextStarted(main));
        pick.findViewById(R.id.btn_title_right).performClick();
        // Confirming with no friend checked only shows a toast asking for members.
        assertEquals("请勾选成员!", ShadowToast.getTextOfLatestToast());
        ListView friends = (ListView) pick.findViewById(R.id.list);
        // Checking the first friend and confirming creates an IM group named after both members
        // joined with 、, and a group row in the store keyed by ttj_group_id.
        friends.performItemClick(null, 0, 0);
        pick.findViewById(R.id.btn_title_right).performClick();
        Intent chat = TestSupport.nextStarted(pick);
        assertEquals(2, chat.getIntExtra("chatType", 0));
        EMGroup group = EMGroupManager.getInstance().getGroup(chat.getStringExtra("userId"));
        assertEquals("小王、小李", group.getGroupName());
        assertNotNull(store.table("group").find(chat.getStringExtra("ttj_group_id")));

        // The camera permission is granted first, so that the scan entry goes on to start the
        // capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tab(main, R.id.img_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_scan).performClick();
        Intent scan = TestSupport.nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A scanned link whose zhangyuanUserId parameter holds a user id opens that user's
        // profile, with the id passed as toUserId.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId=" + id(li)));
        Intent profile = TestSupport.nextStarted(main);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(li), profile.getStringExtra("toUserId"));
    }

    /** 聊天室 lists the user's company rooms; each opens (through its detail) a chat titled by its name whose settings load; after a rename and a message there, the 会话 row's settings still load. */
    @Test
    public void chatRoomsOpenRoomsWhoseSettingsLoad() throws Exception {
        String[] names = {"共建群", "联谊群"};
        for (int i = 0; i < names.length; i++) {
            // Each room is a companyGroup row for 小王 with IM id cgroom0 or cgroom1, and the IM is
            // given the same name for it.
            store.table("companyGroup").insert(new Gson().fromJson("{groupName:'" + names[i] + "',userId:'" + id(wang) + "',huanxinId:'cgroom" + i + "'}", JsonObject.class));
            EMChatManager.getInstance().nameChatRoomAsServer("cgroom" + i, names[i]);
        }
        MainActivity main = messagesTab();
        contacts(main);
        page(main, ContactListFragment.class).getView().findViewById(R.id.chat_room_item).performClick();
        Activity rooms = show(TestSupport.nextStarted(main));
        RecyclerView list = roomRows(rooms, names.length);
        ChatActivity chat = null;
        Activity set = null;
        // Taps each room in turn, waits for its detail screen's enter button, and checks the
        // chat's title and its settings. After the loop, chat and set hold the last room's
        // screens, which the rename uses.
        for (int i = 0; i < names.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Activity detail = show(TestSupport.nextStarted(rooms));
            TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_to_chat_room).getVisibility() == View.VISIBLE);
            detail.findViewById(R.id.btn_to_chat_room).performClick();
            chat = show(TestSupport.nextStarted(detail));
            assertEquals(names[i], ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
            set = settings(chat, names[i]);
        }
        // Tapping the name item starts an editor screen. Its result is fed back with the new name,
        // and saving then finishes the settings screen.
        set.findViewById(R.id.setItemView_group_name).performClick();
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("intent_data_result", "新群名"));
        set.findViewById(R.id.toolbar_right).performClick();
        TestSupport.waitUntil(set::isFinishing);
        // The settings screen's result goes back to the chat under the intent that started it,
        // which updates the chat title.
        shadowOf(chat).receiveResult(set.getIntent(), Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals("新群名", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        send(chat, "大家好");
        closeAll();

        main = messagesTab();
        ListView conversations = conversations(main);
        // After the message, the renamed room is row 0 of the conversation list, shown under the
        // new name.
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("新群名", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        settings(show(TestSupport.nextStarted(main)), "新群名");
        closeAll();

        // An activity shared into the room (分享到聊天 → 单位群聊) keeps the row's group id, and so does a reply.
        ZYShareParams params = new ZYShareParams();
        // A share with a title and share type 4 goes to the company group list. Row 1 there is
        // picked and confirmed in the dialog, and a toast reports the share.
        params.setTitle("春季联谊会");
        params.setShareType(4);
        Activity share = show(Share2IMActivity.class, new Intent().putExtra("intent_data_share_params", params));
        share.findViewById(R.id.item_company_group).performClick();
        Activity pick = show(TestSupport.nextStarted(share));
        roomRows(pick, names.length).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        closeAll();
        // The first pass replies in the room and the second only opens it. Both check that the row
        // still leads to settings that load after the share and after the reply.
        for (String reply : new String[] {"收到", null}) {
            main = messagesTab();
            conversations = conversations(main);
            conversations.getAdapter().getView(0, null, conversations).performClick();
            chat = show(TestSupport.nextStarted(main));
            settings(chat, "新群名");
            if (reply != null) {
                send(chat, reply);
            }
            closeAll();
        }
    }

    /** The company rooms' list on the screen, once it holds the given number of rows, laid out so that its rows can be tapped. */
    private static RecyclerView roomRows(Activity screen, int count) throws Exception {
        // Reads the inner RecyclerView of the UltimateRecyclerView once the adapter holds the
        // expected number of rooms.
        RecyclerView list = ((UltimateRecyclerView) screen.findViewById(R.id.mygroup_list)).mRecyclerView;
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
        // A RecyclerView creates row views only after being measured and laid out. A fixed 480 by
        // 4000 pass attaches the rows, so findViewHolderForAdapterPosition returns them instead of
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Opens the chat's settings, once they load the room: its name as 群名称 and, for its owner, 保存. */
    private Activity settings(ChatActivity chat, String name) throws Exception {
        chat.findViewById(R.id.chat_title_right).performClick();
        Activity set = show(TestSupport.nextStarted(chat));
        // 保存 appears once the room has loaded for its owner, which marks the screen as ready
        // before the name is checked.
        TestSupport.waitUntil(() -> TestSupport.screenText(set).contains("保存"));
        assertTrue(TestSupport.screenText(set).contains(name));
        return set;
    }

    /** Tapping a conversation with oneself only says so. */
    @Test
    public void cannotChatWithYourself() throws Exception {
        EMMessage message = EMMessage.createTxtSendMessage("备忘", huanxinId(wang));
        // The message goes to 小王's own id and no sender is set, so the conversation is with
        // himself.
        EMChatManager.getInstance().sendMessage(message, null);
        MainActivity main = messagesTab();
        ListView list = conversations(main);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
    }
}
