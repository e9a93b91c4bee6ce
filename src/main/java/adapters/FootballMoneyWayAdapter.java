/*
 * Binds money-way rows into a RecyclerView. Each FootballMoneyWayModel in the supplied list fills
 * one inflated row: team names, league, date, the three outcome percentages and the money volumes
 * are copied as text, and the league flag is loaded through the shared Volley ImageLoader. After
 * the text is set, onBindViewHolder parses the three percentage strings again to choose a
 * background colour for each cell, so those strings must hold a number before their first "%". The
 * list is held by reference, so the owner changes it and then calls a notify method to refresh the
 * rows.
 */
package adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppController;

import com.dralatec.sportstatistics.R;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import model.FootballMoneyWayModel;

public class FootballMoneyWayAdapter extends RecyclerView.Adapter<FootballMoneyWayAdapter.MyViewHolder> {
    /**
     * Read live by getItemCount and onBindViewHolder on every call, so changes the owner makes to
     * this same list show up after a notify call.
     */
    private List<FootballMoneyWayModel> footballMoneyWayModelList;
    /**
     * Taken once from the application singleton when the adapter is built, so all rows load their
     * flags through this one loader.
     */
    private ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView homeTeam, awayTeam, leagueName, date,
                homePredictPercent,
                drawPredictPercent,
                awayPredictPercent,
                homeVolume,
                drawVolume,
                awayVolume,
                totalVolume,
                finalScore;
        NetworkImageView thumbnail;
        MyViewHolder(View view) {
            super(view);
            this.homeTeam = view.findViewById(R.id.homeTeam);
            this.awayTeam = view.findViewById(R.id.awayTeam);
            this.leagueName = view.findViewById(R.id.league);
            this.date = view.findViewById(R.id.matchDate);
            this.homePredictPercent = view.findViewById(R.id.homePredictPercent);
            this.drawPredictPercent = view.findViewById(R.id.drawPredictPercent);
            this.awayPredictPercent = view.findViewById(R.id.awayPredictPercent);

            this.homeVolume = view.findViewById(R.id.txtHomeVolume);
            this.drawVolume = view.findViewById(R.id.txtDrawVolume);
            this.awayVolume = view.findViewById(R.id.txtAwayVolume);
            this.totalVolume = view.findViewById(R.id.txtTotalVolume);
            this.finalScore = view.findViewById(R.id.finalScore);
            this.thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
    public FootballMoneyWayAdapter(List<FootballMoneyWayModel> footballMoneyWayModelList) {
        this.footballMoneyWayModelList = footballMoneyWayModelList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root layout parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.football_moneyway_list_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FootballMoneyWayModel footballMoneyWayModel = footballMoneyWayModelList.get(position);
        holder.homeTeam.setText(footballMoneyWayModel.getHomeTeam());
        holder.awayTeam.setText(footballMoneyWayModel.getAwayTeam());
        holder.leagueName.setText(footballMoneyWayModel.getLeague());
        holder.date.setText(footballMoneyWayModel.getMatchDate());

        holder.homePredictPercent.setText(footballMoneyWayModel.getHomePredictPercent());
        holder.drawPredictPercent.setText(footballMoneyWayModel.getDrawPredictPercent());
        holder.awayPredictPercent.setText(footballMoneyWayModel.getAwayPredictPercent());
        holder.homeVolume.setText(footballMoneyWayModel.getHomeVolume());
        holder.drawVolume.setText(footballMoneyWayModel.getDrawVolume());
        holder.awayVolume.setText(footballMoneyWayModel.getAwayVolume());
        holder.totalVolume.setText(footballMoneyWayModel.getTotalVolume());
        holder.thumbnail.setImageUrl(footballMoneyWayModel.getFlagUrl(), imageLoader);

        // Takes the text before the first "%", trims it and parses it as a double, so "72.5 %"
        // gives 72.5; text with no number there throws NumberFormatException during binding.
        Double homeP = Double.parseDouble(footballMoneyWayModel.getHomePredictPercent().split("%")[0].trim());
        Double awayP = Double.parseDouble(footballMoneyWayModel.getAwayPredictPercent().split("%")[0].trim());
        Double drawP = Double.parseDouble(footballMoneyWayModel.getDrawPredictPercent().split("%")[0].trim());
        // The cast truncates toward zero, so 70.9 becomes 70 and lands in the reset case below.
        Integer homePerc = (int) homeP.doubleValue();
        Integer awayPerc = (int) awayP.doubleValue();
        Integer drawPerc = (int) drawP.doubleValue();
        // The three checks on each cell cover every value. 71 to 89 gets the first colour. 90 and
        // above passes both upper checks, and the later colour wins. 70 or less is reset, which
        // matters because a recycled row still carries the colour of the match it showed before.
        if (homePerc > 70)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#f39c12"));
        if (homePerc >= 90)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#e74c3c"));
        if (homePerc <= 70)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#FFFFFF"));

        if (drawPerc > 70)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#f39c12"));
        if (drawPerc >= 90)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#e74c3c"));
        if (drawPerc <= 70)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#FFFFFF"));

        if (awayPerc > 70)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#f39c12"));
        if (awayPerc >= 90)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#e74c3c"));
        if (awayPerc <= 70)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    @Override
    public int getItemCount() {
        return footballMoneyWayModelList.size();
    }
}
