/*
 * Tests the nearby tab of the main screen against the test server set up by TestSupport. Each test
 * first clears every stored user's latitude, places the phone at a fixed point and stores twelve
 * users at growing distances north of it. The test then opens the tab and reads names row by row,
 * scrolling to load later pages. Next it switches the sex filter through its dialog and checks
 * which rows remain. It finishes by checking the screens opened by a row click and by the search
 * button.
 */
package com.meldevo.square;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.manager.R;
import com.meldevo.nearby.NearbyFragment;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab of the main screen: people nearest first, ten a page, the sex filter. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /**
     * The server's data from TestSupport.stub(), written to directly so users can be placed
     * without going through the app.
     */
    private Store store;
    private JsonObject me;
    /**
     * Filled in order, so index i holds the row of 邻居(i+1); index 1 is 邻居2.
     */
    private final List<JsonObject> neighbours = new ArrayList<>();

    /** The phone moves there: the location stand-in reports the position these settings give. */
    private static void locateAt(String lat, String lng) throws Exception {
        // getLat() is compared through String.valueOf, so lat must be written exactly as the
        // double prints, as "31.2991" does, or the wait below never ends.
        System.setProperty("meldevo.lat", lat);
        System.setProperty("meldevo.lng", lng);
        // a fix asked for by an earlier test may never have been delivered: ask again
        BLocationUtil.getInstance(RuntimeEnvironment.getApplication()).stop();
        BLocationUtil.getInstance(RuntimeEnvironment.getApplication()).start();
        TestSupport.waitUntil(() -> String.valueOf(BLocationUtil.getInstance(RuntimeEnvironment.getApplication())
                .getLocation().getLat()).equals(lat));
    }

    /**
     * Runs once per class, before any setUp.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        store = TestSupport.stub().store;
        // The position is set before login and before the tab opens, so the app reports this point
        // and the list is ordered from it.
        locateAt("31.2991", "120.5853");
        // nobody else has reported a position
        JsonObject nowhere = new JsonObject();
        // Clears the latitude of every user already stored, including those left by earlier tests,
        // so only the neighbours below have a position.
        nowhere.add("latitude", JsonNull.INSTANCE);
        for (JsonObject u : store.table("user").all()) {
            store.table("user").update(u.get("id").getAsString(), nowhere);
        }
        // Logging in after the wipe leaves this user with no stored latitude until the app reports
        // one, which the test checks.
        me = TestSupport.login("我");
        // 邻居1 is 100 m away, 邻居2 200 m, ...; odd ones are women ("2"), even ones men ("1")
        for (int i = 1; i <= 12; i++) {
            JsonObject u = LoginApi.newUser(store, TestSupport.newPhone(), "123456", "邻居" + i);
            JsonObject place = new JsonObject();
            // 0.0009 degrees of latitude is about 100 m, so for i = 3 the latitude is 31.3018,
            // about 300 m due north.
            place.addProperty("latitude", String.valueOf(31.2991 + 0.0009 * i));
            place.addProperty("longitude", "120.5853");
            place.addProperty("sex", i % 2 == 1 ? "2" : "1");
            // update returns the stored row, which keeps the user's id for the profile check.
            neighbours.add(store.table("user").update(u.get("id").getAsString(), place));
        }
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("meldevo.lat");
        System.clearProperty("meldevo.lng");
        // Leaves the location at 39.9042, 116.4074 for later test classes; locateAt sets both
        // properties again, overriding the clears above.
        locateAt("39.9042", "116.4074");
    }

    /** The names in the list's first rows, loading the next page whenever the last row is reached. */
    private static List<String> names(RecyclerView list, int count) throws Exception {
        List<String> names = new ArrayList<>();
        // Positions start at 1 because row 0 is the header; scrolling near the end brings the
        // load-more row into view, which fetches the next page.
        for (int p = 1; p <= count; p++) {
            final int position = p;
            list.scrollToPosition(position);
            // Polls until the row is bound and shows a name, since a page arrives asynchronously.
            TestSupport.waitUntil(() -> name(list, position) != null);
            names.add(name(list, position));
        }
        return names;
    }

    private static List<String> expected(int... numbers) {
        List<String> names = new ArrayList<>();
        for (int n : numbers) {
            names.add("邻居" + n);
        }
        return names;
    }

    @Test
    public void nearbyTabListsPeopleNearestFirstAndFiltersBySex() throws Exception {
        MainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_tab_nearby).performClick();
        View tab = SquareTest.tab(main, NearbyFragment.class);
        RecyclerView list = ((UltimateRecyclerView) tab.findViewById(R.id.list)).mRecyclerView;
        // the header, the first ten and the load-more row; that row asks for the next ten once scrolled to
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Proves the app sent the phone's position to the server when the tab opened.
        assertEquals("31.2991", store.table("user").find(me.get("id").getAsString()).get("latitude").getAsString());
        // Rows 11 and 12 exist only once names has scrolled far enough to load the second page.
        assertEquals(expected(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), names(list, 12));
        // After two pages there are 14 items: header, twelve people and load-more; the empty third
        // page drops that row, leaving 13.
        toEnd(list, 12);

        tab.findViewById(R.id.filter).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "只看女生");
        list.scrollToPosition(2);
        // Unfiltered, row 2 is 邻居2 and row 1 is 邻居1 either way, so 邻居3 at row 2 is what shows the
        // filtered list has replaced the old one.
        TestSupport.waitUntil(() -> "邻居3".equals(name(list, 2)));
        // Six women fit in one page, so the list ends at seven items with the header.
        toEnd(list, 6);
        assertEquals(expected(1, 3, 5, 7, 9, 11), names(list, 6));

        tab.findViewById(R.id.filter).performClick();
        clickItem(ShadowDialog.getLatestDialog(), "只看男生");
        list.scrollToPosition(1);
        // Row 1 changes from 邻居1 to 邻居2 only once the men's list has loaded.
        TestSupport.waitUntil(() -> "邻居2".equals(name(list, 1)));
        toEnd(list, 6);
        assertEquals(expected(2, 4, 6, 8, 10, 12), names(list, 6));

        list.scrollToPosition(1);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Under the men filter row 1 is 邻居2, whose id is neighbours.get(1).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(neighbours.get(1).get("id").getAsString(), profile.getStringExtra("toUserId"));

        list.scrollToPosition(0);
        // The search button is in the header, which is bound only once row 0 is back in view.
        TestSupport.waitUntil(() -> tab.findViewById(R.id.near_search) != null);
        tab.findViewById(R.id.near_search).performClick();
        assertEquals("com.meldevo.message.Search.SearchActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls to the load-more row, which asks for the next page; that one is empty and the row goes. */
    private static void toEnd(RecyclerView list, int people) throws Exception {
        // The last item is the load-more row; the wait ends when it is gone and only the header
        // and the people remain.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == people + 1);
    }

    private static String name(RecyclerView list, int position) {
        // Returns null while the row is unbound or has no name view, so callers can poll on it.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView name = row == null ? null : (TextView) row.itemView.findViewById(R.id.txtView_name);
        return name == null ? null : name.getText().toString();
    }

    private static void clickItem(Dialog dialog, String text) {
        // Clicks the first TextView child whose text matches; contentEquals is used because
        // getText returns a CharSequence, and a missing item fails the test.
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.dialogcontain);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && text.contentEquals(((TextView) item).getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
