/*
 * Robolectric tests seed company, member, league and user rows directly into the stub store. They
 * then drive the my-companies screen, the member list's long-press menu and league mode, and the
 * area picker, checking toasts and store rows. The company and member helpers build the rows each
 * test starts from, and row reads them back. The list helpers find a row by company name or user
 * id, binding or laying out views so the tests can click them.
 */
package com.meldevo.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.company.CompanyMemberActivity;
import com.meldevo.usercenter.item.MemberItem;
import com.meldevo.usercenter.user.MyCompanyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My companies' row actions, the members screen's long-press menu and league manage mode, the area picker. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * The user logged in before each test. Member rows are written for this user's id.
     */
    private JsonObject me;
    private Store store;

    @Before
    public void setUp() {
        me = TestSupport.login("小芳");
        store = TestSupport.stub().store;
    }

    /**
     * Inserts a company with only a name and returns the id the store assigned.
     */
    private String company(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("companyName", name);
        return store.table("company").insert(c).get("id").getAsString();
    }

    /**
     * The status values are stored as given: authStatus, adminAuthStatus and isDefault as strings,
     * adminStatus as an int. The id of the new companyUser row is returned.
     */
    private String member(String companyId, String userId, String auth, String adminAuth, int adminStatus, String isDefault) {
        JsonObject m = new JsonObject();
        m.addProperty("companyId", companyId);
        m.addProperty("userId", userId);
        m.addProperty("authStatus", auth);
        m.addProperty("adminAuthStatus", adminAuth);
        m.addProperty("adminStatus", adminStatus);
        m.addProperty("isDefault", isDefault);
        return store.table("companyUser").insert(m).get("id").getAsString();
    }

    /**
     * The assertions expect null here once the screen has deleted the row.
     */
    private JsonObject row(String id) {
        return store.table("companyUser").find(id);
    }

    /**
     * Clicks the positive button of the next non-progress dialog, then waits for the given
     * condition.
     */
    private void confirm(Callable<Boolean> done) throws Exception {
        ((AlertDialog) CompanyFlowTest.waitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(done);
    }

    /**
     * Binds each position into a new holder instead of relying on layout, and matches the name
     * text. It returns null when no row has that name.
     */
    @SuppressWarnings("unchecked")
    private static View company(RecyclerView list, String name) {
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (name.equals(((TextView) h.itemView.findViewById(R.id.name)).getText().toString())) {
                return h.itemView;
            }
        }
        return null;
    }

    @Test
    public void myCompaniesSetDefaultCancelRemindLeave() throws Exception {
        String uid = me.get("id").getAsString();
        // a is the current default. b is certified with adminAuthStatus "1", so it can cancel an
        // admin request. c has authStatus "1" and should appear in the pending list.
        String a = member(company("甲公司"), uid, "2", "0", 0, "1");
        String b = member(company("乙公司"), uid, "2", "1", 0, "0");
        String c = member(company("丙公司"), uid, "1", "0", 0, "0");
        MyCompanyActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyCompanyActivity.class));
        RecyclerView regular = (RecyclerView) page.findViewById(R.id.recyclerView_company);
        RecyclerView authing = (RecyclerView) page.findViewById(R.id.recyclerView_company_authing);
        TestSupport.waitUntil(() -> company(regular, "乙公司") != null && company(authing, "丙公司") != null);
        // Setting b as default moves isDefault from a to b, as the next two assertions check.
        company(regular, "乙公司").findViewById(R.id.txtView_set_defalut).performClick();
        TestSupport.waitUntil(() -> "已设为默认单位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", row(b).get("isDefault").getAsString());
        assertEquals("0", row(a).get("isDefault").getAsString());
        // Cancelling the admin request resets b's adminAuthStatus to "0".
        company(regular, "乙公司").findViewById(R.id.txtView_cancel_admin_auth).performClick();
        TestSupport.waitUntil(() -> "已取消管理员申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", row(b).get("adminAuthStatus").getAsString());
        // The remind action adds exactly one companyRemind row.
        company(authing, "丙公司").findViewById(R.id.txtView_remind).performClick();
        TestSupport.waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.table("companyRemind").all().size());
        // Exiting the pending company, after confirming, deletes row c with the revocation toast.
        // Exiting the certified company deletes row a with the leave toast.
        company(authing, "丙公司").findViewById(R.id.txtView_exit).performClick();
        confirm(() -> "已撤销此用户的单位认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, row(c));
        company(regular, "甲公司").findViewById(R.id.txtView_exit).performClick();
        confirm(() -> row(a) == null && "已退出此单位".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns -1 when no member item has the user id.
     */
    private static int position(ListView list, String userId) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (userId.equals(((MemberItem) a.getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An absent user gives "", which never matches the expected types.
     */
    private static String type(ListView list, String userId) {
        int at = position(list, userId);
        return at < 0 ? "" : ((MemberItem) list.getAdapter().getItem(at)).getType();
    }

    /** Long-presses the member's row and picks the menu entry. */
    private static void menu(ListView list, String userId, int entry) throws Exception {
        TestSupport.waitUntil(() -> position(list, userId) >= 0);
        // The list is laid out at 480 by 1600 so the row becomes a child view. The child index is
        // the adapter position minus the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.getChildAt(position(list, userId) - list.getFirstVisiblePosition()).performLongClick();
        ((ListView) CompanyFlowTest.waitDialog().findViewById(R.id.dlg_listview)).performItemClick(null, entry, 0);
    }

    @Test
    public void membersLongPressAppointRevokeCancel() throws Exception {
        String cid = company("丁公司");
        // The viewer is master admin (adminStatus 1). Of the others, only the first is an admin,
        // with adminStatus 2.
        member(cid, me.get("id").getAsString(), "2", "2", 1, "1");
        String[] ids = new String[3];
        String[] rows = new String[3];
        String[] names = {"赵一", "钱二", "孙三"};
        for (int i = 0; i < 3; i++) {
            ids[i] = LoginApi.newUser(store, TestSupport.newPhone(), "123456", names[i]).get("id").getAsString();
            rows[i] = member(cid, ids[i], "2", i == 0 ? "2" : "0", i == 0 ? 2 : 0, "1");
        }
        CompanyMemberActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyMemberActivity.class)
                .putExtra("companyId", cid).putExtra("editable", true).putExtra("company_admin_status", 1));
        ListView list = (ListView) page.findViewById(R.id.acm_recycle_view);
        // Menu entry 1 on a plain member makes them an admin (adminStatus 2, item type "2"). The
        // same entry on that admin revokes it (adminStatus 0, type "3"). Entry 0 revokes the
        // certification and deletes the row.
        menu(list, ids[1], 1);
        TestSupport.waitUntil(() -> row(rows[1]).get("adminStatus").getAsInt() == 2 && type(list, ids[1]).equals("2"));
        menu(list, ids[0], 1);
        TestSupport.waitUntil(() -> row(rows[0]).get("adminStatus").getAsInt() == 0 && type(list, ids[0]).equals("3"));
        menu(list, ids[2], 0);
        TestSupport.waitUntil(() -> row(rows[2]) == null && "已撤销此用户的单位认证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leagueManageModeChecksAndSaves() throws Exception {
        String cid = company("戊公司");
        member(cid, me.get("id").getAsString(), "2", "2", 1, "1");
        String in = LoginApi.newUser(store, TestSupport.newPhone(), "123456", "周四").get("id").getAsString();
        String out = LoginApi.newUser(store, TestSupport.newPhone(), "123456", "吴五").get("id").getAsString();
        member(cid, in, "2", "0", 0, "1");
        member(cid, out, "2", "0", 0, "1");
        JsonObject org = new JsonObject();
        org.addProperty("companyId", cid);
        // One league for the company, with one member: the user in.
        String orgId = store.table("tuanOrg").insert(org).get("id").getAsString();
        JsonObject youth = new JsonObject();
        youth.addProperty("tuanOrgId", orgId);
        youth.addProperty("userId", in);
        store.table("tuanOrgMember").insert(youth);
        // The league id and operate type 1 open the member screen in league manage mode, with
        // existing league members pre-checked.
        CompanyMemberActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CompanyMemberActivity.class)
                .putExtra("companyId", cid).putExtra("intent_data_league_id", orgId).putExtra("intent_data_operate_type", 1));
        ListView list = (ListView) page.findViewById(R.id.acm_recycle_view);
        TestSupport.waitUntil(() -> position(list, out) >= 0);
        assertTrue(((MemberItem) list.getAdapter().getItem(position(list, in))).isChecked());
        // Checking out changes the unsaved list, so back asks for confirmation. Dismissing the
        // prompt keeps the screen open.
        list.getAdapter().getView(position(list, out), null, list).findViewById(R.id.checkbox).performClick();
        page.onBackPressed();
        AlertDialog ask = (AlertDialog) CompanyFlowTest.waitDialog();
        assertEquals("团员名单还未保存，确定退出吗？", shadowOf(ask).getMessage().toString());
        ask.dismiss();
        // Saving finishes the screen and adds exactly one league member row for out.
        CompanyFlowTest.click(page, R.id.txtView_ok);
        TestSupport.waitUntil(page::isFinishing);
        assertEquals(1, store.table("tuanOrgMember").filter(r -> out.equals(r.get("userId").getAsString())).size());
    }

    @Test
    public void areaPickerWalksCityAreaStreet() throws Exception {
        // A plain Activity hosts the picker's content view, so it needs no screen of its own.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UICitySelectedView picker = new UICitySelectedView(host);
        host.setContentView(picker.getContentView());
        // A one-element array lets the anonymous listener pass back the joined result.
        String[] chosen = new String[1];
        picker.setSelectedCityListener(new UICitySelectedView.ISelectedCityListener() {
            @Override
            public void selected(String name, String id, String type) {
            }

            @Override
            public void selected(String p, String c, String a, String s, String pc, String cc, String ac, String sc, String type) {
                // The nine-argument callback's values are joined with commas: four names, four
                // codes, then type.
                chosen[0] = String.join(",", p, c, a, s, pc, cc, ac, sc, type);
            }
        });
        int[] columns = {R.id.parentListview, R.id.secondListview, R.id.thirdListview};
        String[] picks = {"南京市", "玄武区", "新街口街道"};
        // Each column is scanned until its adapter lists the wanted name, and that row is clicked.
        // The click fills the next column, which the following pass waits for.
        for (int i = 0; i < 3; i++) {
            ListView column = (ListView) host.findViewById(columns[i]);
            String wanted = picks[i];
            int[] at = {-1};
            TestSupport.waitUntil(() -> {
                for (int j = 0; column.getAdapter() != null && j < column.getAdapter().getCount(); j++) {
                    View v = column.getAdapter().getView(j, null, column);
                    if (wanted.equals(((TextView) v.findViewById(R.id.tvName)).getText().toString())) {
                        at[0] = j;
                        v.performClick();
                        return true;
                    }
                }
                return false;
            });
        }
        // Only city, area and street are clicked, yet the result also names the province 江苏省. The
        // codes run from province 320000 to street 320102002, and the type is 4.
        assertEquals("江苏省,南京市,玄武区,新街口街道,320000,320100,320102,320102002,4", chosen[0]);
    }
}
