/*
 * Robolectric tests for cadre check-in and for the month and year work reports, driven through the
 * screens and checked against the stub server's Store. setUp seeds a company containing receiver
 * and me, logs in me last, and adds receiver to the structure so that receiver can be picked.
 * writeScreen opens the report screen directly and orgMonthReports reaches it through the
 * organisation hub. pickReceiver ticks receiver in the structure browser and hands the browser's
 * result to the form fragment itself. Reading is tested by switching the session with Seed.loginAs
 * and opening the screen again.
 */
package com.meldevo.workplatform;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.meldevo.usercenter.user.CadreInfoActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.meldevo.usercenter.workplatform.CadreReportActivity;
import com.renneza.view.SetItemTxtView;
import com.meldevo.usercenter.workplatform.WorkPlatformActivity;
import com.meldevo.usercenter.workplatformnew.WorkReportDetailActivity;
import com.meldevo.usercenter.workplatformnew.WorkReportFragment;
import com.meldevo.usercenter.workplatformnew.WorkReportSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cadre check-in and month/year reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private Store store;
    /**
     * The user picked as report receiver; the reading half of each report test runs as this user.
     */
    private JsonObject receiver;
    private JsonObject me;
    private String companyId;

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        receiver = TestSupport.login("李书记");
        me = TestSupport.login("小王");
        companyId = Seed.company(store, "青年科技公司", me, receiver);
        Seed.orgMember(store, companyId, receiver, "李书记");
    }

    static void waitForToast(final String text) throws Exception {
        // Toasts from asynchronous saves appear later, so this polls; it is package-private
        // because OrgTest shares it.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cadreChecksIn() throws Exception {
        // A cadre roster row matched to me by phone and with no userId; checking in must write
        // me's id into it.
        JsonObject roster = new JsonObject();
        roster.addProperty("phone", me.get("phone").getAsString());
        roster.addProperty("realName", "王青");
        roster.addProperty("reportAddress", "新街口社区");
        roster.addProperty("reportPosition", "社区团支部书记");
        String rosterId = store.table("cadre").insert(roster).get("id").getAsString();

        WorkPlatformActivity hub = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlatformActivity.class)
                .putExtra("isshowcadre", true));
        final View toReport = hub.findViewById(R.id.fc_tv_to_report);
        // The check-in entry becomes visible only after loading, so the test waits before clicking
        // it.
        TestSupport.waitUntil(() -> toReport.getVisibility() == View.VISIBLE);
        toReport.performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        CadreReportActivity report = TestSupport.launch(next);
        assertTrue(TestSupport.screenText(report).contains("新街口社区"));
        final TextView button = (TextView) report.findViewById(R.id.acri_btn_report);
        button.performClick();
        // The button text changes once the check-in is saved, so the test waits for that before
        // reading the store.
        TestSupport.waitUntil(() -> "已报到".equals(button.getText().toString()));
        assertEquals(me.get("id").getAsString(), store.table("cadre").find(rosterId).get("userId").getAsString());

        report.onBackPressed();
        // Going back returns the roster's reportAddress as the result extra.
        assertEquals("新街口社区", shadowOf(report).getResultIntent().getStringExtra(CadreReportActivity.INTENT_REPORT_POSITION));

        // A colleague sees his work place on his profile, and on his card the companies he co-builds.
        JsonObject link = new JsonObject();
        link.addProperty("userId", me.get("id").getAsString());
        link.addProperty("companyId", companyId);
        // One cadreCompany link for me, so the card below must count exactly one co-built company.
        store.table("cadreCompany").insert(link);
        // Switches the session to receiver, so that me's profile is viewed by another user.
        Seed.loginAs(store, receiver);
        UserInfoActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("toUserId", me.get("id").getAsString()));
        TestSupport.waitUntil(() -> TestSupport.screenText(page).contains("社区团支部书记"));
        page.findViewById(R.id.aui_ll_work).performClick();
        CadreInfoActivity card = TestSupport.launch(TestSupport.nextStarted(page));
        // The co-built count "1" matches the single link inserted above.
        TestSupport.waitUntil(() -> "1".equals(((SetItemTxtView) card.findViewById(R.id.avi_jointly)).getDescription()));
    }

    private WorkReportSwitchActivity writeScreen(String type) throws Exception {
        // intent_type "1" gives month reports (cadreMonthReport) and "2" gives year reports
        // (cadreYearReport), as the tests below check.
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkReportSwitchActivity.class)
                .putExtra("intent_type", type).putExtra("identity_type", "1").putExtra("companyId", companyId));
    }

    private WorkReportFragment form(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkReportFragment) {
                return (WorkReportFragment) f;
            }
        }
        // Fails the test when the activity holds no report form.
        throw new AssertionError("no report form");
    }

    /** The structure browser, as the form's add cell opens it. */
    private Activity openPicker(WorkReportSwitchActivity a) throws Exception {
        GridView heads = (GridView) a.findViewById(R.id.awr_user);
        // The add cell is the grid's last position; its view is built through the adapter and
        // clicked rather than looked up among the grid's children.
        heads.getAdapter().getView(heads.getAdapter().getCount() - 1, null, heads).performClick();
        return TestSupport.launch(shadowOf(a).getNextStartedActivity());
    }

    /** Picks the receiver in the structure browser. */
    private void pickReceiver(WorkReportSwitchActivity a) throws Exception {
        Activity office = openPicker(a);
        final RecyclerView list = ((UltimateRecyclerView) office.findViewById(R.id.recyclerView_member)).mRecyclerView;
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("李书记"));
        row(list, "李书记").findViewById(R.id.checkbox).performClick();
        office.findViewById(R.id.txtView_ok).performClick();
        // The browser's result intent is handed to the fragment's onActivityResult directly,
        // because Robolectric does not return results between activities.
        form(a).onActivityResult(0, Activity.RESULT_OK, shadowOf(office).getResultIntent());
    }

    @Test
    public void receiverTickedInADepartmentStaysPickedAfterBack() throws Exception {
        JsonObject dept = new JsonObject();
        dept.addProperty("companyId", companyId);
        dept.addProperty("departmentName", "宣传部");
        JsonObject clerk = com.meldevo.server.LoginApi.newUser(store, TestSupport.newPhone(), "123456", "张干事");
        // Puts a clerk into a department, so that picking someone requires opening the department
        // first.
        Seed.orgMember(store, companyId, store.table("department").insert(dept).get("id").getAsString(), clerk, "张干事");

        Activity office = openPicker(writeScreen("1"));
        RecyclerView list = ((UltimateRecyclerView) office.findViewById(R.id.recyclerView_member)).mRecyclerView;
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("宣传部"));
        // layout_item opens the department, while checkbox ticks the row; the two are separate
        // targets.
        row(list, "宣传部").findViewById(R.id.layout_item).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("张干事"));
        row(list, "张干事").findViewById(R.id.checkbox).performClick();
        // Going back to the top level must keep the clerk ticked, and the top level shows receiver
        // again.
        office.onBackPressed();
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("李书记"));
        office.findViewById(R.id.txtView_ok).performClick();
        List<?> picked = (List<?>) shadowOf(office).getResultIntent().getSerializableExtra(com.meldevo.usercenter.workplatformnew.OfficeStructActivity.INTENT_DATA_PICK_RESULT);
        // Only the clerk was ticked, so the result holds exactly one entry, identified by the
        // clerk's user id.
        assertEquals(1, picked.size());
        assertEquals(clerk.get("id").getAsString(), ((com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment) picked.get(0)).getRealUserId());
    }

    private static View row(RecyclerView list, String title) {
        // Searches only laid-out children and does not wait, unlike OrgTest.row; it throws when no
        // row has the title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtView_title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void monthReportReachesReceiver() throws Exception {
        WorkReportSwitchActivity write = writeScreen("1");
        ((EditText) write.findViewById(R.id.awr_et_complete)).setText("组织了三次志愿活动");
        ((EditText) write.findViewById(R.id.awr_et_plan)).setText("开展读书会");
        pickReceiver(write);
        write.findViewById(R.id.toolbar_right).performClick();
        waitForToast("发送成功~");
        // A sent month report closes the writing screen.
        assertTrue(write.isFinishing());
        List<JsonObject> sent = store.table("cadreMonthReport").filter(r -> r.get("userId").getAsString().equals(me.get("id").getAsString()));
        assertEquals(1, sent.size());
        // The picked receiver is stored as the first entry of receiverUserIds.
        assertEquals(receiver.get("id").getAsString(), sent.get(0).getAsJsonArray("receiverUserIds").get(0).getAsString());

        // The receiver opens 看 and reads it.
        Seed.loginAs(store, receiver);
        WorkReportSwitchActivity read = writeScreen("1");
        // btn_search switches to the reading list, which shows received reports unless btn_sent is
        // chosen, as the year test does.
        read.findViewById(R.id.btn_search).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(read).contains("组织了三次志愿活动"));
        assertTrue(Seed.clickRow(read.getWindow().getDecorView(), "组织了三次志愿活动"));
        Activity detail = TestSupport.launch(shadowOf(read).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains("开展读书会"));
        assertTrue(TestSupport.screenText(detail).contains("小王"));
    }

    /** 团组织工作台 → 组织月报 of the company, as its admin opens it from the work platform. */
    private WorkReportSwitchActivity orgMonthReports(String company) throws Exception {
        com.meldevo.usercenter.workplatformnew.WorkPlatformActivity platform = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                com.meldevo.usercenter.workplatformnew.WorkPlatformActivity.class).putExtra("companyId", company));
        // Retried until the organisation has loaded and the hub has been started.
        TestSupport.waitUntil(() -> {
            platform.findViewById(R.id.awpn_ll_organization).performClick();
            return shadowOf(platform).peekNextStartedActivity() != null;
        });
        Activity hub = TestSupport.launch(shadowOf(platform).getNextStartedActivity());
        RecyclerView tiles = (RecyclerView) hub.findViewById(R.id.active_recycle);
        TestSupport.waitUntil(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        // Tile 1 of the hub opens the organisation's month reports.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        return TestSupport.launch(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void orgMonthReportReachesCadreOfAnotherOrganisation() throws Exception {
        // A second company with receiver as its only member; receiver reads the report from there.
        String otherCompany = Seed.company(store, "青年设计公司", receiver);
        WorkReportSwitchActivity write = orgMonthReports(companyId);
        ((EditText) write.findViewById(R.id.awr_et_complete)).setText("团支部换届");
        ((EditText) write.findViewById(R.id.awr_et_plan)).setText("开展团课");
        write.findViewById(R.id.awr_iv_add_pic).performClick();
        // Hands back a picked image as the picker's result, so the report carries one photo.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        pickReceiver(write);
        write.findViewById(R.id.toolbar_right).performClick();
        waitForToast("发送成功~");
        // From the organisation route a sent report opens its detail page instead of only
        // finishing.
        assertEquals(WorkReportDetailActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());

        // 李书记, admin of another company's organisation, finds it under its 收到的
        Seed.loginAs(store, receiver);
        WorkReportSwitchActivity read = orgMonthReports(otherCompany);
        read.findViewById(R.id.btn_search).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(read).contains("团支部换届"));
        assertTrue(Seed.clickRow(read.getWindow().getDecorView(), "团支部换届"));
        Activity detail = TestSupport.launch(shadowOf(read).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains("开展团课") && TestSupport.screenText(detail).contains("李书记"));
        // The single image picked above shows up as one gallery child.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.photos_gallary)).getChildCount());
    }

    @Test
    public void monthReportChecks() throws Exception {
        // A count taken before the test, so that it can prove no failed send added a row.
        int before = store.table("cadreMonthReport").all().size();
        WorkReportSwitchActivity write = writeScreen("1");
        write.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请填写本月完成工作", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.awr_et_complete)).setText("完成");
        ((EditText) write.findViewById(R.id.awr_et_summarize)).setText(new String(new char[2001]).replace('\0', '字'));
        write.findViewById(R.id.toolbar_right).performClick();
        assertEquals("本月工作总结不能超过2000字", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.awr_et_summarize)).setText("总结");
        write.findViewById(R.id.toolbar_right).performClick();
        // The receiver check comes after the text checks, so it is hit only once complete and
        // summary are valid.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.table("cadreMonthReport").all().size());
    }

    @Test
    public void yearReportSentThenDeleted() throws Exception {
        // Year report screen; its empty-work message differs from the month screen's.
        WorkReportSwitchActivity write = writeScreen("2");
        write.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请填写本年度完成工作", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.awr_et_complete)).setText("全年发展团员十名");
        pickReceiver(write);
        write.findViewById(R.id.toolbar_right).performClick();
        waitForToast("发送成功~");
        assertEquals(1, store.table("cadreYearReport").filter(r -> r.get("userId").getAsString().equals(me.get("id").getAsString())).size());

        WorkReportSwitchActivity read = writeScreen("2");
        read.findViewById(R.id.btn_search).performClick();
        // btn_sent switches the reading list to reports the logged-in user has sent.
        read.findViewById(R.id.btn_sent).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(read).contains("全年发展团员十名"));
        assertTrue(Seed.clickRow(read.getWindow().getDecorView(), "全年发展团员十名"));
        Intent open = shadowOf(read).getNextStartedActivity();
        Activity detail = TestSupport.launch(open);
        TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains("李书记"));
        detail.findViewById(R.id.toolbar_right).performClick();
        android.widget.ListView choices = (android.widget.ListView) CadreBookTest.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        // In this menu the delete choice is position 0.
        choices.performItemClick(null, 0, 0);
        CadreBookTest.confirm();
        TestSupport.waitUntil(() -> detail.isFinishing());
        assertTrue(store.table("cadreYearReport").filter(r -> r.get("userId").getAsString().equals(me.get("id").getAsString())).isEmpty());
        // Passes the detail's result back to the list so that it reloads and drops the deleted
        // report.
        shadowOf(read).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        TestSupport.waitUntil(() -> !TestSupport.screenText(read).contains("全年发展团员十名"));
    }
}
