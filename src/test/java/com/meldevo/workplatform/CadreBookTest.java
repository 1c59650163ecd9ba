/*
 * Tests the logged-in cadre's career-history and honour screens, each opened from a tile of the
 * cadre work platform. Each test drives the real screens through Robolectric: it fills a form,
 * checks the validation toast that each incomplete save shows, then saves and reads the resulting
 * rows back from the store. The static helpers are shared by the tests: one opens a platform tile,
 * two click the latest dialog's confirm button, and one searches a view tree for a type. setUp
 * must run first, because mine() and the store checks depend on the logged-in user and the store
 * it sets.
 */
package com.meldevo.workplatform;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.meldevo.usercenter.workplatformnew.CadreProgressActivity;
import com.meldevo.usercenter.workplatformnew.CadreWorkPlatformActivity;
import com.meldevo.usercenter.workplatformnew.ManageHonorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cadre's own books: career history and honours, reached from the cadre work platform. */
@RunWith(RobolectricTestRunner.class)
public class CadreBookTest {

    private Store store;
    private JsonObject me;

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        me = TestSupport.login("小王");
    }

    /**
     * Keeps the rows of the given table whose userId, compared as a string, equals the id of the
     * user logged in by setUp.
     */
    private List<JsonObject> mine(String table) {
        return store.table(table).filter(r -> r.get("userId").getAsString().equals(me.get("id").getAsString()));
    }

    /** Opens the tile of the cadre work platform and returns the screen it starts. */
    static Activity tile(int position) throws Exception {
        // A fresh platform screen is launched on each call, so calling this twice (as the honour
        // test does) opens the tile again from scratch. The view holder at the position must
        // already be laid out for the click.
        CadreWorkPlatformActivity hub = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CadreWorkPlatformActivity.class));
        com.marshalchen.ultimaterecyclerview.UltimateRecyclerView grid = hub.findViewById(R.id.active_recycle);
        grid.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return TestSupport.launch(shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Clicks the confirm button of the most recent dialog, which is the date picker opened by the
     * click just before each call.
     */
    static void pickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
    }

    /**
     * Casts the latest dialog to an AlertDialog and clicks its positive button, as when a delete
     * is confirmed.
     */
    static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void careerHistoryAddEditDelete() throws Exception {
        CadreProgressActivity list = (CadreProgressActivity) tile(0);
        // The list starts empty, so the first row saved below is also the first row in the table.
        TestSupport.waitUntil(() -> TestSupport.screenText(list).contains("还没有团路历程"));
        list.findViewById(R.id.acp_btn_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        Activity form = TestSupport.launch(add);
        // Each save with a field missing reports the first missing field in this order: company,
        // position, start time, end time. The test fills the fields in the same order, so each
        // toast names the next field.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.aacp_et_company)).setText("团市委");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("职位不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.aacp_et_job_position)).setText("干事");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_start_time).performClick();
        pickOk();
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_end_time).performClick();
        pickOk();
        form.findViewById(R.id.tv_save).performClick();
        ReportTest.waitForToast("发布成功");
        assertEquals("团市委", mine("cadreYouthProgress").get(0).get("jobCompanyName").getAsString());
        assertTrue(mine("cadreYouthProgress").get(0).has("jobStartDate"));
        // Hands RESULT_OK back for the add intent, as if the form had returned, so that the list
        // reloads and shows the new row.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> TestSupport.screenText(list).contains("团市委"));

        // edit: the dates shown are sent again
        assertTrue(Seed.clickRow(list.getWindow().getDecorView(), "团市委"));
        Activity edit = TestSupport.launch(shadowOf(list).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.aacp_et_job_position)).setText("副书记");
        edit.findViewById(R.id.tv_save).performClick();
        ReportTest.waitForToast("修改成功");
        JsonObject row = mine("cadreYouthProgress").get(0);
        assertEquals("副书记", row.get("position").getAsString());
        // Only the position was changed, yet the stored start date is still non-empty, which shows
        // the edit form sends the dates again.
        assertFalse(row.get("jobStartDate").getAsString().isEmpty());

        // Finds the delete button from the list's root view, which reaches the first row's button;
        // the only row there is the one just edited.
        list.findViewById(R.id.icp_tv_delete).performClick();
        confirm();
        ReportTest.waitForToast("删除成功");
        assertTrue(mine("cadreYouthProgress").isEmpty());
    }

    @Test
    public void careerHistoryNewestEntryOnTop() throws Exception {
        CadreProgressActivity list = (CadreProgressActivity) tile(0);
        TestSupport.waitUntil(() -> TestSupport.screenText(list).contains("还没有团路历程"));
        for (String company : new String[]{"团市委", "团区委"}) {
            list.findViewById(R.id.acp_btn_add).performClick();
            Intent add = shadowOf(list).getNextStartedActivity();
            Activity form = TestSupport.launch(add);
            ((EditText) form.findViewById(R.id.aacp_et_company)).setText(company);
            ((EditText) form.findViewById(R.id.aacp_et_job_position)).setText("干事");
            form.findViewById(R.id.ll_start_time).performClick();
            pickOk();
            form.findViewById(R.id.ll_end_time).performClick();
            pickOk();
            // Clears the toasts shown so far, so that the wait below can only be met by this
            // round's save and not by the previous round's identical toast.
            ShadowToast.reset();
            form.findViewById(R.id.tv_save).performClick();
            ReportTest.waitForToast("发布成功");
            shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
            TestSupport.waitUntil(() -> TestSupport.screenText(list).contains(company));
        }
        String text = TestSupport.screenText(list);
        // The second entry added must come first on screen. Equal first and last indexes mean each
        // company is shown exactly once, so the reload after each add adds no duplicate row.
        assertTrue(text, text.indexOf("团区委") < text.indexOf("团市委"));
        assertEquals(text, text.indexOf("团区委"), text.lastIndexOf("团区委"));
        assertEquals(text, text.indexOf("团市委"), text.lastIndexOf("团市委"));
    }

    @Test
    public void honourAddedUnderItsLevel() throws Exception {
        ArrayList<BaseInfro> levels = new ArrayList<>();
        String[] names = {"国家级", "省级", "市级", "区县级", "其它"};
        // Builds five level entries with codes "1" to "5" in the order of the names, all under
        // parent "0". They are stored before the screen opens, so the level dialog has items to
        // list.
        for (int i = 0; i < names.length; i++) {
            BaseInfro level = new BaseInfro();
            level.setType("cadreHonourBookLevel");
            level.setCode("" + (i + 1));
            level.setName(names[i]);
            level.setParentCode("0");
            levels.add(level);
        }
        BaseDBManager.getInstance().insertBaseInfros(levels);

        ManageHonorActivity book = (ManageHonorActivity) tile(3);
        book.findViewById(R.id.acp_btn_add).performClick();
        Activity form = TestSupport.launch(shadowOf(book).getNextStartedActivity());
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("荣誉名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.aah_et_honor)).setText(new String(new char[51]).replace('\0', '优'));
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("荣誉名称不能超过50字", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.aah_et_honor)).setText("优秀共青团干部");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择获奖时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.aah_ll_time).performClick();
        pickOk();
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择获奖级别", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.aah_ll_level).performClick();
        Dialog levelDialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) find(levelDialog.getWindow().getDecorView(), ListView.class);
        // Picks position 1, the second level inserted above, whose code is "2"; the stored
        // honourLevel is checked against that code below.
        items.performItemClick(null, 1, 1);
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传获奖证书", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.aah_iv_certificate).performClick();
        // Returns an image result for the picker intent the certificate click started, which fills
        // the last required field.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        form.findViewById(R.id.tv_save).performClick();
        ReportTest.waitForToast("发布成功");
        JsonObject honour = mine("cadreHonourBook").get(0);
        assertEquals("2", honour.get("honourLevel").getAsString());
        // Strips a trailing comma and everything up to the last slash from the stored picture
        // path, leaving the file name the store is asked for.
        assertTrue(store.file(honour.get("honourPic").getAsString().replaceAll(",$", "").replaceAll(".*/", "")) != null);

        // Reopens the honour list to check that the saved honour is shown with the name of its
        // level and not with the level's code.
        ManageHonorActivity again = (ManageHonorActivity) tile(3);
        TestSupport.waitUntil(() -> TestSupport.screenText(again).contains("优秀共青团干部"));
        assertTrue(TestSupport.screenText(again).contains("省级"));
    }

    /**
     * A depth-first search that returns the root itself when it matches, otherwise the first
     * matching descendant, or null when none matches.
     */
    static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
