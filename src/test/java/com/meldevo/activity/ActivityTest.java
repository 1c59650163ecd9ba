/*
 * Drives the outline-activity screens under Robolectric against the stub server's in-memory store,
 * seeding rows directly and then checking screens, toasts, dialogs and the rows the app writes
 * back. Each test logs in through TestSupport, launches screens with Intents, and hands results
 * between them by hand with receiveResult. Since replies come from other threads, list and store
 * checks poll through TestSupport.waitUntil. setUp empties the activity, registration and company
 * tables before each test, so every test starts from only the rows it seeds.
 */
package com.meldevo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.Share2IMActivity;
import com.meldevo.message.ZYShareParams;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.item.OrgItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outline activities: create, find and register, review, delete, league fee collection. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * Set in setUp from the shared stub server, which TestSupport starts once and reuses across
     * tests.
     */
    private Store store;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Seeded and picked times are built from this, so year + 1 always lies in the future whenever
     * the tests run.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        // Only these three tables are emptied; user, organisation and fee rows stay, which is why
        // checks on those filter by the ids the test created.
        store.table("active").deleteWhere(r -> true);
        store.table("activeReport").deleteWhere(r -> true);
        store.table("activeCompany").deleteWhere(r -> true);
    }

    private void change(String activeId, String field, Object value) {
        JsonObject change = new JsonObject();
        // toJsonTree keeps the value's JSON type, so an int such as identityType 2 is stored as a
        // number and a String as a string.
        change.add(field, new Gson().toJsonTree(value));
        store.table("active").update(activeId, change);
    }

    /** Waits until the list holds exactly the activities named, in that order. */
    private static void shows(UltimateRecyclerView list, String... names) throws Exception {
        RecyclerView rv = list.mRecyclerView;
        // Both the adapter count and the names on the attached rows must match, in order, so a
        // list that still holds a filtered-out row keeps the wait going. Children without the name
        // view are skipped.
        TestSupport.waitUntil(() -> {
            List<String> seen = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.ia_tv_name);
                if (name != null) {
                    seen.add(name.getText().toString());
                }
            }
            return ((UltimateViewAdapter) rv.getAdapter()).getAdapterItemCount() == names.length && seen.equals(Arrays.asList(names));
        });
    }

    private static View popup(int id) {
        // The popup is the last one shown on the application, so it must be called right after the
        // tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Logs in as the account of the row (after changes made to it in the store). */
    private JsonObject as(JsonObject user, String field, Object value) {
        JsonObject change = new JsonObject();
        change.add(field, new Gson().toJsonTree(value));
        // The updated row is used from here on, so the session token and BaseInfo user reflect the
        // new field. Prefs and the IM login are left as the last TestSupport.login set them.
        user = store.table("user").update(user.get("id").getAsString(), change);
        BaseInfo.getInstance().setUserToken(store.session(user));
        UserInfoItem info = new Gson().fromJson(LoginApi.userInfo(user), UserInfoItem.class);
        info.setPhoneNumber(user.get("phone").getAsString());
        BaseInfo.getInstance().setmUserInfo(info);
        return user;
    }

    private String seed(JsonObject creator, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("activeName", name);
        // Start and end fall on 1 May of next year, which the time filter in activitiesTabFilters
        // selects by picking year + 1 and month 5.
        row.addProperty("startTime", (year + 1) + "-05-01 09:00");
        row.addProperty("endTime", (year + 1) + "-05-01 17:00");
        // Place name and street are joined by a newline, the same form createActivity expects the
        // app to store.
        row.addProperty("address", "市民广场\n中山路1号");
        row.addProperty("latitude", "32.05");
        row.addProperty("longitude", "118.78");
        row.addProperty("status", "1");
        row.addProperty("identityType", 3);
        row.addProperty("createrId", creator.get("id").getAsString());
        row.addProperty("createName", creator.get("nickname").getAsString());
        return store.table("active").insert(row).get("id").getAsString();
    }

    private void pickTime(Activity screen, int viewId, int pickYear) {
        screen.findViewById(viewId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(pickYear);
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    /** The row at the position once it shows the view with that id. */
    private static View row(UltimateRecyclerView list, int position, int id) throws Exception {
        RecyclerView rv = list.mRecyclerView;
        // Polls until the holder is bound and shows the view, so the returned row already holds
        // loaded data rather than an empty placeholder.
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null
                && rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitToast(String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void createActivity() throws Exception {
        // Logs in, then marks the account's company authentication as 2 through as, before any
        // screen opens.
        as(TestSupport.login("组织者"), "companyAuthStatus", 2);
        ActiveFirstPageActivity square = TestSupport.launch(new Intent(app, ActiveFirstPageActivity.class));
        square.findViewById(R.id.toolbar_right).performClick();
        CreateActiveActivity create = TestSupport.launch(shadowOf(square).getNextStartedActivity());
        assertEquals(CreateActiveActivity.class.getName(), create.getComponentName().getClassName());

        create.findViewById(R.id.toolbar_right).performClick();
        // Each failed submit shows one validation toast: an empty name first, then "青年", which at
        // two characters is under the 4–25 limit.
        assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.active_name)).setText("青年");
        create.findViewById(R.id.toolbar_right).performClick();
        assertEquals("活动名称为4-25字哦", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.active_name)).setText("青年志愿服务");

        create.findViewById(R.id.active_img).performClick();
        // The cover comes back as the selector's result: one 8×8 JPEG from TestSupport.picked.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());

        create.findViewById(R.id.setItemTxtView_end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        // Start is set to next year; an end in this year is refused, and next a start in year + 3
        // is refused because it lies after the end of year + 2.
        pickTime(create, R.id.setItemTxtView_start_time, year + 1);
        pickTime(create, R.id.setItemTxtView_end_time, year);
        assertEquals("结束时间不能小于开始时间哦", ShadowToast.getTextOfLatestToast());
        pickTime(create, R.id.setItemTxtView_end_time, year + 2);
        pickTime(create, R.id.setItemTxtView_start_time, year + 3); // refused: the start stays
        assertEquals("开始时间不能大于结束时间哦", ShadowToast.getTextOfLatestToast());
        // A valid end pick shows no toast, so the latest toast is still the earlier refusal.
        pickTime(create, R.id.setItemTxtView_end_time, year + 2);
        assertEquals("开始时间不能大于结束时间哦", ShadowToast.getTextOfLatestToast());

        // The place: location off asks to turn it on; on, the place screen returns the place.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the tap only raises the alert; turning GPS on lets the same tap
        // start the place screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        create.findViewById(R.id.aca_ll_location).performClick();
        assertEquals("请先打开定位功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        create.findViewById(R.id.aca_ll_location).performClick();
        Intent toPlace = shadowOf(create).getNextStartedActivity();
        BaiduMapSearchLocation place = TestSupport.launch(toPlace);
        // Waits for the place screen to fill in its city before typing, then hands its result
        // Intent back to the creation screen.
        TestSupport.waitUntil(() -> ((TextView) place.findViewById(R.id.bmsl_tv_city)).getText().length() > 0);
        ((EditText) place.findViewById(R.id.bmsl_et_name)).setText("市民广场");
        ((EditText) place.findViewById(R.id.bmsl_et_address)).setText("长安街1号");
        place.findViewById(R.id.toolbar_right).performClick();
        assertTrue(place.isFinishing());
        shadowOf(create).receiveResult(toPlace, Activity.RESULT_OK, shadowOf(place).getResultIntent());

        create.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请选择活动类型", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.setItemView_active_type).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_listview);
        shadowOf(types).performItemClick(0);

        create.findViewById(R.id.toolbar_right).performClick();
        // Submitting involves the cover upload and a server call, so the next screen is awaited
        // and not read straight away.
        Intent done = TestSupport.nextStarted(create);
        assertEquals(CompleteCreateActiveActivity.class.getName(), done.getComponent().getClassName());
        List<JsonObject> rows = store.table("active").all();
        assertEquals(1, rows.size());
        assertEquals("青年志愿服务", rows.get(0).get("activeName").getAsString());
        assertEquals("市民广场\n长安街1号", rows.get(0).get("address").getAsString());
        assertEquals("110100", rows.get(0).get("cityCode").getAsString());
        // A non-empty cover field shows the picked photo was uploaded and linked to the new row.
        assertTrue(rows.get(0).get("activeCover").getAsString().length() > 0);
    }

    /** Another user finds the activity and registers; the creator agrees to the registration. */
    @Test
    public void registerAndAgree() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        String id = seed(creator, "城市定向赛");
        // Logging in again makes the joiner the current user, while the creator's account stays in
        // the store.
        JsonObject joiner = TestSupport.login("参与者");

        ActiveFirstPageActivity list = TestSupport.launch(new Intent(app, ActiveFirstPageActivity.class));
        // The seeded activity is expected at adapter position 1 of the square's list.
        View first = row((UltimateRecyclerView) list.findViewById(R.id.active_recycle), 1, R.id.ia_tv_name);
        assertEquals("城市定向赛", ((TextView) first.findViewById(R.id.ia_tv_name)).getText().toString());
        first.performClick();
        ActiveDetailActivity detail = TestSupport.launch(shadowOf(list).getNextStartedActivity());
        TextView button = (TextView) detail.findViewById(R.id.aad_btn_report);
        TestSupport.waitUntil(() -> "报名".contentEquals(button.getText()));
        button.performClick();
        waitToast("已报名成功，请等待审核");
        // After registering, the button reads as pending review, and joining the group chat is
        // refused until the creator agrees.
        assertEquals("等待审核", button.getText().toString());
        detail.findViewById(R.id.all_ll_join_group).performClick();
        assertEquals("您报名的活动还在审核中，您还不能加群讨论！", ShadowToast.getTextOfLatestToast());

        // Switches back to the creator by re-writing the unchanged nickname; the same detail
        // screen then offers member review.
        as(creator, "nickname", "组织者");
        ActiveDetailActivity mine = TestSupport.launch(new Intent(app, ActiveDetailActivity.class).putExtra("outLineActiveId", id));
        TextView review = (TextView) mine.findViewById(R.id.aad_btn_report);
        TestSupport.waitUntil(() -> "审核成员".contentEquals(review.getText()));
        review.performClick();
        CheckActiveMemberActivity check = TestSupport.launch(shadowOf(mine).getNextStartedActivity());
        View applicant = row((UltimateRecyclerView) check.findViewById(R.id.acm_recycle_view), 0, R.id.btn_agree);
        assertEquals("参与者", ((TextView) applicant.findViewById(R.id.txtView_name)).getText().toString());
        applicant.findViewById(R.id.btn_agree).performClick();
        String joinerId = joiner.get("id").getAsString();
        // Passes once the joiner's registration row holds agree "1", written by the agree tap
        // through the server.
        TestSupport.waitUntil(() -> "1".equals(store.table("activeReport").filter(r -> r.get("userId").getAsString().equals(joinerId))
                .get(0).get("agree").getAsString()));
    }

    @Test
    public void deleteMyActivity() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        seed(creator, "读书分享会");
        // The isMyCreate extra opens the list of the current user's own activities, titled
        // accordingly.
        ManageActiveActivity manage = TestSupport.launch(new Intent(app, ManageActiveActivity.class).putExtra("isMyCreate", true));
        assertEquals("活动管理", manage.getMTitleTV().getText().toString());
        // A long press on the first row asks for confirmation, and the positive button deletes the
        // activity from the store.
        row((UltimateRecyclerView) manage.findViewById(R.id.acc_list_company), 0, R.id.ia_tv_name).performLongClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("删除将同时取消此活动，确定删除吗？", dialog.getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> store.table("active").all().isEmpty());
    }

    @Test
    public void leagueFeeCalendar() throws Exception {
        JsonObject member = TestSupport.login("团员小李");
        JsonObject org = new JsonObject();
        org.addProperty("orgName", "机关团支部");
        // Builds the organisation and its membership directly in the store, then logs in a second
        // account flagged as a cadre.
        String orgId = store.table("tuanOrg").insert(org).get("id").getAsString();
        JsonObject link = new JsonObject();
        link.addProperty("tuanOrgId", orgId);
        link.addProperty("userId", member.get("id").getAsString());
        store.table("tuanOrgMember").insert(link);
        as(TestSupport.login("团干部"), "isCadre", true);

        // Only the id is needed to open the fee list for this organisation.
        OrgItem orgItem = new Gson().fromJson("{\"id\":\"" + orgId + "\"}", OrgItem.class);
        FareCollectionActivity fees = TestSupport.launch(new Intent(app, FareCollectionActivity.class).putExtra("intent_tuanorgitem", orgItem));
        RecyclerView list = (RecyclerView) fees.findViewById(R.id.fare_collection_rcv);
        // More than one item must arrive before position 0 is read as the organisation's row.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("机关团支部", ((TextView) first.findViewById(R.id.ifc_tv_title)).getText().toString());
        first.performClick();
        FareCollectionCalendarActivity calendar = TestSupport.launch(shadowOf(fees).getNextStartedActivity());
        RecyclerView years = (RecyclerView) calendar.findViewById(R.id.fare_collection_detail_rcv);
        // The calendar for the single member holds one year row; tapping January asks for
        // confirmation of the payment.
        TestSupport.waitUntil(() -> years.getAdapter().getItemCount() == 1 && years.findViewHolderForAdapterPosition(0) != null);
        years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.january).performClick();
        assertEquals(app.getString(R.string.fare_collection_payment), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        String memberId = member.get("id").getAsString();
        // Passes once exactly one fee row exists for this member and month "1".
        TestSupport.waitUntil(() -> store.table("tuanFee").filter(f -> f.get("userId").getAsString().equals(memberId)
                && f.get("month").getAsString().equals("1")).size() == 1);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The activities tab (show_type "3"): organiser, city and time filters, each clearing the others. */
    @Test
    public void activitiesTabFilters() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        seed(creator, "个人读书会");
        String team = seed(creator, "单位篮球赛");
        // Makes the second row an identityType 2 activity with its own cityCode, so the organiser
        // and city filters each keep a different row.
        change(team, "identityType", 2);
        change(team, "cityCode", "320100");
        MainActivity main = TestSupport.launch(new Intent(app, MainActivity.class).putExtra("show_type", "3"));
        ActivityFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last ActivityFragment found among the main screen's fragments.
            tab = f instanceof ActivityFragment ? (ActivityFragment) f : tab;
        }
        View root = tab.getView();
        UltimateRecyclerView list = (UltimateRecyclerView) root.findViewById(R.id.active_recycle);
        // With no filter set both rows show, the one seeded second listed first.
        shows(list, "单位篮球赛", "个人读书会");
        root.findViewById(R.id.spinner_type_other).performClick();
        ((ListView) popup(R.id.listview)).performItemClick(null, 2, 2); // 个人发起
        shows(list, "个人读书会");

        root.findViewById(R.id.fa_radio_place).performClick();
        ListView cities = (ListView) tab.selectStreetWindow.getContentView().findViewById(R.id.onlyCityListview);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            View city = cities.getAdapter().getView(i, null, cities);
            if (text(city, R.id.tvName).equals("南京市")) {
                // Views are built from the adapter and clicked directly; the city named 南京市 must
                // bring back the row whose cityCode was changed, though it is identityType 2, so
                // the city pick cleared the organiser filter.
                city.performClick();
            }
        }
        shows(list, "单位篮球赛");
        assertFalse(tab.selectStreetWindow.isShowing());
        // Right after a city pick, one tap on the place button reopens the area popup and a second
        // tap closes it.
        root.findViewById(R.id.fa_radio_place).performClick(); // the area popup opens again at once
        assertTrue("area popup should open on the first tap after a city pick", tab.selectStreetWindow.isShowing());
        root.findViewById(R.id.fa_radio_place).performClick();
        assertFalse(tab.selectStreetWindow.isShowing());
        root.findViewById(R.id.fa_radio_time).performClick();
        ((ListView) popup(R.id.listview)).performItemClick(null, 1, 1); // 选择时间
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year + 1);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(5);
        picker.findViewById(R.id.btnSubmit).performClick();
        shows(list, "单位篮球赛", "个人读书会");
    }

    /** An invited friend is kept when the invitation screen opens again; the introduction's length. */
    @Test
    public void inviteFriendsAndIntroduction() throws Exception {
        // The friend's account is created first, then the organiser logs in and becomes the
        // current user, with the friend saved as a contact.
        JsonObject friend = TestSupport.login("好友小王");
        TestSupport.login("组织者");
        EaseUser contact = new EaseUser(friend.get("huanxinId").getAsString());
        contact.setUserId(friend.get("id").getAsString());
        contact.setNickName("好友小王");
        DemoHelper.getInstance().saveContact(contact);
        CreateActiveActivity create = TestSupport.launch(new Intent(app, CreateActiveActivity.class));
        create.findViewById(R.id.setItemView_active_invite).performClick();
        // Inviting is refused until a creation identity is chosen, here the personal one from the
        // identity dialog.
        assertEquals("请选择创建身份", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.setItemView_active_identity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.synamic_person).performClick();
        // Round 0 picks the friend, and round 1 reopens the invitation screen to check the invited
        // friend is still listed. Both rounds return the friend's id under frienduIds.
        for (int round = 0; round < 2; round++) {
            create.findViewById(R.id.setItemView_active_invite).performClick();
            Intent toInvite = shadowOf(create).getNextStartedActivity();
            InviteActivity invite = TestSupport.launch(toInvite);
            if (round == 0) {
                invite.findViewById(R.id.setItemView_invite_friend).performClick();
                Intent toPick = shadowOf(invite).getNextStartedActivity();
                ChooseFriendsActivity pick = TestSupport.launch(toPick);
                ListView friends = (ListView) pick.findViewById(R.id.listview);
                for (int i = 0; i < friends.getAdapter().getCount(); i++) {
                    // Friends are matched by username, the friend's huanxinId, since the list
                    // shows saved contacts.
                    if (contact.getUsername().equals(((EaseUser) friends.getAdapter().getItem(i)).getUsername())) {
                        friends.getAdapter().getView(i, null, friends).performClick();
                    }
                }
                pick.findViewById(R.id.toolbar_right).performClick();
                shadowOf(invite).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
            } else {
                assertEquals("已邀请1人：\n好友小王", text(invite, R.id.invited_friends_cmp));
            }
            invite.findViewById(R.id.toolbar_right).performClick();
            Intent invited = shadowOf(invite).getResultIntent();
            assertEquals(friend.get("id").getAsString(), invited.getStringExtra("frienduIds"));
            shadowOf(create).receiveResult(toInvite, Activity.RESULT_OK, invited);
        }

        create.findViewById(R.id.setItemView_active_introduction).performClick();
        ActiveDescriptionActivity intro = TestSupport.launch(shadowOf(create).getNextStartedActivity());
        EditText content = (EditText) intro.findViewById(R.id.dynamic_content);
        // Six characters fall under the 30–2000 limit; the next text is 30 copies of one
        // character, exactly the lower bound, and is accepted.
        content.setText("周末一起读书");
        intro.findViewById(R.id.toolbar_right).performClick();
        assertEquals("活动介绍应在30-2000字哦", ShadowToast.getTextOfLatestToast());
        content.setText(new String(new char[30]).replace('\0', '书'));
        intro.findViewById(R.id.toolbar_right).performClick();
        assertTrue(intro.isFinishing());
    }

    /** The companies that accepted the invitation, and the share targets. */
    @Test
    public void detailCompaniesAndSharing() throws Exception {
        String id = seed(TestSupport.login("组织者"), "城市定向赛");
        JsonObject accepted = new JsonObject();
        accepted.addProperty("outlineActiveId", id);
        accepted.addProperty("companyId", "77");
        accepted.addProperty("companyName", "青年服务中心");
        // A company that accepted the invitation is stored directly, and a third account views the
        // detail.
        store.table("activeCompany").insert(accepted);
        TestSupport.login("路人");
        ActiveDetailActivity detail = TestSupport.launch(new Intent(app, ActiveDetailActivity.class).putExtra("outLineActiveId", id));
        TestSupport.waitUntil(() -> "青年服务中心".equals(text(detail, R.id.aad_tv_join_com)));
        detail.findViewById(R.id.aad_join_com).performClick();
        JoinedCompanyActivity joined = TestSupport.launch(shadowOf(detail).getNextStartedActivity());
        assertEquals("青年服务中心", text(row((UltimateRecyclerView) joined.findViewById(R.id.acc_list_company), 0, R.id.ic_tv_name), R.id.ic_tv_name));

        detail.findViewById(R.id.all_ll_share).performClick();
        popup(R.id.share_rl_weibo).performClick();
        // Without the matching app installed, that share target only shows a toast.
        assertEquals("请安装新浪微博客户端后分享", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // ShareSDK.SHARES records each share made, so the entry at index before is the one made by
        // the next tap.
        int before = ShareSDK.SHARES.size();
        detail.findViewById(R.id.all_ll_share).performClick();
        popup(R.id.share_tv_wechat).performClick();
        // Installing a package named com.tencent.mm lets this target share a link ending in the
        // activity's share path and id.
        assertTrue(String.valueOf(ShareSDK.SHARES.get(before).get("url")).endsWith("2_00_3/shareOutlineActive.do?id=" + id));
        detail.findViewById(R.id.all_ll_share).performClick();
        popup(R.id.share_tv_moment).performClick();
        Intent timeline = shadowOf(detail).getNextStartedActivity();
        // The moment target starts a screen carrying the activity as an ActiveItem, and the chat
        // target opens Share2IMActivity with the activity's name as title.
        assertEquals(id, ((ActiveItem) timeline.getSerializableExtra("intent_to_dynanic")).getOutlineActiveId());
        detail.findViewById(R.id.all_ll_share).performClick();
        popup(R.id.share_tv_chat).performClick();
        Intent chats = shadowOf(detail).getNextStartedActivity();
        assertEquals(Share2IMActivity.class.getName(), chats.getComponent().getClassName());
        assertEquals("城市定向赛", ((ZYShareParams) chats.getSerializableExtra("intent_data_share_params")).getTitle());
    }

    /** A company's activities (from its detail) and those a user joined (from the user's page). */
    @Test
    public void companyAndJoinedLists() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        String team = seed(creator, "单位篮球赛");
        change(team, "identityType", 2);
        // The first row becomes a company activity; the joiner's registration on the second row is
        // stored already agreed.
        change(team, "companyId", "88");
        String reading = seed(creator, "个人读书会");
        String joiner = TestSupport.login("参与者").get("id").getAsString();
        JsonObject report = new JsonObject();
        report.addProperty("outlineActiveId", reading);
        report.addProperty("userId", joiner);
        report.addProperty("agree", "1");
        store.table("activeReport").insert(report);

        // The companyId extra lists that company's activities and the userId extra lists the ones
        // that user joined, each under its own title.
        ManageActiveActivity company = TestSupport.launch(new Intent(app, ManageActiveActivity.class).putExtra("companyId", "88"));
        assertEquals("单位活动", company.getMTitleTV().getText().toString());
        shows((UltimateRecyclerView) company.findViewById(R.id.acc_list_company), "单位篮球赛");
        ManageActiveActivity mine = TestSupport.launch(new Intent(app, ManageActiveActivity.class).putExtra("userId", joiner));
        assertEquals("我的活动", mine.getMTitleTV().getText().toString());
        shows((UltimateRecyclerView) mine.findViewById(R.id.acc_list_company), "个人读书会");
    }
}
