package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared state and the kick-off time conversions of the two models.
 */
public class Helper {

    /**
     * Set once the money-way interstitial has been requested in this process.
     */
    public static boolean isMoneyWayInterShow = false;

    private static final String API_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A prediction's UTC "yyyy-MM-dd'T'HH:mm:ss" as "HH:mm" in the device's time zone.
     */
    public static String getDate(String date) {
        return toDeviceTime(date, date);
    }

    /**
     * A money-way UTC "HH:mm" as "HH:mm" in the device's time zone, at today's offset.
     */
    public static String getMoneyWayDate(String time) {
        SimpleDateFormat today = new SimpleDateFormat("yyyy-MM-dd'T'", Locale.US);
        today.setTimeZone(TimeZone.getTimeZone("UTC"));
        return toDeviceTime(today.format(new Date()) + time + ":00", time);
    }

    // A value that does not parse is returned as it came.
    private static String toDeviceTime(String utcDate, String original) {
        SimpleDateFormat api = new SimpleDateFormat(API_DATE, Locale.US);
        api.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("HH:mm", Locale.US).format(api.parse(utcDate));
        } catch (ParseException e) {
            return original;
        }
    }
}
