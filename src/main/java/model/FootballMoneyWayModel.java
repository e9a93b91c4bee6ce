/*
 * Holds one money-way row as strings. Most setters store their value as given, but setMatchDate
 * stores the result of Helper.getMoneyWayDate instead of the raw text. The percent and volume
 * getters add a unit suffix when read, so the fields themselves keep the bare numbers.
 */
package model;

import android.content.Context;

import utils.Helper;

/**
 * Football Money Way Model
 * Held data model
 * @method setData(Type) parse data type
 * @method getData(Type) return parsed data
 */

public class FootballMoneyWayModel
{
    private String homeTeam;
    private String awayTeam;
    private String league;
    private String date;
    private String homePredictPercent;
    private String drawPredictPercent;
    private String awayPredictPercent;
    private String homeVolume;
    private String drawVolume;
    private String awayVolume;
    private String totalVolume;
    private String flagUrl;
    /**
     * Kept from the constructor with package access.
     */
    Context context;

    public FootballMoneyWayModel(Context context) {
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

    public void setLeague(String league) {
        this.league = league;
    }

    public String getLeague()
    {
        return this.league;
    }

    public void setMatchDate(String date)
    {
        // Only the converted form is kept, so getMatchDate returns Helper's output and never the
        // raw date.
        this.date = Helper.getMoneyWayDate(date);
    }

    public String getMatchDate(){
        return this.date;
    }

    public void setHomePredictPercent(String homePredictPercent) {
        this.homePredictPercent = homePredictPercent;
    }

    public String getHomePredictPercent() {
        // Appends a space and percent sign, so "45" reads as "45 %"; an unset value reads as "null
        // %".
        return String.format("%1$s%2$s", homePredictPercent," %");
    }

    public void setDrawPredictPercent(String drawPredictPercent) {
        this.drawPredictPercent = drawPredictPercent;
    }

    public String getDrawPredictPercent() {
        return String.format("%1$s%2$s", drawPredictPercent, " %");
    }

    public void setAwayPredictPercent(String awayPredictPercent) {
        this.awayPredictPercent = awayPredictPercent;
    }

    public String getAwayPredictPercent() {
        return String.format("%1$s%2$s", awayPredictPercent, " %");
    }

    public void setHomeVolume(String homeVolume) {
        this.homeVolume = homeVolume;
    }

    public String getHomeVolume() {
        // Appends a space and euro sign, so "1200" reads as "1200 €"; the same rule holds for the
        // draw, away and total volumes.
        return String.format("%1$s%2$s", homeVolume," \u20AC");
    }

    public void setDrawVolume(String drawVolume) {
        this.drawVolume = drawVolume;
    }

    public String getDrawVolume() {
        return String.format("%1$s%2$s", drawVolume, " \u20AC");
    }

    public void setAwayVolume(String awayVolume) {
        this.awayVolume = awayVolume;
    }

    public String getAwayVolume() {
        return String.format("%1$s%2$s", awayVolume, " \u20AC");
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getTotalVolume() {
        return String.format("%1$s%2$s", totalVolume, " \u20AC");
    }

    /**
     * Returned exactly as stored, with no suffix.
     */
    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }
}
