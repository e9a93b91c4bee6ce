/*
 * Drives MainActivity under Robolectric against a local API server, started before each test on
 * the shared matches.json and stopped after it. The tests check which screen the options menu
 * brings up and how often the money-way interstitial is logged. Each check polls the main looper
 * through Phone.runUntil, because the lists fill from HTTP answers that arrive on Volley's
 * background threads.
 */
package com.dralatec.sportstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import phone.Phone;
import utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer server;

    @Before
    public void connect() throws Exception {
        server = Phone.connect(ApiServer.FOLDER.resolve("matches.json"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * True when the title is the given string and the tab strip has the given number of tabs: the
     * predictions screen is checked with three tabs and money way with two, so this tells the two
     * screens apart.
     */
    private static boolean shows(MainActivity activity, int title, int tabs) {
        TabLayout tabLayout = activity.findViewById(R.id.tabs);
        return activity.getString(title).equals(activity.getTitle()) && tabLayout.getTabCount() == tabs;
    }

    @Test
    public void startsOnPredictionsAndTheMenuOpensMoneyWay() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Phone.runUntil(() -> shows(activity, R.string.futbol_menu_header_text, 3)
                && Phone.listsLoaded(activity)));
        // The predictions pager must open on index 1, the second of its three tabs, not on the
        // first.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // The menu is tapped while a pull to refresh still waits for its answer.
        ((SwipeRefreshLayout.OnRefreshListener) Phone.page(activity, 1)).onRefresh();
        // The refresh is left pending on purpose, so the fragment is replaced while its request is
        // still out and the new screen must still load.
        shadowOf(activity).clickMenuItem(R.id.menu_moneyway);
        // commit() only schedules the replace from showScreen, so this runs it now and the polling
        // below sees the new screen.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Phone.runUntil(() -> shows(activity, R.string.futbol_menu_header_text_moneyway, 2)
                && Phone.listsLoaded(activity)));
    }

    @Test
    public void moneyWayShowsTheInterstitialOnceAProcess() throws Exception {
        Helper.isMoneyWayInterShow = false; // as when the process starts
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Phone.runUntil(() -> Phone.listsLoaded(activity)));
        shadowOf(activity).clickMenuItem(R.id.menu_moneyway);
        // The InterstitialAd stub writes one log line under this tag for each show(), so the count
        // of lines is the number of interstitials shown.
        assertTrue(Phone.runUntil(() -> ShadowLog.getLogsForTag("InterstitialAd").size() == 1));

        shadowOf(activity).clickMenuItem(R.id.menu_predictions);
        assertTrue(Phone.runUntil(() -> shows(activity, R.string.futbol_menu_header_text, 3)
                && Phone.listsLoaded(activity)));
        shadowOf(activity).clickMenuItem(R.id.menu_moneyway);
        assertTrue(Phone.runUntil(() -> shows(activity, R.string.futbol_menu_header_text_moneyway, 2)));
        // Idling lets any ad load posted by the second visit run before counting. The count must
        // still be one, because Helper.isMoneyWayInterShow stays set for the rest of the process.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
