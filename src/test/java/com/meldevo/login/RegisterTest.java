/*
 * Exercises registration on RegisterActivity. It covers a full sign-up with an SMS code that ends
 * logged in to both the server and the IM, the checks that refuse bad input, the code button's
 * countdown, and the agreement link. requestCode is shared with PasswordTest: it taps a screen's
 * code button, waits until the button shows its countdown text, and then reads the code saved for
 * that phone and type.
 */
package com.meldevo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.login.register.AgreementActivity;
import com.meldevo.login.register.RegisterActivity;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns the dialog's CharSequence message into a String, and a null message
     * into "null", so equals and startsWith can be called on the result directly.
     */
    private static String latestDialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Asks for a code and waits for the countdown; returns the code the stand-in "sent". */
    static String requestCode(Activity a, int buttonId, String phone, String type) throws Exception {
        final TextView button = (TextView) a.findViewById(buttonId);
        button.performClick();
        // Waiting for the countdown text lets the request finish before the code is read from the
        // store. Callers pass type "1" for registration and "2" for password reset.
        TestSupport.waitUntil(() -> button.getText().toString().endsWith("秒后可以重发"));
        return LoginApi.lastCode(TestSupport.stub().store, phone, type);
    }

    @Test
    public void registersWithAnSmsCodeThenLogsIn() throws Exception {
        Store store = TestSupport.stub().store;
        String phone = TestSupport.newPhone();
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        type(a, R.id.ar_actv_nickname, "小李");
        type(a, R.id.ar_actv_phone, phone);
        type(a, R.id.ar_actv_code, requestCode(a, R.id.ar_btn_code, phone, "1"));
        type(a, R.id.ar_actv_psw, "abc123");
        a.findViewById(R.id.ar_btn_next).performClick();
        // Success shows as a dialog titled 注册成功. The test polls for it because it appears only
        // after the asynchronous request, and then uses its negative button to continue to the
        // main screen.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "注册成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        JsonObject user = store.userByPhone(phone);
        assertEquals("小李", user.get("nickname").getAsString());
        // Registration also logs the new user into the IM under the huanxinId that the store holds
        // for the account.
        assertEquals(user.get("huanxinId").getAsString(), EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void refusesTakenPhoneWrongCodeAndLongNickname() throws Exception {
        String taken = TestSupport.newPhone();
        LoginApi.newUser(TestSupport.stub().store, taken, "abc123", "老用户");
        final RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        // Eight characters is one more than the nickname limit. The check runs before any request,
        // so the dialog is already there without waiting.
        type(a, R.id.ar_actv_nickname, "一二三四五六七八");
        type(a, R.id.ar_actv_phone, TestSupport.newPhone());
        type(a, R.id.ar_actv_code, "000000");
        type(a, R.id.ar_actv_psw, "abc123");
        a.findViewById(R.id.ar_btn_next).performClick();
        assertEquals("昵称不能超过七个字哦", latestDialogMessage());

        type(a, R.id.ar_actv_nickname, "小王");
        a.findViewById(R.id.ar_btn_next).performClick();
        // A wrong code empties the code field. Waiting for the empty field shows that the
        // asynchronous check has answered.
        TestSupport.waitUntil(() -> ((EditText) a.findViewById(R.id.ar_actv_code)).length() == 0);
        assertEquals("验证码错误，请重新输入", latestDialogMessage());

        type(a, R.id.ar_actv_phone, taken);
        a.findViewById(R.id.ar_btn_code).performClick();
        TestSupport.waitUntil(() -> latestDialogMessage().startsWith("该手机号已注册"));
        // The positive button of the phone-taken dialog opens the login screen with the taken
        // phone passed as userName.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = TestSupport.nextStarted(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(taken, next.getStringExtra("userName"));
    }

    @Test
    public void editingThePhoneKeepsTheCountdownRunning() throws Exception {
        String phone = TestSupport.newPhone();
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        type(a, R.id.ar_actv_phone, phone);
        requestCode(a, R.id.ar_btn_code, phone, "1");
        // Keeps the first ten characters and replaces the eleventh. For example, 13800000001
        // becomes 13800000002, and any other last digit becomes 1, so the number always differs.
        type(a, R.id.ar_actv_phone, phone.substring(0, 10) + (phone.charAt(10) == '1' ? '2' : '1'));
        TextView button = (TextView) a.findViewById(R.id.ar_btn_code);
        assertTrue(button.getText().toString().endsWith("秒后可以重发"));
        // The countdown must survive the edit, and the button must stay unclickable while it runs.
        assertFalse("the code button takes taps again during the countdown", button.isClickable());
    }

    @Test
    public void showsTheAgreement() throws Exception {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        a.findViewById(R.id.ar_tv_xieyi).performClick();
        Intent next = TestSupport.nextStarted(a);
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // The agreement screen's text must include its section heading about account and password.
        assertTrue(TestSupport.screenText(TestSupport.launch(next)).contains("二、账号与密码"));
    }
}
