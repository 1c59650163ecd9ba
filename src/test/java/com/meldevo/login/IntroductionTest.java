package com.meldevo.login;

import android.app.Activity;
import android.content.Intent;

import com.meldevo.TestSupport;
import com.meldevo.common.util.SharedPreferenceData;
import com.meldevo.manager.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void newVersionShowsTheIntroductionOnce() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = TestSupport.nextStarted(splash);
        assertEquals(IntroductionActy.class.getName(), next.getComponent().getClassName());

        Activity intro = TestSupport.launch(next);
        assertTrue(TestSupport.screenText(intro).contains("随时随地，和青年伙伴保持联系"));
        intro.findViewById(R.id.intro_btn_start).performClick();
        assertEquals(1, SharedPreferenceData.getVersionCode(intro));
        next = TestSupport.nextStarted(intro);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        Activity again = TestSupport.launch(next);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
    }
}
