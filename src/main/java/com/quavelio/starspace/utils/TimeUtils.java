/*
 * Formats and parses times for display, and sorts a timestamp into today, yesterday, the last week
 * or older. A set of shared static SimpleDateFormat patterns backs the conversions between date
 * strings, Date objects and millisecond counts. getTimestampString runs the private day checks in
 * a fixed order to pick a label. The hyphenate DateUtils supplies the start and end of today and
 * yesterday; the other checks compare against the device clock through Calendar or the formatted
 * current date. Smaller helpers turn second counts into clock strings, measure the gap between two
 * times and tell whether a refresh interval has passed.
 */
package com.quavelio.starspace.utils;

import android.annotation.SuppressLint;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//年-月-日 时:分:秒
    public static final SimpleDateFormat VIDEO_DURATION_HOUR = new SimpleDateFormat("HH:mm:ss");//时:分:秒
    public static final SimpleDateFormat VIDEO_DURATION_MINITE = new SimpleDateFormat("mm:ss");//分:秒
    public static final SimpleDateFormat LIVE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");//年-月-日 时:分

    /**
     * Throwing AssertionError stops instances even through reflection; every field and method here
     * is static.
     */
    private TimeUtils() { throw new AssertionError(); }

    public final static long MIN_LOAD_INTERVAL = 30;


    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");//年月日
	public static final SimpleDateFormat DATE_FORMAT_ACT = new SimpleDateFormat("yyyy.MM.dd");//年月日

    public static final SimpleDateFormat DATE_FORMAT_SHORT_DATE = new SimpleDateFormat("yyyyMMdd");//年月日
    public static final SimpleDateFormat DATE_FORMAT_DATE_DYNAMIC = new SimpleDateFormat("ddMM月");//日月
    public static final SimpleDateFormat DATE_FORMAT_DATE_TIME = new SimpleDateFormat("MM-dd HH:mm");//月-日 时:分
    public static final SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat("HH:mm");//时:分
    public static final SimpleDateFormat DATE_FORMAT_FOR_NEWS = new SimpleDateFormat("MM-dd");//时间月-日
    public static final SimpleDateFormat DATE_FORMAT_FOR_SCHEDULE = new SimpleDateFormat("MM.dd");//时间月.日
    public static final SimpleDateFormat DATE_FORMAT_FOR_SCHEDULE_SHORT = new SimpleDateFormat("MM-dd");//时间月-日
    public static final SimpleDateFormat DATE_FORMAT_NO_SECEND = new SimpleDateFormat("yyyy-MM-dd HH:mm");//年月日 时:分
    public static final SimpleDateFormat DATE_FORMAT_WITH_SEPERATE = new SimpleDateFormat("MM/dd");//月/日
    /**
     * "EEE" writes the weekday name in the device's default locale, so the within-a-week label of
     * getTimestampString follows the system language.
     */
    public static final SimpleDateFormat DATE_FORMAT_WITH_WEEK = new SimpleDateFormat("EEE HH:mm");//星期 时:分


    /**
     * 日期转字符串
     * dayTime Date日期,eg:new Date()
     */
    public static String dateToStr(Date dayTime, SimpleDateFormat formatStyle) {
        return formatStyle.format(dayTime);
    }

    /**
     * get current time in milliseconds
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time, formated DEFAULT_DATE_FORMAT
     */
    public static String getCurrentTimeInString() {

        // The text uses DEFAULT_DATE_FORMAT, through getTime(long).
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time, formated with the given format
     */
    public static String getCurrentTimeInString(SimpleDateFormat format) {

        // A null format falls back to DEFAULT_DATE_FORMAT inside getTime.
        return getTime(getCurrentTimeInLong(), format);
    }

    /**
     * 给定日期与今天相差的天数，解析失败返回Integer.MIN_VALUE
     *
     * @param date1 yyyy-MM-dd
     * @return int
     */
    public static int getDayDec(String date1) {

        // Integer.MIN_VALUE is returned only when parsing fails; two days ago gives -2.
        int days = Integer.MIN_VALUE;
        try {

            SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = smf.parse(date1);
            // Formatting now and parsing it back drops the time of day, so both dates sit at
            // midnight and their difference is a whole number of days.
            Date currentDay = smf.parse(smf.format(new Date()));
            // Dividing by 86,400,000 ms truncates toward zero; a date three days ahead gives 3.
            days = (int) ((date.getTime() - currentDay.getTime()) / (1000 * 60 * 60 * 24));
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 毫秒时间戳字符串转为默认格式的时间
     */
    public static String getFormatTime(String timestamp, DateFormat format) {

        // Long.parseLong throws NumberFormatException when the text is not a decimal millisecond
        // count.
        return getTime(Long.parseLong(timestamp));
    }

    public static String getMonth(String date) {

        String month = "";
        // Characters 5 and 6 hold the month in a "yyyy-MM..." string; "08" there gives 8 and the
        // result "八月". A shorter string throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        String mon = date.substring(5, 7);
        switch (Integer.valueOf(mon)) {
            case 1:
                month = "一";
                break;
            case 2:
                month = "二";
                break;
            case 3:
                month = "三";
                break;
            case 4:
                month = "四";
                break;
            case 5:
                month = "五";
                break;
            case 6:
                month = "六";
                break;
            case 7:
                month = "七";
                break;
            case 8:
                month = "八";
                break;
            case 9:
                month = "九";
                break;
            case 10:
                month = "十";
                break;
            case 11:
                month = "十一";
                break;
            case 12:
                month = "十二";
                break;
        }
        // A value outside 1–12 matches no case, so the result is just "月".
        return month += "月";
    }


    /**
     * format milliseconds with DEFAULT_DATE_FORMAT
     *
     * @param milliseconds
     */
    public static String getTime(long milliseconds) {

        return getTime(milliseconds, DEFAULT_DATE_FORMAT);
    }

    /**
     * date is milliseconds since the epoch, and a null format falls back to DEFAULT_DATE_FORMAT.
     */
    public static String getTime(long date, SimpleDateFormat format) {

        if (format == null) {
            format = DEFAULT_DATE_FORMAT;
        }
        return format.format(new Date(date));
    }

    public static String getTime(String date, SimpleDateFormat format) {

        // A null input returns null rather than a string.
        if (date == null) return null;

        long dateValue;
        try {
            dateValue = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that is not a number is replaced by the current time, so a bad value shows as
            // now instead of failing.
            dateValue = System.currentTimeMillis();
        }
        return getTime(dateValue, format);
    }

    public static String getTimestampString(long timestamp) {

        String timestampString = null;
        // The checks run from narrowest to widest, because today and yesterday also fall inside
        // the isInSevenday window; that check must stay after the two day checks. A time from
        // three days ago fails the first two checks and shows as a weekday name plus HH:mm. A
        // timestamp later than today also passes isInSevenday, since that test has only a lower
        // bound.
        if (isSameDay(timestamp)) {
            timestampString = getTime(timestamp, DATE_FORMAT_TIME);
        } else if (isYesterday(timestamp)) {
            timestampString = "昨天 " + getTime(timestamp, DATE_FORMAT_TIME);
        } else if (isInSevenday(timestamp)) {
            timestampString = getTime(timestamp, DATE_FORMAT_WITH_WEEK);
        } else {
            timestampString = getTime(timestamp, LIVE_DATE_FORMAT);
        }

        return timestampString;
    }

    /**
     * 获取星期
     *
     * @param date 毫秒时间戳
     */
    public static String getWeek(String date) {

        String week = null;

        if (date != null) {
            Calendar cal = Calendar.getInstance();
            // date must be a decimal millisecond string, or Long.parseLong throws
            // NumberFormatException.
            cal.setTimeInMillis(Long.parseLong(date));

            // Calendar numbers the days from Sunday = 1 to Saturday = 7, which is why case 1 maps
            // to 周日.
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    week = "周日";
                    break;
                case 2:
                    week = "周一";
                    break;
                case 3:
                    week = "周二";
                    break;
                case 4:
                    week = "周三";
                    break;
                case 5:
                    week = "周四";
                    break;
                case 6:
                    week = "周五";
                    break;
                case 7:
                    week = "周六";
                    break;
                default:
                    break;
            }
        }

        return week;
    }

    public static boolean isCloseEnough(long time, long time2) {

        long interval = time - time2;
        if (interval < 0) {
            interval = -interval;
        }

        // The two times must be strictly under 600,000 ms (ten minutes) apart, in either order;
        // exactly ten minutes gives false.
        return interval < 10 * 60 * 1000;
    }

    /**
     * 判断是否是未来（仅限今年）
     */
    public static boolean isFuture(String y, String m, String d) {

        boolean r = true;
        Calendar a = Calendar.getInstance();
        int year = a.get(Calendar.YEAR);
        int month = a.get(Calendar.MONTH) + 1;
        int day = a.get(Calendar.DAY_OF_MONTH);
        // Any year other than the current one gives false, whether it is past or future.
        if (String.valueOf(year).equals(y)) {
            // With today being day 10 of month 5, m "5" with d "11" gives true, while d "10" gives
            // false because today does not count as future. "05" and "5" both parse, and
            // non-numbers throw NumberFormatException.
            if ((Integer.parseInt(m) < month)
                    || (Integer.parseInt(m) == month && Integer.parseInt(d) <= day)) {
                r = false;
            }
        } else {
            r = false;
        }

        return r;
    }

    /**
     * 是否7天以内
     */
    private static boolean isInSevenday(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        // Going back six days and then to midnight opens a window of seven calendar days that
        // includes today. A time at 23:59 seven days ago is before the window and gives false.
        calendar.add(Calendar.DATE, -6);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return timestamp >= calendar.getTime().getTime();
    }

    /**
     * 是否超过最小刷新间隔
     *
     * @param lastTime 上次时间，为0时返回false
     * @param currentTime 当前时间
     * @param minInterval 最小间隔
     */
    public static boolean isOverMinLoadTime(long lastTime, long currentTime, long minInterval) {

        long interval = currentTime - lastTime;

        // A lastTime of 0 means there was no earlier load, so the result is false. All three
        // values must share one unit, and the gap must be strictly greater than minInterval.
        if (lastTime != 0 && interval > minInterval) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否1天以内
     */
    private static boolean isSameDay(long timestamp) {

        TimeInfo ti = DateUtils.getTodayStartAndEndTime();
        // The range is half-open: the end instant belongs to the next day.
        if (timestamp >= ti.getStartTime() && timestamp < ti.getEndTime()) {
            return true;
        }

        return false;
    }

    /**
     * 是否是当月
     */
    public static boolean isSameMonth(String scheduleDate) {

        // The string is read as yyyy-MM-dd and compared under the same pattern, so the result is
        // true only when it names today's date. Unparseable text becomes 0, which is the epoch.
        long expireDiffTime = TimeUtils.strToLongTime(scheduleDate, TimeUtils.DATE_FORMAT_DATE);
        return TimeUtils.isSameTime(expireDiffTime, TimeUtils.DATE_FORMAT_DATE);
    }

    private static boolean isSameTime(long timestamp, SimpleDateFormat s) {

        Date nowTime = new Date(timestamp);
        Date newTime = new Date();
        String nowTimeString = s.format(nowTime);
        String newTimeString = s.format(newTime);
        // Because the formatted strings are compared, the format sets the precision; yyyy-MM-dd
        // matches on the same calendar day.
        return nowTimeString.equals(newTimeString);
    }

    /**
     * 是否是昨天
     */
    private static boolean isYesterday(long timestamp) {

        TimeInfo ti = DateUtils.getYesterdayStartAndEndTime();
        // The range includes the start of yesterday and excludes its end.
        if (timestamp >= ti.getStartTime() && timestamp < ti.getEndTime()) {
            return true;
        }

        return false;
    }

    /**
     * 秒---时间 00:00:00
     */
    public static String secondToDate(long timestamp) {
        String time;
        // 3725 seconds gives "01:02:05" and 125 gives "02:05"; below one hour the hour field is
        // left out.
        if (timestamp >= 3600) {
            time = String.format("%02d:%02d:%02d", timestamp / 3600, timestamp / 60 % 60, timestamp % 60);
        } else {
            time = String.format("%02d:%02d", timestamp / 60, timestamp % 60);
        }
        return time;
    }

    /**
     * date转动态时间 04月
     */
    public static String strDateToDynamicsTime(String str) {
        // A "yyyy-MM-dd HH:mm:ss" string is rewritten as day, month and 月, so day 1 of month 8
        // becomes "0108月". strToDate returns null for text it cannot parse.
        Date d = strToDate(str, DEFAULT_DATE_FORMAT);
        return dateToStr(d, DATE_FORMAT_DATE_DYNAMIC);
    }

    /**
     * date转shortStr
     */
    public static String strDateToShortStr(String str) {
        // The same parse is written out as eight digits in yyyyMMdd order.
        Date d = strToDate(str, DEFAULT_DATE_FORMAT);
        return dateToStr(d, DATE_FORMAT_SHORT_DATE);
    }

    /**
     * 字符串转日期
     * @param d String类型日期,eg: "2015-4-11 12:20:40"
     * @param fomate yy/mm/dd...
     * @return Date日期
     */
    public static Date strToDate(String d, SimpleDateFormat fomate) {
        Date date = null;
        try {
            // A parse failure is printed and null is returned, so callers must handle null.
            date = fomate.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date strToDateLong(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("ddMM月");
        ParsePosition pos = new ParsePosition(0);
        // This ParsePosition overload returns null on failure instead of throwing ParseException.
        // It parses from index 0 and may stop before the end of the text, ignoring any trailing
        // characters.
        return formatter.parse(dateString, pos);
    }

    /**
     * 字符串转时间戳
     * @param dateString String类型日期,eg: "2015-4-11 12:20"
     * @param fomate yy/mm/dd...
     * @return 毫秒数
     */
    public static long strToLongTime(String dateString, SimpleDateFormat fomate) {
        long time = 0;
        try {
            // A parse failure leaves 0, which cannot be told apart from the epoch itself.
            time = fomate.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }






    /**
     * A message time as date and time ("08-01 12:30" this year, else "2015-08-01 12:30").
     */
    public static String formatDate(String time) {
        return FormatUtil.formatDateTime(time);
    }

    /**
     * A time relative to now ("刚刚", "5分钟前", "昨天 12:30" ...).
     */
    public static String formatTime(String time) {
        return FormatUtil.formatTime(time);
    }

    /**
     * An act's date as "2016.08.01"; text that is no time is shown as it is.
     */
    public static String formatDateForAct(String time) {
        long millis = FormatUtil.parseTime(time);
        // A result of zero or below from FormatUtil.parseTime is taken as "not a time". In that
        // case the raw text, or "" for null, is returned unchanged.
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        return getTime(millis, DATE_FORMAT_ACT);
    }
}
