/*
 * Tests a cadre whose report is on the roster: editing the report location, the co-building list,
 * the statistics screens and page, and the matched roster entry. setUp logs a user in and writes
 * two roster rows onto a street code unique to this test instance, one linked to that user and one
 * not. Because of those two rows, the statistics counts show one reported and one unreported cadre
 * until the location edit moves the linked row away. The tests reach the screens either through
 * the work platform, with the isshowcadre extra or with the singleton user info marked as a cadre,
 * or by launching a screen directly.
 */
package com.meldevo.workplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.workplatform.CadreReportActivity;
import com.meldevo.usercenter.workplatform.CyCadre.StatisticsActivity;
import com.meldevo.usercenter.workplatform.EditReportPositionActivity;
import com.meldevo.usercenter.workplatform.WorkPlatformActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reported cadre: editing the report location, the co-building page and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class CadreInfoTest {

    private Store store;
    private JsonObject me;
    private String rosterId;
    /** A street of this test alone, so the counts are this test's. */
    private final String street = "3201020" + System.nanoTime() % 100000;

    /**
     * Inserts a roster row with fixed province, city, area and community fields and this test's
     * street. The row is linked to a user only when reportedBy is non-null. Returns the id that
     * the insert assigned.
     */
    private String roster(String phone, String realName, JsonObject reportedBy) {
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("realName", realName);
        c.addProperty("youthName", "玄武区团委");
        c.addProperty("reportAddress", "新街口社区");
        c.addProperty("reportPosition", "社区团支部书记");
        c.addProperty("provinceCode", "320000");
        c.addProperty("provinceName", "江苏省");
        c.addProperty("cityCode", "320100");
        c.addProperty("cityName", "南京市");
        c.addProperty("areaCode", "320102");
        c.addProperty("areaName", "玄武区");
        c.addProperty("streetCode", street);
        c.addProperty("streetName", "新街口街道");
        if (reportedBy != null) {
            c.addProperty("userId", reportedBy.get("id").getAsString());
        }
        return store.table("cadre").insert(c).get("id").getAsString();
    }

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        me = TestSupport.login("小王");
        // Writes the row linked to the logged-in user, found by his phone, and one unlinked row
        // with a new phone. These are the reported and unreported counts that the statistics
        // assertions expect.
        rosterId = roster(me.get("phone").getAsString(), "王青", me);
        roster(TestSupport.newPhone(), "赵青", null);
    }

    @Test
    public void reportLocationEdited() throws Exception {
        WorkPlatformActivity hub = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlatformActivity.class)
                .putExtra("isshowcadre", true));
        TestSupport.waitUntil(() -> TestSupport.screenText(hub).contains("编辑"));
        hub.findViewById(R.id.fc_ll_report_to).performClick();
        EditReportPositionActivity edit = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        // The expected text joins the province, city, area and street names of the row with its
        // report address.
        TestSupport.waitUntil(() -> TestSupport.screenText(edit).contains("江苏省南京市玄武区新街口街道新街口社区"));
        edit.findViewById(R.id.expand_txtView_area).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] columns = {R.id.parentListview, R.id.secondListview, R.id.thirdListview};
        // a street that no roster row names
        String[] picks = {"苏州市", "姑苏区", "平江街道"};
        // Works column by column from the popup's three lists. Each wait rebuilds the column's
        // item views and clicks the one whose name matches; it returns false while the column has
        // no adapter or the name isn't listed yet.
        for (int i = 0; i < 3; i++) {
            ListView column = (ListView) picker.findViewById(columns[i]);
            String wanted = picks[i];
            TestSupport.waitUntil(() -> {
                for (int j = 0; column.getAdapter() != null && j < column.getAdapter().getCount(); j++) {
                    View v = column.getAdapter().getView(j, null, column);
                    if (wanted.equals(((TextView) v.findViewById(R.id.tvName)).getText().toString())) {
                        return v.performClick();
                    }
                }
                return false;
            });
        }
        ((EditText) edit.findViewById(R.id.aerp_et_report_detail)).setText("平江路社区");
        edit.findViewById(R.id.acri_btn_save).performClick();
        ReportTest.waitForToast("修改成功");
        assertEquals("平江路社区", store.table("cadre").find(rosterId).get("reportCommunity").getAsString());
        // Going back after a save returns the new full address, with the unchanged province first.
        edit.onBackPressed();
        assertEquals("江苏省苏州市姑苏区平江街道平江路社区",
                shadowOf(edit).getResultIntent().getStringExtra(CadreReportActivity.INTENT_REPORT_POSITION));

        // reopened, and in the statistics heading, with the counts of the new street
        EditReportPositionActivity again = TestSupport.launch(edit.getIntent());
        TestSupport.waitUntil(() -> TestSupport.screenText(again).contains("江苏省苏州市姑苏区平江街道平江路社区"));
        // changed but not saved: back returns no address
        ((EditText) again.findViewById(R.id.aerp_et_report_detail)).setText("观前街社区");
        // The detail was edited but not saved, so going back sets no result intent at all.
        again.onBackPressed();
        assertNull(shadowOf(again).getResultIntent());
        WorkPlatformActivity cadreHub = cadreHub();
        cadreHub.findViewById(R.id.setItemView_statistics).performClick();
        Activity stats = TestSupport.launch(shadowOf(cadreHub).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(stats).contains("江苏省苏州市姑苏区平江街道"));
        // Only the linked row moved to the new street, so the counts there are one reported and
        // none unreported.
        assertTrue(TestSupport.screenText(stats).contains("已报到：1") && TestSupport.screenText(stats).contains("未报到：0"));
    }

    /** The work platform of a reported cadre, once his info has loaded. */
    private static WorkPlatformActivity cadreHub() throws Exception {
        // Marks the singleton user info as a cadre before launching without the isshowcadre extra.
        // The wait then holds until the youth organisation of the roster row appears.
        BaseInfo.getInstance().getmUserInfo().setIsCadre(true);
        WorkPlatformActivity hub = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlatformActivity.class));
        TestSupport.waitUntil(() -> TestSupport.screenText(hub).contains("玄武区团委"));
        return hub;
    }

    @Test
    public void statisticsOfTheCadresStreet() throws Exception {
        WorkPlatformActivity hub = cadreHub();

        hub.findViewById(R.id.setItemView_manage_company).performClick();
        Activity co = TestSupport.launch(shadowOf(hub).getNextStartedActivity());
        TestSupport.waitUntil(() -> TestSupport.screenText(co).contains("暂无共建单位"));

        hub.findViewById(R.id.setItemView_statistics).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), open.getComponent().getClassName());
        Activity stats = TestSupport.launch(open);
        TestSupport.waitUntil(() -> TestSupport.screenText(stats).contains("已报到：1"));
        assertTrue(TestSupport.screenText(stats).contains("未报到：1"));
        assertTrue(TestSupport.screenText(stats).contains("江苏省南京市玄武区新街口街道"));

        // The same object is reused for the second company, with its name and type replaced after
        // the first insert. Types "2" and "4" give the company panel one row to list at first and
        // one row to match after filtering.
        JsonObject company = new JsonObject();
        company.addProperty("companyName", "青禾科技");
        company.addProperty("streetCode", street);
        company.addProperty("companyType", "2");
        store.table("company").insert(company);
        company.addProperty("companyName", "新街口小学");
        company.addProperty("companyType", "4");
        store.table("company").insert(company);
        JsonObject female = new JsonObject();
        female.addProperty("sex", "2");
        // Creates one more user and sets sex "2" on that user, so the user panel has a row that
        // the third filter matches.
        store.table("user").update(LoginApi.newUser(store, TestSupport.newPhone(), "123456", "赵小青").get("id"), female);
        // each panel's details keep their rows once the list's delayed load-mores have had their
        // replies, and a filter chosen then (已报到, 事业单位, 女) lists its first page
        int[] panels = {R.id.layout_statistics_cy_cadre, R.id.layout_statistics_company, R.id.layout_statistics_user};
        String[] rows = {"赵青", "青禾科技", "小王"};
        String[] matches = {"王青", "新街口小学", "赵小青"};
        // Spinner positions of the filters the panels are switched to, given in the same order as
        // panels, rows and matches.
        int[] filters = {2, 4, 2};
        for (int i = 0; i < 3; i++) {
            stats.findViewById(panels[i]).performClick();
            Intent next = shadowOf(stats).getNextStartedActivity();
            assertEquals(street, next.getStringExtra("areaId"));
            Activity detail = TestSupport.launch(next);
            String row = rows[i];
            String match = matches[i];
            TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains(row));
            // the first page's replies, then the delayed load-mores and theirs
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // After the load-mores the screen must still be open and must keep the row it first
            // listed.
            assertFalse(detail.isFinishing());
            assertTrue(TestSupport.screenText(detail).contains(row));
            ((Spinner) detail.findViewById(R.id.spinner_type_other)).setSelection(filters[i]);
            // Holds until the filtered list shows the matching row and no longer the unfiltered
            // one.
            TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains(match) && !TestSupport.screenText(detail).contains(row));
        }
    }

    @Test
    public void statisticsPageOfTheCadre() throws Exception {
        WorkPlatformActivity hub = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WorkPlatformActivity.class)
                .putExtra("isshowcadre", true));
        hub.findViewById(R.id.setItemView_statistics).performClick();
        String url = shadowOf(hub).getNextStartedActivity().getStringExtra("HTMLURL");
        // With the isshowcadre extra the statistics come as a page whose address is in HTMLURL.
        // The page is fetched directly, and the \A delimiter makes next() return the whole stream.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            String html = page.useDelimiter("\\A").next();
            assertTrue(html.contains("江苏省南京市玄武区新街口街道"));
            assertTrue(html.contains("已报到：1") && html.contains("未报到：1"));
        }
    }

    @Test
    public void matchedRosterEntryShown() throws Exception {
        // as UpgradeActivity opens it when the report is refused
        Activity matched = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), com.meldevo.usercenter.user.CadreMatchedActivity.class));
        // The screen is launched with no extras, yet it shows the roster row linked to the
        // logged-in user: the name, the youth organisation and the report address.
        TestSupport.waitUntil(() -> TestSupport.screenText(matched).contains("王青"));
        assertTrue(TestSupport.screenText(matched).contains("玄武区团委"));
        assertTrue(TestSupport.screenText(matched).contains("新街口社区"));
    }
}
