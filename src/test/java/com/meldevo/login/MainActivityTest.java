/*
 * Drives the main screen through its launch extra, a second intent, a tab tap and an incoming IM
 * message. Each step checks which ViewPager page is current, which tab is selected or what the
 * unread label shows. The logged-in user's IM id, taken from the login result, is the message's
 * recipient.
 */
package com.meldevo.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.manager.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void showTypeSelectsTheTabAndTabsSwitchPages() {
        String me = TestSupport.login("小周").get("huanxinId").getAsString();
        // The test expects show_type "3" to open page 4 with the activity tab selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_type", "3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity a = controller.get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.main_tab_activity).isSelected());

        // controller.newIntent calls onNewIntent on the same running activity, so the pager looked
        // up earlier must now show page 5.
        controller.newIntent(new Intent(a, MainActivity.class).putExtra("show_type", "5"));
        assertEquals(5, pager.getCurrentItem());
        a.findViewById(R.id.main_tab_message).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The message is addressed to the logged-in user and marked as coming from another id, so
        // it counts as incoming. Idling the main looper runs the posted UI update, which sets the
        // unread label to 1.
        EMMessage message = EMMessage.createTxtSendMessage("你好", me);
        message.setFrom("friend_of_" + me);
        EMChatManager.getInstance().sendMessage(message, null);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("1", ((TextView) a.findViewById(R.id.main_tv_unread)).getText().toString());
    }
}
