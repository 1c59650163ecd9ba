/*
 * Robolectric tests that drive the league-organisation screens through their UI and then check
 * what the stub server wrote into its in-memory Store. setUp logs in two users, seeds one company
 * holding both, and puts the first user into the organisation structure under a display name; me
 * is logged in last, and the screens show me as the author. orgHub walks from the new work
 * platform into the organisation hub, and each test moves on by launching the next started intent
 * itself, because Robolectric only records activity starts. Screens load asynchronously, so the
 * tests poll with TestSupport.waitUntil instead of asserting at once.
 */
package com.meldevo.workplatform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.meldevo.usercenter.workplatformnew.WorkPlatformActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's league organisation: its hub, standing books, profile and members. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    /**
     * The stub server's table store; the tests read tuanOrg, tzDetail, tzModule and tuanOrgMember
     * from it to confirm that UI actions reached the server.
     */
    private Store store;
    private JsonObject me;
    private JsonObject member;
    /**
     * Id of the seeded company; it is passed to the work platform as an extra, and orgId uses it
     * to find the company's organisation row.
     */
    private String companyId;

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        member = TestSupport.login("小李");
        // Logged in after member, so the detail screens later show this user as the author.
        me = TestSupport.login("小王");
        companyId = Seed.company(store, "青年科技公司", me, member);
        // Puts member into the company structure under a display name that differs from the login
        // name; the picking tests look for this display name in the structure browser.
        Seed.orgMember(store, companyId, member, "李青");
    }

    /** The organisation hub, as the new work platform opens it once the organisation has loaded. */
    private Activity orgHub() throws Exception {
        WorkPlatformActivity platform = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlatformActivity.class)
                .putExtra("companyId", companyId).putExtra("companyName", "青年科技公司"));
        // The click is retried inside the poll because the organisation entry starts the hub only
        // once the organisation has loaded; peekNextStartedActivity does not consume the intent,
        // so getNextStartedActivity below still returns it.
        TestSupport.waitUntil(() -> {
            platform.findViewById(R.id.awpn_ll_organization).performClick();
            return shadowOf(platform).peekNextStartedActivity() != null;
        });
        return TestSupport.launch(shadowOf(platform).getNextStartedActivity());
    }

    private String orgId() {
        // get(0) fails with an index error if the company has no tuanOrg row yet, so call this
        // only once the organisation exists.
        return store.table("tuanOrg").filter(r -> r.get("companyId").getAsString().equals(companyId)).get(0).get("id").getAsString();
    }

    private static RecyclerView.ViewHolder row(Activity a, int recyclerId, int position) throws Exception {
        android.view.View v = a.findViewById(recyclerId);
        // Accepts either a plain RecyclerView id or an UltimateRecyclerView wrapper, whose inner
        // list is mRecyclerView.
        RecyclerView list = v instanceof RecyclerView ? (RecyclerView) v : ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) v).mRecyclerView;
        // findViewHolderForAdapterPosition returns null until the row is bound, so the method
        // waits for it before returning.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(Activity a, int recyclerId, int position) throws Exception {
        row(a, recyclerId, position).itemView.performClick();
    }

    @Test
    public void standingBookModuleAndEntries() throws Exception {
        Activity hub = orgHub();
        // With no module yet, the list holds a single cell that opens the add dialog; once a
        // module has been added, position 0 is that module and opens its entry list instead.
        TestSupport.waitUntil(() -> ((RecyclerView) hub.findViewById(R.id.standing_book_recycle)).getAdapter().getItemCount() == 1);
        tap(hub, R.id.standing_book_recycle, 0);
        Dialog add = ShadowDialog.getLatestDialog();
        // Saving an empty module name must be refused with a toast.
        add.findViewById(R.id.das_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        tap(hub, R.id.standing_book_recycle, 0);
        // The dialog is looked up again because reopening creates a new one, which getLatestDialog
        // now returns.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.das_edit)).setText("团员名册");
        again.findViewById(R.id.das_save).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(hub).contains("团员名册"));

        tap(hub, R.id.standing_book_recycle, 0);
        Activity list = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        // toolbar_right opens the entry editor here, while on the editor it saves.
        list.findViewById(R.id.toolbar_right).performClick();
        Activity send = TestSupport.launch(shadowOf(list).getNextStartedActivity());
        send.findViewById(R.id.toolbar_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.organization_title)).setText("三月团员名单");
        ((EditText) send.findViewById(R.id.organization_content)).setText("   ");
        send.findViewById(R.id.toolbar_right).performClick();
        assertEquals("正文不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.organization_content)).setText("新增团员三名");
        send.findViewById(R.id.toolbar_right).performClick();
        // The success toast appears only after the asynchronous save, so the test waits for it
        // instead of reading it at once.
        ReportTest.waitForToast("添加成功");
        TestSupport.waitUntil(() -> TestSupport.screenText(list).contains("三月团员名单"));

        assertTrue(Seed.clickRow(list.getWindow().getDecorView(), "三月团员名单"));
        Activity detail = TestSupport.launch(shadowOf(list).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains("新增团员三名"));
        // The detail screen shows the logged-in author, me.
        assertTrue(TestSupport.screenText(detail).contains("小王"));

        // long press: 删除, then confirm
        row(list, R.id.organization_rcv, 0).itemView.performLongClick();
        // The long-press menu is a dialog holding a ListView, and position 1 is the delete choice;
        // performItemClick with a null view calls the item listener directly.
        android.widget.ListView choices = (android.widget.ListView) CadreBookTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        choices.performItemClick(null, 1, 1);
        CadreBookTest.confirm();
        TestSupport.waitUntil(() -> !TestSupport.screenText(list).contains("三月团员名单"));
        // The entry must be gone from the store, not only from the list on screen.
        assertTrue(store.table("tzDetail").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId())).isEmpty());

        // delete mode on the hub removes the module
        row(hub, R.id.standing_book_recycle, 0).itemView.performLongClick();
        // The long press puts the hub into delete mode, which shows del_iv on the module row; the
        // row is looked up again because its holder may have been rebound.
        row(hub, R.id.standing_book_recycle, 0).itemView.findViewById(R.id.del_iv).performClick();
        CadreBookTest.confirm();
        // The deletion is asynchronous, so the test polls the store until the module row
        // disappears.
        TestSupport.waitUntil(() -> store.table("tzModule").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId())).isEmpty());
    }

    @Test
    public void organisationProfileChecksAndSave() throws Exception {
        Activity hub = orgHub();
        // Tile 0 of the hub opens organisation management, and tile 0 there opens the profile
        // form.
        tap(hub, R.id.active_recycle, 0);
        Activity manage = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        tap(manage, R.id.active_recycle, 0);
        Activity profile = TestSupport.launch(shadowOf(manage).getNextStartedActivity());
        // The form must be prefilled with the company name before the test edits it; otherwise the
        // load could overwrite the text the test entered.
        TestSupport.waitUntil(() -> ((EditText) profile.findViewById(R.id.adco_et_name)).getText().toString().equals("青年科技公司"));
        ((EditText) profile.findViewById(R.id.adco_et_name)).setText("");
        profile.findViewById(R.id.tv_save).performClick();
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.adco_et_name)).setText("青年科技公司团支部");
        profile.findViewById(R.id.tv_save).performClick();
        // Each save stops at the first failing check, in this order: name, start time, end time,
        // then the order of the two times.
        assertEquals("请选择任期开始时间", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.aaco_ll_start_time).performClick();
        // Accepts the picker's default value as the start time.
        CadreBookTest.pickOk();
        profile.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择任期结束时间", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.aaco_ll_end_time).performClick();
        NumberPicker years = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.scv_first);
        // The end year is raised by one from the picker's default, and the time-order check still
        // refuses it.
        years.setValue(years.getValue() + 1);
        CadreBookTest.pickOk();
        profile.findViewById(R.id.tv_save).performClick();
        assertEquals("结束时间不能小于开始时间哦", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.aaco_ll_end_time).performClick();
        years = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.scv_first);
        // This choice is two years below the rejected one, so it is one year below the picker
        // default; it passes, and the form saves.
        years.setValue(years.getValue() - 2);
        CadreBookTest.pickOk();
        profile.findViewById(R.id.tv_save).performClick();
        ReportTest.waitForToast("创建成功~");
        JsonObject org = store.table("tuanOrg").find(orgId());
        assertEquals("青年科技公司团支部", org.get("orgName").getAsString());
        // A saved end time shows the picked date reached the store.
        assertFalse(org.get("endTime").getAsString().isEmpty());
    }

    @Test
    public void leagueMembersPickedFromStructure() throws Exception {
        Activity hub = orgHub();
        // Tile 3 of the hub opens the member list, and its toolbar_right opens member management.
        tap(hub, R.id.active_recycle, 3);
        Activity members = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        members.findViewById(R.id.toolbar_right).performClick();
        Activity manage = TestSupport.launch(shadowOf(members).getNextStartedActivity());
        // Waiting for the company name makes sure the organisation has loaded before the structure
        // entry is tapped.
        TestSupport.waitUntil(() -> TestSupport.screenText(manage).contains("青年科技公司"));
        manage.findViewById(R.id.setItemView_from_organization).performClick();
        Activity office = TestSupport.launch(shadowOf(manage).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("李青"));
        RecyclerView list = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) office.findViewById(R.id.recyclerView_member)).mRecyclerView;
        // Position 0 is read without waiting, because the display-name wait above means the row is
        // already bound.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        office.findViewById(R.id.txtView_ok).performClick();
        // The pick is saved asynchronously, so the test polls until a member row exists for this
        // organisation.
        TestSupport.waitUntil(() -> !store.table("tuanOrgMember").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId())).isEmpty());
        List<JsonObject> rows = store.table("tuanOrgMember").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId()));
        assertEquals(member.get("id").getAsString(), rows.get(0).get("userId").getAsString());
        assertEquals(orgId(), rows.get(0).get("tuanOrgId").getAsString());

        // Reuses the hub's intent extras but targets CadreListActivity; the new member is expected
        // under the login name rather than the structure display name.
        Activity listAgain = TestSupport.launch(new Intent(hub.getIntent()).setClass(hub, com.meldevo.usercenter.workplatform.CyCadre.CadreListActivity.class));
        TestSupport.waitUntil(() -> TestSupport.screenText(listAgain).contains("小李"));
    }

    @Test
    public void leagueMemberFoundBySearch() throws Exception {
        Activity hub = orgHub();
        tap(hub, R.id.active_recycle, 3);
        Activity members = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        members.findViewById(R.id.toolbar_right).performClick();
        Activity manage = TestSupport.launch(shadowOf(members).getNextStartedActivity());
        // taps are ignored until the league organisation has loaded
        TestSupport.waitUntil(() -> ((android.widget.TextView) manage.findViewById(R.id.txtView_tuan_name)).length() > 0);
        manage.findViewById(R.id.setItemView_from_organization).performClick();
        Activity office = TestSupport.launch(shadowOf(manage).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(office).contains("李青"));
        office.findViewById(R.id.layout_search).performClick();
        // TestSupport.nextStarted returns the search screen's intent, started from the office's
        // search bar.
        Activity search = TestSupport.launch(TestSupport.nextStarted(office));
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("张");
        search.findViewById(R.id.img_search).performClick();
        ReportTest.waitForToast("没有搜索结果");
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("李");
        search.findViewById(R.id.img_search).performClick();
        TestSupport.waitUntil(() -> TestSupport.screenText(search).contains("李青"));
        // row() waits for the search result to bind before the checkbox is ticked.
        row(search, R.id.recyclerView_member, 0).itemView.findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.txtView_ok).performClick();
        TestSupport.waitUntil(() -> !store.table("tuanOrgMember").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId())).isEmpty());
        assertEquals(member.get("id").getAsString(),
                store.table("tuanOrgMember").filter(r -> r.get("tuanOrgId").getAsString().equals(orgId())).get(0).get("userId").getAsString());
    }
}
