/*
 * Robolectric tests of the youth-voice Q&A feature. They cover the paged question list with its
 * reload flag and hot tab, asking with a photo and company mentions, title checks, answering
 * behind company authentication, paging answers, praising and rating, sharing and reporting, and
 * the three personal lists. Questions, answers and companies are written straight into the stub
 * server's store by the helpers at the bottom. Each test logs in as whichever user it needs just
 * before acting, since screens act for the current session. The server starts once per class, and
 * setUp empties the question, answer and praise tables and resets YoungVoiceActivity.isRefresh;
 * company and user rows are not cleared.
 */
package com.meldevo.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.GetQuestionList;
import com.meldevo.dynamic.ReportActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.youngvoice.AllAnswerActivity;
import com.meldevo.youngvoice.AllanswerAdapter;
import com.meldevo.youngvoice.AtMeQuestionsActivity;
import com.meldevo.youngvoice.MyAnswersActivity;
import com.meldevo.youngvoice.MyQuestionsActivity;
import com.meldevo.youngvoice.YoungAdapter;
import com.meldevo.youngvoice.YoungReplyActvity;
import com.meldevo.youngvoice.YoungVoiceActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 青年之声: the question list, ask, answer, the answers of a question, praise, rate, share, report, my lists. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private Store store;

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the whole class, and each test only takes its store.
        TestSupport.server();
    }

    @Before
    public void setUp() {
        store = TestSupport.stub().store;
        // Only these three tables are emptied. Companies from other tests remain, which is why
        // mentions are checked by suffix and one company name gets a numeric suffix.
        for (String t : new String[]{"question", "answer", "answerPraise"}) {
            store.table(t).deleteWhere(r -> true);
        }
        // isRefresh is static, so without this reset a value set by one test would carry into the
        // next.
        YoungVoiceActivity.isRefresh = false;
    }

    @Test
    public void listPagesReloadsAndLeadsOn() throws Exception {
        JsonObject other = TestSupport.login("提问人");
        // Twelve questions, two more than the list's first page of ten.
        for (int i = 1; i <= 12; i++) {
            question(other, "问题" + i);
        }
        // all().get(2) is the third inserted, "问题3". Its single answer is what later puts it first
        // on the hot tab with a comment count of 1.
        answer(id(store.table("question").all().get(2)), other, "第一个回答");
        // The list is opened as a different user from the asker.
        TestSupport.login("浏览者");
        // The controller is kept so that pause and resume can be driven later.
        ActivityController<YoungVoiceActivity> c = Robolectric.buildActivity(YoungVoiceActivity.class).setup();
        YoungVoiceActivity list = c.get();
        UltimateRecyclerView urv = (UltimateRecyclerView) list.findViewById(R.id.yv_list);
        YoungAdapter adapter = (YoungAdapter) urv.mRecyclerView.getAdapter();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 10);
        // Newest first: the last inserted, "问题12", heads the list.
        assertEquals("问题12", title(adapter, 0));
        // Scrolling to the last row loads the second page, taking the count from 10 to 12.
        urv.scrollVerticallyToPosition(adapter.getItemCount() - 1);
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 12);

        // a question asked elsewhere shows once the list is told to reload
        question(other, "问题13");
        // Setting the static flag and cycling pause and resume makes the list reload from page
        // one. That gives ten rows again with the new "问题13" on top, and the flag is cleared.
        YoungVoiceActivity.isRefresh = true;
        c.pause().resume();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 10 && "问题13".equals(title(adapter, 0)));
        assertFalse(YoungVoiceActivity.isRefresh);

        list.findViewById(R.id.yv_tab_hot).performClick();
        TestSupport.waitUntil(() -> "问题3".equals(title(adapter, 0)));
        RecyclerView.ViewHolder row = holder(urv.mRecyclerView, 0);
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.young_comment)).getText().toString());
        row.itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AllAnswerActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the answers screen with that question's id in the QUESTIONID extra.
        assertEquals(adapter.getData().get(0).getQuestionMap().getId(), detail.getStringExtra("QUESTIONID"));

        list.getRightBtn().performClick();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(YoungReplyActvity.class.getName(), ask.getComponent().getClassName());
        // The toolbar button opens the editor without a QUESTIONID, which is what makes it ask
        // rather than answer.
        assertEquals(null, ask.getStringExtra("QUESTIONID"));
        // Each link id opens the screen at the same index.
        int[] links = {R.id.yv_my_question, R.id.yv_my_answer, R.id.yv_at_me};
        Class<?>[] screens = {MyQuestionsActivity.class, MyAnswersActivity.class, AtMeQuestionsActivity.class};
        for (int i = 0; i < links.length; i++) {
            list.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void askWithPhotoAndAtCompany() throws Exception {
        // The nanoTime suffix keeps this name apart from companies other tests left in the store.
        String company = company("青年志愿者协会" + System.nanoTime() % 1000);
        JsonObject me = TestSupport.login("小张");
        YoungReplyActvity ask = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), YoungReplyActvity.class));
        // companyItems is read by reflection, and the test waits until it is non-null before
        // tapping the @ button that uses it.
        Field items = YoungReplyActvity.class.getDeclaredField("companyItems");
        items.setAccessible(true);
        TestSupport.waitUntil(() -> items.get(ask) != null);
        EditText title = (EditText) ask.findViewById(R.id.young_content);
        title.setText("周末哪里有志愿活动？");
        // The cursor is placed at the end so the mention lands after the typed title.
        title.setSelection(title.length());
        ask.findViewById(R.id.callsomeone).performClick();
        String name = store.table("company").find(company).get("companyName").getAsString();
        // Tapping @ appends "@" plus the company's name. Other companies may exist, so only the
        // end of the title is checked.
        assertTrue(title.getText().toString().endsWith("@" + name));
        // The counter reads 10 of 49, the ten characters of the typed title.
        assertEquals("10/49", ((TextView) ask.findViewById(R.id.leavenum)).getText().toString());
        ((EditText) ask.findViewById(R.id.young_addcontent)).setText("想带孩子一起参加");

        GridView grid = (GridView) ask.findViewById(R.id.young_grid);
        // Cell 0 of the photo grid opens the picker; the picker's result is then delivered as if
        // it came from PhotoSelectorActivity.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(ask).receiveResult(new Intent(ask, PhotoSelectorActivity.class), Activity.RESULT_OK, TestSupport.picked());
        assertEquals("已选1张，还可以选", ((TextView) ask.findViewById(R.id.photos_select)).getText().toString());

        ask.findViewById(R.id.young_sure).performClick();
        TestSupport.waitUntil(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask.isFinishing());
        // A successful question sets the list's reload flag, the same flag
        // listPagesReloadsAndLeadsOn drives.
        assertTrue(YoungVoiceActivity.isRefresh);
        JsonObject q = store.table("question").all().get(0);
        assertEquals(id(me), q.get("userId").getAsString());
        // every company on the @ list is tagged (other tests may have added more)
        assertTrue(q.get("title").getAsString().startsWith("周末哪里有志愿活动？"));
        assertTrue(q.get("title").getAsString().endsWith("@" + name));
        assertEquals("想带孩子一起参加", q.get("content").getAsString());
        // The uploaded picture has to exist among the store's files under the saved picUrl.
        assertNotNull(store.file(q.get("picUrl").getAsString()));
        // The mention is also saved structurally, as a noticeMapList entry holding this company
        // id.
        assertTrue(q.getAsJsonArray("noticeMapList").toString().contains("\"companyId\":\"" + company + "\""));
    }

    @Test
    public void askAfterDeletingThePhotoOfAnEmptyQuestion() throws Exception {
        JsonObject me = TestSupport.login("小李");
        YoungReplyActvity ask = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), YoungReplyActvity.class));
        GridView grid = (GridView) ask.findViewById(R.id.young_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(ask).receiveResult(new Intent(ask, PhotoSelectorActivity.class), Activity.RESULT_OK, TestSupport.picked());
        // The picked photo's delete button empties the selection, and the label returns to its
        // no-photo text.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_photo).performClick();
        assertEquals("添加图片", ((TextView) ask.findViewById(R.id.photos_select)).getText().toString());

        ((EditText) ask.findViewById(R.id.young_content)).setText("周末哪里有志愿活动？");
        View sure = ask.findViewById(R.id.young_sure);
        assertTrue("提交 is enabled but ignores taps", sure.isEnabled() && sure.isClickable());
        sure.performClick();
        TestSupport.waitUntil(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject q = store.table("question").all().get(0);
        assertEquals(id(me), q.get("userId").getAsString());
        // With no photo and no extra content, the saved title is exactly what was typed.
        assertEquals("周末哪里有志愿活动？", q.get("title").getAsString());
    }

    @Test
    public void askChecksTheTitle() throws Exception {
        TestSupport.login("小赵");
        YoungReplyActvity ask = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), YoungReplyActvity.class));
        EditText title = (EditText) ask.findViewById(R.id.young_content);
        View sure = ask.findViewById(R.id.young_sure);
        // Three characters keep submit disabled.
        title.setText("太短了");
        assertFalse(sure.isEnabled());
        // A title of only spaces is refused as empty.
        title.setText("      ");
        sure.performClick();
        assertEquals("提问的问题标题不能为空", ShadowToast.getTextOfLatestToast());
        // Fifty copies of one character, one past the 49 shown on the counter, are refused as too
        // long.
        title.setText(new String(new char[50]).replace('\0', '问'));
        sure.performClick();
        assertEquals("提交内容字数超出上线！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts created a question row.
        assertTrue(store.table("question").all().isEmpty());
    }

    @Test
    public void answerNeedsAnAuthenticatedCompany() throws Exception {
        // One user asks, and then the session switches to a user with no company.
        String q = question(TestSupport.login("提问人"), "怎么申请青年创业补贴？");
        JsonObject me = TestSupport.login("回答人");
        YoungVoiceActivity list = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), YoungVoiceActivity.class));
        RecyclerView rv = ((UltimateRecyclerView) list.findViewById(R.id.yv_list)).mRecyclerView;
        TestSupport.waitUntil(() -> ((YoungAdapter) rv.getAdapter()).getAdapterItemCount() == 1);
        holder(rv, 0).itemView.findViewById(R.id.young_reply).performClick();
        // Without company authentication, the reply tap shows a gate dialog, and its negative
        // button is the one that leads to authentication.
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("单位认证后才能回答问题哦~", shadowOf(gate).getMessage().toString());
        gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent auth = TestSupport.nextStarted(list);
        assertEquals(SearchCompanyActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getBooleanExtra("isRegisterCompany", false));

        // member() gives this user an authenticated company on the server and in the app, which
        // opens the answer path.
        member(me, company("青年创业服务中心"));
        AllAnswerActivity detail = detail(q);
        detail.findViewById(R.id.youngvoice_answer).performClick();
        // The detail's answer button starts the editor, launched here from the recorded intent.
        YoungReplyActvity reply = TestSupport.launch(shadowOf(detail).getNextStartedActivity());
        ((EditText) reply.findViewById(R.id.young_content)).setText("到区人社局窗口提交申请表即可");
        reply.findViewById(R.id.young_sure).performClick();
        // After submitting, the editor starts the detail again with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent back = TestSupport.nextStarted(reply);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AllAnswerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JsonObject a = store.table("answer").all().get(0);
        assertEquals(q, a.get("questionId").getAsString());
        assertEquals("到区人社局窗口提交申请表即可", a.get("answer").getAsString());
        assertEquals(id(me), a.get("userId").getAsString());
    }

    @Test
    public void detailPagesPastTheFirstTenAnswers() throws Exception {
        JsonObject asker = TestSupport.login("提问人");
        // The title begins with an @ mention, and the detail has to show it whole.
        String q = question(asker, "@团市委 求推荐读书会");
        JsonObject answerer = TestSupport.login("热心人");
        for (int i = 1; i <= 12; i++) {
            // Twelve answers, two past the detail's first page.
            answer(q, answerer, "回答" + i);
        }
        AllAnswerActivity detail = detail(q);
        UltimateRecyclerView urv = (UltimateRecyclerView) detail.findViewById(R.id.allanswer_list);
        AllanswerAdapter adapter = (AllanswerAdapter) urv.mRecyclerView.getAdapter();
        // The first page holds ten answers.
        assertEquals(10, adapter.getAdapterItemCount());
        assertTrue(TestSupport.screenText(detail).contains("@团市委 求推荐读书会"));
        urv.scrollVerticallyToPosition(adapter.getItemCount() - 1);
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 12);
        // The second page appends answers 11 and 12 in insertion order, so index 11 is "回答12".
        assertEquals("回答12", adapter.getData().get(11).getAnswer());
    }

    @Test
    public void praiseAndRateAnAnswer() throws Exception {
        JsonObject asker = TestSupport.login("提问人");
        String q = question(asker, "社区有哪些青年活动？");
        answer(q, TestSupport.login("热心人"), "每周六有羽毛球");
        String answerId = id(store.table("answer").all().get(0));

        // someone else sees no rating controls and praises, then takes the praise back
        AllAnswerActivity detail = detail(q);
        RecyclerView rv = ((UltimateRecyclerView) detail.findViewById(R.id.allanswer_list)).mRecyclerView;
        // Answers start at adapter position 1. For anyone but the asker, the rating control is
        // invisible.
        assertEquals(View.INVISIBLE, holder(rv, 1).itemView.findViewById(R.id.allanswer_comment).getVisibility());
        // Two taps toggle praise on and then off, the label going to 1 and then back to 0.
        for (String count : new String[]{"1条赞同", "0条赞同"}) {
            holder(rv, 1).itemView.findViewById(R.id.allanswer_agree).performClick();
            TestSupport.waitUntil(() -> count.equals(((TextView) holder(rv, 1).itemView.findViewById(R.id.allanswer_agree)).getText().toString()));
        }
        // Taking the praise back deletes its row instead of leaving one.
        assertTrue(store.table("answerPraise").all().isEmpty());
        holder(rv, 1).itemView.findViewById(R.id.allanswer_agree).performClick();
        // A third tap praises again and leaves exactly one row.
        TestSupport.waitUntil(() -> store.table("answerPraise").all().size() == 1);

        // the asker rates it: no stars are refused
        BaseInfo.getInstance().setUserToken(store.session(asker));
        detail = detail(q);
        RecyclerView own = ((UltimateRecyclerView) detail.findViewById(R.id.allanswer_list)).mRecyclerView;
        View row = holder(own, 1).itemView;
        assertEquals("我要评价", ((TextView) row.findViewById(R.id.allanswer_comment)).getText().toString());
        // Opening the rating panel and submitting with no stars is refused by toast.
        row.findViewById(R.id.allanswer_comment).performClick();
        row.findViewById(R.id.answersumbit).performClick();
        assertEquals("您还没有评分哦！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) row.findViewById(R.id.answerlevel)).setRating(4);
        row.findViewById(R.id.answersumbit).performClick();
        TestSupport.waitUntil(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        // Four stars are saved as the answer's score string "4".
        assertEquals("4", store.table("answer").find(answerId).get("score").getAsString());
        // Once the row is rebound, its label changes to the already-rated text.
        TestSupport.waitUntil(() -> "我的评价".equals(((TextView) holder(own, 1).itemView.findViewById(R.id.allanswer_comment)).getText().toString()));
    }

    @Test
    public void shareAndReportAQuestion() throws Exception {
        JsonObject asker = TestSupport.login("提问人");
        String q = question(asker, "哪里可以学摄影？");
        TestSupport.login("路人");
        AllAnswerActivity detail = detail(q);

        menu(detail, 0);
        // With the messaging client's package absent, sharing to it is refused by toast.
        share(R.id.share_tv_wechat);
        assertEquals("请安装微信客户端后分享", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under that name through the shadow package manager lets the same
        // share go through.
        shadowOf(detail.getPackageManager()).installPackage(wechat);
        // ShareSDK.SHARES gains one entry per share, and before is its size, so the new entry sits
        // at index before.
        int before = ShareSDK.SHARES.size();
        menu(detail, 0);
        share(R.id.share_tv_wechat);
        assertEquals(before + 1, ShareSDK.SHARES.size());
        String url = String.valueOf(ShareSDK.SHARES.get(before).get("url"));
        // The shared url ends with the question page path and this question's id.
        assertTrue(url, url.endsWith("/youngvoice/index.html?id=" + q));

        menu(detail, 0);
        // The SMS share starts an intent whose sms_body embeds the question title.
        share(R.id.share_tv_sms);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("我分享了青年之声“哪里可以学摄影？”的问题，快来回答吧~", sms.getStringExtra("sms_body"));

        menu(detail, 1);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report intent carries entity type "6" and the asker as the reported user. The store
        // row below is matched on the same type and the question id.
        assertEquals("6", report.getStringExtra("entityType"));
        assertEquals(id(asker), report.getStringExtra("reportedUserId"));
        ReportActivity r = TestSupport.launch(report);
        ((ListView) r.findViewById(R.id.report_list)).performItemClick(null, 1, 1);
        r.findViewById(R.id.report_sure).performClick();
        TestSupport.waitUntil(() -> !store.table("report").filter(x -> q.equals(x.get("entityId").getAsString())
                && "6".equals(x.get("entityType").getAsString())).isEmpty());
    }

    @Test
    public void myQuestionsAnswersAndAtMe() throws Exception {
        JsonObject other = TestSupport.login("别人");
        JsonObject me = TestSupport.login("我");
        String company = company("青年摄影协会");
        member(me, company);
        String atMe = question(other, "@青年摄影协会 招新吗？");
        // The @ question also gets a noticeMapList naming the member's company, which the at-me
        // list is expected to pick up.
        store.table("question").update(atMe, notice(company, "青年摄影协会"));
        String answered = question(other, "附近有篮球场吗？");
        answer(answered, me, "体育公园有");
        question(me, "我的第一个问题");

        // Each screen has to list exactly one title; a second would show up after a "|".
        assertEquals("我的第一个问题", titles(MyQuestionsActivity.class));
        assertEquals("附近有篮球场吗？", titles(MyAnswersActivity.class));
        assertEquals("@青年摄影协会 招新吗？", titles(AtMeQuestionsActivity.class));
    }

    // ------------------------------------------------------------------ helpers

    /** The titles the list screen shows, joined by "|". */
    private String titles(Class<? extends Activity> screen) throws Exception {
        // The titles come from the adapter's data rather than from views, so rows off screen still
        // count. The method waits only until the first item arrives.
        Activity a = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        YoungAdapter adapter = (YoungAdapter) ((UltimateRecyclerView) a.findViewById(R.id.list_questions)).mRecyclerView.getAdapter();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            out.add(title(adapter, i));
        }
        return String.join("|", out);
    }

    private static String title(YoungAdapter adapter, int i) {
        List<GetQuestionList> data = adapter.getData();
        // Returns null past the end of the loaded data instead of throwing, so waits can poll
        // before rows arrive.
        return i < data.size() ? data.get(i).getQuestionMap().getTitle() : null;
    }

    private static AllAnswerActivity detail(String questionId) throws Exception {
        AllAnswerActivity detail = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), AllAnswerActivity.class)
                .putExtra("QUESTIONID", questionId));
        // The question title view filling in is taken as the sign that the detail has loaded.
        TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.allanswer_question_title)).length() > 0);
        return detail;
    }

    /** Picks row i (0 分享, 1 举报) of the detail screen's toolbar menu. */
    private static void menu(AllAnswerActivity detail, int i) {
        detail.getRightBtn().performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) d.findViewById(R.id.dialogcontain);
        // Row i sits at child i*2 of the container, so report (i = 1) is child 2.
        rows.getChildAt(i * 2).performClick();
    }

    private static void share(int target) throws Exception {
        // The share sheet is a popup window, taken as the application's latest one.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(target).performClick();
        // A wait on a condition that is already true, after the tap and before callers read toasts
        // or intents.
        TestSupport.waitUntil(() -> true);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) throws Exception {
        // Scroll first so the row gets laid out and bound; its holder exists only after that.
        rv.scrollToPosition(position);
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Writes a question with empty content and picture and no mentions, and returns its new id.
     */
    private String question(JsonObject asker, String title) {
        JsonObject q = new JsonObject();
        q.addProperty("userId", id(asker));
        q.addProperty("title", title);
        q.addProperty("content", "");
        q.addProperty("picUrl", "");
        q.addProperty("identityType", "1");
        q.add("noticeMapList", new JsonArray());
        q.addProperty("createTime", "2016-05-01 10:00:00");
        return id(store.table("question").insert(q));
    }

    /**
     * Answer rows start with score "0", meaning unrated.
     */
    private void answer(String questionId, JsonObject by, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("questionId", questionId);
        a.addProperty("userId", id(by));
        a.addProperty("answer", text);
        a.addProperty("picUrl", "");
        a.addProperty("identityType", "1");
        a.addProperty("score", "0");
        a.addProperty("createTime", "2016-05-01 11:00:00");
        store.table("answer").insert(a);
    }

    /**
     * Builds only an update fragment, a noticeMapList with one entry, to merge into an existing
     * question with update.
     */
    private static JsonObject notice(String companyId, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("companyId", companyId);
        n.addProperty("companyName", name);
        JsonArray list = new JsonArray();
        list.add(n);
        JsonObject change = new JsonObject();
        change.add("noticeMapList", list);
        return change;
    }

    /**
     * A bare company row with only a name; returns its id.
     */
    private String company(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("companyName", name);
        return id(store.table("company").insert(c));
    }

    /** Makes the logged-in user an authenticated member of the company, on the server and in the app. */
    private void member(JsonObject user, String companyId) {
        JsonObject m = new JsonObject();
        m.addProperty("companyId", companyId);
        m.addProperty("userId", id(user));
        m.addProperty("authStatus", "2");
        m.addProperty("adminAuthStatus", "0");
        m.addProperty("adminStatus", 0);
        m.addProperty("isDefault", "1");
        store.table("companyUser").insert(m);
        JsonObject change = new JsonObject();
        change.addProperty("companyId", companyId);
        change.addProperty("companyName", store.table("company").find(companyId).get("companyName").getAsString());
        change.addProperty("companyAuthStatus", 2);
        change.addProperty("isCompanyAuth", true);
        // update returns the changed user row, which LoginApi.userInfo turns into the app's user
        // info, so the app sees the company without a new login.
        JsonObject row = store.table("user").update(id(user), change);
        BaseInfo.getInstance().setmUserInfo(new Gson().fromJson(LoginApi.userInfo(row), UserInfoItem.class));
    }

    private static String id(JsonObject row) {
        return row.get("id").getAsString();
    }
}
