/*
 * Robolectric tests of the signed-in user's own screens: the profile page, the nickname editor,
 * the company list and the feedback screen reached from settings. Each test writes rows straight
 * into the stub server's store through TestSupport, launches an activity and drives its views. It
 * then checks toasts, screen text, store rows or the BaseInfo copy of the user. setUp starts the
 * stub server and then logs in, because every test keys its seeded rows on the logged-in user's
 * id.
 */
package com.meldevo.usercenter;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.manager.R;
import com.meldevo.usercenter.setting.SysSettingActivity;
import com.meldevo.usercenter.user.EditStrActivity;
import com.meldevo.usercenter.user.MyCompanyActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's own page: profile, nickname edit with its checks, companies, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The row returned by login; its "id" ties seeded pictures, reports and the nickname check to
     * this user.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        TestSupport.server();
        me = TestSupport.login("小明");
    }

    @Test
    public void ownProfileShowsUserAndPhotos() throws Exception {
        JsonObject pic = new JsonObject();
        pic.addProperty("userId", me.get("id").getAsString());
        pic.addProperty("picUrl", "user/p1.jpg");
        // A picture row for this user gives the gallery a child, which is what the wait further
        // down keys on.
        TestSupport.stub().store.table("userPic").insert(pic);
        // An activity he was agreed into is his newest on the page.
        JsonObject act = new JsonObject();
        act.addProperty("activeName", "江边夜跑");
        JsonObject report = new JsonObject();
        report.addProperty("outlineActiveId", TestSupport.stub().store.table("active").insert(act).get("id").getAsString());
        report.addProperty("userId", me.get("id").getAsString());
        // The report row with agree "1" links the new activity to this user.
        report.addProperty("agree", "1");
        TestSupport.stub().store.table("activeReport").insert(report);
        final UserInfoActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // Gallery children appear only after the page has loaded, so the screen text is read once
        // at least one child exists.
        TestSupport.waitUntil(() -> ((android.view.ViewGroup) page.findViewById(R.id.photos_gallary)).getChildCount() > 0);
        String text = TestSupport.screenText(page);
        // The whole screen text is the failure message, so a missing string shows what was
        // actually on screen.
        assertTrue(text, text.contains("小明") && text.contains("暂无动态") && text.contains("去认证") && text.contains("江边夜跑"));
    }

    @Test
    public void nicknameChecksThenSaves() throws Exception {
        EditStrActivity edit = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), EditStrActivity.class)
                .putExtra("actionType", "2").putExtra("name", "昵称").putExtra("str", "小明"));
        EditText box = (EditText) edit.findViewById(R.id.aes_et_str);
        // Three saves in order: empty text gets the empty toast, eight characters get the
        // seven-character limit toast, and a two-character name passes.
        box.setText("");
        CompanyFlowTest.click(edit, R.id.toolbar_right);
        assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
        box.setText("一二三四五六七八");
        CompanyFlowTest.click(edit, R.id.toolbar_right);
        assertEquals("昵称最多7个字哦", ShadowToast.getTextOfLatestToast());
        box.setText("大明");
        CompanyFlowTest.click(edit, R.id.toolbar_right);
        final String id = me.get("id").getAsString();
        // The save must reach both sides: the server's user row and the app's own user info carry
        // the new nickname.
        TestSupport.waitUntil(() -> "大明".equals(TestSupport.stub().store.table("user").find(id).get("nickname").getAsString())
                && "大明".equals(BaseInfo.getInstance().getmUserInfo().getNickname()));
    }

    @Test
    public void noCompaniesSaysSo() throws Exception {
        TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MyCompanyActivity.class));
        // No company rows were seeded for this user, so the list ends in its empty-state toast.
        TestSupport.waitUntil(() -> "暂无单位".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackFromSettingsRefusesEmptyThenSends() throws Exception {
        SysSettingActivity settings = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SysSettingActivity.class));
        CompanyFlowTest.click(settings, R.id.setItemView_feedback);
        // The settings click only records an intent, and launching that intent gives the feedback
        // screen.
        FeedbackActivity feedback = TestSupport.launch(TestSupport.nextStarted(settings));
        CompanyFlowTest.click(feedback, R.id.btn_commit);
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edtTxt_content)).setText("希望增加夜间模式");
        CompanyFlowTest.click(feedback, R.id.btn_commit);
        TestSupport.waitUntil(() -> "您的意见已提交，我们会尽快处理！".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) expects this submission to be the first advice row, since nothing here clears
        // that table.
        assertEquals("希望增加夜间模式", TestSupport.stub().store.table("advice").all().get(0).get("content").getAsString());
    }
}
