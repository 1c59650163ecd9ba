/*
 * Robolectric tests that walk the company-system screens by clicking views and check toasts,
 * rendered text and the rows left in the in-memory Store. setUp creates a company and makes the
 * freshly logged-in account its admin member, and main() opens the main screen for that company;
 * every test except showcase starts from it. Each step reads the intent the current activity
 * started, launches it through TestSupport, and hands its result back with receiveResult, because
 * Robolectric does not deliver activity results between screens on its own. The helpers row, text
 * and texts read what the lists and rows render.
 */
package com.meldevo.orgsystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.TestSupport;
import com.meldevo.companySystemManager.AddChildDepartActivity;
import com.meldevo.companySystemManager.AddCompanySystemActivity;
import com.meldevo.companySystemManager.AppearanceActivity;
import com.meldevo.companySystemManager.CompanySystemMainActivity;
import com.meldevo.companySystemManager.EditGroupSystemActivity;
import com.meldevo.companySystemManager.GroupSystemActivity;
import com.meldevo.companySystemManager.SearchCompanySystemActivity;
import com.meldevo.dynamic.SendDynamicActivity;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.meldevo.usercenter.item.OrgItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A company admin sets the upper units, the departments and members, and the showcase. */
@RunWith(RobolectricTestRunner.class)
public class OrgSystemTest {

    /**
     * Shared Store from TestSupport.stub(); tests insert rows into it directly and then read them
     * back to check what the screens saved.
     */
    private Store store;
    /**
     * Id of the company setUp inserts; main() passes it as the "companyId" extra, and the Store
     * checks filter on it.
     */
    private String companyId;
    /**
     * The nanoTime suffix, taken modulo 100000, gives each test instance a company name unlikely
     * to match rows left by other runs, so name searches find this run's companies.
     */
    private final String name = "星河科技" + System.nanoTime() % 100000;

    @Before
    public void setUp() {
        // Runs before any screen is launched, so every activity in the test reads from this Store.
        store = TestSupport.stub().store;
        // The logged-in account becomes the admin: the companyUser row below links its id to the
        // company with authStatus "2" and adminStatus 1, the values RoomsTest's company helper
        // also uses for an authenticated admin.
        JsonObject admin = TestSupport.login("管理员");
        JsonObject company = new JsonObject();
        company.addProperty("companyName", name);
        companyId = store.table("company").insert(company).get("id").getAsString();
        JsonObject member = new JsonObject();
        member.addProperty("companyId", companyId);
        member.addProperty("userId", admin.get("id").getAsString());
        member.addProperty("authStatus", "2");
        member.addProperty("adminStatus", 1);
        store.table("companyUser").insert(member);
    }

    /**
     * Opens CompanySystemMainActivity with the company's id and name; each call creates a new
     * instance, which upperUnits uses to check what a reopened screen loads from the Store.
     */
    private CompanySystemMainActivity main() throws Exception {
        // as CompanyDetailActivity starts it for an admin
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CompanySystemMainActivity.class)
                .putExtra("companyId", companyId).putExtra("companyName", name));
    }

    /**
     * Picks an existing upper unit through search, then registers a youth upper unit that has no
     * match, and checks that both are stored and shown again.
     */
    @Test
    public void upperUnits() throws Exception {
        JsonObject upper = new JsonObject();
        upper.addProperty("companyName", "上级机关" + name);
        // upperId is kept to compare with the topCompanyId stored once the pick is saved.
        String upperId = store.table("company").insert(upper).get("id").getAsString();

        CompanySystemMainActivity main = main();
        main.findViewById(R.id.addupsystem).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchCompanySystemActivity search = TestSupport.launch(toSearch);
        // Submitting with an empty search field only shows a toast and does not search.
        search.findViewById(R.id.cmpsearch_sumbit).performClick();
        assertEquals("请输入你要搜索的单位名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.cmpsearch_edit_text)).setText("上级机关" + name);
        search.findViewById(R.id.cmpsearch_sumbit).performClick();
        // Clicking the first result row finishes the search screen with the chosen company's name
        // in the result intent.
        row((UltimateRecyclerView) search.findViewById(R.id.cmyseach_list), 0).performClick();
        TestSupport.waitUntil(search::isFinishing);
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("上级机关" + name, picked.getStringExtra(CompanySystemMainActivity.COMPANYNAME));
        // The result is fed back by hand; the addupsystem field then shows the picked name.
        shadowOf(main).receiveResult(toSearch, Activity.RESULT_OK, picked);
        assertEquals("上级机关" + name, text(main, R.id.addupsystem));

        // No hit: register the youth upper unit as a temporary one.
        main.findViewById(R.id.addupsystem2).performClick();
        search = TestSupport.launch(shadowOf(main).getNextStartedActivityForResult().intent);
        ((EditText) search.findViewById(R.id.cmpsearch_edit_text)).setText("无此团委" + name);
        search.findViewById(R.id.cmpsearch_sumbit).performClick();
        // The "not registered" dialog appears only after the search finds nothing, so the test
        // waits for it to be showing before reading its message.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("该单位暂未注册？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A copy of search that never changes, because the lambda below can only capture an
        // effectively final variable and search is reassigned.
        SearchCompanySystemActivity noHit = search;
        // The add screen is started after the positive click is handled, so the test waits for the
        // started intent to appear before taking it.
        TestSupport.waitUntil(() -> shadowOf(noHit).peekNextStartedActivityForResult() != null);
        AddCompanySystemActivity add = TestSupport.launch(shadowOf(search).getNextStartedActivityForResult().intent);
        // toolbar_right saves; with an empty name it only shows the "fill in the unit name" toast.
        add.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请填写单位名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.cmyeditname)).setText("无此团委" + name);
        add.findViewById(R.id.toolbar_right).performClick();
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Both are kept: the screen shows them when opened again.
        CompanySystemMainActivity again = main();
        // The reopened screen loads its values from the Store after launch, so the test waits
        // until the second field shows the registered unit.
        TestSupport.waitUntil(() -> ("无此团委" + name).equals(text(again, R.id.addupsystem2)));
        assertEquals("上级机关" + name, text(again, R.id.addupsystem));
        // The first pick is stored as a companyOrganization row of organizationType "1" whose
        // topCompanyId is the picked company's id.
        assertEquals(upperId, store.table("companyOrganization").filter(o -> o.get("companyId").getAsString().equals(companyId)
                && o.get("organizationType").getAsString().equals("1")).get(0).get("topCompanyId").getAsString());
    }

    /** Pulling the result list before the first search leaves the screen open, and a search still lists. */
    @Test
    public void pullBeforeFirstSearch() throws Exception {
        // An upper unit exists so the search after the pull has a row to list.
        JsonObject upper = new JsonObject();
        upper.addProperty("companyName", "上级机关" + name);
        store.table("company").insert(upper);
        CompanySystemMainActivity main = main();
        main.findViewById(R.id.addupsystem).performClick();
        SearchCompanySystemActivity search = TestSupport.launch(shadowOf(main).getNextStartedActivityForResult().intent);
        ((EditText) search.findViewById(R.id.cmpsearch_edit_text)).setText("上级机关" + name);
        UltimateRecyclerView list = (UltimateRecyclerView) search.findViewById(R.id.cmyseach_list);
        // The pull is done before any search text has been submitted; the screen must stay open
        // and still list results once search is clicked.
        TestSupport.pullToRefresh(list);
        assertFalse(search.isFinishing());
        search.findViewById(R.id.cmpsearch_sumbit).performClick();
        assertEquals("上级机关" + name, ((TextView) row(list, 0).findViewById(R.id.itemseachcmp_cpyname)).getText().toString());
    }

    @Test
    public void departmentsAndMembers() throws Exception {
        // GroupSystemActivity must be declared singleTop in the manifest; that is what lets the
        // CLEAR_TOP intent below reach the open instance through newIntent.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), GroupSystemActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);

        CompanySystemMainActivity main = main();
        main.findViewById(R.id.mycompanysystem).performClick();
        // Built directly rather than through TestSupport.launch so the controller stays at hand
        // for newIntent later.
        ActivityController<GroupSystemActivity> top = Robolectric.buildActivity(GroupSystemActivity.class, TestSupport.nextStarted(main)).setup();
        GroupSystemActivity group = top.get();
        LinearLayout rows = (LinearLayout) group.findViewById(R.id.group_item_content);
        // Rows load from the Store after setup; a new company starts with two position rows, each
        // showing the placeholder 选择成员 until someone fills it.
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("团委书记\n选择成员\n团委副书记\n选择成员\n", texts(rows));

        // The secretary, typed in by hand.
        rows.getChildAt(0).performClick();
        // The synamic_ipcc option in the dialog leads to entering a member by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.synamic_ipcc).performClick();
        EditGroupSystemActivity edit = TestSupport.launch(TestSupport.nextStarted(group));
        // The edit screen receives the position name of the clicked row.
        assertEquals("团委书记", text(edit, R.id.updatedepart_position));
        edit.findViewById(R.id.toolbar_right).performClick();
        // Saving checks the fields in a fixed order, name first, then phone, then sex, and stops
        // at the first empty one with its toast.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.updatedepart_name)).setText("王书记");
        edit.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.updatedepart_phone)).setText("13900001111");
        edit.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.updatedepart_sex).performClick();
        // scv_ok confirms the sex dialog, which fills the last required field.
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        edit.findViewById(R.id.toolbar_right).performClick();
        // A successful save starts the group screen again with FLAG_ACTIVITY_CLEAR_TOP instead of
        // returning a result.
        Intent back = TestSupport.nextStarted(edit);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Delivering that intent to the existing instance makes it reload its rows, so the
        // secretary row now shows 王书记.
        top.newIntent(back);
        assertEquals("团委书记\n王书记\n团委副书记\n选择成员\n", texts(rows));
        // The secretary is stored with order "1", the first of the two positions.
        assertEquals("1", store.table("orgMember").filter(m -> m.get("realName").getAsString().equals("王书记")).get(0).get("order").getAsString());

        // A child department, then its own screen: rename (a name is required), then delete.
        group.findViewById(R.id.adddepartment).performClick();
        Intent toAdd = shadowOf(group).getNextStartedActivityForResult().intent;
        AddChildDepartActivity add = TestSupport.launch(toAdd);
        // A child added from the top screen has the company itself, shown by its name, as parent.
        assertEquals(name, text(add, R.id.parentname));
        add.findViewById(R.id.addchilddepart_complete).performClick();
        assertEquals("请填写部门名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.childdepart_name)).setText("宣传部");
        add.findViewById(R.id.addchilddepart_complete).performClick();
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        shadowOf(group).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // After the result comes back the top screen lists three rows: the two positions plus the
        // new department.
        assertEquals(3, rows.getChildCount());

        // The department row, the third child, opens its own group screen for result.
        rows.getChildAt(2).performClick();
        Intent toSub = shadowOf(group).getNextStartedActivityForResult().intent;
        GroupSystemActivity sub = TestSupport.launch(toSub);
        // The sub screen's title is the path of names joined by ">", here "<company>>宣传部".
        assertEquals(name + ">宣传部", text(sub, R.id.group_item_title));
        sub.findViewById(R.id.changedepartment).performClick();
        // The same edit dialog serves both the rename and the delete below, so it is kept in a
        // variable.
        Dialog editDept = ShadowDialog.getLatestDialog();
        editDept.findViewById(R.id.dialog_save).performClick();
        assertEquals("请填写部门名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editDept.findViewById(R.id.dialog_departname)).setText("组织部");
        editDept.findViewById(R.id.dialog_save).performClick();
        // The rename is saved and then shown in the title path, so the test waits for the new
        // title.
        TestSupport.waitUntil(() -> (name + ">组织部").equals(text(sub, R.id.group_item_title)));
        editDept.findViewById(R.id.delete_department).performClick();
        assertEquals("是否删除当前部门", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(sub::isFinishing);
        // After the confirmed delete, no department rows remain for the company in the Store.
        assertTrue(store.table("department").filter(d -> d.get("companyId").getAsString().equals(companyId)).isEmpty());
        shadowOf(group).receiveResult(toSub, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        // Handing the sub screen's result back makes the top screen drop the department row,
        // leaving the two positions.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void showcase() throws Exception {
        // The showcase belongs to a tuanOrg row; the screen only needs its id, so OrgItem is built
        // from JSON holding just the id.
        JsonObject org = new JsonObject();
        org.addProperty("companyId", companyId);
        org.addProperty("orgName", "星河团委");
        String orgId = store.table("tuanOrg").insert(org).get("id").getAsString();
        OrgItem orgItem = new Gson().fromJson("{\"id\":\"" + orgId + "\"}", OrgItem.class);
        AppearanceActivity shows = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), AppearanceActivity.class)
                .putExtra("intent_tuanorgitem", orgItem));

        shows.findViewById(R.id.addorgmien).performClick();
        Intent toSend = shadowOf(shows).getNextStartedActivityForResult().intent;
        // The send screen is opened with "type" 3; 0 is the value read when the extra is missing.
        assertEquals(3, toSend.getIntExtra("type", 0));
        SendDynamicActivity send = TestSupport.launch(toSend);
        ((EditText) send.findViewById(R.id.dynamic_content)).setText("五四青年节志愿活动");
        send.findViewById(R.id.dynamic_sure).performClick();
        TestSupport.waitUntil(send::isFinishing);
        // The result carries no data; the showcase screen reloads its list on RESULT_OK.
        shadowOf(shows).receiveResult(toSend, Activity.RESULT_OK, null);
        // Advancing the main looper by 500 ms lets the reload run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UltimateRecyclerView list = (UltimateRecyclerView) shows.findViewById(R.id.appearance_list);
        View item = row(list, 0);
        // The title shows five spaces before the posted content.
        assertEquals("     五四青年节志愿活动", ((TextView) item.findViewById(R.id.appearance_title)).getText().toString());

        item.findViewById(R.id.appearance_like).performClick();
        TestSupport.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful like raises the row's count from nothing to "1", read from the row after it
        // is rebound.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.appearance_like)).getText().toString());
        row(list, 0).findViewById(R.id.appearance_like).performClick();
        // The second click is refused with a toast, and the check below shows it added no praise
        // row.
        assertEquals("已点过赞", ShadowToast.getTextOfLatestToast());
        // Counts praise rows whose mien belongs to this org; exactly one proves only the first
        // like was stored.
        assertEquals(1, store.table("orgMienPraise").all().stream().filter(p -> store.table("orgMien")
                .find(p.get("mienId").getAsString()).get("tuanOrgId").getAsString().equals(orgId)).count());

        row(list, 0).findViewById(R.id.appearance_delete).performClick();
        assertEquals("是否删除此条风采？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Once deletion is confirmed the adapter is empty, and no orgMien rows remain for the org.
        TestSupport.waitUntil(() -> ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount() == 0);
        assertTrue(store.table("orgMien").filter(m -> m.get("tuanOrgId").getAsString().equals(orgId)).isEmpty());
    }

    /**
     * Waits until the RecyclerView has bound a holder at the position, since rows fill in after
     * data loads, then returns that holder's item view.
     */
    private static View row(UltimateRecyclerView list, int position) throws Exception {
        RecyclerView rv = list.mRecyclerView;
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Text shown by a TextView found by id on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * For each child row, appends its part_name text and its person_name text, each followed by a
     * newline; two unfilled positions give "团委书记\n选择成员\n团委副书记\n选择成员\n".
     */
    private static String texts(LinearLayout rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.part_name)).getText()).append('\n')
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.person_name)).getText()).append('\n');
        }
        return sb.toString();
    }
}
