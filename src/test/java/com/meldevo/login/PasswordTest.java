/*
 * Covers the password screens: a reset by SMS code from the login-with-password screen, the inputs
 * that reset refuses, and a change started from settings through the isEditPsw extra. Accounts are
 * created in the store with LoginApi.newUser or through TestSupport.login. Results are read from
 * toasts, from the next started intent and from Store.login, which the tests expect to return null
 * for a wrong password.
 */
package com.meldevo.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.login.register.FindPasswordActivity;
import com.meldevo.login.register.LoginWithPswActivity;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Fills a field by id by setting its text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetsWithAnSmsCodeThenLogsInWithTheNewPassword() throws Exception {
        String phone = TestSupport.newPhone();
        LoginApi.newUser(TestSupport.stub().store, phone, "oldpw1", "小赵");
        LoginWithPswActivity a = Robolectric.setupActivity(LoginWithPswActivity.class);
        type(a, R.id.alwm_actv_phone, phone);
        // Code type "2" is the kind requested from the reset screen. The code is read from the
        // store once the button's countdown has started.
        type(a, R.id.alwm_actv_code, RegisterTest.requestCode(a, R.id.alwm_btn_code, phone, "2"));
        type(a, R.id.alwm_actv_psw, "newpw1");
        a.findViewById(R.id.alwm_btn_next).performClick();
        Intent login = TestSupport.nextStarted(a);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Nothing is typed on the login screen before login is tapped. Reaching MainActivity shows
        // that the new password is accepted.
        LoginActivity b = TestSupport.launch(login);
        b.findViewById(R.id.al_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(b).getComponent().getClassName());
    }

    @Test
    public void resetRefusesAWrongCodeAndAnUnknownPhone() throws Exception {
        String phone = TestSupport.newPhone();
        LoginApi.newUser(TestSupport.stub().store, phone, "oldpw1", "小钱");
        LoginWithPswActivity a = Robolectric.setupActivity(LoginWithPswActivity.class);
        type(a, R.id.alwm_actv_phone, phone);
        type(a, R.id.alwm_actv_code, "000000");
        // A three-letter password fails the 6–20 length check straight away, before any code
        // check, so no wait is needed.
        type(a, R.id.alwm_actv_psw, "new");
        a.findViewById(R.id.alwm_btn_next).performClick();
        assertEquals("请输入6-20的密码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.alwm_actv_psw, "newpw1");
        a.findViewById(R.id.alwm_btn_next).performClick();
        // The code check answers asynchronously, hence the wait. The old password must still log
        // in afterwards, so nothing was changed.
        TestSupport.waitUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestSupport.stub().store.login(phone, "oldpw1"));

        // A fresh, unregistered phone makes the code request itself fail.
        type(a, R.id.alwm_actv_phone, TestSupport.newPhone());
        a.findViewById(R.id.alwm_btn_code).performClick();
        TestSupport.waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesThePasswordFromSettings() throws Exception {
        Store store = TestSupport.stub().store;
        String phone = TestSupport.login("小孙").get("phone").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("isEditPsw", true);
        FindPasswordActivity a = TestSupport.launch(intent);
        // isEditPsw switches the screen to its change-password title.
        assertTrue(TestSupport.screenText(a).contains("修改密码"));
        String code = RegisterTest.requestCode(a, R.id.afp_btn_code, phone, "2");
        type(a, R.id.afp_actv_code, code);
        type(a, R.id.afp_actv_psw, "changed1");
        a.findViewById(R.id.afp_btn_complete).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(a).getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The old password stops working. The test expects accounts made by TestSupport.login to
        // have used 123456.
        assertNull(store.login(phone, "123456"));
        assertNotNull(store.login(phone, "changed1"));
    }
}
