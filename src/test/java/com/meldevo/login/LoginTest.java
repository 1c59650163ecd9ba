/*
 * Robolectric tests that drive the login screens, the silent-login service and the HTTP proxy
 * against a stub server started once per class. Before each test a new user is stored under a
 * fresh phone with password "secret1", and the tests compare screens, chat login and session state
 * with that record. Steps that wait on a reply poll with waitUntil instead of asserting right
 * after a click.
 */
package com.meldevo.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.GetUseInfoResponse;
import com.meldevo.common.bean.login.GetUserInfoRequest;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fresh phone for each test, so users stored by earlier tests never collide with this one.
     */
    private String phone;
    /**
     * Stored record of the user for this test; its huanxinId is the chat account a successful
     * login must leave as current.
     */
    private JsonObject user;

    @BeforeClass
    public static void startServer() {
        // Static and run once, so every test shares one stub server and its store.
        TestSupport.server();
    }

    @Before
    public void setUp() {
        phone = TestSupport.newPhone();
        user = LoginApi.newUser(TestSupport.stub().store, phone, "secret1", "小明");
    }

    /**
     * Sets the text of the EditText with the given id, standing in for the user typing.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.al_actv_phone, phone);
        type(a, R.id.password, "secret1");
        a.findViewById(R.id.al_btn_login).performClick();

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        assertEquals(user.get("huanxinId").getAsString(), EMChatManager.getInstance().getCurrentUser());
        assertEquals("小明", BaseInfo.getInstance().getmUserInfo().getNickname());
        assertTrue(BaseInfo.getInstance().isLoggedIn());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneClearsThatField() throws Exception {
        final LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.al_actv_phone, phone);
        type(a, R.id.password, "wrong1");
        a.findViewById(R.id.al_btn_login).performClick();
        // The reply arrives asynchronously, so the cleared password field is the signal that the
        // error has been handled.
        TestSupport.waitUntil(() -> ((EditText) a.findViewById(R.id.password)).length() == 0);
        assertEquals("密码错误，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the field that was wrong is emptied, so the phone must survive a wrong password.
        assertEquals(phone, ((EditText) a.findViewById(R.id.al_actv_phone)).getText().toString());

        // This phone was never stored, so the error now clears the phone field instead.
        type(a, R.id.al_actv_phone, "13000000000");
        type(a, R.id.password, "secret1");
        a.findViewById(R.id.al_btn_login).performClick();
        TestSupport.waitUntil(() -> ((EditText) a.findViewById(R.id.al_actv_phone)).length() == 0);
        assertEquals("该手机号尚未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unreadableCodeListEndsTheLoginSpinner() throws Exception {
        // A config row that holds only a type and no usable entries makes the code list unreadable
        // to the login flow.
        JsonObject bad = new JsonObject();
        bad.addProperty("type", "x");
        TestSupport.stub().store.table("config").insert(bad);
        try {
            LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
            type(a, R.id.al_actv_phone, phone);
            type(a, R.id.password, "secret1");
            a.findViewById(R.id.al_btn_login).performClick();
            // The spinner check only means something once the error toast has appeared, hence the
            // wait on the exact toast text.
            TestSupport.waitUntil(() -> "无法连接到服务器（1，-10087），请检查你的网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ProgressDialogUtil.isShowing());
        } finally {
            // Removes the bad row in finally so later tests read the normal config; rows without a
            // type map to null and are kept.
            TestSupport.stub().store.table("config").deleteWhere(r -> "x".equals(r.has("type") ? r.get("type").getAsString() : null));
        }
    }

    @Test
    public void logsInAgainWithTheSavedAccount() throws Exception {
        // Seeds the saved user name that LoginWithAccountActivity reads and shows, so only the
        // password is left to type.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login20160407", Context.MODE_PRIVATE)
                .edit().putString("userName", phone).commit();
        LoginWithAccountActivity a = Robolectric.setupActivity(LoginWithAccountActivity.class);
        assertTrue(TestSupport.screenText(a).contains(phone));
        a.findViewById(R.id.aal_btn_login).performClick();
        // An empty password is refused with a toast, and nothing has started yet, so the later
        // nextStarted check sees only the real login.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.aal_et_psw, "secret1");
        a.findViewById(R.id.aal_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        assertEquals(user.get("huanxinId").getAsString(), EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void serviceLogsInSilentlyAndLogsOutAnAccountThatIsGone() throws Exception {
        TestSupport.login("小红");
        final String oldToken = BaseInfo.getInstance().getUserToken();
        // Flags 0 and start id 1; the service logs in with the saved account in the background.
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        // A new token is the only visible sign that the silent login finished.
        TestSupport.waitUntil(() -> !oldToken.equals(BaseInfo.getInstance().getUserToken()));
        assertNotEquals(null, TestSupport.stub().store.userByToken(BaseInfo.getInstance().getUserToken()));

        // Points the saved account at an unregistered phone, so the second silent login must fail
        // and log out.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login20160407", Context.MODE_PRIVATE)
                .edit().putString("userName", "13000000000").commit();
        Robolectric.buildService(LoginService.class).create().startCommand(0, 2);
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginWithAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseInfo.getInstance().isLoggedIn());
    }

    @Test
    public void notLoggedInReplyLogsOut() throws Exception {
        TestSupport.login("小刚");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        GetUserInfoRequest request = new GetUserInfoRequest();
        // This token was never issued, so the stub answers that the user is not logged in.
        request.setUserToken("expired");
        new HttpProxy(a).post(request, new HttpProxy.OnResponse<GetUseInfoResponse>() {
            @Override
            public void onResponse(GetUseInfoResponse result) {
                // Both callbacks throw because the proxy is expected to log out itself instead of
                // passing the reply on.
                throw new AssertionError("the reply should log out instead");
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                throw new AssertionError(errorMsg.getMessage());
            }
        });
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertFalse(BaseInfo.getInstance().isLoggedIn());
    }
}
