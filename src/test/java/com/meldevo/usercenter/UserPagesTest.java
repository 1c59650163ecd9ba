/*
 * Robolectric tests of user-center pages seen from both sides. They cover another user's profile
 * and where each of its buttons leads, changing one's own avatar, the photo gallery with its
 * nine-picture cap and the full-screen viewer, the sex editor, and the confirm step before
 * changing company. Tests seed the stub server's store, launch an activity, and read started
 * intents through shadowOf, toasts, view counts and store rows. Wherever a save must reach both
 * the server row and the app's BaseInfo user, both are compared.
 */
package com.meldevo.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.photo.ImageDetailFragment;
import com.meldevo.usercenter.photo.ImagePagerActivity;
import com.meldevo.usercenter.user.EditSexActivity;
import com.meldevo.usercenter.user.EditUserInfoActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile and its buttons; avatar, own photos and the viewer; sex; changing company. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    private JsonObject me;
    private Store store;

    @Before
    public void setUp() {
        me = TestSupport.login("小刚");
        store = TestSupport.stub().store;
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Clicks the view and returns the short class name of the activity it started, or "none" when
     * nothing was started; callers compare with endsWith.
     */
    private static String clickOpens(Activity a, int id) throws Exception {
        CompanyFlowTest.click(a, id);
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? "none" : next.getComponent().getShortClassName();
    }

    @Test
    public void otherProfileButtonsOpenTheirScreens() throws Exception {
        // A second user, created straight in the store, whose profile the test views.
        JsonObject b = LoginApi.newUser(store, TestSupport.newPhone(), "123456", "老王");
        String bid = b.get("id").getAsString();
        JsonObject c = new JsonObject();
        c.addProperty("companyName", "长江航运");
        String cid = store.table("company").insert(c).get("id").getAsString();
        // Both users become authenticated members of the same company.
        for (String uid : new String[]{bid, me.get("id").getAsString()}) {
            JsonObject m = new JsonObject();
            m.addProperty("companyId", cid);
            m.addProperty("userId", uid);
            m.addProperty("authStatus", "2");
            store.table("companyUser").insert(m);
        }
        JsonObject change = new JsonObject();
        change.addProperty("companyId", cid);
        change.addProperty("companyName", "长江航运");
        // Marks the other user as company-authenticated and a cadre with a position and portrait.
        // The page wait further down keys on that position text.
        change.addProperty("isCompanyAuth", true);
        change.addProperty("isCadre", true);
        change.addProperty("reportPosition", "团委书记");
        change.addProperty("portraitUrl", "user/b.png");
        store.table("user").update(bid, change);
        JsonObject t = new JsonObject();
        t.addProperty("userId", bid);
        t.addProperty("content", "今天去江边");
        store.table("timeline").insert(t);
        // Two activities created by him, in insertion order; the profile has to show only the
        // later one.
        for (String name : new String[]{"端午游园", "龙舟赛"}) {
            JsonObject act = new JsonObject();
            act.addProperty("createrId", bid);
            act.addProperty("activeName", name);
            act.addProperty("status", "1");
            store.table("active").insert(act);
        }

        UserInfoActivity page = TestSupport.launch(intent(UserInfoActivity.class).putExtra("toUserId", bid));
        TestSupport.waitUntil(() -> TestSupport.screenText(page).contains("团委书记"));
        String text = TestSupport.screenText(page);
        assertTrue(text, text.contains("老王") && text.contains("长江航运") && text.contains("今天去江边") && text.contains("龙舟赛") && !text.contains("端午游园"));
        // His activities: the count and the newest on the row, which opens his list.
        assertEquals("2", ((TextView) page.findViewById(R.id.active_num)).getText().toString());
        CompanyFlowTest.click(page, R.id.active);
        // The activities row opens his full list, which must include the activity the profile hid.
        Activity list = TestSupport.launch(TestSupport.nextStarted(page));
        TestSupport.waitUntil(() -> TestSupport.screenText(list).contains("端午游园"));
        // Each button id is paired with the activity class it must start, and both arrays are
        // walked by the same index.
        int[] ids = {R.id.aui_btn, R.id.aui_ll_company, R.id.aui_ll_work, R.id.dynamic, R.id.aui_civ_head, R.id.aui_tv_edit};
        String[] next = {"ChatActivity", "CompanyDetailActivity", "CadreInfoActivity", "MyDynamicActivity",
                "ImagePagerActivity", "EditUserInfoActivity"};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(next[i], clickOpens(page, ids[i]).endsWith(next[i]));
        }
        CompanyFlowTest.click(page, R.id.aui_focus);
        // The expected toast text comes from the chat library's string resources, read through the
        // page.
        String sent = page.getString(com.easemob.easeui.R.string.send_successful);
        TestSupport.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void avatarChangeUploadsAndSaves() throws Exception {
        UserInfoActivity page = TestSupport.launch(intent(UserInfoActivity.class));
        CompanyFlowTest.click(page, R.id.aui_civ_head);
        Intent selector = shadowOf(page).getNextStartedActivity();
        // The avatar picker is limited to one picture.
        assertEquals(1, selector.getIntExtra("intent_photo_num_limit", 0));
        // TestSupport.picked() supplies the picker's result. The upload then has to store a
        // portraitUrl starting with "img_".
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, TestSupport.picked());
        String id = me.get("id").getAsString();
        TestSupport.waitUntil(() -> store.table("user").find(id).has("portraitUrl")
                && store.table("user").find(id).get("portraitUrl").getAsString().startsWith("img_"));
        // The second wait needs the app's own user info to hold the same url as the server row.
        TestSupport.waitUntil(() -> store.table("user").find(id).get("portraitUrl").getAsString()
                .equals(BaseInfo.getInstance().getmUserInfo().getPortraitUrl()));
    }

    @Test
    public void photosAddUpToNineThenViewerSavesPagesDeletes() throws Exception {
        String id = me.get("id").getAsString();
        UserInfoActivity page = TestSupport.launch(intent(UserInfoActivity.class));
        ViewGroup gallery = (ViewGroup) page.findViewById(R.id.photos_gallary);
        // With no pictures, the gallery holds one child: the add tile.
        TestSupport.waitUntil(() -> gallery.getChildCount() == 1);
        gallery.getChildAt(0).performClick();
        Intent selector = shadowOf(page).getNextStartedActivity();
        // The gallery picker allows up to nine.
        assertEquals(9, selector.getIntExtra("intent_photo_num_limit", 0));
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, TestSupport.picked());
        // One uploaded picture plus the add tile makes two children.
        TestSupport.waitUntil(() -> gallery.getChildCount() == 2);
        // Eight more rows bring the user to nine pictures, the cap.
        for (int i = 0; i < 8; i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("userId", id);
            pic.addProperty("picUrl", "user/p" + i + ".jpg");
            store.table("userPic").insert(pic);
        }
        // At nine pictures the add tile is gone.
        UserInfoActivity full = TestSupport.launch(intent(UserInfoActivity.class));
        ViewGroup nine = (ViewGroup) full.findViewById(R.id.photos_gallary);
        TestSupport.waitUntil(() -> nine.getChildCount() == 9);
        nine.getChildAt(0).performClick();
        ImagePagerActivity viewer = TestSupport.launch(shadowOf(full).getNextStartedActivity());
        // Saving is tried only after the first fragment reports a loaded bitmap.
        TestSupport.waitUntil(() -> ((ImageDetailFragment) viewer.getSupportFragmentManager().getFragments().get(0)).getLoadedBitMap() != null);
        CompanyFlowTest.click(viewer, R.id.save);
        ((AlertDialog) CompanyFlowTest.waitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast is "图片保存在" followed by a path and four more characters. substring(5, length -
        // 4) strips the five-character prefix and those four characters to leave the file, which
        // must be non-empty.
        assertTrue(saved, saved.startsWith("图片保存在") && new File(saved.substring(5, saved.length() - 4)).length() > 0);
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        // Page index 1 is shown as "2/9".
        assertEquals("2/9", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        CompanyFlowTest.click(viewer, R.id.delete);
        ((AlertDialog) CompanyFlowTest.waitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the current page shrinks the pager from 9 to 8.
        TestSupport.waitUntil(() -> ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount() == 8);
        assertEquals(8, store.table("userPic").filter(p -> id.equals(p.get("userId").getAsString())).size());
        // The deleted row is user/p0.jpg, the picture at page index 1 right after the uploaded
        // one.
        assertTrue(store.table("userPic").filter(p -> "user/p0.jpg".equals(p.get("picUrl").getAsString())).isEmpty());
        viewer.onBackPressed();
        // Going back returns the remaining 8 pictures in the "picList" extra of the result.
        assertEquals(8, ((ArrayList<?>) shadowOf(viewer).getResultIntent().getSerializableExtra("picList")).size());
    }

    @Test
    public void sexFromEditProfileIsSaved() throws Exception {
        EditUserInfoActivity edit = TestSupport.launch(intent(EditUserInfoActivity.class).putExtra("canDelete", true));
        CompanyFlowTest.click(edit, R.id.aeu_tv_sex);
        EditSexActivity sex = TestSupport.launch(shadowOf(edit).getNextStartedActivity());
        // Choosing female has to save sex 2 on the server row and in the app's user info.
        CompanyFlowTest.click(sex, R.id.aes_ll_female);
        TestSupport.waitUntil(sex::isFinishing);
        assertEquals(2, store.table("user").find(me.get("id").getAsString()).get("sex").getAsInt());
        assertEquals(2, BaseInfo.getInstance().getmUserInfo().getSex());
    }

    @Test
    public void changingCompanyAsksFirst() throws Exception {
        // A company name and auth status 2 on the app user make the editor ask before changing
        // company.
        BaseInfo.getInstance().getmUserInfo().setCompanyName("远航物流");
        BaseInfo.getInstance().getmUserInfo().setCompanyAuthStatus(2);
        EditUserInfoActivity edit = TestSupport.launch(intent(EditUserInfoActivity.class).putExtra("canDelete", true));
        CompanyFlowTest.click(edit, R.id.aeu_tv_company);
        AlertDialog ask = (AlertDialog) CompanyFlowTest.waitDialog();
        // The question embeds the current company name.
        assertEquals("您目前的单位是远航物流，是否要更换单位", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent search = TestSupport.nextStarted(edit);
        // Confirming opens company search in register mode.
        assertTrue(search.getComponent().getClassName().endsWith("SearchCompanyActivity") && search.getBooleanExtra("isRegisterCompany", false));
    }
}
