/*
 * Shows a two-tab pager of money-way lists, one for today and one for tomorrow. Each page is a
 * FootballMoneyWayList that gets its date as the "dateParameter" argument. Tab titles are computed
 * separately from the same days in a display format. On the first creation in the process, guarded
 * by a static flag in Helper, it also requests an interstitial ad and shows it as soon as it
 * loads.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatec.sportstatistics.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import utils.Helper;

public class FootballMoneyWay extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page count returned by getCount. getItem and getPageTitle handle only positions 0 and 1, so
     * raising this needs new cases in both.
     */
    public static int int_items = 2 ;
    InterstitialAd mInterstitialAd;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_football_moneyway, null);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager scopes the page fragments to this fragment instead of the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Posted so that linking the tabs to the pager runs after the current layout pass, not at
        // once.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.futbol_menu_header_text_moneyway));
        viewPager.setCurrentItem(0);

        // The flag is set before the ad loads, so the ad is requested at most once per process,
        // even when this load fails or the fragment is recreated.
        if (!Helper.isMoneyWayInterShow)
        {
            Helper.isMoneyWayInterShow = true;
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }

    }

    class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Each call starts from the current time. Stepping -1, then +1, then +1 days brings
            // the calendar back to today and then to tomorrow, and each day is formatted as it is
            // reached.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            String yesterday, today, tomorrow;

            cal.add(Calendar.DAY_OF_YEAR, -1);
            yesterday = simpleDateFormat.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, 1);
            today = simpleDateFormat.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, 1);
            tomorrow = simpleDateFormat.format(cal.getTime());

            switch (position){
                case 0 : return FootballMoneyWay.newInstance(today);
                case 1 : return FootballMoneyWay.newInstance(tomorrow);
            }
            return null;
        }
        @Override
        public int getCount() {
            return int_items;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Recomputed from the current time on every call, independently of the dates passed to
            // the pages.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd EEE yyyy");
            Calendar cal = Calendar.getInstance();
            String today, tomorrow;
            cal.add(Calendar.DAY_OF_YEAR, 0);
            today = simpleDateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, 1);
            tomorrow = simpleDateFormat.format(cal.getTime());

            switch (position){
                case 0 : return today;
                case 1 : return tomorrow;
            }
            return null;
        }
    }

    /**
     * The key must match the one FootballMoneyWayList.fetchData reads, and the date string is
     * appended to the request URL as given.
     */
    public static FootballMoneyWayList newInstance(String date) {
        FootballMoneyWayList f = new FootballMoneyWayList();

        Bundle args = new Bundle();
        args.putString("dateParameter", date);
        f.setArguments(args);

        return f;
    }

    /**
     * Shows the ad only if it reports loaded; otherwise nothing happens.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
