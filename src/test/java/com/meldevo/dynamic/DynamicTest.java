/*
 * Robolectric tests that drive the app's timeline screens against the shared test server and then
 * check both what is on screen and what reached the server's tables. setUp logs in two users and
 * keeps one session token, so call() can act as the other user over HTTP while the app itself
 * writes under me's id. Helpers seed timeline and comment rows straight into the store, and the
 * polling waits cover work that finishes after a click returns. Each test seeds data, launches an
 * activity, clicks through it and asserts on intents, toasts, text and rows.
 */
package com.meldevo.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * Backing store of the test server: tests insert fixture rows into its tables and read back
     * the rows the app's requests produced.
     */
    private Store store;
    private JsonObject other;
    /**
     * Session token of the second user, placed in the JSON body of call() requests so the server
     * attributes them to that user rather than to the app's user.
     */
    private String otherToken;
    /**
     * Logged in last; the rows the app writes are looked up by this user's id, so assertions about
     * "my" posts use it.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        // Also gives call() its base URL; invoked here before the store and the logins are used.
        TestSupport.server();
        store = TestSupport.stub().store;
        other = TestSupport.login("小李");
        otherToken = store.session(other);
        me = TestSupport.login("小王");
    }

    /** A post of the user, stored as the server keeps it. */
    private String post(JsonObject user, String content) {
        // Fixture post with type 1 and identityType 1; other tests set type 6 or identityType 2 on
        // a row made here, or compare type 8.
        JsonObject t = new JsonObject();
        t.addProperty("userId", user.get("id").getAsString());
        t.addProperty("type", 1);
        t.addProperty("identityType", 1);
        t.addProperty("content", content);
        // Every seeded post gets this same fixed createTime.
        t.addProperty("createTime", "2024-05-01 10:00:00");
        // Returns the id the table assigned on insert, which callers pass as the timeline_id extra
        // or as timelineId.
        return store.table("timeline").insert(t).get("id").getAsString();
    }

    private List<JsonObject> rows(String table, String timelineId) {
        // Every row of the table must hold timelineId, since getAsString on a missing element
        // fails; used for the praise and comment tables.
        return store.table(table).filter(r -> r.get("timelineId").getAsString().equals(timelineId));
    }

    /** Calls the server as another user, as that user's app would. */
    private void call(String path, String json) throws Exception {
        // Posts JSON to /service/<path> on the test server with no session of the app involved;
        // the caller puts the user's token in the body.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + "/service/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is checked; the response body is never read.
        assertEquals(200, c.getResponseCode());
    }

    private JsonObject comment(JsonObject user, String timelineId, String subject) {
        JsonObject c = new JsonObject();
        c.addProperty("timelineId", timelineId);
        c.addProperty("userId", user.get("id").getAsString());
        c.addProperty("subject", subject);
        // Returns the whole inserted row so a caller can take its id, as the detail test does for
        // the reply's pid.
        return store.table("timelineComment").insert(c);
    }

    private static void confirm() {
        // The delete dialogs in these tests are confirmed with the neutral button of the latest
        // shown dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    }

    /** The 动态 tab of the main screen, as the user opens it. */
    private ActivityController<MainActivity> timelineTab() {
        // setup() brings the activity to resumed before the tab is clicked, so the click reaches a
        // laid-out view.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_dynamic).performClick();
        return main;
    }

    private void waitForText(final Activity a, final String text) throws Exception {
        // Polls the activity's visible text until it contains the string, for data that loads
        // after the call returns.
        TestSupport.waitUntil(() -> TestSupport.screenText(a).contains(text));
    }

    private static String likes(Activity detail) {
        // The like control's text is the praise count, compared as a string such as "1".
        return ((android.widget.TextView) detail.findViewById(R.id.dynamic_like)).getText().toString();
    }

    private void waitForToast(final String text) throws Exception {
        // Matches only the latest toast and only by exact text.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postedDynamicShowsInTimelineTab() throws Exception {
        // Seeded before the tab opens so the first load already contains it.
        post(other, "周末一起去爬山");
        ActivityController<MainActivity> main = timelineTab();
        MainActivity tab = main.get();
        waitForText(tab, "周末一起去爬山");
        tab.findViewById(R.id.dynamic_send).performClick();
        // Each screen in the posting flow is launched from the intent the previous one recorded;
        // the text-only choice leads to the send screen.
        DynamicChooseActivity choose = TestSupport.launch(shadowOf(tab).getNextStartedActivity());
        choose.findViewById(R.id.picture_character).performClick();
        SendDynamicActivity send = TestSupport.launch(shadowOf(choose).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.dynamic_content)).setText("今天天气很好");
        send.findViewById(R.id.dynamic_sure).performClick();
        waitForToast("发布成功");
        // A successful post closes the send screen.
        assertTrue(send.isFinishing());

        // Pausing and resuming the main activity makes the tab show the new post; it must then
        // appear above the older seeded one.
        main.pause().resume();
        waitForText(tab, "今天天气很好");
        String screen = TestSupport.screenText(tab);
        assertTrue(screen.indexOf("今天天气很好") < screen.indexOf("周末一起去爬山"));
        // The notice button only has to start the notice screen; the intent is checked, not
        // launched.
        tab.findViewById(R.id.dynamic_notice).performClick();
        assertEquals(DynamicNoticeActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timelineTabPagesByTen() throws Exception {
        // Twelve posts against a page size of ten: the first load must hold exactly ten and
        // scrolling to the end must fetch more.
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条动态");
        }
        MainActivity tab = timelineTab().get();
        // The last inserted post shows on the first page, so newest posts come first.
        waitForText(tab, "第12条动态");
        com.marshalchen.ultimaterecyclerview.UltimateRecyclerView list =
                (com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) tab.findViewById(R.id.dynamic_list);
        // getItemCount() may count rows the list adds beyond the data, so the scroll target uses
        // it while the page size check uses getAdapterItemCount().
        final android.support.v7.widget.RecyclerView.Adapter adapter = list.mRecyclerView.getAdapter();
        assertEquals(10, ((DynamicAdapter) adapter).getAdapterItemCount());
        list.mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Only more than ten is required; with twelve posts the second page adds two.
        TestSupport.waitUntil(() -> ((DynamicAdapter) adapter).getAdapterItemCount() > 10);
    }

    @Test
    public void photoPostFromChooserIsUploadedFirst() throws Exception {
        DynamicChooseActivity choose = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicChooseActivity.class));
        choose.findViewById(R.id.picture_pic).performClick();
        Intent selector = shadowOf(choose).getNextStartedActivity();
        // The chooser asks the photo selector for at most nine pictures.
        assertEquals(9, selector.getIntExtra("intent_photo_num_limit", 0));
        // Feeds the picked photos back as if the selector returned them, which makes the chooser
        // open the send screen.
        shadowOf(choose).receiveResult(selector, Activity.RESULT_OK, TestSupport.picked());
        SendDynamicActivity send = TestSupport.launch(shadowOf(choose).getNextStartedActivity());
        send.findViewById(R.id.dynamic_sure).performClick();
        waitForToast("发布成功");
        List<JsonObject> mine = store.table("timeline").filter(t -> t.get("userId").getAsString().equals(me.get("id").getAsString()));
        // A single photo yields a single key with no comma, and the store must hold that file's
        // bytes by the time the post is saved.
        String key = mine.get(0).get("sourceUrl").getAsString();
        assertFalse(key.contains(","));
        assertTrue(store.file(key).length > 0);
    }

    @Test
    public void sharedActivityShowsInTimeline() throws Exception {
        JsonObject active = new JsonObject();
        active.addProperty("activeName", "植树节义务植树");
        active.addProperty("startTime", "2024-03-12 09:00");
        // The activity row's id links the shared item to it through outlineActiveId below.
        String activeId = store.table("active").insert(active).get("id").getAsString();
        com.meldevo.activity.item.ActiveItem item = new com.google.gson.Gson().fromJson(
                "{\"outlineActiveId\":\"" + activeId + "\",\"activeName\":\"植树节义务植树\",\"startTime\":\"2024-03-12 09:00\"}",
                com.meldevo.activity.item.ActiveItem.class);
        // The item travels in the extra named "intent_to_dynanic", spelled as the share screen
        // reads it.
        Activity share = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                com.meldevo.activity.ShareAcitivityToDynamicActivity.class).putExtra("intent_to_dynanic", item));
        ((EditText) share.findViewById(R.id.asa_et_content)).setText("一起来种树");
        share.findViewById(R.id.toolbar_right).performClick();
        waitForToast("分享成功");
        waitForText(timelineTab().get(), "一起来种树");
        // Seeded rows have no outlineActiveId, so the filter checks for it before reading; the
        // shared row must carry type 8.
        JsonObject row = store.table("timeline").filter(t -> activeId.equals((t.has("outlineActiveId") ? t.get("outlineActiveId").getAsString() : ""))).get(0);
        assertEquals(8, row.get("type").getAsInt());
    }

    @Test
    public void ownPostMoreCommentsThenDeleteCommentAndPost() throws Exception {
        String id = post(me, "我的动态");
        // Ten comments by the other user plus one own make eleven, one more than the first page of
        // comments.
        for (int i = 1; i <= 10; i++) {
            comment(other, id, "评论" + i);
        }
        comment(me, id, "我自己的评论");
        DynamicDetailActivity detail = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("timeline_id", id));
        waitForText(detail, "评论1");
        android.support.v7.widget.RecyclerView list =
                ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) detail.findViewById(R.id.detail_list)).mRecyclerView;
        // Scrolling to the last row asks for the next page, which brings the eleventh comment.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the 11th comment comes with page 2; it is the row after the post's header
        TestSupport.waitUntil(() -> ((CommentAdapter) list.getAdapter()).getAdapterItemCount() == 11);
        // Position 0 holds the post itself, so the eleventh comment sits at adapter position 11.
        list.scrollToPosition(11);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(11) != null);
        waitForText(detail, "我自己的评论");
        // A long press on one's own comment opens a delete dialog; once confirmed, ten comments
        // remain in the table.
        list.findViewHolderForAdapterPosition(11).itemView.performLongClick();
        confirm();
        TestSupport.waitUntil(() -> rows("timelineComment", id).size() == 10);

        // The delete button lives in the post's row at position 0, which must be bound again
        // before findViewById can return it.
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> detail.findViewById(R.id.dynamic_delete) != null);
        detail.findViewById(R.id.dynamic_delete).performClick();
        confirm();
        TestSupport.waitUntil(detail::isFinishing);
        // The post row is gone from the table once the detail screen has closed.
        assertEquals(null, store.table("timeline").find(id));
    }

    @Test
    public void sendDynamicChecks() throws Exception {
        SendDynamicActivity send = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class));
        // An empty post is refused at once with a toast, before any request.
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.dynamic_content)).setText("看 http://a.cn 和 https://b.cn");
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("只能分享一个链接哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(store.table("timeline").filter(t -> t.get("userId").getAsString().equals(me.get("id").getAsString())).isEmpty());
    }

    @Test
    public void articleNeedsCoverThenPosts() throws Exception {
        SendArticleActivity send = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SendArticleActivity.class));
        ((EditText) send.findViewById(R.id.article_title)).setText("团日活动总结");
        ((EditText) send.findViewById(R.id.article_content)).setText("本次活动共有三十人参加。");
        // With title and content filled but no cover, the cover toast is the one shown.
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("发送封面不能为空！", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.article_cover_add).performClick();
        // Once a cover is picked, clearing the title leads to the title toast instead.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        ((EditText) send.findViewById(R.id.article_title)).setText("");
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("发送标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.article_title)).setText("团日活动总结");
        send.findViewById(R.id.dynamic_sure).performClick();
        waitForToast("发布成功");
        List<JsonObject> mine = store.table("timeline").filter(t -> t.get("userId").getAsString().equals(me.get("id").getAsString()));
        assertEquals(1, mine.size());
        // Articles are saved as type 6 with their title in articleTitle.
        assertEquals(6, mine.get(0).get("type").getAsInt());
        assertEquals("团日活动总结", mine.get(0).get("articleTitle").getAsString());

        // another user shares it (type 7); from the timeline tab both cards open the article's page
        call("2_00_8/shareArticle2Timeline.do", "{\"userToken\":\"" + otherToken + "\",\"articleId\":\""
                + mine.get(0).get("id").getAsString() + "\",\"content\":\"推荐一读\"}");
        MainActivity tab = timelineTab().get();
        waitForText(tab, "推荐一读");
        android.support.v7.widget.RecyclerView list =
                ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) tab.findViewById(R.id.dynamic_list)).mRecyclerView;
        // Both cards, the shared one and the article itself, must open the same article page; each
        // click records an intent whose "URL" extra is fetched directly.
        for (int pos = 1; pos <= 2; pos++) {
            final int p = pos;
            TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null);
            list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.showArticle).performClick();
            try (java.util.Scanner page = new java.util.Scanner(new URL(shadowOf(tab).getNextStartedActivity().getStringExtra("URL")).openStream(), "UTF-8")) {
                // The "\A" delimiter makes next() return the whole page as one token.
                String html = page.useDelimiter("\\A").next();
                // The page must carry the title, the body and a /file/ link to the cover key saved
                // with the article.
                assertTrue(html, html.contains("<title>团日活动总结</title>") && html.contains("本次活动共有三十人参加。")
                        && html.contains("/file/" + mine.get(0).get("articleCover").getAsString()));
            }
        }
    }

    @Test
    public void detailPraiseCommentAndReport() throws Exception {
        String id = post(other, "新店开业");
        // The comment's id is kept to check that the later reply points at it through pid.
        String parent = comment(other, id, "欢迎光临").get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("timeline_id", id);
        DynamicDetailActivity detail = TestSupport.launch(intent);
        waitForText(detail, "新店开业");

        // the like button is off until the reply has arrived and the count shows it
        detail.findViewById(R.id.dynamic_like).performClick();
        // Waiting on both the row count and the shown count makes sure the reply has arrived
        // before the second tap, which removes the praise again.
        TestSupport.waitUntil(() -> rows("timelinePraise", id).size() == 1 && "1".equals(likes(detail)));
        detail.findViewById(R.id.dynamic_like).performClick();
        TestSupport.waitUntil(() -> rows("timelinePraise", id).isEmpty() && "0".equals(likes(detail)));

        // a blank comment is not sent but told; tapping the other's comment makes the next one a reply
        detail.findViewById(R.id.dcpm_send).performClick();
        // The blank check happens synchronously, so the toast is read without waiting.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView list =
                ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) detail.findViewById(R.id.detail_list)).mRecyclerView;
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the first comment, the other user's; tapping it makes the next send a
        // reply to that comment.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) detail.findViewById(R.id.dcpm_edit)).setText("恭喜恭喜");
        detail.findViewById(R.id.dcpm_send).performClick();
        waitForToast("评论成功");
        assertEquals(2, rows("timelineComment", id).size());
        // Index 1 is taken as the newer comment; its replyerId is the tapped comment's author and
        // its pid the tapped comment's id.
        JsonObject reply = rows("timelineComment", id).get(1);
        assertEquals("恭喜恭喜", reply.get("subject").getAsString());
        assertEquals(other.get("id").getAsString(), reply.get("replyerId").getAsString());
        assertEquals(parent, reply.get("pid").getAsString());
        waitForText(detail, "恭喜恭喜");
        // the next one, typed straight into the bar, goes to the post
        ((EditText) detail.findViewById(R.id.dcpm_edit)).setText("生意兴隆");
        detail.findViewById(R.id.dcpm_send).performClick();
        TestSupport.waitUntil(() -> rows("timelineComment", id).size() == 3);
        // After one reply the bar goes back to plain comments, saved with an empty replyerId.
        assertEquals("", rows("timelineComment", id).get(2).get("replyerId").getAsString());

        detail.findViewById(R.id.dynamic_detail__report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Reports of a post use entityType "4" and name the post's author as the reported user.
        assertEquals("4", report.getStringExtra("entityType"));
        assertEquals(other.get("id").getAsString(), report.getStringExtra("reportedUserId"));
    }

    @Test
    public void reportNeedsReason() throws Exception {
        String id = post(other, "广告信息");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("entityType", "4").putExtra("entityId", id)
                .putExtra("reportedUserId", other.get("id").getAsString());
        ReportActivity report = TestSupport.launch(intent);
        report.findViewById(R.id.report_sure).performClick();
        // Submitting with no reason selected is refused with a toast.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = (ListView) report.findViewById(R.id.report_list);
        // The first reason, position 0, is expected to be saved as bType "1".
        reasons.performItemClick(null, 0, 0);
        ((EditText) report.findViewById(R.id.report_edit)).setText("一直发广告");
        // with a photo whose upload fails, the failure is told and 提交 takes taps again
        android.widget.GridView grid = (android.widget.GridView) report.findViewById(R.id.report_grid);
        // The grid's last cell opens the photo picker, whose result is fed back on the next line.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), android.app.Activity.RESULT_OK, TestSupport.picked());
        // After the forced upload failure the submit button must take taps again, so the second
        // tap can succeed.
        TestSupport.clickWithUploadFailing(report.findViewById(R.id.report_sure));
        assertTrue(report.findViewById(R.id.report_sure).isClickable());
        report.findViewById(R.id.report_sure).performClick();
        waitForToast("感谢您的举报，我们会尽快处理！");
        List<JsonObject> reports = store.table("report").filter(r -> r.get("entityId").getAsString().equals(id));
        // Exactly one report row shows the failed attempt stored nothing.
        assertEquals(1, reports.size());
        assertEquals("1", reports.get(0).get("bType").getAsString());
        assertEquals("一直发广告", reports.get(0).get("reportDes").getAsString());
    }

    @Test
    public void noticesListOthersCommentsAndOpenThePost() throws Exception {
        String id = post(me, "我的新动态");
        // The comment goes through the service as the other user, the way that user's app would
        // send it, rather than being inserted into the store.
        call("2_00_2/saveTimeLineComment.do", "{\"userToken\":\"" + otherToken + "\",\"timelineId\":\"" + id
                + "\",\"subject\":\"不错\"}");
        DynamicNoticeActivity notices = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicNoticeActivity.class));
        waitForText(notices, "小李");
        // The notice shows the commenter's name together with the post text.
        assertTrue(TestSupport.screenText(notices).contains("我的新动态"));

        View row = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) notices.findViewById(R.id.comment_list))
                .mRecyclerView.getChildAt(0);
        // Tapping the first notice row opens the detail of the commented post by its timeline_id.
        row.performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("timeline_id"));
    }

    @Test
    public void userAndCompanyTimelines() throws Exception {
        post(me, "我发的");
        JsonObject article = new JsonObject();
        article.addProperty("type", 6);
        article.addProperty("articleTitle", "团日活动总结");
        // An empty post turned into an article must show by its articleTitle on the user's own
        // timeline.
        store.table("timeline").update(post(me, ""), article);
        post(other, "别人发的");
        JsonObject byCompany = new JsonObject();
        byCompany.addProperty("identityType", 2);
        byCompany.addProperty("companyId", "77");
        // Marked as posted for company 77, it belongs to the company timeline only.
        store.table("timeline").update(post(other, "单位招新啦"), byCompany);
        // With a userId extra the screen titles itself as the user's timeline and lists only that
        // user's posts.
        MyDynamicActivity mine = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("userId", me.get("id").getAsString()));
        waitForText(mine, "我发的");
        String screen = TestSupport.screenText(mine);
        assertTrue(screen.contains("我的动态"));
        assertFalse(screen.contains("别人发的"));
        assertTrue(screen.contains("团日活动总结"));

        // With a companyId extra it shows that company's posts under the company title instead.
        MyDynamicActivity company = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("companyId", "77"));
        waitForText(company, "单位招新啦");
        assertTrue(TestSupport.screenText(company).contains("单位动态"));
        assertFalse(TestSupport.screenText(company).contains("我发的"));

        // Company 78 has no posts, so the screen must show its no-data view.
        MyDynamicActivity none = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("companyId", "78"));
        TestSupport.waitUntil(() -> none.findViewById(R.id.txtView_no_data).getVisibility() == View.VISIBLE);
    }
}
