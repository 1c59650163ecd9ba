/*
 * Robolectric tests covering company chat groups, paged company notices, system notices with their
 * buttons, co-building requests, sharing into chats, and downloaded documents, each played across
 * several accounts. Each test creates accounts with TestSupport.login, seeds Store tables directly
 * or through post(), which sends HTTP requests to the test server as another user's app would,
 * then switches accounts with loginAs and checks screens, IM conversations and Store rows. show()
 * keeps every activity controller in open, so loginAs and tearDown can pause, stop and destroy the
 * screens of the previous account or test. Helpers lay out lists before reading them, and parceled
 * copies intents as a device would pass them.
 */
package com.meldevo.rooms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.message.DataMap;
import com.meldevo.manager.R;
import com.meldevo.manager.Constant;
import com.meldevo.common.bean.message.Document;
import com.meldevo.message.ActivityInvitedActivity;
import com.meldevo.message.AgreeCadreBuildActivity;
import com.meldevo.message.DownloadActivity;
import com.meldevo.message.PickContactActivity;
import com.meldevo.message.MyDocumentActivity;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.message.ChatRoomOfCompanyActivity;
import com.meldevo.message.CompanyNotifyActivity;
import com.meldevo.message.Search.SearchPickCompanyActivity;
import com.meldevo.message.Share2IMActivity;
import com.meldevo.message.ZYShareParams;
import com.meldevo.message.company.ChatRoomInviteActivity;
import com.meldevo.message.company.CompanyChatRoomSetActivity;
import com.meldevo.message.company.CreateChatRoomScsActivity;
import com.meldevo.message.company.MyCaredCompanyActivity;
import com.meldevo.message.company.MyCompanyGroupActivity;
import com.meldevo.message.group.MyGroupWithPickActivity;
import com.meldevo.message.company.SetCompanyChatRoomNameActivity;
import com.meldevo.message.ConversationListFragment;
import com.meldevo.message.MessageFragment;
import com.meldevo.message.system.SysMsgChatActivity;
import com.meldevo.server.Store;
import com.meldevo.usercenter.user.PerfectSelfInfoActivity;
import com.meldevo.youngvoice.AllAnswerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company chat groups, company notices, system notices, co-building and sharing into chats. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Shared Store from TestSupport.stub(); the helpers and tests read and write its tables by
     * name.
     */
    private Store store;
    /**
     * Controllers of every screen opened through show(); loginAs and tearDown close them in this
     * order.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void setUp() {
        // TestSupport.server() is called first here; post() later uses what it returns as the base
        // of each request URL.
        TestSupport.server();
        store = TestSupport.stub().store;
    }

    /**
     * Closes the screens still open at the end, so none of them outlives the test.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /**
     * A creates a chat group with B's company, B finds it and chats in it, and A's rename reaches
     * B's conversation row and title.
     */
    @Test
    public void createCompanyGroupThenDetailRenameAndChat() throws Exception {
        JsonObject b = TestSupport.login("乙");
        // B is an authenticated member of company y (adminStatus 0); A below is admin of x
        // (adminStatus 1). The nanoTime suffix keeps the names distinct between runs.
        String y = company("远方公司" + System.nanoTime() % 10000, b, 0);
        JsonObject a = TestSupport.login("甲");
        String x = company("星光公司" + System.nanoTime() % 10000, a, 1);
        loginAs(a);

        SetCompanyChatRoomNameActivity name = show(SetCompanyChatRoomNameActivity.class, new Intent());
        // The naming screen shows the logged-in admin's company name on its company option.
        assertEquals(str(store.table("company").find(x), "companyName"), ((TextView) name.findViewById(R.id.radio_company_admin)).getText().toString());
        name.getRightBtn().performClick();
        // The right button with an empty group name only shows a toast.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edtTxt_group_name)).setText("共建群");
        name.getRightBtn().performClick();
        ChatRoomInviteActivity invite = show(ChatRoomInviteActivity.class, shadowOf(name).getNextStartedActivity());

        // Pick the other company through the search screen.
        invite.findViewById(R.id.near_search).performClick();
        Intent toSearch = shadowOf(invite).getNextStartedActivity();
        // Passed through parceled so the search screen gets a copy of the extras, as on a device.
        SearchPickCompanyActivity search = show(SearchPickCompanyActivity.class, parceled(toSearch));
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("远方公司");
        final UltimateRecyclerView found = (UltimateRecyclerView) search.findViewById(R.id.recyclerView_company);
        // Search results arrive after the typed text is processed, so the test waits for at least
        // one row.
        TestSupport.waitUntil(() -> found.mRecyclerView.getAdapter().getItemCount() > 0);
        row(found, 0).findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.txtView_done).performClick();
        assertTrue(search.isFinishing());
        // The picked company is passed back to the invite screen in a parceled copy of the result.
        shadowOf(invite).receiveResult(toSearch, Activity.RESULT_OK, parceled(shadowOf(search).getResultIntent()));

        invite.findViewById(R.id.btn_next_step).performClick();
        TestSupport.waitUntil(invite::isFinishing);
        Intent created = shadowOf(invite).getResultIntent();
        // The created group's id comes back under the extra key "groud_id", spelled as the screen
        // writes it.
        String groupId = created.getStringExtra("groud_id");
        assertEquals("共建群", str(store.table("companyGroup").find(groupId), "groupName"));
        // Two link rows: one for A's company and one for the invited company.
        assertEquals(2, store.table("companyGroupCompany").filter(l -> groupId.equals(str(l, "groupId"))).size());

        // B, a member of the invited company, finds it among his company's groups and joins the chat.
        loginAs(b);
        // B's list of his company's groups, keyed by his company's id, must hold exactly the new
        // group.
        ChatRoomOfCompanyActivity rooms = show(ChatRoomOfCompanyActivity.class, new Intent().putExtra("company_id", y));
        final UltimateRecyclerView list = (UltimateRecyclerView) rooms.findViewById(R.id.recyclerView_company_group);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        CreateChatRoomScsActivity detail = show(CreateChatRoomScsActivity.class, shadowOf(rooms).getNextStartedActivity());
        // The detail screen shows its chat button only after the group is loaded.
        TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_to_chat_room).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.screenText(detail).contains("远方公司"));
        detail.findViewById(R.id.btn_to_chat_room).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Company group chats open ChatActivity with chatType 3 and the group id prefixed with
        // "cg" as the chat id.
        assertEquals(3, chat.getIntExtra("chatType", 0));
        assertEquals("cg" + groupId, chat.getStringExtra("userId"));
        ChatActivity room = show(ChatActivity.class, chat);
        ((EditText) room.findViewById(R.id.et_sendmessage)).setText("大家好");
        room.findViewById(R.id.btn_send).performClick();
        // The message gives B a conversation, whose row name and chat title both show the group
        // name.
        assertEquals("共建群|共建群", firstConversation(b));

        // Only the owner may rename; A does.
        loginAs(a);
        CompanyChatRoomSetActivity set = show(CompanyChatRoomSetActivity.class, new Intent().putExtra("chat_room_ttj_group_id", groupId));
        // The invite item becomes visible only once the group is loaded for A, so the test waits
        // for it before renaming.
        TestSupport.waitUntil(() -> set.findViewById(R.id.setItemView_invite).getVisibility() == View.VISIBLE);
        set.findViewById(R.id.setItemView_group_name).performClick();
        Intent edit = shadowOf(set).getNextStartedActivity();
        // Instead of opening the name screen, its result is handed back with the new name under
        // "intent_data_result".
        shadowOf(set).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("intent_data_result", "新群名"));
        // The right button saves the new name and finishes the screen.
        set.getRightBtn().performClick();
        TestSupport.waitUntil(set::isFinishing);
        assertEquals("新群名", str(store.table("companyGroup").find(groupId), "groupName"));
        // B's conversation row and chat title both pick up the new name.
        assertEquals("新群名|新群名", firstConversation(b));
    }

    /** The name on the user's newest conversation row of the messages tab, and the title of the chat it opens. */
    private String firstConversation(JsonObject user) throws Exception {
        // Logging in closes all open screens, so the messages tab is built fresh for this user.
        loginAs(user);
        MainActivity main = show(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_message).performClick();
        ListView list = null;
        // Searches the child fragments of each MessageFragment for the ConversationListFragment
        // and takes its list; if none is found, list stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f instanceof MessageFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                list = child instanceof ConversationListFragment ? (ListView) child.getView().findViewById(R.id.list) : list;
            }
        }
        // Builds row 0 straight from the adapter, the newest conversation, and clicks it to open
        // its chat.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        ChatActivity chat = show(ChatActivity.class, TestSupport.nextStarted(main));
        // Result has the form "row name|chat title", e.g. "共建群|共建群".
        return ((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) chat.findViewById(R.id.chat_title)).getText();
    }

    @Test
    public void companyNoticesTwentyToAPage() throws Exception {
        JsonObject a = TestSupport.login("甲");
        String x = company("通知公司", a, 1);
        for (int i = 1; i <= 25; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("companyId", x);
            n.addProperty("title", "通知" + i);
            n.addProperty("content", "内容" + i);
            // All notices share one createTime.
            n.addProperty("createTime", "2026-01-01 10:00");
            store.table("companyNotice").insert(n);
        }
        CompanyNotifyActivity notices = show(CompanyNotifyActivity.class, new Intent().putExtra("companyId", x));
        final UltimateRecyclerView list = (UltimateRecyclerView) notices.findViewById(R.id.notify_company_rootlist);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() >= 20);
        // Row 0 shows 通知25, the last one inserted.
        assertEquals("通知25", ((TextView) row(list, 0).findViewById(R.id.notify_title)).getText().toString());
        // Scrolling to the last loaded row asks for the next page, which brings the count to 20 +
        // 5 = 25.
        list.scrollVerticallyToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 25);

        // A company without notices shows the "no data" toast.
        show(CompanyNotifyActivity.class, new Intent().putExtra("companyId", company("空公司", a, 1)));
        TestSupport.waitUntil(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberRequestNoticeAgreedByAdmin() throws Exception {
        JsonObject a = TestSupport.login("管理员");
        String x = company("审核公司", a, 1);
        JsonObject b = TestSupport.login("新同事");
        JsonObject apply = new JsonObject();
        apply.addProperty("companyId", x);
        apply.addProperty("realName", "王五");
        apply.addProperty("authType", "1");
        // The request is posted as B, as his own app would send it, before A logs in.
        assertEquals("ok", post("2_00_4/applyCompanyAuth.do", b, apply).get("result").getAsString());

        loginAs(a);
        // System notices are the conversation with the account "mg_xiaoyuan".
        SysMsgChatActivity sys = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(sys).contains("有一名新同事新同事申请加入【审核公司】。"));
        sys.findViewById(R.id.btn_agree).performClick();
        // The agreed state is shown only after a new layout, so shown() is polled until it
        // appears.
        TestSupport.waitUntil(() -> shown(sys).contains("已同意"));
        // Agreement sets B's authStatus to "2" in his companyUser row.
        assertEquals("2", str(store.table("companyUser").filter(m -> x.equals(str(m, "companyId"))
                && str(b, "id").equals(str(m, "userId"))).get(0), "authStatus"));
        // The notice A holds afterwards has richMsgAskPermission "1" in its dataMap.
        assertEquals("1", dataMap(last(a)).getRichMsgAskPermission());

        // The applicant hears that he was accepted.
        loginAs(b);
        EMMessage told = last(b);
        // B's newest system notice is marked "xy_member_checked".
        assertEquals("xy_member_checked", told.getStringAttribute("mark"));
    }

    @Test
    public void refusedMemberCommandOpensProfileScreen() throws Exception {
        JsonObject a = TestSupport.login("管理员");
        String x = company("拒绝公司", a, 1);
        JsonObject b = TestSupport.login("申请人");
        JsonObject apply = new JsonObject();
        apply.addProperty("companyId", x);
        apply.addProperty("realName", "赵六");
        apply.addProperty("authType", "1");
        post("2_00_4/applyCompanyAuth.do", b, apply);
        JsonObject answer = new JsonObject();
        answer.addProperty("companyId", x);
        answer.addProperty("authUserId", str(b, "id"));
        answer.addProperty("authStatus", "2");
        // A answers B's request through updateUserAuth; the notice below shows it as refused.
        post("2_00_4/updateUserAuth.do", a, answer);

        loginAs(b);
        SysMsgChatActivity sys = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(sys).contains("您认证到【拒绝公司】的申请被拒绝。"));
        sys.findViewById(R.id.btn_command).performClick();
        Intent next = shadowOf(sys).getNextStartedActivity();
        assertEquals(PerfectSelfInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the company id from the notice.
        assertEquals(x, next.getStringExtra("companyId"));
    }

    @Test
    public void answerPraiseNoticeOpensItsQuestion() throws Exception {
        JsonObject a = TestSupport.login("答主");
        loginAs(a);
        JsonObject data = new JsonObject();
        data.addProperty("questionId", "7");
        data.addProperty("answerId", "12");
        data.addProperty("content", "你的回答被点赞了");
        // The message is addressed to the user's IM id; setFrom puts it in the "mg_xiaoyuan"
        // conversation, and the mark and dataMap attributes describe its kind and data.
        EMMessage notice = EMMessage.createTxtSendMessage("xy_voice_youth_for_answer_praise", str(a, "huanxinId"));
        notice.setFrom("mg_xiaoyuan");
        notice.setAttribute("mark", "xy_voice_youth_for_answer_praise");
        notice.setAttribute("dataMap", data.toString());
        EMChatManager.getInstance().sendMessage(notice, null);

        SysMsgChatActivity sys = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(shown(sys).contains("你的回答被点赞了"));
        sys.findViewById(R.id.bubble).performClick();
        Intent next = shadowOf(sys).getNextStartedActivity();
        assertEquals(AllAnswerActivity.class.getName(), next.getComponent().getClassName());
        // The question id "7" comes from the notice's dataMap and is passed as QUESTIONID.
        assertEquals("7", next.getStringExtra("QUESTIONID"));
    }

    @Test
    public void activityReportIgnoredAndCompanyInvitationAgreed() throws Exception {
        JsonObject c = TestSupport.login("受邀管理员");
        String invited = company("受邀公司", c, 1);
        JsonObject a = TestSupport.login("发起人");
        JsonObject create = new JsonObject();
        create.addProperty("activeName", "春季联谊会");
        // Start and end lie far in the future.
        create.addProperty("startTime", "2099-01-01 10:00");
        create.addProperty("endTime", "2099-01-02 10:00");
        JsonObject d = TestSupport.login("另一管理员");
        String other = company("另一受邀公司", d, 1);
        // companyIds lists the invited companies separated by a comma.
        create.addProperty("companyIds", invited + "," + other);
        String activeId = post("2_00_2/createOutlineAcitve.do", a, create).get("outlineActiveId").getAsString();
        JsonObject b = TestSupport.login("报名人");
        JsonObject report = new JsonObject();
        report.addProperty("outlineActiveId", activeId);
        post("2_00_4/reportOutlineActive.do", b, report);

        loginAs(a);
        SysMsgChatActivity sys = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(sys).contains("报名人报名了您的活动“春季联谊会”。"));
        sys.findViewById(R.id.btn_ignore).performClick();
        // Ignoring removes the sign-up from activeReport, and the notice then shows 已拒绝.
        TestSupport.waitUntil(() -> store.table("activeReport").filter(r -> activeId.equals(str(r, "outlineActiveId"))).isEmpty());
        TestSupport.waitUntil(() -> shown(sys).contains("已拒绝"));

        loginAs(c);
        SysMsgChatActivity inv = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(inv).contains("您收到参加活动“春季联谊会”的邀请，是否同意？"));
        inv.findViewById(R.id.btn_agree).performClick();
        // Agreeing adds an activeCompany row for the activity.
        TestSupport.waitUntil(() -> !store.table("activeCompany").filter(r -> activeId.equals(str(r, "outlineActiveId"))).isEmpty());
        // the toast comes with the reply, after the server has stored the answer
        TestSupport.waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        // The other company's admin answers on the invitation screen.
        loginAs(d);
        // The invitation screen gets the activity id and the answering company's id.
        ActivityInvitedActivity screen = show(ActivityInvitedActivity.class, new Intent()
                .putExtra("outLineActiveId", activeId).putExtra("company_id", other));
        TestSupport.waitUntil(() -> TestSupport.screenText(screen).contains("春季联谊会"));
        // The screen lists the company that has already agreed.
        assertTrue(TestSupport.screenText(screen).contains("受邀公司"));
        screen.findViewById(R.id.btn_accept_invited).performClick();
        TestSupport.waitUntil(() -> "已同意".equals(((TextView) screen.findViewById(R.id.btn_accept_invited)).getText().toString()));
        // After both answers, the activity has one activeCompany row per invited company.
        assertEquals(2, store.table("activeCompany").filter(r -> activeId.equals(str(r, "outlineActiveId"))).size());
    }

    @Test
    public void coBuildingAgreedThenReplaced() throws Exception {
        JsonObject a = TestSupport.login("管理员");
        String x = company("共建公司", a, 1);
        JsonObject d = cadre("团干部一", "街道团委书记");
        JsonObject e = cadre("团干部二", "社区团支书");
        JsonObject apply = new JsonObject();
        apply.addProperty("companyId", x);
        post("2_00_4/applyCreatContact.do", d, apply);

        loginAs(a);
        SysMsgChatActivity sys = show(SysMsgChatActivity.class, new Intent().putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(sys).contains("团干部团干部一申请成为【共建公司】的共建负责人。"));
        // The bubble click is called directly with the newest notice, and it starts
        // AgreeCadreBuildActivity.
        sys.onMessageBubbleClick(last(a));
        Intent open = shadowOf(sys).getNextStartedActivity();
        AgreeCadreBuildActivity agree = show(AgreeCadreBuildActivity.class, open);
        // The agree button appears once the request data is loaded.
        TestSupport.waitUntil(() -> agree.findViewById(R.id.aac_btn_agree).getVisibility() == View.VISIBLE);
        // The screen shows the position stored in the cadre's row by cadre().
        assertEquals("街道团委书记", ((TextView) agree.findViewById(R.id.aac_cadre_job)).getText().toString());
        agree.findViewById(R.id.aac_btn_agree).performClick();
        TestSupport.waitUntil(() -> agree.findViewById(R.id.aac_btn_agreed).getVisibility() == View.VISIBLE);
        // Agreeing links the company to the first cadre in cadreCompany.
        assertEquals(str(d, "id"), str(store.table("cadreCompany").filter(l -> x.equals(str(l, "companyId"))).get(0), "userId"));

        // A second cadre asks: agreeing asks first whether to replace the first.
        post("2_00_4/applyCreatContact.do", e, apply);
        loginAs(a);
        // The screen can also be opened with the notice's dataMap under "build_cadre_info".
        AgreeCadreBuildActivity second = show(AgreeCadreBuildActivity.class, new Intent().putExtra("build_cadre_info", dataMap(last(a))));
        TestSupport.waitUntil(() -> second.findViewById(R.id.aac_btn_agree).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.aac_btn_agree).performClick();
        // Because the company already has a co-building lead, agreeing first shows a confirmation
        // dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("单位共建负责人已经存在，是否确认替换?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> second.findViewById(R.id.aac_btn_agreed).getVisibility() == View.VISIBLE);
        // After replacement, the company still has exactly one link, now pointing to the second
        // cadre.
        List<JsonObject> links = store.table("cadreCompany").filter(l -> x.equals(str(l, "companyId")));
        assertEquals(1, links.size());
        assertEquals(str(e, "id"), str(links.get(0), "userId"));

        // the company's page offers him, a reported cadre, no second co-building request
        loginAs(e);
        // Marks the logged-in account as a cadre in BaseInfo before the company page is opened.
        com.meldevo.common.bean.login.BaseInfo.getInstance().getmUserInfo().setIsCadre(true);
        CompanyDetailActivity page = show(CompanyDetailActivity.class, new Intent().putExtra(CompanyDetailActivity.COMPANY_ID, x));
        TestSupport.waitUntil(() -> TestSupport.screenText(page).contains("共建公司"));
        // The co-building button is hidden for this cadre on this company's page.
        assertEquals(View.GONE, page.findViewById(R.id.btn_build).getVisibility());
    }

    @Test
    public void shareActivityIntoCompanyGroup() throws Exception {
        JsonObject a = TestSupport.login("分享人");
        String x = company("分享公司", a, 1);
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "分享群");
        group.addProperty("userId", str(a, "id"));
        // The group's IM id; the shared message lands in the conversation with this id.
        group.addProperty("huanxinId", "cgshare" + System.nanoTime());
        String gid = str(store.table("companyGroup").insert(group), "id");
        JsonObject link = new JsonObject();
        link.addProperty("groupId", gid);
        link.addProperty("companyId", x);
        // The link row makes x's members, A among them, see the group.
        store.table("companyGroupCompany").insert(link);
        loginAs(a);

        ZYShareParams params = new ZYShareParams();
        params.setTitle("春季联谊会");
        params.setText("一起来参加");
        params.setUrl("http://127.0.0.1/shareOutlineActive.do?id=1");
        // Share type 4 is the one this file shares activities with.
        params.setShareType(4);
        Share2IMActivity share = show(Share2IMActivity.class, new Intent().putExtra("intent_data_share_params", params));
        share.findViewById(R.id.item_company_group).performClick();
        MyCompanyGroupActivity groups = show(MyCompanyGroupActivity.class, shadowOf(share).getNextStartedActivity());
        final UltimateRecyclerView list = (UltimateRecyclerView) groups.findViewById(R.id.mygroup_list);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // btn_ok confirms the share dialog, and the screen answers with the 已分享 toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        String room = str(group, "huanxinId");
        EMConversation conversation = EMChatManager.getInstance().getConversation(room);
        // The message body is the title with the "[链接]" prefix, sent as a ChatRoom message.
        assertEquals("[链接]春季联谊会", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(EMMessage.ChatType.ChatRoom, conversation.getLastMessage().getChatType());
    }

    @Test
    public void documentDownloadedThenListed() throws Exception {
        TestSupport.login("读者");
        // 3000 bytes of value 7, put into the Store as a file under a unique key; the downloaded
        // file's length is compared with this.
        byte[] pdf = new byte[3000];
        java.util.Arrays.fill(pdf, (byte) 7);
        String key = "doc_" + System.nanoTime() + ".pdf";
        TestSupport.stub().store.putFile(key, pdf);
        JsonObject doc = new JsonObject();
        doc.addProperty("attachmentName", "季度报告.pdf");
        doc.addProperty("attachmentUrl", key);
        doc.addProperty("attachmentSuffix", "pdf");
        Document document = new Gson().fromJson(doc, Document.class);
        java.io.File target = new java.io.File(Constant.DC_DIR, "季度报告.pdf");
        // Deleting any earlier copy makes the length check reflect this download only.
        target.delete();

        DownloadActivity download = show(DownloadActivity.class, new Intent().putExtra(DownloadActivity.DOWNLOAD_DUCUMENT, document));
        TestSupport.waitUntil(() -> "下载完成".equals(((TextView) download.findViewById(R.id.downloadprogresstext)).getText().toString()));
        // The saved file has exactly the stored bytes' length, 3000.
        assertEquals(pdf.length, target.length());

        download.findViewById(R.id.jumbmydocument).performClick();
        MyDocumentActivity mine = show(MyDocumentActivity.class, shadowOf(download).getNextStartedActivity());
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) mine.findViewById(R.id.mydocumentlist);
        // Group 3 is expanded, the group in which the assertion expects the PDF entry.
        list.expandGroup(3);
        assertTrue(shown(mine).contains("PDF\n季度报告.pdf"));

        // a second download, finished while 我的文件 stays open, shows up in its open group
        TestSupport.stub().store.putFile(key + "2", pdf);
        doc.addProperty("attachmentName", "年度报告.pdf");
        doc.addProperty("attachmentUrl", key + "2");
        new java.io.File(Constant.DC_DIR, "年度报告.pdf").delete();
        DownloadActivity second = show(DownloadActivity.class, new Intent().putExtra(DownloadActivity.DOWNLOAD_DUCUMENT, new Gson().fromJson(doc, Document.class)));
        TestSupport.waitUntil(() -> "下载完成".equals(((TextView) second.findViewById(R.id.downloadprogresstext)).getText().toString()));
        // Runs what the finished download posted to the main thread, so the open list updates
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(mine).contains("年度报告.pdf") && shown(mine).contains("季度报告.pdf"));

        // a folder that can't be listed opens 我的文件 with its groups empty
        java.io.File dir = new java.io.File(Constant.DC_DIR), aside = new java.io.File(Constant.DC_DIR + "_aside");
        assertTrue(dir.renameTo(aside) && dir.createNewFile());
        try {
            MyDocumentActivity unlisted = show(MyDocumentActivity.class, new Intent());
            // With the folder unlistable, group 3 has no children.
            assertEquals(0, ((android.widget.ExpandableListView) unlisted.findViewById(R.id.mydocumentlist)).getExpandableListAdapter().getChildrenCount(3));
        } finally {
            // Restores the real folder even if the assertion fails.
            dir.delete();
            aside.renameTo(dir);
        }
    }

    @Test
    public void shareActivityToPickedFriendOnly() throws Exception {
        JsonObject b = TestSupport.login("好友乙");
        JsonObject c = TestSupport.login("好友丙");
        JsonObject a = TestSupport.login("分享人");
        for (JsonObject friend : new JsonObject[]{b, c}) {
            EaseUser user = new EaseUser(str(friend, "huanxinId"));
            user.setUserId(str(friend, "id"));
            user.setNickName(str(friend, "nickname"));
            // Both accounts are saved as local contacts, so the pick list shows them.
            DemoHelper.getInstance().saveContact(user);
        }
        ZYShareParams params = new ZYShareParams();
        params.setTitle("秋季运动会");
        params.setShareType(4);
        Share2IMActivity share = show(Share2IMActivity.class, new Intent().putExtra("intent_data_share_params", params));
        share.findViewById(R.id.item_who_i_care).performClick();
        Intent toPick = shadowOf(share).getNextStartedActivity();
        PickContactActivity pick = show(PickContactActivity.class, parceled(toPick));
        pick.findViewById(R.id.btn_title_right).performClick();
        // Confirming with nobody ticked only shows a toast.
        assertEquals("请勾选成员!", ShadowToast.getTextOfLatestToast());
        android.widget.ListView list = (android.widget.ListView) pick.findViewById(R.id.list);
        // Called for its layout pass, so the ListView has child rows to search.
        shown(pick);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("好友乙")) {
                // Ticks only the row named 好友乙.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        pick.findViewById(R.id.btn_title_right).performClick();
        // The picked contacts reach the share screen in a parceled copy of the result, which then
        // shows the confirm dialog.
        shadowOf(share).receiveResult(toPick, Activity.RESULT_OK, parceled(shadowOf(pick).getResultIntent()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());

        loginAs(b);
        // B finds the link in his conversation with A's IM id.
        assertEquals("[链接]秋季运动会", ((TextMessageBody) EMChatManager.getInstance().getConversation(str(a, "huanxinId")).getLastMessage().getBody()).getMessage());
        loginAs(c);
        EMConversation none = EMChatManager.getInstance().getAllConversations().get(str(a, "huanxinId"));
        // C has either no conversation with A or an empty one.
        assertTrue(none == null || none.getAllMessages().isEmpty());
    }

    @Test
    public void shareActivityIntoPersonalGroupOnly() throws Exception {
        JsonObject b = TestSupport.login("群友乙");
        JsonObject a = TestSupport.login("分享人");
        String[] imGroupIds = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each IM group has B as a member; the Store's group row refers to it by
            // huanxinGroupId and lists A and B as members.
            imGroupIds[i] = EMGroupManager.getInstance().createPrivateGroup("群" + i, "", new String[]{str(b, "huanxinId")}, true).getGroupId();
            JsonObject group = new JsonObject();
            group.addProperty("groupName", "群" + i);
            group.addProperty("huanxinGroupId", imGroupIds[i]);
            group.addProperty("ownerId", str(a, "id"));
            String gid = str(store.table("group").insert(group), "id");
            for (JsonObject user : new JsonObject[]{a, b}) {
                JsonObject member = new JsonObject();
                member.addProperty("groupId", gid);
                member.addProperty("userId", str(user, "id"));
                store.table("groupUser").insert(member);
            }
        }
        ZYShareParams params = new ZYShareParams();
        params.setTitle("植树节");
        params.setShareType(4);
        Share2IMActivity share = show(Share2IMActivity.class, new Intent().putExtra("intent_data_share_params", params));
        share.findViewById(R.id.item_group).performClick();
        MyGroupWithPickActivity groups = show(MyGroupWithPickActivity.class, parceled(shadowOf(share).getNextStartedActivity()));
        final UltimateRecyclerView list = (UltimateRecyclerView) groups.findViewById(R.id.mygroup_list);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() == 2);
        // The second row is 群1, whose IM id is imGroupIds[1].
        View second = row(list, 1);
        assertEquals("群1", ((TextView) second.findViewById(R.id.name)).getText().toString());
        second.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());

        loginAs(b);
        EMMessage got = EMChatManager.getInstance().getConversation(imGroupIds[1]).getLastMessage();
        assertEquals("[链接]植树节", ((TextMessageBody) got.getBody()).getMessage());
        // The shared link arrives as a GroupChat message in that group only; the first group's
        // conversation stays empty or absent.
        assertEquals(EMMessage.ChatType.GroupChat, got.getChatType());
        EMConversation none = EMChatManager.getInstance().getAllConversations().get(imGroupIds[0]);
        assertTrue(none == null || none.getAllMessages().isEmpty());
    }

    /** 我收藏的单位 (the own page's row) lists the companies the user follows, and only those. */
    @Test
    public void collectedCompaniesListFollowedOnly() throws Exception {
        JsonObject a = TestSupport.login("关注人");
        String followed = str(store.table("company").insert(new Gson().fromJson("{companyName:'青禾书社'}", JsonObject.class)), "id");
        store.table("company").insert(new Gson().fromJson("{companyName:'白石茶社'}", JsonObject.class));
        JsonObject follow = new JsonObject();
        follow.addProperty("companyId", followed);
        // The follow is posted as the user and must answer "ok".
        assertEquals("ok", str(post("2_00_2/concernCompany.do", a, follow), "result"));

        MyCaredCompanyActivity cared = show(MyCaredCompanyActivity.class, new Intent());
        final UltimateRecyclerView list = (UltimateRecyclerView) cared.findViewById(R.id.recyclerView_company);
        TestSupport.waitUntil(() -> list.mRecyclerView.getAdapter().getItemCount() > 0);
        // Waiting for a non-empty list then checking for exactly 1 proves the other company is
        // left out.
        assertEquals(1, list.mRecyclerView.getAdapter().getItemCount());
        assertEquals("青禾书社", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("关注的单位", cared.getTitle().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A company with the user as its admin (adminStatus 1) or an authenticated member (0). */
    private String company(String name, JsonObject user, int adminStatus) {
        // Inserts the company, a companyUser row and updates the user row with the company
        // details, so the account is set up both as a member and in its own profile.
        JsonObject c = new JsonObject();
        c.addProperty("companyName", name);
        String cid = str(store.table("company").insert(c), "id");
        JsonObject m = new JsonObject();
        m.addProperty("companyId", cid);
        m.addProperty("userId", str(user, "id"));
        m.addProperty("authStatus", "2");
        // adminAuthStatus is "0" for a member and "2" for any other adminStatus; e.g. 1 gives "2".
        m.addProperty("adminAuthStatus", adminStatus == 0 ? "0" : "2");
        m.addProperty("adminStatus", adminStatus);
        // isDefault "1" marks this company as the member's default one.
        m.addProperty("isDefault", "1");
        m.addProperty("realName", str(user, "nickname"));
        store.table("companyUser").insert(m);
        JsonObject change = new JsonObject();
        change.addProperty("companyId", cid);
        change.addProperty("companyName", name);
        change.addProperty("isCompanyAuth", true);
        change.addProperty("isCompanyAdmin", adminStatus);
        // Updates the user's row with companyId, companyName, isCompanyAuth and isCompanyAdmin;
        // the update is keyed by the user's id.
        store.table("user").update(str(user, "id"), change);
        return cid;
    }

    private JsonObject cadre(String nickname, String position) {
        // Logs in a new account for the cadre and stores its cadre row, with the phone taken from
        // the account and position as reportPosition.
        JsonObject user = TestSupport.login(nickname);
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "id"));
        row.addProperty("phone", str(user, "phone"));
        row.addProperty("realName", nickname);
        row.addProperty("reportPosition", position);
        store.table("cadre").insert(row);
        return user;
    }

    /** Logs in again as an existing account (its current row), as TestSupport.login does. */
    private void loginAs(JsonObject user) {
        // Screens of the previous account are closed before switching, so none of them keeps
        // running under the new login.
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
        open.clear();
        TestSupport.loginAs(user);
    }

    /** Posts a request as the user to the server stand-in (what another user's app does). */
    private JsonObject post(String path, JsonObject user, JsonObject body) throws Exception {
        // The token is the session for the user's current row, so the request counts as that
        // user's.
        body.addProperty("userToken", store.session(store.table("user").find(str(user, "id"))));
        // The request goes to "/service/" plus path under the base URL from TestSupport.server(),
        // with the JSON body as UTF-8.
        HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server() + "/service/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reads into a 65536-byte buffer; the loop ends when read returns -1 at end of stream or 0
        // once the buffer is full.
        byte[] reply = new byte[1 << 16];
        int n = 0;
        for (int r; (r = http.getInputStream().read(reply, n, reply.length - n)) > 0; ) {
            n += r;
        }
        // The reply is parsed as a JSON object, e.g. one whose "result" is "ok".
        return new Gson().fromJson(new String(reply, 0, n, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The newest system notice in the user's IM conversation with "mg_xiaoyuan". */
    private EMMessage last(JsonObject user) {
        // Reads the conversation of the account logged in now; its last message must exist.
        EMConversation conversation = EMChatManager.getInstance().getConversation("mg_xiaoyuan");
        assertNotNull(conversation.getLastMessage());
        return conversation.getLastMessage();
    }

    private static DataMap dataMap(EMMessage message) throws Exception {
        // The notice's data is a JSON string in its "dataMap" attribute, parsed into DataMap.
        return new Gson().fromJson(message.getStringAttribute("dataMap"), DataMap.class);
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() brings the screen through create, start and resume, and the controller is kept
        // in open so it is closed later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** The row's view at the adapter position, after laying the list out. */
    private static View row(UltimateRecyclerView list, int position) {
        // Measures and lays out the list at 480 by 4000 pixels so holders are bound for the
        // visible positions; unlike a waiting lookup, this fails at once if the row is absent.
        RecyclerView recycler = list.mRecyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** A copy of the intent as another screen gets it on a device (extras copied, not shared). */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // The data position must return to 0 after writing so createFromParcel reads from the
        // start; the parcel is recycled once the copy is built.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The screen's texts after laying it out again (lists redraw on layout). */
    private static String shown(Activity activity) {
        // Lays out the whole window at 480 by 4000 before reading texts, so lists show their
        // current rows.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        return TestSupport.screenText(activity);
    }

    private static String str(JsonObject row, String key) {
        // Returns null when the key is missing or holds JSON null, and otherwise the value as a
        // string.
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }
}
