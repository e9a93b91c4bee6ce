/*
 * Shows one day's football predictions in a pull-to-refresh list. onCreateView connects the
 * RecyclerView to an adapter over the shared footballPredicationModelList, then posts a first
 * load. That load shows a no-connection toast when offline, at most one at a time, and always goes
 * on to fetchData. fetchData appends the fragment's "dateParameter" argument to url and queues a
 * Volley JsonArrayRequest on AppController's queue. The response refills the list with one model
 * per readable JSON object and notifies the adapter, while both the success and the error path
 * stop the refresh spinner. A swipe goes through onRefresh and refreshItems back into fetchData.
 */
package fragment;

import adapters.FootballPredicationAdapter;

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

import model.FootballPredicationModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DividerItemDecoration;

/**
 * Football Predication List Class
 * Get data from Rest Service and set them to RecyclerView
 * */
public class FootballPredicationList extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {
    // Log tag
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Base address; the date is appended as it stands with no encoding, so a date "X" requests
     * ".../getpredictions/X".
     */
    private String url = "http://api.sportstats.example/api/footballprediction/getpredictions/";

    /**
     * hidePDialog dismisses and clears this only when it is set.
     */
    private ProgressDialog pDialog;
    /**
     * The same list object is handed to the adapter; fetchData clears and refills it in place, so
     * it must not be replaced by a new list or the adapter would keep showing the old one.
     */
    private List<FootballPredicationModel> footballPredicationModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FootballPredicationAdapter adapter;


    // SwipeRefreshLayout for show pull to refresh action
    private SwipeRefreshLayout swipeRefreshLayout;

    //isToastShowing is true while the no-connection toast is displayed
    private Boolean isToastShowing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity is taken here only to build the layout manager.
        FragmentActivity faActivity  = getActivity();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_football_predication_list, container, false);

        //create layout
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        //create adapter
        adapter = new FootballPredicationAdapter(footballPredicationModelList);

        //add layoutManager to view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(faActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //add divider to list
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));

        //add refresh listener to view
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so that the spinner and first load start once the refresh layout is attached.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipeRefreshLayout.setRefreshing(true);
                // The connectivity check only decides whether to show the toast; the fetch below
                // still runs, and when offline its error path stops the spinner.
                if (!isNetworkStatusAvialable (getContext())){//control internet connection, show the toast only if it is not already showing
                    if(!isToastShowing)
                    {
                        // The flag is set before showing, so loads during the next five seconds do
                        // not stack more toasts.
                        isToastShowing=true;
                        final Toast toast = Toast.makeText(FootballPredicationList.this.getContext(), R.string.internet_need, Toast.LENGTH_SHORT);
                        toast.show();
                        // Created inside a posted runnable, so this Handler is bound to the main
                        // thread's looper and the cancel below runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Resetting the flag here lets a later offline load show the toast
                                // again.
                                toast.cancel();
                                isToastShowing = false;
                            }
                        }, 5000);// 5000 = Duration time that toast displayed
                    }
                }
                fetchData();
            }
        });

        return view;
    }


    public void fetchData()
    {
        // Set here as well because fetchData can be called on its own; it assumes arguments were
        // set through FootballPredication.newInstance, since getArguments() is read without a null
        // check.
        swipeRefreshLayout.setRefreshing(true);

        //get date parameter
        final String dateParameter = getArguments().getString("dateParameter");
        //get prediction and final score text from userlanguage
        final String predictionText = getString(R.string.prediction_Text);
        // Both labels are read now, while the fragment is attached, because getString needs a
        // context that a late callback may no longer have.
        final String finalscoreText = getString(R.string.final_score_text);

        //get req parameter
        String requestUrl = url + dateParameter;

        // Creating volley request obj
        JsonArrayRequest jsonReq = new JsonArrayRequest(requestUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                            // A late answer, after the screen was left, has no context for its texts.
                            if (!isAdded()) return;
                            // The list is cleared before parsing, so an empty array or one where
                            // every item fails leaves an empty list on screen.
                            hidePDialog();
                            footballPredicationModelList.clear();

                            // Parsing json
                            if(response.length()>0) {
                                // Each item is read on its own; a missing key throws
                                // JSONException, which is logged and drops only that item, so the
                                // list can end up shorter than the array.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        //get and set data
                                        JSONObject obj = response.getJSONObject(i);

                                        // The model keeps this context to look up localized tip
                                        // phrases when setPredictionWithText runs.
                                        FootballPredicationModel fPredict = new FootballPredicationModel(getContext());

                                        fPredict.setHomeTeam(obj.getString("HomeTeam"));
                                        fPredict.setAwayTeam(obj.getString("AwayTeam"));
                                        fPredict.setLeague(obj.getString("TournamentName"));
                                        fPredict.setMatchDate(obj.getString("Date"));
                                        fPredict.setHomePredictPercent(obj.getString("HomePredictProbably"));
                                        fPredict.setDrawPredictPercent(obj.getString("DrawPredictProbably"));
                                        fPredict.setAwayPredictPercent(obj.getString("AwayPredictProbably"));
                                        // The same Tip value is used twice: turned into labelled
                                        // text here, and stored raw as the final score result
                                        // below.
                                        fPredict.setPredictionWithText(obj.getString("Tip"), predictionText);
                                        fPredict.setFlagUrl(obj.getString("TournamentFlag"));
                                        fPredict.setFinalScoreWithText(obj.getString("FinalScore"), finalscoreText);
                                        fPredict.setFinalScoreResult(obj.getString("Tip"));


                                        // adding item to predication list array
                                        footballPredicationModelList.add(fPredict);

                                    } catch (JSONException e) {
                                        Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                    }
                                }
                            }

                            //refresh listview, also when the list was emptied
                            adapter.notifyDataSetChanged();
                            // Stops the spinner started by fetchData or by the swipe.
                            onItemsLoadComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps its earlier contents; only the spinner is stopped.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.e(TAG, "JSON Parsing error: " + error.getMessage());
                hidePDialog();
                onItemsLoadComplete();
            }
        });


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * This event is triggered soon after the swipe gesture happens
     */
    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner; refreshItems sets it again and reloads.
        refreshItems();
    }

    /**
     * Method to swipe refresh items
     */
    void refreshItems() {

        // Load items again
        swipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    /**
     * Method to call when load items completed
     */

    void onItemsLoadComplete() {
        // Stop refresh animation
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Safe to call repeatedly: it nulls the dialog after dismissing, so later calls do nothing.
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
        // Dismisses any dialog still open so that it does not outlive the fragment.
        hidePDialog();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    //for control internet connection
    public static boolean isNetworkStatusAvialable (Context context)
    {
        // Returns true only when the connectivity service exists, an active network is reported,
        // and that network is connected; any missing step gives false. The context must be
        // non-null, since getSystemService is called on it.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null)
            {
                if(activeNetwork.isConnected())
                    return true;
                else
                    return false;
            }else
                return false;
        }
        else
            return false;
    }
}
