package com.meldevo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.item.OrgItem;
import com.photoselector.model.PhotoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outline activities: create, find and register, review, delete, league fee collection. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    private Store store;
    private final Context app = RuntimeEnvironment.getApplication();
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        TestSupport.server();
        store = TestSupport.stub().store;
        store.table("active").deleteWhere(r -> true);
        store.table("activeReport").deleteWhere(r -> true);
    }

    /** Logs in as the account of the row (after changes made to it in the store). */
    private JsonObject as(JsonObject user, String field, Object value) {
        JsonObject change = new JsonObject();
        change.add(field, new Gson().toJsonTree(value));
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
        row.addProperty("startTime", (year + 1) + "-05-01 09:00");
        row.addProperty("endTime", (year + 1) + "-05-01 17:00");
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
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null
                && rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitToast(String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void createActivity() throws Exception {
        as(TestSupport.login("组织者"), "companyAuthStatus", 2);
        ActiveFirstPageActivity square = TestSupport.launch(new Intent(app, ActiveFirstPageActivity.class));
        square.findViewById(R.id.toolbar_right).performClick();
        CreateActiveActivity create = TestSupport.launch(shadowOf(square).getNextStartedActivity());
        assertEquals(CreateActiveActivity.class.getName(), create.getComponentName().getClassName());

        create.findViewById(R.id.toolbar_right).performClick();
        assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.active_name)).setText("青年");
        create.findViewById(R.id.toolbar_right).performClick();
        assertEquals("活动名称为4-25字哦", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.active_name)).setText("青年志愿服务");

        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(cover.getAbsolutePath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        create.findViewById(R.id.active_img).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("photos", photos));

        create.findViewById(R.id.setItemTxtView_end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(create, R.id.setItemTxtView_start_time, year + 1);
        pickTime(create, R.id.setItemTxtView_end_time, year);
        assertEquals("结束时间不能小于开始时间哦", ShadowToast.getTextOfLatestToast());
        pickTime(create, R.id.setItemTxtView_end_time, year + 2);

        // The place: location off asks to turn it on; on, the place screen returns the place.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        create.findViewById(R.id.aca_ll_location).performClick();
        assertEquals("请先打开定位功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        create.findViewById(R.id.aca_ll_location).performClick();
        Intent toPlace = shadowOf(create).getNextStartedActivity();
        BaiduMapSearchLocation place = TestSupport.launch(toPlace);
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
        Intent done = TestSupport.nextStarted(create);
        assertEquals(CompleteCreateActiveActivity.class.getName(), done.getComponent().getClassName());
        List<JsonObject> rows = store.table("active").all();
        assertEquals(1, rows.size());
        assertEquals("青年志愿服务", rows.get(0).get("activeName").getAsString());
        assertEquals("市民广场\n长安街1号", rows.get(0).get("address").getAsString());
        assertEquals("110100", rows.get(0).get("cityCode").getAsString());
        assertTrue(rows.get(0).get("activeCover").getAsString().length() > 0);
    }

    /** Another user finds the activity and registers; the creator agrees to the registration. */
    @Test
    public void registerAndAgree() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        String id = seed(creator, "城市定向赛");
        JsonObject joiner = TestSupport.login("参与者");

        ActiveFirstPageActivity list = TestSupport.launch(new Intent(app, ActiveFirstPageActivity.class));
        View first = row((UltimateRecyclerView) list.findViewById(R.id.active_recycle), 1, R.id.ia_tv_name);
        assertEquals("城市定向赛", ((TextView) first.findViewById(R.id.ia_tv_name)).getText().toString());
        first.performClick();
        ActiveDetailActivity detail = TestSupport.launch(shadowOf(list).getNextStartedActivity());
        TextView button = (TextView) detail.findViewById(R.id.aad_btn_report);
        TestSupport.waitUntil(() -> "报名".contentEquals(button.getText()));
        button.performClick();
        waitToast("已报名成功，请等待审核");
        assertEquals("等待审核", button.getText().toString());
        detail.findViewById(R.id.all_ll_join_group).performClick();
        assertEquals("您报名的活动还在审核中，您还不能加群讨论！", ShadowToast.getTextOfLatestToast());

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
        TestSupport.waitUntil(() -> "1".equals(store.table("activeReport").filter(r -> r.get("userId").getAsString().equals(joinerId))
                .get(0).get("agree").getAsString()));
    }

    @Test
    public void deleteMyActivity() throws Exception {
        JsonObject creator = TestSupport.login("组织者");
        seed(creator, "读书分享会");
        ManageActiveActivity manage = TestSupport.launch(new Intent(app, ManageActiveActivity.class).putExtra("isMyCreate", true));
        assertEquals("活动管理", manage.getMTitleTV().getText().toString());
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
        String orgId = store.table("tuanOrg").insert(org).get("id").getAsString();
        JsonObject link = new JsonObject();
        link.addProperty("tuanOrgId", orgId);
        link.addProperty("userId", member.get("id").getAsString());
        store.table("tuanOrgMember").insert(link);
        as(TestSupport.login("团干部"), "isCadre", true);

        OrgItem orgItem = new Gson().fromJson("{\"id\":\"" + orgId + "\"}", OrgItem.class);
        FareCollectionActivity fees = TestSupport.launch(new Intent(app, FareCollectionActivity.class).putExtra("intent_tuanorgitem", orgItem));
        RecyclerView list = (RecyclerView) fees.findViewById(R.id.fare_collection_rcv);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("机关团支部", ((TextView) first.findViewById(R.id.ifc_tv_title)).getText().toString());
        first.performClick();
        FareCollectionCalendarActivity calendar = TestSupport.launch(shadowOf(fees).getNextStartedActivity());
        RecyclerView years = (RecyclerView) calendar.findViewById(R.id.fare_collection_detail_rcv);
        TestSupport.waitUntil(() -> years.getAdapter().getItemCount() == 1 && years.findViewHolderForAdapterPosition(0) != null);
        years.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.january).performClick();
        assertEquals(app.getString(R.string.fare_collection_payment), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        String memberId = member.get("id").getAsString();
        TestSupport.waitUntil(() -> store.table("tuanFee").filter(f -> f.get("userId").getAsString().equals(memberId)
                && f.get("month").getAsString().equals("1")).size() == 1);
    }
}
