/*
 * Robolectric scenarios for the job features. A stubbed server holds a company, positions, résumés
 * and applications. Each test drives the posting, search, résumé, review and record screens and
 * checks the toasts shown and the rows the app wrote. setUp starts the local server, takes its
 * store and inserts a company with a unique name. loginAdmin and loginUser log in an account and
 * load the code table the pickers read, so one of them runs before any screen is launched. Each
 * screen is launched from the intent the previous one fired, results between screens are handed
 * back by hand, and rowOf reads recycler rows once their asynchronous load has laid them out.
 */
package com.meldevo.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.activity.BaiduMapSearchLocation;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.workplatform.PickMyCompanyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    private Store store;
    private String companyId;
    private String companyName;

    @Before
    public void setUp() throws Exception {
        // Starts the local server before the store is taken. loadCodes later calls server() again
        // to build its request URL.
        TestSupport.server();
        store = TestSupport.stub().store;
        JsonObject company = new JsonObject();
        // The nanoTime suffix makes the company name unique, so rowOf can wait for this company's
        // row by its name.
        companyName = "星海科技" + System.nanoTime();
        company.addProperty("companyName", companyName);
        company.addProperty("companyTag", "五险一金 双休");
        company.addProperty("description", "一家做软件的公司");
        companyId = store.table("company").insert(company).get("id").getAsString();
    }

    /** The code table the app keeps after logging in, read from the server as LoginActivity does. */
    private static void loadCodes() throws Exception {
        // The code table is fetched only once. If the local table already has jobPosition codes,
        // no request is made.
        if (!BaseDBManager.getInstance().query("jobPosition").isEmpty()) {
            return;
        }
        // Posts an empty JSON object to the base-info endpoint, parses each entry of codeList into
        // a BaseInfro, and stores the whole list locally.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + "/service/4_10_3/getBaseInfro.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        JsonArray codes = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("codeList");
        ArrayList<BaseInfro> list = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            list.add(new Gson().fromJson(codes.get(i), BaseInfro.class));
        }
        BaseDBManager.getInstance().insertBaseInfros(list);
    }

    /** Logs in a new user who is the authenticated master admin of the company. */
    private JsonObject loginAdmin(String nickname) throws Exception {
        // Links the new user to the company through a companyUser row with auth and admin fields,
        // and copies company fields onto the user row.
        JsonObject user = TestSupport.login(nickname);
        String userId = user.get("id").getAsString();
        JsonObject m = new JsonObject();
        m.addProperty("companyId", companyId);
        m.addProperty("userId", userId);
        m.addProperty("authStatus", "2");
        m.addProperty("adminAuthStatus", "2");
        m.addProperty("adminStatus", 1);
        m.addProperty("isDefault", "1");
        store.table("companyUser").insert(m);
        JsonObject change = new JsonObject();
        change.addProperty("companyId", companyId);
        change.addProperty("companyAuthStatus", 2);
        change.addProperty("isCompanyAuth", true);
        change.addProperty("isCompanyAdmin", 1);
        change.addProperty("hasManageCompany", "1");
        user = store.table("user").update(userId, change);
        // The in-memory user info set at login came from the old row. It is replaced here from the
        // updated row, so the admin screens see the company link without a new login.
        BaseInfo.getInstance().setmUserInfo(new Gson().fromJson(LoginApi.userInfo(user), UserInfoItem.class));
        loadCodes();
        return user;
    }

    private JsonObject loginUser(String nickname) throws Exception {
        JsonObject user = TestSupport.login(nickname);
        loadCodes();
        return user;
    }

    /** An open position of the company, posted by the admin. */
    private String position(JsonObject admin) {
        // The position is stored with category, education, experience and salary codes. Its
        // address holds a place name and a street on two lines, the same shape the posting form
        // writes.
        JsonObject p = new JsonObject();
        p.addProperty("companyId", companyId);
        p.addProperty("creatUserId", admin.get("id").getAsString());
        p.addProperty("firstPosition", "1");
        p.addProperty("secondPosition", "101");
        p.addProperty("industrys", "1");
        p.addProperty("edu", "5");
        p.addProperty("exp", "2");
        p.addProperty("salary", "3");
        p.addProperty("duty", "负责安卓客户端的开发与维护工作");
        p.addProperty("demand", "熟悉Java，三年以上开发经验优先");
        p.addProperty("address", "星海大厦\n南京市玄武区中山路1号");
        p.addProperty("cityCode", "320100");
        p.addProperty("state", "0");
        p.addProperty("publishTime", "2024-05-01 10:00:00");
        return store.table("jobPosition").insert(p).get("id").getAsString();
    }

    /**
     * A résumé row with these fields lets delivering go through. A user without one is sent to
     * complete the résumé instead.
     */
    private void fillResume(JsonObject user) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", user.get("id").getAsString());
        r.addProperty("realName", "王小明");
        r.addProperty("salary", "3");
        r.addProperty("firstPosition", "1");
        r.addProperty("secondPosition", "101");
        r.addProperty("exp", "2");
        store.table("jobResume").insert(r);
    }

    /**
     * Writes an application directly with state "0" and returns its id. Tests then follow its
     * state through application().
     */
    private String apply(JsonObject user, String positionId) {
        JsonObject a = new JsonObject();
        a.addProperty("positionId", positionId);
        a.addProperty("userId", user.get("id").getAsString());
        a.addProperty("state", "0");
        a.addProperty("insertTime", "2024-05-02 10:00:00");
        return store.table("jobApplication").insert(a).get("id").getAsString();
    }

    private JsonObject application(String id) {
        return store.table("jobApplication").find(id);
    }

    /**
     * Waits until the latest toast is exactly this text. Earlier toasts with other text don't
     * satisfy it.
     */
    private static void toast(final String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the row of the list dialog now showing. */
    private static void pick(int position) {
        // Clicks a row of the list dialog. getChildAt needs the row laid out, so the position must
        // be among the rows the dialog shows.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_listview);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row laid out at the position once it shows the text: before the first page arrives the
     * only row is the load-more footer, and after a change the old rows stay until the next layout.
     */
    private static View rowOf(RecyclerView list, int position, String shows) throws Exception {
        // A one-element array lets the lambda pass the found view out of waitUntil. The wait
        // retries until the holder exists and its texts contain the expected text.
        View[] row = new View[1];
        TestSupport.waitUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            row[0] = h == null ? null : h.itemView;
            return row[0] != null && texts(row[0]).contains(shows);
        });
        return row[0];
    }

    /**
     * Joins the text of every TextView in the subtree, depth first, each followed by a newline.
     * For example, a row with two TextViews, "A" and "B", gives "A\nB\n". Views that are neither a
     * TextView nor a group add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test sits in the loop condition, so a leaf that is not a group ends the
        // loop at once without casting.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void adminPostsAJobFromTheCompanyPositions() throws Exception {
        JsonObject admin = loginAdmin("招聘官");
        Activity find = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), FindJobActivity.class));
        ((FindJobActivity) find).getRightBtn().performClick();
        PickMyCompanyActivity mine = TestSupport.launch(TestSupport.nextStarted(find));
        rowOf(((UltimateRecyclerView) mine.findViewById(R.id.fm_list_manager)).mRecyclerView, 0, companyName).performClick();
        Intent toRecruit = TestSupport.nextStarted(mine);
        assertEquals(companyId, toRecruit.getStringExtra("companyId"));

        CompanyRecruitActivity recruit = TestSupport.launch(toRecruit);
        recruit.findViewById(R.id.acp_btn_post_position).performClick();
        PostJobActivity post = TestSupport.launch(TestSupport.nextStarted(recruit));
        // Posting an empty form stops at the first required field, the industry.
        post.findViewById(R.id.apj_btn_post).performClick();
        toast("请选择单位行业");

        post.findViewById(R.id.apj_stv_industry).performClick();
        pick(0);
        post.findViewById(R.id.apj_stv_position).performClick();
        // The position picker is confirmed with its preset choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        post.findViewById(R.id.apj_stv_edu_requirement).performClick();
        pick(5);
        post.findViewById(R.id.apj_stv_work_experience).performClick();
        pick(2);
        post.findViewById(R.id.apj_stv_salary_range).performClick();
        pick(3);
        // With these fields set, the recruiting company is the next one missing.
        post.findViewById(R.id.apj_btn_post).performClick();
        toast("请选择招聘单位");
        // The company field is clicked again until a dialog is showing, which waits for its
        // options to be ready.
        TestSupport.waitUntil(() -> {
            post.findViewById(R.id.apj_stv_recruit_company).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        pick(0);
        pickPlace(post, "星海大厦", "中山路1号");
        ((EditText) post.findViewById(R.id.apj_et_duty)).setText("负责开发");
        ((EditText) post.findViewById(R.id.apj_et_demand)).setText("熟悉Java，三年以上开发经验优先");
        // A four-character duty is refused because a duty needs at least 15 characters. The second
        // duty text has exactly 15 and passes.
        post.findViewById(R.id.apj_btn_post).performClick();
        toast("岗位职责不得小于15字");
        ((EditText) post.findViewById(R.id.apj_et_duty)).setText("负责安卓客户端的开发与维护工作");
        post.findViewById(R.id.apj_btn_post).performClick();
        toast("发布成功");

        // Exactly one position is written for the company. It has the admin as creator, the
        // confirmed secondary code, and the picked place as name and street on two lines. The
        // asserted cityCode comes from the picker, not from the form's earlier data.
        List<JsonObject> jobs = store.table("jobPosition").filter(p -> p.get("companyId").getAsString().equals(companyId));
        assertEquals(1, jobs.size());
        JsonObject job = jobs.get(0);
        assertEquals(admin.get("id").getAsString(), job.get("creatUserId").getAsString());
        assertEquals("101", job.get("secondPosition").getAsString());
        assertEquals("星海大厦\n中山路1号", job.get("address").getAsString());
        assertEquals("110100", job.get("cityCode").getAsString());
    }

    @Test
    public void aUserSearchesAJobAndSendsTheResume() throws Exception {
        String positionId = position(loginAdmin("招聘官"));
        JsonObject me = loginUser("求职者");
        SearchJobActivity search = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SearchJobActivity.class));
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("  ");
        search.findViewById(R.id.img_search).performClick();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("软件");
        search.findViewById(R.id.img_search).performClick();
        Intent result = TestSupport.nextStarted(search);
        assertEquals("软件", result.getStringExtra("search_key"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());

        SearchJobResultActivity found = TestSupport.launch(result);
        UltimateRecyclerView list = (UltimateRecyclerView) found.findViewById(R.id.list_job);
        // The only result row is the posted position, and its click carries that position's id.
        rowOf(list.mRecyclerView, 0, companyName).performClick();
        Intent detail = TestSupport.nextStarted(found);
        assertEquals(positionId, detail.getStringExtra("intent_job_id"));

        ((EditText) found.findViewById(R.id.edtTxt_search_content)).setText("厨师");
        found.findViewById(R.id.img_search).performClick();
        toast("未搜到相关职位或公司");

        CheckJobDetailActivity job = TestSupport.launch(detail);
        // The deliver button becomes visible once the position detail has loaded.
        TestSupport.waitUntil(() -> job.findViewById(R.id.ajd_btn_deliver_resume).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.screenText(job).contains("软件工程师"));
        job.findViewById(R.id.ajd_btn_deliver_resume).performClick();
        // Without a résumé row, confirming delivery brings up a second dialog about the unfinished
        // résumé. Its positive button opens MyResumeActivity, and no application is written.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && shadowOf((AlertDialog) d).getMessage().toString().contains("你的简历还未完善");
        });
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyResumeActivity.class.getName(), TestSupport.nextStarted(job).getComponent().getClassName());
        assertTrue(store.table("jobApplication").filter(a -> a.get("positionId").getAsString().equals(positionId)).isEmpty());

        // With a résumé row, the same steps succeed and write one application by this user.
        fillResume(me);
        job.findViewById(R.id.ajd_btn_deliver_resume).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        toast("投递成功");
        List<JsonObject> sent = store.table("jobApplication").filter(a -> a.get("positionId").getAsString().equals(positionId));
        assertEquals(me.get("id").getAsString(), sent.get(0).get("userId").getAsString());
    }

    @Test
    public void aResumeRowBoundAgainKeepsNoEducationOfTheResumeBefore() throws Exception {
        // The graduate's résumé gets an education code and the applicant's has none. Only the
        // graduate applies at first.
        JsonObject graduate = loginUser("本科生");
        fillResume(graduate);
        JsonObject edu = new JsonObject();
        edu.addProperty("edu", "5");
        store.table("jobResume").update(store.table("jobResume").filter(r -> r.get("userId").getAsString()
                .equals(graduate.get("id").getAsString())).get(0).get("id").getAsString(), edu);
        JsonObject applicant = loginUser("求职者");
        fillResume(applicant);
        JsonObject admin = loginAdmin("招聘官");
        String positionId = position(admin);
        apply(graduate, positionId);

        WatchJobActivity watch = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WatchJobActivity.class)
                .putExtra("POSITION_ID", positionId));
        UltimateRecyclerView list = (UltimateRecyclerView) watch.findViewById(R.id.resume_list);
        // The graduate's row, on top, shows a non-empty education label.
        assertFalse(((TextView) rowOf(list.mRecyclerView, 0, "本科生").findViewById(R.id.resume_edu)).getText().toString().isEmpty());
        // a newer application without an education, then a pull to refresh puts it on the top row
        apply(applicant, positionId);
        TestSupport.pullToRefresh(list);
        assertEquals("", ((TextView) rowOf(list.mRecyclerView, 0, "求职者").findViewById(R.id.resume_edu)).getText().toString());
    }

    @Test
    public void thePosterReviewsAResumeAndInvitesToAnInterview() throws Exception {
        JsonObject applicant = loginUser("求职者");
        fillResume(applicant);
        JsonObject admin = loginAdmin("招聘官");
        String positionId = position(admin);
        String applicationId = apply(applicant, positionId);

        WatchJobActivity watch = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WatchJobActivity.class)
                .putExtra("POSITION_ID", positionId));
        UltimateRecyclerView list = (UltimateRecyclerView) watch.findViewById(R.id.resume_list);
        rowOf(list.mRecyclerView, 0, "求职者").performClick();
        Intent resumeIntent = TestSupport.nextStarted(watch);
        // The row click passes the application id under RESUMEPOSITIONID.
        assertEquals(applicationId, resumeIntent.getStringExtra("RESUMEPOSITIONID"));
        MyResumeActivity resume = TestSupport.launch(resumeIntent);
        // Opening the résumé sets the application's state to "1" on the server before the screen
        // is filled.
        TestSupport.waitUntil(() -> "1".equals(application(applicationId).get("state").getAsString()));
        // the server marks it read before its reply fills the screen
        TestSupport.waitUntil(() -> TestSupport.screenText(resume).contains("求职者"));

        // The talk button sets state "2" and confirms it with a toast.
        resume.findViewById(R.id.fortalk).performClick();
        toast("简历状态已标记为待沟通");
        assertEquals("2", application(applicationId).get("state").getAsString());
        resume.findViewById(R.id.sendinterview).performClick();
        InviteInterviewActivity invite = TestSupport.launch(TestSupport.nextStarted(resume));
        EditText address = (EditText) invite.findViewById(R.id.interviewaddress);
        // The interview address is prefilled from the position. Clearing it checks the order of
        // validation: place first, then time, then phone.
        TestSupport.waitUntil(() -> address.getText().toString().contains("星海大厦"));
        address.setText("");
        invite.findViewById(R.id.sendinterview).performClick();
        toast("请填写面试地点");
        address.setText("星海大厦3楼");
        invite.findViewById(R.id.sendinterview).performClick();
        toast("请选择面试时间");
        invite.findViewById(R.id.interviewtime).performClick();
        // The time field opens two dialogs one after the other, and each is confirmed with its
        // positive button.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) invite.findViewById(R.id.interviewphone)).setText("1390000");
        invite.findViewById(R.id.sendinterview).performClick();
        toast("请填写正确手机号码");
        ((EditText) invite.findViewById(R.id.interviewphone)).setText("13900001111");
        invite.findViewById(R.id.sendinterview).performClick();
        // The dialog shown after sending is answered with its negative button. The sent invitation
        // then has state "3", the new address and isShowPhone "1".
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        toast("发送成功");
        JsonObject a = application(applicationId);
        assertEquals("3", a.get("state").getAsString());
        assertEquals("星海大厦3楼", a.get("address").getAsString());
        assertEquals("1", a.get("isShowPhone").getAsString());
    }

    /** Opens an editor of the own résumé by the view's click, and returns it. */
    private static <T extends Activity> T open(Activity resume, int view) throws Exception {
        // Clicks the view and launches the screen it started, typed to what the caller expects.
        resume.findViewById(view).performClick();
        return TestSupport.launch(TestSupport.nextStarted(resume));
    }

    /** Hands the finished editor's result back to the résumé, as the system does. */
    private static void back(Activity resume, Activity editor) throws Exception {
        // Waits until the editor finishes, then gives the résumé the editor's own intent, result
        // code and data, as onActivityResult would receive them.
        TestSupport.waitUntil(editor::isFinishing);
        shadowOf(resume).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void aUserWritesTheResume() throws Exception {
        JsonObject me = loginUser("求职者");
        JobManangerActivity manager = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), JobManangerActivity.class));
        MyResumeActivity resume = open(manager, R.id.deliveryresume);
        // The add-education entry being visible means the résumé has loaded and holds no education
        // yet.
        TestSupport.waitUntil(() -> resume.findViewById(R.id.clickeduadd).getVisibility() == View.VISIBLE);

        EditResumeSelfInfoActivity self = open(resume, R.id.resumepersonedit);
        ((EditText) self.findViewById(R.id.aersi_et_name)).setText("王小明");
        ((EditText) self.findViewById(R.id.aersi_et_phone)).setText("139");
        self.getRightBtn().performClick();
        toast("手机号码应为11位");
        ((EditText) self.findViewById(R.id.aersi_et_phone)).setText("13900002222");
        self.getRightBtn().performClick();
        back(resume, self);
        assertTrue(TestSupport.screenText(resume).contains("13900002222"));

        ForJobActivity wishes = open(resume, R.id.forworkedit);
        wishes.findViewById(R.id.forjobexpectsalary_line).performClick();
        // Salary row 3 is picked, and the résumé must show the same text as the editor after
        // saving.
        pick(3);
        String salary = ((TextView) wishes.findViewById(R.id.forjobexpectsalary)).getText().toString();
        wishes.getRightBtn().performClick();
        back(resume, wishes);
        assertEquals(salary, ((TextView) resume.findViewById(R.id.expectsalary)).getText().toString());

        EduAddActivity edu = open(resume, R.id.clickeduadd);
        ((EditText) edu.findViewById(R.id.edtTxt_school)).setText("南京大学");
        ((EditText) edu.findViewById(R.id.edtTxt_major)).setText("计算机");
        // School and major alone are refused until an education is picked. The start and end
        // pickers are confirmed with their preset values.
        edu.findViewById(R.id.txtView_save).performClick();
        toast("请填写学历");
        edu.findViewById(R.id.layout_edu).performClick();
        pick(0);
        edu.findViewById(R.id.layout_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        edu.findViewById(R.id.layout_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        edu.findViewById(R.id.txtView_save).performClick();
        back(resume, edu);

        WorkExpAddActivity work = open(resume, R.id.clickworkadd);
        ((EditText) work.findViewById(R.id.editworkexpcompanyname)).setText("星海科技");
        work.findViewById(R.id.ll_position).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        work.findViewById(R.id.ll_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        work.findViewById(R.id.ll_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.scv_ok).performClick();
        ((EditText) work.findViewById(R.id.et_description)).setText("负责客户端开发");
        work.findViewById(R.id.tv_save).performClick();
        toast("描述不能小于30字");
        ((EditText) work.findViewById(R.id.et_description)).setText("负责安卓客户端的开发与维护工作，参与需求评审与架构设计，带领三人小组");
        work.findViewById(R.id.tv_save).performClick();
        back(resume, work);
        TestSupport.waitUntil(() -> TestSupport.screenText(resume).contains("南京大学") && TestSupport.screenText(resume).contains("星海科技"));

        // The records just added can be edited at once.
        EduAddActivity eduEdit = open(resume, R.id.eduedit);
        ((EditText) eduEdit.findViewById(R.id.edtTxt_school)).setText("东南大学");
        eduEdit.findViewById(R.id.txtView_save).performClick();
        back(resume, eduEdit);
        WorkExpAddActivity workEdit = open(resume, R.id.workexpedit);
        ((EditText) workEdit.findViewById(R.id.editworkexpcompanyname)).setText("月光科技");
        workEdit.findViewById(R.id.tv_save).performClick();
        back(resume, workEdit);
        String text = TestSupport.screenText(resume);
        assertTrue(text, text.contains("东南大学") && text.contains("月光科技"));
        String userId = me.get("id").getAsString();
        assertEquals("东南大学", store.table("jobEducation").filter(r -> r.get("userId").getAsString().equals(userId)).get(0).get("schoolName").getAsString());
        assertEquals("月光科技", store.table("jobWork").filter(r -> r.get("userId").getAsString().equals(userId)).get(0).get("companyName").getAsString());
        JsonObject saved = store.table("jobResume").filter(r -> r.get("userId").getAsString().equals(userId)).get(0);
        assertEquals("王小明", saved.get("realName").getAsString());
        assertTrue(saved.has("salary"));
        assertEquals(1, store.table("jobWork").filter(r -> r.get("userId").getAsString().equals(userId)).size());
        assertEquals(1, store.table("jobEducation").filter(r -> r.get("userId").getAsString().equals(userId)).size());
    }

    @Test
    public void aUserReadsTheApplicationRecordByState() throws Exception {
        JsonObject admin = loginAdmin("招聘官");
        String first = position(admin);
        String second = position(admin);
        JsonObject me = loginUser("求职者");
        apply(me, first);
        // Two applications are made. Only the second has state "2", so the communicate filter
        // narrows the list from 2 rows to 1.
        JsonObject change = new JsonObject();
        change.addProperty("state", "2");
        store.table("jobApplication").update(apply(me, second), change);

        JobManangerActivity manager = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), JobManangerActivity.class));
        manager.findViewById(R.id.deliveryrecord).performClick();
        ResumeRecordActivity record = TestSupport.launch(TestSupport.nextStarted(manager));
        RecyclerView list = ((UltimateRecyclerView) record.findViewById(R.id.delivery_list)).mRecyclerView;
        // The adapter's data count shows when each filter's reply has been applied.
        FindJobAdapter rows = (FindJobAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> rows.getAdapterItemCount() == 2);
        ((RadioButton) record.findViewById(R.id.deliverycommunicate)).setChecked(true);
        TestSupport.waitUntil(() -> rows.getAdapterItemCount() == 1);
        // The remaining row is the second position's application, and its click opens that
        // position's detail.
        rowOf(list, 0, "［等待进一步沟通］").performClick();
        assertEquals(second, TestSupport.nextStarted(record).getStringExtra("intent_job_id"));
    }

    @Test
    public void thePosterSetsAJobExpiredAndPublishesItAgain() throws Exception {
        String positionId = position(loginAdmin("招聘官"));
        CheckJobDetailActivity job = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CheckJobDetailActivity.class)
                .putExtra("intent_job_id", positionId));
        TextView past = (TextView) job.findViewById(R.id.ajd_btn_delete);
        // The delete button also toggles expiry. Its first click sets state "1" and relabels it
        // 重新发布. The next click opens the posting form, whose submit restores state "0".
        TestSupport.waitUntil(() -> "设为过期".contentEquals(past.getText()));
        past.performClick();
        TestSupport.waitUntil(() -> "重新发布".contentEquals(past.getText()));
        assertEquals("1", store.table("jobPosition").find(positionId).get("state").getAsString());
        past.performClick();
        PostJobActivity post = TestSupport.launch(TestSupport.nextStarted(job));
        post.findViewById(R.id.apj_btn_post).performClick();
        TestSupport.waitUntil(post::isFinishing);
        assertEquals("0", store.table("jobPosition").find(positionId).get("state").getAsString());
    }

    @Test
    public void thePosterMovesAJobToANewPlace() throws Exception {
        String positionId = position(loginAdmin("招聘官"));
        CheckJobDetailActivity job = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CheckJobDetailActivity.class)
                .putExtra("intent_job_id", positionId));
        // The detail shows the original street once loaded, and the edit button then opens the
        // posting form for this position.
        TestSupport.waitUntil(() -> TestSupport.screenText(job).contains("南京市玄武区中山路1号"));
        job.findViewById(R.id.ajd_btn_edit).performClick();
        Intent toEdit = TestSupport.nextStarted(job);
        PostJobActivity post = TestSupport.launch(toEdit);
        // A new place replaces the address. The store gets the name and street on two lines, and
        // the detail shows only the new street once the result is handed back.
        pickPlace(post, "月光大厦", "长江路9号");
        post.findViewById(R.id.apj_btn_post).performClick();
        TestSupport.waitUntil(post::isFinishing);
        assertEquals("月光大厦\n长江路9号", store.table("jobPosition").find(positionId).get("address").getAsString());
        shadowOf(job).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        String text = TestSupport.screenText(job);
        assertTrue(text, text.contains("长江路9号") && !text.contains("中山路1号"));
    }

    /** Turns GPS on, opens the work-location picker from the job form and brings back the given place. */
    private static void pickPlace(PostJobActivity post, String name, String address) throws Exception {
        // GPS is enabled on the shadow location manager before the picker opens. The picker's city
        // label filling in is what the wait below watches for.
        shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        post.findViewById(R.id.apj_stv_work_location).performClick();
        Intent toPlace = TestSupport.nextStarted(post);
        BaiduMapSearchLocation place = TestSupport.launch(toPlace);
        TestSupport.waitUntil(() -> ((TextView) place.findViewById(R.id.bmsl_tv_city)).getText().length() > 0);
        ((EditText) place.findViewById(R.id.bmsl_et_name)).setText(name);
        ((EditText) place.findViewById(R.id.bmsl_et_address)).setText(address);
        // Confirms the name and address typed into the picker. Its result is then handed to the
        // form by hand.
        place.getRightBtn().performClick();
        shadowOf(post).receiveResult(toPlace, Activity.RESULT_OK, shadowOf(place).getResultIntent());
    }
}
