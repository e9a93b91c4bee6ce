/*
 * Each test copies matches.json into a temporary folder and serves that copy, so a test can
 * rewrite the file and change what the next refresh returns without touching the shared data. Rows
 * are reached through Phone's helpers by tab index. The tests check the texts and background
 * colours of the rows, kick-off times converted from UTC, money-way percentages and volumes, and
 * lists that empty on refresh. They also check that old rows stay when a request fails.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import api.ApiServer;

import com.dralatec.sportstatistics.MainActivity;
import com.dralatec.sportstatistics.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

/**
 * The list jobs through MainActivity, against the API stand-in serving a copy of its matches.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so a file rewritten in
     * one test never reaches the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path matches;
    private ApiServer server;

    @Before
    public void connect() throws Exception {
        matches = folder.getRoot().toPath().resolve("matches.json");
        Files.copy(ApiServer.FOLDER.resolve("matches.json"), matches, StandardCopyOption.REPLACE_EXISTING);
        // The server reads this path again on every request, so a later Files.write changes what
        // the next fetch gets.
        server = Phone.connect(matches);
    }

    @After
    public void stop() {
        server.stop();
    }

    // Waits for the row at the index of the tab's list to be laid out.
    private static View row(MainActivity activity, int tab, int index) throws InterruptedException {
        // A position that is not laid out within ten seconds fails this assertion, not a later
        // null dereference.
        assertTrue(Phone.runUntil(() -> Phone.list(activity, tab) != null
                && Phone.list(activity, tab).findViewHolderForAdapterPosition(index) != null));
        return Phone.list(activity, tab).findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        // Expects a ColorDrawable background; any other drawable makes the cast throw
        // ClassCastException.
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    /**
     * Works out the expected display time with java.time, apart from Helper: today's date at the
     * given UTC time, moved to the JVM's default zone. For example, with a default zone of
     * UTC+05:30, "12:00" gives "17:30".
     */
    private static String kickOff(String utc) {
        return ZonedDateTime.of(LocalDate.now(), LocalTime.parse(utc), ZoneOffset.UTC)
                .withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    @Test
    public void predictionsShowTheDaysRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 of tab 1 has a final score and row 1 has none, so the colour checks below compare
        // a played match, one still to come, and row 0 of tab 0.
        View played = row(activity, 1, 0);
        assertEquals(3, Phone.list(activity, 1).getAdapter().getItemCount());
        assertEquals("Lakeside", text(played, R.id.homeTeam));
        assertEquals("Oakfield", text(played, R.id.awayTeam));
        assertEquals("North League", text(played, R.id.league));
        assertEquals(kickOff("12:00"), text(played, R.id.matchDate));
        // The percent sign comes before the number, as the row shows it.
        assertEquals("%44", text(played, R.id.homePredictPercent));
        assertEquals(Color.parseColor("#FFD54F"), color(played, R.id.homePredictPercent));
        // Only the percent of the predicted outcome is coloured; the draw box keeps a transparent
        // background.
        assertEquals(Color.TRANSPARENT, color(played, R.id.drawPredictPercent));
        assertEquals(activity.getString(R.string.prediction_Text) + " "
                + activity.getString(R.string.home_or_draw_win), text(played, R.id.prediction));
        // The score 0-1 is an away win. The server prefixes the tip with c when the tip contains 2
        // and with f otherwise, and a home-or-draw tip does not contain 2, so this row's tip
        // arrives with an f.
        assertEquals(activity.getString(R.string.final_score_text) + " 0-1", text(played, R.id.finalScore));
        assertEquals(Color.parseColor("#FF7043"), color(played, R.id.finalScore));

        View toCome = row(activity, 1, 1);
        assertEquals(Color.parseColor("#FFCA28"), color(toCome, R.id.awayPredictPercent));
        // A match with no score leaves the final-score box transparent.
        assertEquals(Color.TRANSPARENT, color(toCome, R.id.finalScore));

        View yesterday = row(activity, 0, 0);
        assertEquals(Color.parseColor("#FFA000"), color(yesterday, R.id.homePredictPercent));
        assertEquals(Color.parseColor("#8BC34A"), color(yesterday, R.id.finalScore));
    }

    @Test
    public void moneyWayShowsTheStakes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Phone.runUntil(() -> Phone.listsLoaded(activity)));
        shadowOf(activity).clickMenuItem(R.id.menu_moneyway);
        // Waits until the container holds the money-way screen, whose first pager page is a
        // FootballMoneyWayList.
        assertTrue(Phone.runUntil(() -> Phone.page(activity, 0) instanceof FootballMoneyWayList));
        View orange = row(activity, 0, 0);
        assertEquals("Lakeside", text(orange, R.id.homeTeam));
        assertEquals(kickOff("12:00"), text(orange, R.id.matchDate));
        // A stake of 8000 in a volume of 10000 gives 100.0 * 8000 / 10000 = 80.0. The server
        // formats it with one decimal and the row adds " %".
        assertEquals("80.0 %", text(orange, R.id.homePredictPercent));
        assertEquals(Color.parseColor("#f39c12"), color(orange, R.id.homePredictPercent));
        // Unlike the predictions rows, a money-way percent box that is not highlighted is white,
        // not transparent.
        assertEquals(Color.WHITE, color(orange, R.id.drawPredictPercent));
        // The stake and volume strings come from the server unchanged, and the row adds a space
        // and the euro sign.
        assertEquals("8000 \u20AC", text(orange, R.id.txtHomeVolume));
        assertEquals("10000 \u20AC", text(orange, R.id.txtTotalVolume));

        View red = row(activity, 0, 1);
        assertEquals("90.0 %", text(red, R.id.awayPredictPercent));
        assertEquals(Color.parseColor("#e74c3c"), color(red, R.id.awayPredictPercent));

        // A day that empties on refresh shows no rows.
        Files.write(matches, "[]".getBytes(StandardCharsets.UTF_8));
        ((SwipeRefreshLayout.OnRefreshListener) Phone.page(activity, 0)).onRefresh();
        assertTrue(Phone.runUntil(() -> Phone.list(activity, 0).getChildCount() == 0));
    }

    @Test
    public void pullToRefreshShowsTheNewRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Lakeside", text(row(activity, 1, 0), R.id.homeTeam));

        // One match on day offset 0, the server's today, which the test expects in tab 1. Its
        // score is empty, so the server sends the tip "1" with no prefix.
        Files.write(matches, ("[{\"day\": 0, \"time\": \"16:00\", \"league\": \"East Division\","
                + " \"flag\": \"http://api.sportstats.example/flags/east.png\", \"home\": \"Riverside\","
                + " \"away\": \"Eastgate\", \"predict\": [40, 30, 30], \"tip\": \"1\", \"score\": \"\","
                + " \"money\": [1, 1, 1]}]").getBytes(StandardCharsets.UTF_8));
        ((SwipeRefreshLayout.OnRefreshListener) Phone.page(activity, 1)).onRefresh();
        // Polls on the item count, because the refreshed rows only arrive with the asynchronous
        // answer.
        assertTrue(Phone.runUntil(() -> Phone.list(activity, 1).getAdapter().getItemCount() == 1));
        assertEquals("Riverside", text(row(activity, 1, 0), R.id.homeTeam));

        Files.write(matches, "[]".getBytes(StandardCharsets.UTF_8));
        ((SwipeRefreshLayout.OnRefreshListener) Phone.page(activity, 1)).onRefresh();
        assertTrue(Phone.runUntil(() -> Phone.list(activity, 1).getChildCount() == 0));
    }

    @Test
    public void offlineHintAndFailedRequests() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app still loads its rows, since the server is on loopback,
        // but it also shows the internet_need toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Lakeside", text(row(activity, 1, 0), R.id.homeTeam));
        assertEquals(activity.getString(R.string.internet_need), ShadowToast.getTextOfLatestToast());

        // With the server stopped, the direct fetch must fail. The spinner turns on at once and
        // off after the failure, and the three rows from the earlier load must remain.
        server.stop();
        FootballPredicationList today = (FootballPredicationList) Phone.page(activity, 1);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) today.getView();
        today.fetchData();
        assertTrue(spinner.isRefreshing());
        assertTrue(Phone.runUntil(() -> !spinner.isRefreshing()));
        assertEquals(3, Phone.list(activity, 1).getAdapter().getItemCount());
        assertEquals("Lakeside", text(row(activity, 1, 0), R.id.homeTeam));
    }
}
