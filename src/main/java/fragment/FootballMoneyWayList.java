/*
 * Loads one day's money-way predictions into a RecyclerView and refreshes them on swipe. The date
 * comes from the "dateParameter" argument and is appended to a fixed URL. A Volley
 * JsonArrayRequest fetches an array, and its response handler rebuilds the list that the adapter
 * holds by reference, notifies the adapter and stops the spinner. The first fetch is posted to the
 * SwipeRefreshLayout after the view is created; later fetches come from the pull gesture through
 * onRefresh and refreshItems.
 */
package fragment;

import adapters.FootballMoneyWayAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.AppController;

import com.dralatec.sportstatistics.MainActivity;
import com.dralatec.sportstatistics.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import model.FootballMoneyWayModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DividerItemDecoration;

public class FootballMoneyWayList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The log tag is taken from MainActivity's simple name, so these lines appear under that tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    private List<FootballMoneyWayModel> footballMoneyWayModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FootballMoneyWayAdapter adapter;
    /**
     * Stops offline toasts from stacking; it is reset when the scheduled cancel runs.
     */
    private Boolean isToastShowing = false;
    private String url = "http://api.sportstats.example/api/footballmoneyway/predictions/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity context = this.getActivity();
        View v =  inflater.inflate(R.layout.fragment_football_moneyway_list, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);

        adapter = new FootballMoneyWayAdapter(footballMoneyWayModelList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner turns on and the first fetch starts after the view is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // With no connection a toast is shown and then cancelled after 5000 ms, but
                // fetchData below still runs either way.
                if (!isNetworkStatusAvialable(getContext()) && !isToastShowing){
                    isToastShowing = true;
                    final Toast toast = Toast.makeText(getContext(), R.string.internet_need, Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            isToastShowing = false;
                        }
                    }, 5000);
                }
                fetchData();
            }
        });

        return v;
    }
    public void fetchData() {
        swipeRefreshLayout.setRefreshing(true);
        // Requires the argument set by FootballMoneyWay.newInstance; without arguments,
        // getArguments returns null and this line throws.
        String date = getArguments().getString("dateParameter");
        String requestUrl = url + date;

        // making fresh volley request and getting json
        JsonArrayRequest jsonReq = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Clearing first means each response replaces the list instead of
                // appending to it.
                footballMoneyWayModelList.clear();
                // An empty array leaves the list cleared, so the adapter shows no rows.
                if (response.length() > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        // A missing key makes getString throw before add, so that object is
                        // skipped whole and the remaining items still load.
                        try {

                            JSONObject obj = response.getJSONObject(i);

                            FootballMoneyWayModel footballMoneyWayModel = new FootballMoneyWayModel(getContext());

                            footballMoneyWayModel.setHomeTeam(obj.getString("HomeTeam"));
                            footballMoneyWayModel.setAwayTeam(obj.getString("AwayTeam"));
                            footballMoneyWayModel.setLeague(obj.getString("TournamentName"));
                            // Keeps only the first five characters of the date text; a shorter
                            // string throws StringIndexOutOfBoundsException, which the
                            // JSONException catch does not handle.
                            footballMoneyWayModel.setMatchDate(obj.getString("Date").substring(0, 5));

                            // Percentages are stored as received. FootballMoneyWayAdapter parses
                            // the text before "%" when it binds the row, so a non-numeric value
                            // fails there, not here.
                            footballMoneyWayModel.setHomePredictPercent(obj.getString("HomeTeamPercent"));
                            footballMoneyWayModel.setDrawPredictPercent(obj.getString("DrawTeamPercent"));
                            footballMoneyWayModel.setAwayPredictPercent(obj.getString("AwayTeamPercent"));

                            footballMoneyWayModel.setHomeVolume(obj.getString("HomeTeamMoney"));
                            footballMoneyWayModel.setDrawVolume(obj.getString("DrawTeamMoney"));
                            footballMoneyWayModel.setAwayVolume(obj.getString("AwayTeamMoney"));
                            footballMoneyWayModel.setTotalVolume(obj.getString("Volume"));

                            footballMoneyWayModel.setFlagUrl(obj.getString("TournamentFlag"));
                            footballMoneyWayModelList.add(footballMoneyWayModel);

                        } catch (JSONException e) {
                            Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                        }
                    }
                }
                // A single notify for the whole data set after the loop, because the list was
                // cleared and rebuilt.
                adapter.notifyDataSetChanged();
                onItemsLoadComplete();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps whatever the last successful response put there; only
                // the spinner is stopped.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.e(TAG, "JSON Parsing error: " + error.getMessage());
                hidePDialog();
                onItemsLoadComplete();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    @Override
    public void onRefresh() {
        refreshItems();
    }

    /**
     * Sets the spinner and then fetches; fetchData sets it again, so either entry point shows the
     * spinner.
     */
    void refreshItems() {
        swipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    void onItemsLoadComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Dismisses the dialog and nulls it, so repeated calls, such as one from onDestroy after a
     * response, do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns true only when a ConnectivityManager is available and its active network exists and
     * reports connected; if any of these is missing it returns false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                return true;
            else
                return false;
        } else
            return false;
    }
}
