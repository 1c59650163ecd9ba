/*
 * Tests the square tab, which is the first tab shown, against the test server. setUp replaces the
 * stored ads with two known ones. The test then checks the ad carousel, the search button and the
 * tiles of the grid, including the partner page fetched by its URL. Last, it checks that pull to
 * refresh picks up a newly stored ad. The static tab helper is also used by the other tab tests to
 * find a fragment's view.
 */
package com.meldevo.square;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainActivity;
import com.meldevo.TestSupport;
import com.meldevo.activity.ActiveFirstPageActivity;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.job.FindJobActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.server.LoginApi;
import com.meldevo.server.Store;
import com.meldevo.usercenter.company.HtmlWebContentActivity;
import com.meldevo.youngvoice.YoungVoiceActivity;
import com.meldevo.youthsquare.YouthSquareFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square tab of the main screen: ads from the server, the tiles, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * The server's ad table; setUp and the refresh step change it directly.
     */
    private Store.Table ads;
    private JsonObject me;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        me = TestSupport.login("广场用户");
        ads = TestSupport.stub().store.table("advertise");
        // Deletes every ad left by earlier tests, so the carousel holds exactly the two inserted
        // below.
        ads.deleteWhere(a -> true);
        ads.insert(ad("ad/1.png", "http://127.0.0.1/ad1.html"));
        // This ad has an empty URL, so clicking it starts no screen.
        ads.insert(ad("ad/2.png", ""));
    }

    private static JsonObject ad(String picPath, String url) {
        JsonObject ad = new JsonObject();
        ad.addProperty("picPath", picPath);
        ad.addProperty("url", url);
        // Every ad is stored with place "piazza", the same value for all of them.
        ad.addProperty("place", "piazza");
        return ad;
    }

    /** The view of the main screen's tab that shows the fragment of that class. */
    static View tab(MainActivity main, Class<?> fragment) {
        // Returns the view of the first attached fragment of that class, or fails the test if none
        // is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    /** The screen the tile at grid position p (the header is 0) opens. */
    private static Intent tile(MainActivity main, int p) throws Exception {
        // The tiles sit in the UltimateRecyclerView that also carries the ad header at position 0.
        RecyclerView grid = ((UltimateRecyclerView) tab(main, YouthSquareFragment.class).findViewById(R.id.fs_ll_adv)).mRecyclerView;
        grid.scrollToPosition(p);
        TestSupport.waitUntil(() -> grid.findViewHolderForAdapterPosition(p) != null);
        grid.findViewHolderForAdapterPosition(p).itemView.performClick();
        // Null when the click starts no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void squareShowsTheServersAdsAndOpensEachTile() throws Exception {
        MainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View square = tab(main, YouthSquareFragment.class);
        ViewPager pager = (ViewPager) square.findViewById(R.id.dynamic_ad);
        // two ads, plus a copy of each end for the carousel's wrap-around
        TestSupport.waitUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null
                && pager.getAdapter().getCount() == 4);

        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // Carousel position 1 is the first real ad, because position 0 is the wrap-around copy.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdWebContentActivity.class.getName(), screen(ad));
        assertEquals("http://127.0.0.1/ad1.html", ad.getStringExtra("URL"));
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        // Position 2 is the ad with the empty URL.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, square.findViewById(R.id.near_search).getVisibility());
        square.findViewById(R.id.near_search).performClick();
        assertEquals("com.meldevo.message.Search.SearchActivity", screen(shadowOf(main).getNextStartedActivity()));

        assertEquals(ActiveFirstPageActivity.class.getName(), screen(tile(main, 1)));
        Intent partner = tile(main, 2);
        assertEquals(HtmlWebContentActivity.class.getName(), screen(partner));
        String url = partner.getStringExtra("HTMLURL");
        // The URL carries the user's token and ends with a fixed source parameter.
        assertTrue(url, url.startsWith(Constant.HTTP_ZY_FIND_NEWFRIENDURL + "?userToken=") && url.endsWith("&source=meldevo_app"));
        // the page names the user and lists the accounts of the other sex
        Store.Table users = TestSupport.stub().store.table("user");
        JsonObject sex = new JsonObject();
        sex.addProperty("sex", "2");
        // Her sex is "2", while this user and the second new account are set to "1" below.
        JsonObject her = users.update(LoginApi.newUser(TestSupport.stub().store, TestSupport.newPhone(), "1", "异性").get("id"), sex);
        sex.addProperty("sex", "1");
        users.update(me.get("id"), sex);
        users.update(LoginApi.newUser(TestSupport.stub().store, TestSupport.newPhone(), "1", "同性").get("id"), sex);
        // The "\A" delimiter makes next() return the whole response body.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("<h3>广场用户</h3>") && page.contains("异性 ID:" + her.get("memberNo").getAsString()) && !page.contains("同性"));
        assertEquals(FindJobActivity.class.getName(), screen(tile(main, 3)));
        assertEquals(YoungVoiceActivity.class.getName(), screen(tile(main, 4)));

        // Tile 8 starts no screen; it shows a dialog instead.
        assertNull(tile(main, 8));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("在线访谈", shadowOf(dialog).getTitle().toString());
        assertEquals("功能正在开发中，尽请期待...", shadowOf(dialog).getMessage().toString());

        // pull to refresh asks the server again
        ads.insert(ad("ad/3.png", "http://127.0.0.1/ad3.html"));
        TestSupport.pullToRefresh((UltimateRecyclerView) square.findViewById(R.id.fs_ll_adv));
        // Three ads plus the two wrap-around copies give five pages.
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 5);
    }
}
