/*
 * Shows a three-page swipeable tab strip of prediction lists for yesterday, today and tomorrow.
 * onCreateView inflates the layout and gives the ViewPager a MyAdapter built on the child fragment
 * manager. It then posts the TabLayout link so that it runs after layout, and onViewCreated opens
 * the middle page. MyAdapter works out the three dates again on every call and passes their
 * yyy-MM-dd text to newInstance, which stores it under the "dateParameter" argument that
 * FootballPredicationList reads when it fetches.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * TabLayout with FutbolPredicationList Fragment
 */

public class FootballPredication extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page count returned by getCount; it must stay in step with the three switch cases in getItem
     * and getPageTitle, which return null for any other position.
     */
    public static int int_items = 3 ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root view gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_football_predication,null);

        //create layout
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        //add adapter to tabAdapter
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Deferred with post so that setupWithViewPager runs once the TabLayout is attached; it
        // then builds one tab per page, titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run()
            {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Runs after onCreateView, so viewPager is already set when page 1, today's list, is
        // selected below.
        super.onViewCreated(view, savedInstanceState);

        //add header text
        getActivity().setTitle(getString(R.string.futbol_menu_header_text));

        //open today's tab
        viewPager.setCurrentItem(1);
    }

    /**
     * Builds a list fragment whose only argument is the date string; the key "dateParameter" must
     * match the one fetchData reads, or the request URL would end in null.
     */
    public static FootballPredicationList newInstance(String date) {
        FootballPredicationList fragment = new FootballPredicationList();
        Bundle args = new Bundle();
        args.putString("dateParameter", date);
        fragment.setArguments(args);
        return fragment;

    }

    //tabViewAdapter
    class MyAdapter extends FragmentPagerAdapter
    {

        MyAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount() {return int_items; }

        @Override
        public Fragment getItem(int position)
        {
            // All three dates are worked out again on each call from the current device time and
            // default time zone, and Calendar.add moves across month and year ends, so yesterday
            // on the first of a month is the last day of the previous month.
            SimpleDateFormat dateFormatYesterday = new SimpleDateFormat("yyy-MM-dd");
            Calendar cYesterday = Calendar.getInstance();
            cYesterday.add(Calendar.DATE, -1);
            String yesterday = dateFormatYesterday.format(cYesterday.getTime());

            SimpleDateFormat dateFormatToday = new SimpleDateFormat("yyy-MM-dd");
            Calendar cToday = Calendar.getInstance();
            cToday.add(Calendar.DATE, 0);
            String today = dateFormatToday.format(cToday.getTime());

            SimpleDateFormat dateFormatTomorrow = new SimpleDateFormat("yyy-MM-dd");
            Calendar cTomorrow = Calendar.getInstance();
            cTomorrow.add(Calendar.DATE, 1);
            String tomorrow = dateFormatTomorrow.format(cTomorrow.getTime());

            // FragmentPagerAdapter only asks for positions 0 to getCount()-1, so 0, 1 and 2 map to
            // one day before, the same day and one day after.
            switch (position)
            {
                case 0:
                    return newInstance(yesterday);
                case 1:
                    return newInstance(today);
                case 2:
                    return newInstance(tomorrow);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles use day of month, abbreviated weekday name in the default locale, and year;
            // since they are also recomputed per call, a title can show a different day from the
            // page built earlier if midnight passes.
            SimpleDateFormat dateFormatYesterday = new SimpleDateFormat("dd EEE yyyy");
            Calendar cYesterday = Calendar.getInstance();
            cYesterday.add(Calendar.DATE, -1);
            String yesterday = dateFormatYesterday.format(cYesterday.getTime());

            SimpleDateFormat dateFormatToday = new SimpleDateFormat("dd EEE yyyy");
            Calendar cToday = Calendar.getInstance();
            cToday.add(Calendar.DATE, 0);
            String today = dateFormatToday.format(cToday.getTime());

            SimpleDateFormat dateFormatTomorrow = new SimpleDateFormat("dd EEE yyyy");
            Calendar cTomorrow = Calendar.getInstance();
            cTomorrow.add(Calendar.DATE, 1);
            String tomorrow = dateFormatTomorrow.format(cTomorrow.getTime());


            switch (position)
            {
                case 0:
                    return yesterday;
                case 1:
                    return today;
                case 2:
                    return tomorrow;
            }
            return null;
        }
    }

}
