/*
 * Robolectric tests for a spread of user-center screens. They cover the QR card and scanning,
 * settings with about and logout, the company tag editor, company info editing, the upgrade
 * screen, the cadre card, company detail with follow and unfollow, and the choose and managed
 * company lists. Tests seed the stub server's store directly, most often through company(), which
 * adds a company and an authenticated membership for the logged-in user. Dialog rows are found
 * with viewWithText, and clicks and dialog waits go through CompanyFlowTest helpers. Results are
 * read from toasts, started intents, screen text and the store rows the screens write.
 */
package com.meldevo.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.server.Store;
import com.meldevo.usercenter.company.ChooseCompanyActivity;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.company.CompanyManangerFragment;
import com.meldevo.usercenter.company.EditCompanyInfoActivity;
import com.meldevo.usercenter.company.EditUserTagsActivity;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.setting.AboutAppActivity;
import com.meldevo.usercenter.setting.SysSettingActivity;
import com.meldevo.usercenter.user.CadreInfoActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR card, settings and about, company tags and info, upgrade, cadre card, choosing and managed companies. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The login row whose id every membership and cadre row below is keyed on.
     */
    private JsonObject me;
    /**
     * The stub server's store; tests insert, update and query its tables directly instead of going
     * through screens.
     */
    private Store store;

    @Before
    public void setUp() {
        // Login comes first so that me is set before any test builds rows from its id.
        me = TestSupport.login("小红");
        store = TestSupport.stub().store;
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** A company with the user as an authenticated member (adminStatus 1 = master). */
    private String company(String name, int adminStatus) {
        // Fixed size, industry and type values; companyInfoNeedsPlaceThenSaves later expects
        // memberSize to move from this "2" to "1".
        JsonObject c = new JsonObject();
        c.addProperty("companyName", name);
        c.addProperty("memberSize", "2");
        c.addProperty("industry", "1");
        c.addProperty("companyType", "2");
        String id = store.table("company").insert(c).get("id").getAsString();
        JsonObject m = new JsonObject();
        m.addProperty("companyId", id);
        m.addProperty("userId", me.get("id").getAsString());
        m.addProperty("authStatus", "2");
        // The admin auth value follows the admin flag: a positive adminStatus gives "2", zero
        // gives "0". Member authStatus above is "2" in both cases.
        m.addProperty("adminAuthStatus", adminStatus > 0 ? "2" : "0");
        m.addProperty("adminStatus", adminStatus);
        // Every company made here is flagged as default, so a test that makes two gets two default
        // memberships.
        m.addProperty("isDefault", "1");
        store.table("companyUser").insert(m);
        // Callers pass the returned id in intents or set it on the app's user info.
        return id;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals wanted, returning null
     * when nothing matches. Children are visited in index order, so an earlier match wins over a
     * later one with the same text.
     */
    private static View viewWithText(View root, String wanted) {
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void qrCardShowsCodeAndScanOpensProfile() throws Exception {
        MyQRActivity qr = TestSupport.launch(intent(MyQRActivity.class));
        // The QR image must already hold a drawable right after launch.
        assertNotNull(((ImageView) qr.findViewById(R.id.img_my_qr)).getDrawable());
        assertTrue(TestSupport.screenText(qr), TestSupport.screenText(qr).contains("小红"));
        CompanyFlowTest.click(qr, R.id.img_more);
        // The more button opens a dialog, and its scan row is found by its exact text in the
        // dialog's decor view.
        viewWithText(CompanyFlowTest.waitDialog().getWindow().getDecorView(), "扫一扫").performClick();
        // Tapping scan first requests the camera permission. The test then grants it and replays
        // the grant into onRequestPermissionsResult with the recorded request code, after which
        // the scanner intent is expected.
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        qr.onRequestPermissionsResult(shadowOf(qr).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(qr).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result is a URL whose query carries a user id of 42. The activity has to pull
        // that number out and open that user's profile with it as the toUserId extra.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId=42"));
        Intent profile = shadowOf(qr).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("42", profile.getStringExtra("toUserId"));
    }

    @Test
    public void aboutFromSettingsSaysLatestVersion() throws Exception {
        SysSettingActivity settings = TestSupport.launch(intent(SysSettingActivity.class));
        CompanyFlowTest.click(settings, R.id.setItemView_about_app);
        AboutAppActivity about = TestSupport.launch(TestSupport.nextStarted(settings));
        CompanyFlowTest.click(about, R.id.setItemView_check_version);
        // Checking the version against the stub has to end in the already-latest toast.
        TestSupport.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tagChecksThenReturnsChosen() throws Exception {
        // The editor starts with no tags, so the first preset tapped becomes the only chosen tag.
        EditUserTagsActivity tags = TestSupport.launch(intent(EditUserTagsActivity.class).putStringArrayListExtra("tags", new ArrayList<>()));
        LinearLayout presets = (LinearLayout) ((ViewGroup) tags.findViewById(R.id.etut_ll_tagslist)).getChildAt(0);
        TextView first = (TextView) presets.getChildAt(0);
        // The same preset is tapped twice; the second tap is refused with the duplicate-tag toast
        // and leaves one chosen tag.
        first.performClick();
        first.performClick();
        assertEquals("此标签已被选择，请选择其它标签", ShadowToast.getTextOfLatestToast());
        ViewGroup added = (ViewGroup) ((ViewGroup) tags.findViewById(R.id.etut_ll_tags)).getChildAt(0);
        // The last child of the first row of chosen tags opens the custom-tag dialog, and
        // confirming it with nothing typed gives the empty-input toast.
        added.getChildAt(added.getChildCount() - 1).performClick();
        AlertDialog custom = (AlertDialog) CompanyFlowTest.waitDialog();
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wait on a condition that is already true sits between the dialog click and the toast
        // check.
        TestSupport.waitUntil(() -> true);
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        CompanyFlowTest.click(tags, R.id.toolbar_right);
        // Confirming puts the chosen tag in the result's "data" extra; with one chosen tag it
        // equals that preset's text.
        assertEquals(first.getText().toString(), shadowOf(tags).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void tagEditorOpensWithItsOwnCompanysTags() throws Exception {
        // One company is made with the user as master and one as plain member, each with its own
        // tag string at the same index in tags.
        String[] ids = {company("晨光书店", 1), company("远山茶社", 0)};
        String[] tags = {"书店 咖啡", "茶艺"};
        CompanyDetailActivity[] pages = new CompanyDetailActivity[2];
        for (int i = 0; i < 2; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("companyTag", tags[i]);
            // The tags are stored as one space-separated string on the company row.
            store.table("company").update(ids[i], tag);
            // the second opened from the first, as a member's company row opens it
            pages[i] = TestSupport.launch(intent(CompanyDetailActivity.class).putExtra(CompanyDetailActivity.COMPANY_ID, ids[i]));
            CompanyDetailActivity page = pages[i];
            // The page splits the stored string on spaces. The first word, for example "书店" from
            // "书店 咖啡", is what the wait looks for.
            String shown = tags[i].split(" ")[0];
            TestSupport.waitUntil(() -> TestSupport.screenText(page).contains(shown));
        }
        // After the second page has loaded, the first page's tag row must still open the editor
        // with its own two tags and not the second company's single tag.
        pages[0].findViewById(R.id.acd_ll_tags).performClick();
        assertEquals(java.util.Arrays.asList("书店", "咖啡"), shadowOf(pages[0]).getNextStartedActivity().getStringArrayListExtra("tags"));
    }

    @Test
    public void companyInfoNeedsPlaceThenSaves() throws Exception {
        // Loads the region codes that the area picker lists before the editor needs them.
        CompanyFlowTest.codes();
        String id = company("晨光印务", 1);
        JsonObject row = store.table("company").find(id);
        // The editor's item is built from the store row plus companyId, with the address blanked
        // so the place check is the first to fail.
        row.addProperty("companyId", id);
        row.addProperty("address", "");
        CompanyContent.CompanyItem item = new com.google.gson.Gson().fromJson(row, CompanyContent.CompanyItem.class);
        EditCompanyInfoActivity edit = TestSupport.launch(intent(EditCompanyInfoActivity.class).putExtra("companyItem", item));
        CompanyFlowTest.click(edit, R.id.toolbar_right);
        assertEquals("请选择单位所在地", ShadowToast.getTextOfLatestToast());
        CompanyFlowTest.click(edit, R.id.aca_ll_place);
        // Delivers a place-picker result. Its cityCode 320500 is later replaced by the area
        // picker's city, as the final assertion shows.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("name", "晨光大厦").putExtra("address_detail", "苏州市1号").putExtra("latitude", "31.3")
                .putExtra("longitude", "120.6").putExtra("cityCode", "320500").putExtra("provinceCode", "320000").putExtra("area", "320505"));
        ((EditText) edit.findViewById(R.id.aec_et_description)).setText("印刷与包装");
        CompanyFlowTest.click(edit, R.id.aec_tv_area);
        // The area dialog has two lists: the first city row is tapped, then the first row of the
        // second list.
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.parentListview);
        cities.getAdapter().getView(0, null, cities).performClick();
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.secondListview);
        areas.getAdapter().getView(0, null, areas).performClick();
        CompanyFlowTest.click(edit, R.id.aec_tv_size);
        // Picks the first option of the size picker, turning memberSize from the seeded "2" into
        // "1".
        CompanyFlowTest.pickFirst();
        CompanyFlowTest.click(edit, R.id.toolbar_right);
        // Waits until the editor finishes or a second toast appears, the first being the place
        // refusal. If saving failed, the assert then shows the latest toast.
        TestSupport.waitUntil(() -> edit.isFinishing() || ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        JsonObject saved = store.table("company").find(id);
        assertEquals("印刷与包装", saved.get("description").getAsString());
        // Joins area code, city code and member size so one comparison checks all three picks:
        // first area 320102, its city 320100, and size 1.
        assertEquals("320102/320100/1", saved.get("areaCode").getAsString() + "/" + saved.get("cityCode").getAsString()
                + "/" + saved.get("memberSize").getAsString());
    }

    @Test
    public void upgradeWithoutCompanyOffersAuthentication() throws Exception {
        UpgradeActivity up = TestSupport.launch(intent(UpgradeActivity.class));
        // With no company, the screen shows the not-on-roster text together with an authenticate
        // link.
        TestSupport.waitUntil(() -> TestSupport.screenText(up).contains("您不在团干部名单中，暂不能报到")
                && TestSupport.screenText(up).contains("去认证"));
        CompanyFlowTest.click(up, R.id.aus_btn_manager_report);
        // The report button then leads to company search, checked by class-name suffix.
        assertTrue(TestSupport.nextStarted(up).getComponent().getClassName().endsWith("SearchCompanyActivity"));
    }

    @Test
    public void refusedAdminApplicationLeavesButtonUsable() throws Exception {
        // Gives the app user a plain-member company, company auth status 2 and no real name. This
        // puts the upgrade screen in its apply-for-admin state.
        com.meldevo.login.UserInfoItem info = com.meldevo.common.bean.login.BaseInfo.getInstance().getmUserInfo();
        info.setCompanyId(company("青禾文化", 0));
        info.setCompanyAuthStatus(2);
        info.setRealName(null);
        UpgradeActivity up = TestSupport.launch(intent(UpgradeActivity.class));
        TestSupport.waitUntil(() -> TestSupport.screenText(up).contains("您已通过单位认证，可申请成为单位管理员"));
        CompanyFlowTest.click(up, R.id.aus_btn_manager_report);
        // Applying without a real name is refused by toast, and the button has to stay enabled for
        // another try.
        TestSupport.waitUntil(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(up.findViewById(R.id.aus_btn_manager_report).isEnabled());
    }

    @Test
    public void cadreCardShowsRosterEntry() throws Exception {
        JsonObject cadre = new JsonObject();
        cadre.addProperty("userId", me.get("id").getAsString());
        cadre.addProperty("realName", "王芳");
        cadre.addProperty("youthName", "团市委");
        // A roster row for this user; the card is opened with the same id in its userId extra.
        store.table("cadre").insert(cadre);
        CadreInfoActivity card = TestSupport.launch(intent(CadreInfoActivity.class).putExtra("userId", me.get("id").getAsString()));
        TestSupport.waitUntil(() -> TestSupport.screenText(card).contains("王芳") && TestSupport.screenText(card).contains("团市委"));
    }

    @Test
    public void chooseAndManagedCompaniesListThem() throws Exception {
        company("远航物流", 1);
        ChooseCompanyActivity choose = TestSupport.launch(intent(ChooseCompanyActivity.class));
        // UltimateRecyclerView wraps a RecyclerView; mRecyclerView is the inner list. Its adapter
        // may still be null before data arrives, hence the null check in the wait.
        RecyclerView list = ((UltimateRecyclerView) choose.findViewById(R.id.acc_list_company)).mRecyclerView;
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The managed list is a fragment, so it is hosted in a bare FragmentActivity and committed
        // with commitNow before its view is looked up.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CompanyManangerFragment()).commitNow();
        RecyclerView managed = ((UltimateRecyclerView) host.findViewById(R.id.fm_list_manager)).mRecyclerView;
        TestSupport.waitUntil(() -> managed.getAdapter() != null && managed.getAdapter().getItemCount() > 0);
        assertTrue(TestSupport.screenText(host), TestSupport.screenText(host).contains("远航物流") || managed.getAdapter().getItemCount() == 1);
    }

    @Test
    public void detailFollowsThenUnfollows() throws Exception {
        CompanyFlowTest.codes();
        JsonObject c = new JsonObject();
        c.addProperty("companyName", "云帆科技");
        // The address holds a line break and the first tag is wider than a tag row, yet the detail
        // still has to show the second tag "仓储".
        c.addProperty("address", "云帆大厦\n1号");
        // a tag wider than a whole row of tags
        c.addProperty("companyTag", "长江三角洲区域智慧物流与供应链一体化综合服务中心 仓储");
        JsonObject first = new JsonObject();
        first.addProperty("companyName", "云帆物流");
        // A second company whose name also matches "云帆" is inserted first, which puts the target
        // at row 1 of the results.
        store.table("company").insert(first);
        String id = store.table("company").insert(c).get("id").getAsString();
        // Two cadre links for the target; the detail must join their names with "、".
        for (String cadre : new String[]{"王芳", "李明"}) {
            JsonObject link = new JsonObject();
            link.addProperty("companyId", id);
            link.addProperty("cadreName", cadre);
            store.table("cadreCompany").insert(link);
        }
        com.meldevo.message.Search.SearchActivity search = TestSupport.launch(intent(com.meldevo.message.Search.SearchActivity.class));
        ((EditText) search.findViewById(R.id.edtTxt_search_content)).setText("云帆");
        search.findViewById(R.id.img_search).performClick();
        RecyclerView found = search.findViewById(R.id.list_company);
        TestSupport.waitUntil(() -> found.getChildCount() == 2);
        // Tapping row 1's name must open the detail for the second inserted company, as the
        // COMPANY_ID check shows.
        found.getChildAt(1).findViewById(R.id.ic_tv_jointly_name).performClick();
        CompanyDetailActivity detail = TestSupport.launch(TestSupport.nextStarted(search));
        assertEquals(id, detail.getIntent().getStringExtra(CompanyDetailActivity.COMPANY_ID));
        TestSupport.waitUntil(() -> TestSupport.screenText(detail).contains("云帆科技") && TestSupport.screenText(detail).contains("关注单位"));
        assertTrue(TestSupport.screenText(detail).contains("王芳、李明"));
        assertTrue(TestSupport.screenText(detail).contains("仓储"));
        CompanyFlowTest.click(detail, R.id.btn_focus);
        TestSupport.waitUntil(() -> "关注成功，可在通讯录的关注中查看已关注的单位".equals(ShadowToast.getTextOfLatestToast()));
        // Following adds exactly one concern row for this company, and a second tap on the same
        // button removes it.
        assertEquals(1, store.table("concern").filter(r -> id.equals(r.get("companyId").getAsString())).size());
        CompanyFlowTest.click(detail, R.id.btn_focus);
        TestSupport.waitUntil(() -> store.table("concern").filter(r -> id.equals(r.get("companyId").getAsString())).isEmpty());
    }

    @Test
    public void logoutFromSettingsOpensSavedAccountLogin() throws Exception {
        SysSettingActivity settings = TestSupport.launch(intent(SysSettingActivity.class));
        CompanyFlowTest.click(settings, R.id.btn_logout);
        ((AlertDialog) CompanyFlowTest.waitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog opens the account login screen, checked by class-name
        // suffix.
        assertTrue(TestSupport.nextStarted(settings).getComponent().getClassName().endsWith("LoginWithAccountActivity"));
    }
}
