// Stand-in for the Hyphenate chat SDK's util.DateUtils (not served): the bounds of today and of
// yesterday in local time, start inclusive and end exclusive.
package com.hyphenate.util;

import java.util.Calendar;

public class DateUtils {

    public static TimeInfo getTodayStartAndEndTime() {
        Calendar start = startOfToday();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        return new TimeInfo(start.getTimeInMillis(), end.getTimeInMillis());
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        Calendar end = startOfToday();
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.DAY_OF_MONTH, -1);
        return new TimeInfo(start.getTimeInMillis(), end.getTimeInMillis());
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
