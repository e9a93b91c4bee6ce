/*
 * Holds one prediction row that FootballPredicationList fills from a JSON object.
 * setPredictionWithText strips a leading "f" or "c" marker and shortens the rest to a tip code. It
 * then maps that code through GetTip to a localized phrase and puts the given label in front.
 * setMatchDate stores the output of Helper.getDate, and the percent getters put "%" before the
 * stored number. The Context passed to the constructor must be non-null before
 * setPredictionWithText is called, because GetTip looks up its strings through it.
 */
package model;

import android.content.Context;
import android.util.Log;

import com.dralatec.sportstatistics.R;

import utils.Helper;

/**
 * Football Predication Model
 * Held data model
 * @method setData(Type) parse data type
 * @method getData(Type) return parsed data
 */

public class FootballPredicationModel
{
    private String homeTeam;
    private String awayTeam;
    private String league;
    private String date;
    private String homePredictPercent;
    private String drawPredictPercent;
    private String awayPredictPercent;
    private String prediction;
    private String flagUrl;
    private String finalScore;
    private String finalScoreResult;
    Context context;

    public FootballPredicationModel(Context context) {
        this.context=context;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getHomeTeam()
    {
        return this.homeTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getAwayTeam()
    {
        return this.awayTeam;
    }

    public void setHomePredictPercent(String homePredictPercent) {
        this.homePredictPercent = homePredictPercent;
    }

    public String getHomePredictPercent()
    {
        // The percent sign comes first here, so "45" reads as "%45", unlike FootballMoneyWayModel,
        // which appends " %".
        return String.format("%1$s%2$s","%", homePredictPercent);
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getLeague()
    {
        return this.league;
    }

    public void setDrawPredictPercent(String drawPredictPercent) {
        this.drawPredictPercent = drawPredictPercent;
    }

    public String getDrawPredictPercent()
    {
        return String.format("%1$s%2$s", "%", drawPredictPercent);
    }

    public void setAwayPredictPercent(String awayPredictPercent) {
        this.awayPredictPercent = awayPredictPercent;
    }

    public String getAwayPredictPercent()
    {
        return String.format("%1$s%2$s", "%", awayPredictPercent);
    }

    public void setMatchDate(String date)
    {
        this.date = Helper.getDate(date);
    }

    public String getMatchDate(){
        return this.date;
    }

    public void setPredictionWithText(String predication, String text)
    {
        String predic = predication;
        // After the "f" is removed, a remainder of length 4 or 2 keeps its first two characters
        // and one of length 3 or 1 keeps its first, while other lengths stay whole: "f12X" gives
        // "12X", which is cut to "1" and becomes the home-win phrase.
        if(predication.startsWith("f"))
        {
            predic = predication.substring(1);
            if(predic.length()==4||predic.length()==2)
                predic = predic.substring(0,2);
            else if(predic.length()==3||predic.length()==2||predic.length()==1)
                predic = predic.substring(0,1);
            predic=GetTip(predic);
        }
        else if(predication.startsWith("c"))
        {
            Log.d("Test:", "");
            // Same as the "f" branch except that a remainder of length 2 keeps only its first
            // character: "c1X" gives "1X", cut to "1", so it maps to home win rather than
            // home-or-draw.
            predic = predication.substring(1);
            if(predic.length()==4)
                predic = predic.substring(0,2);
            else if(predic.length()==3||predic.length()==2||predic.length()==1)
                predic = predic.substring(0,1);
            predic=GetTip(predic);
        }
        else
            predic=GetTip(predication);

        // Label, a space, then the phrase; an unmapped code is shown in its shortened raw form.
        this.prediction = String.format("%1$s %2$s", text, predic);
    }

    public String getPrediction() {
        return this.prediction;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getFinalScore() {
        return this.finalScore;
    }

    public void setFinalScoreWithText(String finalScore, String text) {
        // Label and score are joined with one space, the same pattern as the prediction.
        this.finalScore = String.format("%1$s %2$s", text, finalScore);
    }

    public String getFinalScoreResult() {
        return this.finalScoreResult;
    }

    /**
     * The raw Tip text is kept without any translation.
     */
    public void setFinalScoreResult(String finalScoreResult) {
        this.finalScoreResult = finalScoreResult;
    }

    //get tip text, ignoring a leading "a"; unknown tips are returned unchanged
    private String GetTip(String val)
    {
        // When no case matches, val is returned untouched, so an unknown "a"-prefixed code comes
        // back with its "a" still on.
        String tip = val;
        if(val.startsWith("a"))
            tip = val.substring(1);
        // Pairs share one phrase: "12" and "21" both mean home or away, "1X" and "X1" home or
        // draw, "2X" and "X2" draw or away, "1" and "11" home, "2" and "22" away, "X" and "XX"
        // draw.
        switch (tip) {
            case "21":
                val = context.getString(R.string.home_or_away_win);
                break;
            case "11":
                val = context.getString(R.string.hometeam_win);
                break;
            case "1X":
                val = context.getString(R.string.home_or_draw_win);
                break;
            case "12":
                val = context.getString(R.string.home_or_away_win);
                break;
            case "22":
                val = context.getString(R.string.awayteam_win);
                break;
            case "2X":
                val = context.getString(R.string.draw_or_away_win);
                break;
            case "X1":
                val = context.getString(R.string.home_or_draw_win);
                break;
            case "X2":
                val = context.getString(R.string.draw_or_away_win);
                break;

            case "X":
                val = context.getString(R.string.draw_win);
                break;
            case "1":
                val = context.getString(R.string.hometeam_win);
                break;
            case "2":
                val = context.getString(R.string.awayteam_win);
                break;
            case "XX":
                val = context.getString(R.string.draw_win);
                break;
        }
        return val;
    }
}
