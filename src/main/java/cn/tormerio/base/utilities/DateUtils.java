/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, and
 * tests whether a day falls within an interval before now. A new formatter is built on every call
 * in the default locale and time zone, so no formatter state is shared between callers. String
 * parsers print a ParseException and return null instead of throwing, and within and
 * getTimeIntervalFromString build on those parsers.
 */
package cn.tormerio.base.utilities;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    /**
     * Patterns are case-sensitive: MM is month and mm is minute, so this pattern expects a full
     * timestamp down to the second.
     */
    private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private static String monthDayPattern = "MM-dd";
    private static String minutePattern = "yyyy-MM-dd HH:mm";

    /**
     * 按照yyyymmdd hh:mm:ss 格式
     *
     * @param dateString
     * @return 返回date
     */
    public static Date getDateFromString(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat(dateTimePattern);
        Date date = null;
        try {
            // parse reads from the start of the string and may leave trailing text unread; text
            // that does not match makes this method return null.
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 按照指定格式
     *
     * @param dateString
     * @return 返回date
     */
    public static Date getDateFromString(String dateString, String Pattern) {
        // Only ParseException is caught, so a null or malformed pattern throws from the
        // constructor.
        SimpleDateFormat format = new SimpleDateFormat(Pattern);
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据1433592443000 格式
     *
     * @param longTime
     * @return 返回年月日
     */
    public static String getLongFromString(long longTime) {
        Date date = new Date(longTime);
        // Keeps the calendar day of the epoch milliseconds in the default time zone and drops the
        // time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 根据1433592443000 格式
     *
     * @param longTime
     * @return 返回年月日时分秒
     */
    public static String getLongSecondFromString(long longTime) {
        Date date = new Date(longTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 按照yyyymmdd hh:mm 格式
     *
     * @param dateString
     * @return 返回date
     */
    public static Date getMothDateFromString(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat(minutePattern);
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 日期转mm-dd
     *
     * @param date
     * @return
     */
    public static String getMothStringFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(monthDayPattern);
        String dateStr = sdf.format(date);
        Log.i("gg", "dateStr" + dateStr);
        return dateStr;
    }

    public static String getStringFromDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(dateTimePattern);
        return format.format(date);
    }

    public static String getStringFromDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static String getStringFromDateString(String date, int count) {
        String dateString = "";
        try {
            // Keeps the first count characters; for example, count 10 on a string in
            // dateTimePattern leaves the year-month-day part. A null string or a count past its
            // length returns the empty string.
            dateString = date.substring(0, count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    public static long getTimeIntervalFromString(String dateString) {
        Date date = getDateFromString(dateString);
        return date.getTime();
    }

    public static boolean within(String dateString, long interval) {
        Date d1 = new Date();
        // Only the day is parsed, so the reference point is midnight at the start of that day.
        Date d2 = getDateFromString(dateString, "yyyy-MM-dd");
        AppsLog.e("d1 d2", d1.getTime() + ":" + d2.getTime() + ":" + (d1.getTime() - d2.getTime()) + "<" + interval);
        // The interval is in milliseconds: if midnight was 3,600,000 ms ago and interval is
        // 86,400,000, this returns true. A day in the future gives a negative difference and also
        // returns true.
        if (d1.getTime() - d2.getTime() < interval)
            return true;
        else
            return false;
    }

}
