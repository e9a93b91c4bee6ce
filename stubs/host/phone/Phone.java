// The phone's part, which Robolectric plays here: starts the API stand-in, launches MainActivity
// with the app's HTTP pointed at it, does the user's taps in turn, and after each one prints what
// the screen shows and saves it as target/phone-N.png. Run it with
//   mvn -q test -Dtest=Phone -Dtaps="menu 2 tab 2 refresh"
// The tests use its helpers to reach the app in the same way.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.ApiServer;

import com.dralatec.sportstatistics.MainActivity;
import com.dralatec.sportstatistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /**
     * Starts the API stand-in on the given matches and sends the app's HTTP requests to it.
     */
    public static ApiServer connect(Path matches) throws IOException {
        ApiServer server = new ApiServer(matches);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * Runs the main looper, as the phone's UI thread does, until the condition holds; false when
     * it still does not after ten seconds.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(10);
        }
    }

    /**
     * The list fragment of the shown screen's pager tab at the given position, or null.
     */
    public static Fragment page(AppCompatActivity activity, int position) {
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return screen.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * The rows of the shown screen's pager tab at the given position, or null.
     */
    public static RecyclerView list(AppCompatActivity activity, int position) {
        Fragment page = page(activity, position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }

    /**
     * True when every tab of the shown screen has its rows: the lists have loaded.
     */
    public static boolean listsLoaded(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            if (list(activity, i) == null || list(activity, i).getAdapter().getItemCount() == 0)
                return false;
        }
        return pager != null;
    }

    @Test
    public void start() throws Exception {
        ApiServer server = connect(ApiServer.FOLDER.resolve("matches.json"));
        try {
            AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(activity, 0, "start");
            String[] taps = System.getProperty("taps", "").trim().split("\\s+");
            int step = 0;
            for (int i = 0; i < taps.length; i++) {
                String tap = taps[i];
                if (tap.equals("menu")) {
                    RoboMenu menu = new RoboMenu(activity);
                    activity.onCreateOptionsMenu(menu);
                    tap += " " + taps[++i];
                    shadowOf(activity).clickMenuItem(menu.getItem(Integer.parseInt(taps[i]) - 1).getItemId());
                } else if (tap.equals("tab")) {
                    tap += " " + taps[++i];
                    TabLayout tabs = activity.findViewById(R.id.tabs);
                    tabs.getTabAt(Integer.parseInt(taps[i]) - 1).select();
                } else if (tap.equals("refresh")) {
                    ((SwipeRefreshLayout.OnRefreshListener) shownPage(activity)).onRefresh();
                } else if (tap.isEmpty()) {
                    continue;
                } else {
                    throw new IllegalArgumentException("unknown tap: " + tap);
                }
                show(activity, ++step, tap);
            }
        } finally {
            server.stop();
        }
    }

    private static Fragment shownPage(AppCompatActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return page(activity, pager.getCurrentItem());
    }

    // Lets the lists and their flags load (ten seconds at most when a day has no matches), then
    // prints the screen and saves it as a PNG.
    private static void show(AppCompatActivity activity, int step, String tap) throws Exception {
        runUntil(() -> listsLoaded(activity));
        long settle = System.currentTimeMillis() + 1000;
        runUntil(() -> System.currentTimeMillis() > settle);

        System.out.println("== " + step + ": " + tap + " ==");
        System.out.println("title: " + activity.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add((tabs.getSelectedTabPosition() == i ? "*" : "") + tabs.getTabAt(i).getText());
        System.out.println("tabs: " + String.join(" | ", titles));
        for (ShadowLog.LogItem ad : ShadowLog.getLogsForTag("InterstitialAd"))
            System.out.println("ad: " + ad.msg);
        ShadowLog.clear();
        RecyclerView rows = shownPage(activity).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(rows.getChildAt(i), texts);
            System.out.println("row " + (i + 1) + ": " + String.join(" | ", texts));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = "target/phone-" + step + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
