/*
 * Binds prediction rows into a RecyclerView, one row per FootballPredicationModel. Each row gets
 * the teams, league, date, the three outcome percentages, the prediction and the final score as
 * text, and the league flag is loaded through the shared Volley ImageLoader. Each percentage
 * string is then parsed from the text after its "%" sign to choose one of four background bands,
 * and the final-score cell is coloured from the result string. Every branch sets a background, so
 * a recycled row never keeps the colours of the match it showed before.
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

import model.FootballPredicationModel;

public class FootballPredicationAdapter extends RecyclerView.Adapter<FootballPredicationAdapter.MyViewHolder> {
    /**
     * Held by reference and read live, so the owning code must call a notify method after changing
     * it.
     */
    private List<FootballPredicationModel> footballPredicationModelList;
    /**
     * Fetched once at construction, and every row loads its flag through this single loader.
     */
    private ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Caches the row's child views so a recycled row is rebound without repeated lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView homeTeam, awayTeam, leagueName, date,
                homePredictPercent,
                drawPredictPercent,
                awayPredictPercent,
                prediction,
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
            this.prediction = view.findViewById(R.id.prediction);
            this.finalScore = view.findViewById(R.id.finalScore);
            this.thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
    public FootballPredicationAdapter(List<FootballPredicationModel> footballPredicationModelList) {
        this.footballPredicationModelList = footballPredicationModelList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.football_predication_list_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FootballPredicationModel footballPredicationModel = footballPredicationModelList.get(position);
        holder.homeTeam.setText(footballPredicationModel.getHomeTeam());
        holder.awayTeam.setText(footballPredicationModel.getAwayTeam());
        holder.leagueName.setText(footballPredicationModel.getLeague());
        holder.date.setText(footballPredicationModel.getMatchDate());
        holder.homePredictPercent.setText(footballPredicationModel.getHomePredictPercent());
        holder.drawPredictPercent.setText(footballPredicationModel.getDrawPredictPercent());
        holder.awayPredictPercent.setText(footballPredicationModel.getAwayPredictPercent());
        holder.prediction.setText(footballPredicationModel.getPrediction());
        holder.finalScore.setText(footballPredicationModel.getFinalScore());
        holder.thumbnail.setImageUrl(footballPredicationModel.getFlagUrl(), imageLoader);

        // Unlike the money-way adapter, this reads the part after the first "%", so "% 42" gives
        // "42". A string with no "%", or with nothing after it, throws
        // ArrayIndexOutOfBoundsException, and a decimal such as "42.5" throws
        // NumberFormatException.
        Integer homePerc = Integer.parseInt(footballPredicationModel.getHomePredictPercent().split("%")[1].trim());
        Integer awayPerc = Integer.parseInt(footballPredicationModel.getAwayPredictPercent().split("%")[1].trim());
        Integer drawPerc = Integer.parseInt(footballPredicationModel.getDrawPredictPercent().split("%")[1].trim());

        // The bands overlap at 45, which matches both middle checks and ends with the second
        // colour because that one is applied later. Traced by value: 38 is transparent, 39 to 44
        // gets the first colour, 45 to 50 the second and 51 and above the third.
        if (homePerc < 39)
            holder.homePredictPercent.setBackgroundColor(Color.TRANSPARENT);
        if (homePerc >= 39 && homePerc <= 45)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#FFD54F"));
        if (homePerc >= 45 && homePerc <= 50)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#FFCA28"));
        if (homePerc > 50)
            holder.homePredictPercent.setBackgroundColor(Color.parseColor("#FFA000"));

        // Same bands as the home cell, applied to the draw percentage.
        if (drawPerc < 39)
            holder.drawPredictPercent.setBackgroundColor(Color.TRANSPARENT);
        if (drawPerc >= 39 && drawPerc <= 45)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#FFD54F"));
        if (drawPerc >= 45 && drawPerc <= 50)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#FFCA28"));
        if (drawPerc > 50)
            holder.drawPredictPercent.setBackgroundColor(Color.parseColor("#FFA000"));

        // Same bands again, applied to the away percentage.
        if (awayPerc < 39)
            holder.awayPredictPercent.setBackgroundColor(Color.TRANSPARENT);
        if (awayPerc >= 39 && awayPerc <= 45)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#FFD54F"));
        if (awayPerc >= 45 && awayPerc <= 50)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#FFCA28"));
        if (awayPerc > 50)
            holder.awayPredictPercent.setBackgroundColor(Color.parseColor("#FFA000"));

        // A result starting with "f" or "c" colours the score background; any other clears it.
        // finalScoreResult must not be null, or startsWith throws.
        String finalScoreResult = footballPredicationModel.getFinalScoreResult();
        if (finalScoreResult.startsWith("f")) {
            holder.finalScore.setBackgroundColor(Color.parseColor("#FF7043"));
        }
        else if (finalScoreResult.startsWith("c")) {
            holder.finalScore.setBackgroundColor(Color.parseColor("#8BC34A"));
        }
        else {
            holder.finalScore.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    @Override
    public int getItemCount() {
        return footballPredicationModelList.size();
    }
}
