/*
 * Turns times into text and reshapes date-time strings. Millisecond values are formatted with
 * SimpleDateFormat in the device's default zone and locale. Fixed-layout strings that start with
 * "yyyy-MM-dd HH:mm:ss" are sliced by character position. getZ8TimeByServicerTime chains two
 * steps: getTimeByString parses server text as UTC+8, and getFormatByTime formats the result in
 * the local zone.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * The pattern and the time are given by the caller; the output uses the device's default time
     * zone.
     */
    public static String getFormatByTime(String format, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * Returns "" when context is null or formatting yields empty text, so callers never get null.
     */
    public static String getPullToRefreshTime(Context context) {
        if (context != null) {
            String strDt = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
            if ( ! TextUtils.isEmpty(strDt)) {
                return strDt;
            }
        }
        return "";
    }
    /**
     * Input must start with "yyyy-MM-dd HH:mm:ss" and be at least 19 characters, or substring
     * throws. Seconds are dropped, so "yyyy-MM-dd 03:30:00 PM" becomes "yyyy-MM-dd 15:30", and
     * 12 PM stays 12 while 12 AM becomes 00.
     */
    public static String getFormatTimeHour(String time) {
        String strFt = "";
        if ( ! TextUtils.isEmpty(time)) {
            if (time.toUpperCase().contains("PM")) {
                String strDay = time.substring(0, 10);
                String strYear = strDay.substring(0, 4);
                String strMonth = strDay.substring(5, 7);
                String strD = strDay.substring(8, 10);
                // Characters 11 to 18 hold "HH:mm:ss"; only the hour and minute parts are used
                // below.
                String strTime = time.substring(0 + 11, 8 + 11);
                // Works through %12 then +12: "03" gives 3+12 = 15, and "12" gives 0+12 = 12, so
                // PM hours always land in 12..23.
                String strHour = (Integer.parseInt(strTime.substring(0, 2)) % 12 + 12) + "";
                strFt = strYear + "-" + strMonth + "-" + strD + " " + strHour + ":" + strTime.substring(3, 5);
            }else {
                String strDay = time.substring(0, 10);
                String strYear = strDay.substring(0, 4);
                String strMonth = strDay.substring(5, 7);
                String strD = strDay.substring(8, 10);
                String strTime = time.substring(0 + 11, 8 + 11);
                // The AM test looks at the whole string, and only an hour of "12" is changed; any
                // other hour is kept as written.
                String strHour = (time.toUpperCase().contains("AM") && strTime.startsWith("12") ? "00" : strTime.substring(0, 2)) + "";
                strFt = strYear + "-" + strMonth + "-" + strD + " " + strHour + ":" + strTime.substring(3, 5);
            }
            return strFt;
        }
        return "";
    }

    /*
    *  转化为    yyyy-MM-dd  格式
    * */
    public static String getFormatTimeDay(String time) {
        if ( ! TextUtils.isEmpty(time)) {
            // Input shorter than 10 characters throws StringIndexOutOfBoundsException.
            String strDay = time.substring(0, 10);
            String strYear = strDay.substring(0, 4);
            String strMonth = strDay.substring(5, 7);
            String strD = strDay.substring(8, 10);
            return strYear + "-" + strMonth + "-" + strD;
        }
        return "";
    }

    /**
     * The input must match yyyy-MM-dd'T'HH:mm:ss; if parsing fails, the current time is formatted
     * instead.
     */
    public static String getZ8TimeByServicerTime(String format, String time) {
        String strT = "yyyy-MM-dd'T'HH:mm:ss";
        long t = getTimeByString(strT, time);
        return getFormatByTime(format, t);
    }

    public static long getTimeByString(String format, String stime) {
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        Date date=null;
        try {
            // In tz naming the Etc sign is inverted, so "Etc/GMT-8" is UTC+8, and the text is read
            // as UTC+8 wall-clock time.
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
            date=sdf.parse(stime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            // A parse failure yields "now" rather than an error, so bad input cannot be told apart
            // from the current time.
            return System.currentTimeMillis();
        }else {
            return date.getTime();
        }
    }
    /*
    *  转化为    yyyy-MM-dd HH:mm  格式
    * */
    public static String getFormatTimeDayNew(String time) {
        String strFt = "";
        if ( ! TextUtils.isEmpty(time)) {
            // Keeps "yyyy-MM-dd HH:mm" by taking the first 16 characters; shorter input throws
            // StringIndexOutOfBoundsException.
            strFt = time.substring(0, 16);
        }
        return strFt;
    }
}
