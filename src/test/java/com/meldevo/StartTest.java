package com.meldevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meldevo.login.IntroductionActy;
import com.meldevo.login.LoginActivity;
import com.meldevo.login.SplashActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The app's start, as a new install sees it: SplashActivity, the launcher, fetches the base info
 * from the server stand-in and goes on, through the introduction shown once, to LoginActivity.
 * Also the README's start command: it prints each screen's texts and the screen that comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallGoesFromSplashToLogin() throws Exception {
        String server = TestSupport.server();
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        show(screen);
        while (!(screen instanceof LoginActivity)) {
            if (screen instanceof IntroductionActy) {
                System.out.println("(tapping the introduction's start button)");
                screen.findViewById(R.id.intro_btn_start).performClick();
            }
            Intent next = TestSupport.nextStarted(screen);
            System.out.println("next screen: " + next.getComponent().getShortClassName());
            screen = TestSupport.launch(next);
            show(screen);
        }
        // the addresses the base info gave are kept for later starts
        assertEquals(server, screen.getSharedPreferences("Login20160407", Context.MODE_PRIVATE)
                .getString(Constant.Login.WEB_ROOT_ADDRESS, null));
    }

    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===\n" + TestSupport.screenText(screen));
    }
}
