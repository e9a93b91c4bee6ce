package com.dralatec.sportstatistics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import fragment.FootballMoneyWay;
import fragment.FootballPredication;

/**
 * Hosts one screen at a time: the predictions on start, and the screen chosen in the options
 * menu after that.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After a restart the fragment manager brings back the screen that was shown.
        if (savedInstanceState == null)
            showScreen(new FootballPredication());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_predictions:
                showScreen(new FootballPredication());
                return true;
            case R.id.menu_moneyway:
                showScreen(new FootballMoneyWay());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
    }
}
