/*
 * Robolectric tests drive the company screens end to end against the stub server's in-memory
 * store, then check both the screens and the store's tables. setUp seeds the picker codes before
 * each test. registerJoinAndAgree follows one company through registration, a second user's join
 * request, the admin's approval and a message in the company group, switching the logged-in user
 * between steps. refusedCompanyNoticeOpensFormThatResubmits writes a company row straight into the
 * store, refuses it, and resubmits it from the system notice. The static helpers click,
 * waitDialog, pickFirst and loginAs are also called from MembershipTest.
 */
package com.meldevo.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.server.UserCenterApi;
import com.meldevo.message.system.SysMsgChatActivity;
import com.meldevo.usercenter.company.AddCompanyActivity;
import com.meldevo.usercenter.company.CompanyMemberActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.company.WaitingAuthActivity;
import com.meldevo.usercenter.user.PerfectSelfInfoActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user registers a company, another applies to join it, the first, its admin, agrees, and they talk in 单位群. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFlowTest {

    /**
     * The stub server's tables. The tests read them to confirm what each screen sent, such as the
     * company, user and companyUser rows.
     */
    private Store store;

    @Before
    public void setUp() {
        TestSupport.server();
        // The store is read from the stub after TestSupport.server() has run. The codes are
        // inserted after that.
        store = TestSupport.stub().store;
        codes();
    }

    /** The size, industry and type codes the pickers list (as getBaseInfro.do fills them). */
    static void codes() {
        // Each row is {type, code, name}, and every row gets parent code "0". There are two
        // memberSize entries, one industry entry and one companyType entry, so each picker has at
        // least one entry for pickFirst. The refused-company row later uses memberSize 1, industry
        // 1 and companyType 2, which match these codes.
        String[][] codes = {{"memberSize", "1", "1-49人"}, {"memberSize", "2", "50-99人"}, {"industry", "1", "互联网/IT"}, {"companyType", "2", "民营企业"}};
        for (String[] c : codes) {
            BaseInfro code = new BaseInfro();
            code.setType(c[0]);
            code.setCode(c[1]);
            code.setName(c[2]);
            code.setParentCode("0");
            BaseDBManager.getInstance().insertBaseInfro(code);
        }
    }

    @Test
    public void registerJoinAndAgree() throws Exception {
        // The last four digits of nanoTime make the name hard to predict. For example, a nanoTime
        // ending in 123456 gives 星光科技3456, so the first search finds no company and offers
        // registration.
        String name = "星光科技" + System.nanoTime() % 10000;
        JsonObject a = TestSupport.login("甲");
        // The main screen stays below the registration screens, as when they open from its 我 tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();

        // Searching an unknown name offers to register it.
        SearchCompanyActivity search = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SearchCompanyActivity.class)
                .putExtra("isRegisterCompany", true));
        EditText box = (EditText) search.findViewById(R.id.asc_et_search);
        box.setText(name);
        // The send action on the search box runs the search. waitDialog skips any progress dialog
        // and returns the not-found prompt.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AlertDialog notFound = (AlertDialog) waitDialog();
        notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button makes the search screen start the registration screen, and that
        // intent is launched here.
        AddCompanyActivity add = TestSupport.launch(TestSupport.nextStarted(search));

        // Register it: each check in turn, then the form filled in.
        click(add, R.id.arc_btn_next);
        // Each click on next reports only the first unmet check, in this order: name, address,
        // size, industry, type, then credentials.
        assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.arc_et_company)).setText(name);
        click(add, R.id.arc_btn_next);
        assertEquals("请选择单位详细地址", ShadowToast.getTextOfLatestToast());
        // The GPS provider is enabled before the address row is tapped. The screen it starts is
        // then answered with RESULT_OK and a place's name, detail, coordinates and city, province
        // and area codes, as if the user had picked them on the map.
        shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(add, R.id.arc_tv_address);
        Intent map = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("name", "星光大厦")
                .putExtra("address_detail", "南京市玄武区1号").putExtra("latitude", "32.05").putExtra("longitude", "118.78")
                .putExtra("cityCode", "320100").putExtra("provinceCode", "320000").putExtra("area", "320102"));
        // rows and checks are paired by index. Each pass clicks next and expects that row's
        // message, then opens the row and picks the first code, so the next pass meets the
        // following check.
        int[] rows = {R.id.arc_ll_member_size, R.id.arc_ll_industry, R.id.arc_ll_type};
        String[] checks = {"请选择单位规模", "请选择单位行业", "请选择单位类型"};
        for (int i = 0; i < rows.length; i++) {
            click(add, R.id.arc_btn_next);
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            // A focused view is set on the name field before each picker row is clicked.
            shadowOf(add).setCurrentFocus(add.findViewById(R.id.arc_et_company));
            click(add, rows[i]);
            pickFirst();
        }
        click(add, R.id.arc_btn_next);
        assertEquals("请上传认证资料", ShadowToast.getTextOfLatestToast());
        click(add, R.id.arc_tv_upload);
        // The upload screen is answered with TestSupport.picked() as its RESULT_OK data.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        // The first submit runs with the upload failing. The assertion checks that the next button
        // is clickable again and no dialog is left showing, so the second click can submit for
        // real.
        TestSupport.clickWithUploadFailing(add.findViewById(R.id.arc_btn_next));
        assertTrue(add.findViewById(R.id.arc_btn_next).isClickable() && !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.arc_btn_next);
        PerfectSelfInfoActivity self = TestSupport.launch(TestSupport.nextStarted(add));
        assertEquals("单位登记成功~", ShadowToast.getTextOfLatestToast());
        // The profile step receives the new company's id as an extra. The later store lookups and
        // membership checks all use that id.
        final String companyId = self.getIntent().getStringExtra("companyId");
        assertEquals(name, store.table("company").find(companyId).get("companyName").getAsString());

        // Apply for authentication: the checks, then the registrant becomes the master admin.
        click(self, R.id.aps_btn_next);
        // The name rules are checked in order: empty, then more than ten characters (the long name
        // has eleven), then a missing sex choice.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) self.findViewById(R.id.aps_et_real_name)).setText("张三丰的名字实在太长了");
        click(self, R.id.aps_btn_next);
        assertEquals("姓名不能超过10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) self.findViewById(R.id.aps_et_real_name)).setText("张三");
        click(self, R.id.aps_btn_next);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        shadowOf(self).setCurrentFocus(self.findViewById(R.id.aps_et_real_name));
        click(self, R.id.aps_et_sex);
        pickFirst();
        click(self, R.id.aps_btn_next);
        WaitingAuthActivity waiting = TestSupport.launch(TestSupport.nextStarted(self));
        // After the profile step the registrant's companyUser row has adminStatus 1. member()
        // fails unless exactly one such row exists.
        assertEquals(1, member(companyId, a).get("adminStatus").getAsInt());

        // 完成: without a new login his page shows the company authenticated and 工作平台 lets him in.
        click(waiting, R.id.awa_btn_complete);
        // The paused main screen receives the intent that 完成 started, then resumes without a new
        // login.
        MainActivity home = main.newIntent(TestSupport.nextStarted(waiting)).resume().get();
        click(home, R.id.fuc_ll_head);
        UserInfoActivity page = TestSupport.launch(TestSupport.nextStarted(home));
        // The test first waits for the company name to appear, then requires 已认证 and no 未认证. The
        // screen text is the assertion's failure message.
        TestSupport.waitUntil(() -> TestSupport.screenText(page).contains(name));
        assertTrue(TestSupport.screenText(page), TestSupport.screenText(page).contains("已认证") && !TestSupport.screenText(page).contains("未认证"));
        click(home, R.id.fuc_tv_work);
        UpgradeActivity upgrade = TestSupport.launch(TestSupport.nextStarted(home));
        // The upgrade screen only offers the manager report button after showing that the user is
        // already an admin. Clicking it must start the work platform.
        TestSupport.waitUntil(() -> TestSupport.screenText(upgrade).contains("您已是单位管理员"));
        click(upgrade, R.id.aus_btn_manager_report);
        assertTrue(TestSupport.nextStarted(upgrade).getComponent().getClassName().endsWith("workplatform.WorkPlatformActivity"));

        // A second user finds the company and applies to join it.
        JsonObject b = TestSupport.login("乙");
        // A fresh search screen is launched for the second user and the search box is looked up
        // again.
        search = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SearchCompanyActivity.class)
                .putExtra("isRegisterCompany", true));
        box = (EditText) search.findViewById(R.id.asc_et_search);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The company results live in the RecyclerView inside the UltimateRecyclerView.
        final android.support.v7.widget.RecyclerView list = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView)
                search.findViewById(R.id.asc_list_company)).mRecyclerView;
        // The test waits until the adapter has a result and layout() has produced a view holder
        // for position 0, because the row can only be clicked after that.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0 && layout(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        add = TestSupport.launch(TestSupport.nextStarted(search));
        // Picking an existing company opens the form with authType "1". Next then goes straight to
        // the profile step, without the registration checks.
        assertEquals("1", add.getIntent().getStringExtra("authType"));
        click(add, R.id.arc_btn_next);
        self = TestSupport.launch(shadowOf(add).getNextStartedActivity());
        ((EditText) self.findViewById(R.id.aps_et_real_name)).setText("李四");
        shadowOf(self).setCurrentFocus(self.findViewById(R.id.aps_et_real_name));
        click(self, R.id.aps_et_sex);
        pickFirst();
        click(self, R.id.aps_btn_next);
        // The intent the profile step started is consumed without being launched.
        TestSupport.nextStarted(self);
        // The join request is stored with authStatus "1", which the admin screen below lists as
        // pending.
        assertEquals("1", member(companyId, b).get("authStatus").getAsString());
        // A search with no match must clear the result list, so no holder remains at position 0.
        box.setText("无此单位");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) == null);

        // The admin sees the pending member among the company's members and agrees.
        loginAs(a);
        CompanyMemberActivity members = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyMemberActivity.class)
                .putExtra("companyId", companyId).putExtra("editable", true).putExtra("company_admin_status", 1));
        final ListView memberRows = (ListView) members.findViewById(R.id.acm_recycle_view);
        // The list has two groups: pending members first, then the master and deputy admins.
        TestSupport.waitUntil(() -> memberRows.getAdapter().getCount() == 2);
        View pending = memberRows.getAdapter().getView(0, null, memberRows);
        assertEquals("待认证单位成员（1）人", ((TextView) pending.findViewById(R.id.im_tv_title)).getText().toString());
        assertEquals("乙", ((TextView) pending.findViewById(R.id.im_tv_name)).getText().toString());
        View master = memberRows.getAdapter().getView(1, null, memberRows);
        assertEquals("主、副管理员（1人）", ((TextView) master.findViewById(R.id.im_tv_title)).getText().toString());
        // Agreeing sets the join row's authStatus to "2" and copies the company name onto the user
        // row.
        pending.findViewById(R.id.im_btn_agree).performClick();
        TestSupport.waitUntil(() -> "已通过此用户的单位认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", member(companyId, b).get("authStatus").getAsString());
        assertEquals(name, store.table("user").find(b.get("id").getAsString()).get("companyName").getAsString());

        // 乙 opens 单位群 on the messages tab; his message reaches 甲.
        TestSupport.loginAs(b);
        MainActivity messages = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(messages, R.id.main_tab_message);
        click(messages, R.id.btn_contacts_list);
        // The test waits until the contacts view has shown the company group item.
        TestSupport.waitUntil(() -> messages.findViewById(R.id.item_companygroup) != null);
        click(messages, R.id.item_companygroup);
        ChatActivity chat = TestSupport.launch(TestSupport.nextStarted(messages));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
        click(chat, R.id.btn_send);
        // The test switches to the admin and reads the last message of the conversation named by
        // the chat screen's userId extra.
        TestSupport.loginAs(a);
        EMMessage got = EMChatManager.getInstance().getConversation(chat.getIntent().getStringExtra("userId")).getLastMessage();
        assertEquals("大家好", ((TextMessageBody) got.getBody()).getMessage());
    }

    @Test
    public void refusedCompanyNoticeOpensFormThatResubmits() throws Exception {
        JsonObject a = TestSupport.login("丙");
        // A company row is written directly, with its creator, a two-line address, cardPic
        // "licence.jpg," and one code per picker field, all matching the seeded codes.
        JsonObject c = new JsonObject();
        c.addProperty("companyName", "晨星书店");
        c.addProperty("creatorId", a.get("id").getAsString());
        c.addProperty("address", "晨星大厦\n南京市鼓楼区2号");
        c.addProperty("cardPic", "licence.jpg,");
        for (String[] f : new String[][]{{"memberSize", "1"}, {"industry", "1"}, {"companyType", "2"}}) {
            c.addProperty(f[0], f[1]);
        }
        String id = store.table("company").insert(c).get("id").getAsString();
        // Refusing the company through the stub server puts the notice into the system message
        // chat opened below.
        UserCenterApi.refuseCompany(TestSupport.stub(), id);

        SysMsgChatActivity sys = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SysMsgChatActivity.class)
                .putExtra("userId", "mg_xiaoyuan"));
        assertTrue(TestSupport.screenText(sys).contains("您的单位【晨星书店】审核未通过。"));
        click(sys, R.id.btn_command);
        // The notice's command button opens the registration form already filled from the refused
        // company.
        AddCompanyActivity add = TestSupport.launch(TestSupport.nextStarted(sys));
        assertEquals("晨星书店", ((EditText) add.findViewById(R.id.arc_et_company)).getText().toString());
        ((EditText) add.findViewById(R.id.arc_et_introduction)).setText("二手书与咖啡");
        // a photo added, its upload failing, then taken out again beside the licence
        GridView album = (GridView) add.findViewById(R.id.arc_gv_album);
        // The album entry at position 1, next to the licence, starts the photo picker.
        album.getAdapter().getView(1, null, album).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        // The added photo's upload fails. The photo is then removed with its delete button, so the
        // next submit carries only the licence and succeeds.
        TestSupport.clickWithUploadFailing(add.findViewById(R.id.arc_btn_next));
        album.getAdapter().getView(1, null, album).findViewById(R.id.delete_photo).performClick();
        click(add, R.id.arc_btn_next);
        TestSupport.waitUntil(() -> "单位登记成功~".equals(ShadowToast.getTextOfLatestToast()));
        // A successful resubmit starts the profile step and stores the new introduction as the
        // company's description.
        Intent profile = TestSupport.nextStarted(add);
        assertEquals(PerfectSelfInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("二手书与咖啡", store.table("company").find(id).get("description").getAsString());
        // back from the profile step, the form is bound again from the server and shows the
        // licence photo once
        EditText introduction = (EditText) add.findViewById(R.id.arc_et_introduction);
        // The introduction is cleared, then the profile step returns RESULT_OK. The form must
        // fetch the company again, restoring the introduction and showing the licence once, while
        // cardPic in the store stays unchanged.
        introduction.setText("");
        shadowOf(add).receiveResult(profile, Activity.RESULT_OK, new Intent());
        TestSupport.waitUntil(() -> "二手书与咖啡".equals(introduction.getText().toString()));
        assertEquals(1, ((com.meldevo.dynamic.GridViewAdapter) album.getAdapter()).getArrays().size());
        assertEquals("licence.jpg,", store.table("company").find(id).get("cardPic").getAsString());
        // the size row, with no field left to edit, still opens its list
        click(add, R.id.arc_ll_member_size);
        // pickFirst fails unless a list dialog opens.
        pickFirst();
    }

    /**
     * The session token comes from the store, and the user info is the store's user row converted
     * by LoginApi.userInfo and parsed into UserInfoItem. The screens then act as that user without
     * going through the login screens.
     */
    static void loginAs(JsonObject user) {
        BaseInfo.getInstance().setUserToken(TestSupport.stub().store.session(user));
        JsonObject row = TestSupport.stub().store.table("user").find(user.get("id").getAsString());
        BaseInfo.getInstance().setmUserInfo(new Gson().fromJson(LoginApi.userInfo(row), UserInfoItem.class));
    }

    /**
     * Finds the companyUser row for the company and user pair. Both a missing row and a duplicate
     * row fail the assertion.
     */
    private JsonObject member(String companyId, JsonObject user) {
        List<JsonObject> rows = store.table("companyUser").filter(m -> m.get("companyId").getAsString().equals(companyId)
                && m.get("userId").getAsString().equals(user.get("id").getAsString()));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Measures the list exactly at 480 by 800 and lays it out, so holders exist for the visible
     * rows. It returns whether position 0 is bound, so a waitUntil keeps calling it until the row
     * appears.
     */
    private static boolean layout(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0) != null;
    }

    /**
     * After the click, a waitUntil whose condition is already true runs once, so every click goes
     * through TestSupport's waiting before the next step.
     */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    /**
     * Progress dialogs are excluded, so the result is the dialog a step shows, such as a prompt or
     * list, rather than a loading indicator. The latest dialog is read again after the wait.
     */
    static Dialog waitDialog() throws Exception {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.meldevo.common.view.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the first entry of the list dialog on screen. */
    static void pickFirst() throws Exception {
        // The first row is clicked through the list itself, with a null view and id 0.
        ListView options = (ListView) waitDialog().findViewById(R.id.dlg_listview);
        options.performItemClick(null, 0, 0);
    }
}
