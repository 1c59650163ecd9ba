package com.meldevo.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.photoselector.model.PhotoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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
public class DynamicTest {

    private Store store;
    private JsonObject other;
    private String otherToken;
    private JsonObject me;

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        other = TestSupport.login("小李");
        otherToken = store.session(other);
        me = TestSupport.login("小王");
    }

    /** A post of the user, stored as the server keeps it. */
    private String post(JsonObject user, String content) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", user.get("id").getAsString());
        t.addProperty("type", 1);
        t.addProperty("identityType", 1);
        t.addProperty("content", content);
        t.addProperty("createTime", "2024-05-01 10:00:00");
        return store.table("timeline").insert(t).get("id").getAsString();
    }

    private List<JsonObject> rows(String table, String timelineId) {
        return store.table(table).filter(r -> r.get("timelineId").getAsString().equals(timelineId));
    }

    /** Calls the server as another user, as that user's app would. */
    private void call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + "/service/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private FragmentActivity timelineTab() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        return host;
    }

    private void waitForText(final Activity a, final String text) throws Exception {
        TestSupport.waitUntil(() -> TestSupport.screenText(a).contains(text));
    }

    private void waitForToast(final String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postedDynamicShowsInTimelineTab() throws Exception {
        post(other, "周末一起去爬山");
        SendDynamicActivity send = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class));
        ((EditText) send.findViewById(R.id.dynamic_content)).setText("今天天气很好");
        send.findViewById(R.id.dynamic_sure).performClick();
        waitForToast("发布成功");
        assertTrue(send.isFinishing());
        assertTrue(DynamicFragment.isShouldRefresh);

        FragmentActivity tab = timelineTab();
        waitForText(tab, "今天天气很好");
        String screen = TestSupport.screenText(tab);
        assertTrue(screen.indexOf("今天天气很好") < screen.indexOf("周末一起去爬山"));

        tab.findViewById(R.id.dynamic_send).performClick();
        assertEquals(DynamicChooseActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.dynamic_notice).performClick();
        assertEquals(DynamicNoticeActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timelineTabPagesByTen() throws Exception {
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条动态");
        }
        FragmentActivity tab = timelineTab();
        waitForText(tab, "第12条动态");
        com.marshalchen.ultimaterecyclerview.UltimateRecyclerView list =
                (com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) tab.findViewById(R.id.dynamic_list);
        final android.support.v7.widget.RecyclerView.Adapter adapter = list.mRecyclerView.getAdapter();
        assertEquals(10, ((DynamicAdapter) adapter).getAdapterItemCount());
        list.mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitUntil(() -> ((DynamicAdapter) adapter).getAdapterItemCount() > 10);
    }

    @Test
    public void sendDynamicChecks() throws Exception {
        SendDynamicActivity send = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class));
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
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("发送封面不能为空！", ShadowToast.getTextOfLatestToast());

        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(cover.getAbsolutePath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        send.findViewById(R.id.article_cover_add).performClick();
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("photos", photos));
        ((EditText) send.findViewById(R.id.article_title)).setText("");
        send.findViewById(R.id.dynamic_sure).performClick();
        assertEquals("发送标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.article_title)).setText("团日活动总结");
        send.findViewById(R.id.dynamic_sure).performClick();
        waitForToast("发布成功");
        List<JsonObject> mine = store.table("timeline").filter(t -> t.get("userId").getAsString().equals(me.get("id").getAsString()));
        assertEquals(1, mine.size());
        assertEquals(6, mine.get(0).get("type").getAsInt());
        assertEquals("团日活动总结", mine.get(0).get("articleTitle").getAsString());
    }

    @Test
    public void detailPraiseCommentAndReport() throws Exception {
        String id = post(other, "新店开业");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("timeline_id", id);
        DynamicDetailActivity detail = TestSupport.launch(intent);
        waitForText(detail, "新店开业");

        detail.findViewById(R.id.dynamic_like).performClick();
        TestSupport.waitUntil(() -> rows("timelinePraise", id).size() == 1);
        detail.findViewById(R.id.dynamic_like).performClick();
        TestSupport.waitUntil(() -> rows("timelinePraise", id).isEmpty());

        // a blank comment is not sent
        detail.findViewById(R.id.dcpm_send).performClick();
        ((EditText) detail.findViewById(R.id.dcpm_edit)).setText("恭喜恭喜");
        detail.findViewById(R.id.dcpm_send).performClick();
        waitForToast("评论成功");
        assertEquals(1, rows("timelineComment", id).size());
        assertEquals("恭喜恭喜", rows("timelineComment", id).get(0).get("subject").getAsString());
        waitForText(detail, "恭喜恭喜");

        detail.findViewById(R.id.dynamic_detail__report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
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
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = (ListView) report.findViewById(R.id.report_list);
        reasons.performItemClick(null, 0, 0);
        ((EditText) report.findViewById(R.id.report_edit)).setText("一直发广告");
        report.findViewById(R.id.report_sure).performClick();
        waitForToast("感谢您的举报，我们会尽快处理！");
        List<JsonObject> reports = store.table("report").filter(r -> r.get("entityId").getAsString().equals(id));
        assertEquals(1, reports.size());
        assertEquals("1", reports.get(0).get("bType").getAsString());
        assertEquals("一直发广告", reports.get(0).get("reportDes").getAsString());
    }

    @Test
    public void noticesListOthersCommentsAndOpenThePost() throws Exception {
        String id = post(me, "我的新动态");
        call("2_00_2/saveTimeLineComment.do", "{\"userToken\":\"" + otherToken + "\",\"timelineId\":\"" + id
                + "\",\"subject\":\"不错\"}");
        DynamicNoticeActivity notices = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicNoticeActivity.class));
        waitForText(notices, "小李");
        assertTrue(TestSupport.screenText(notices).contains("我的新动态"));

        View row = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) notices.findViewById(R.id.comment_list))
                .mRecyclerView.getChildAt(0);
        row.performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("timeline_id"));
    }

    @Test
    public void userTimelineShowsOnlyThatUsersPosts() throws Exception {
        post(me, "我发的");
        post(other, "别人发的");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("userId", me.get("id").getAsString());
        MyDynamicActivity mine = TestSupport.launch(intent);
        waitForText(mine, "我发的");
        String screen = TestSupport.screenText(mine);
        assertTrue(screen.contains("我的动态"));
        assertFalse(screen.contains("别人发的"));
    }
}
