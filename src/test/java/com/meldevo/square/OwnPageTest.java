/*
 * Opens the main screen's own-page tab for a freshly logged-in user and checks that it shows the
 * name and the member number. It then clicks each row in turn and checks which screen each one
 * starts. The two arrays are matched by index, so row i must open screens[i].
 */
package com.meldevo.square;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;
import com.meldevo.message.company.MyCaredCompanyActivity;
import com.meldevo.usercenter.MyQRActivity;
import com.meldevo.usercenter.UserCenterFragment;
import com.meldevo.usercenter.setting.SysSettingActivity;
import com.meldevo.usercenter.user.MyCompanyActivity;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's last tab: the user's own page, the one way to the user's own screens. */
@RunWith(RobolectricTestRunner.class)
public class OwnPageTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void ownPageOpensEachOfTheUsersOwnScreens() throws Exception {
        // memberNo is assigned by the server at login and is shown on the page after the "ID:"
        // prefix.
        String no = TestSupport.login("小方").get("memberNo").getAsString();
        MainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_me).performClick();
        View me = SquareTest.tab(main, UserCenterFragment.class);
        assertEquals("小方", ((TextView) me.findViewById(R.id.fuc_tv_name)).getText().toString());
        assertEquals("ID:" + no, ((TextView) me.findViewById(R.id.fuc_tv_id)).getText().toString());

        // Must stay the same length as screens below, since the loop reads both by one index.
        int[] rows = {R.id.fuc_ll_head, R.id.fuc_tv_qr, R.id.fuc_tv_setting, R.id.fuc_tv_company,
                R.id.fuc_tv_collect, R.id.fuc_tv_work};
        Class<?>[] screens = {UserInfoActivity.class, MyQRActivity.class, SysSettingActivity.class,
                MyCompanyActivity.class, MyCaredCompanyActivity.class, UpgradeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // Each call takes the most recently started intent off the queue, so every pass sees
            // only the screen its own click opened.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                // the own profile, not another user's
                assertFalse(next.hasExtra("toUserId"));
            }
        }
    }
}
