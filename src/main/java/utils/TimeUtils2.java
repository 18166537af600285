/*
 * Formats times and durations as strings and computes a 4 a.m. day boundary, all from the device
 * clock and default time zone. The elapsed-time formatters subtract the given epoch-millisecond
 * timestamp from System.currentTimeMillis() and split the difference into hours, minutes and
 * seconds, while formatMinuteSecond takes the duration itself.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public final class TimeUtils2 {

    private static final Logger2 log = new Logger2("TimeUtils");

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the + 1; parts are not zero-padded, so
        // single-digit months and days print as one digit.
        return c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);

    }

    public static String formatDateTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    public static String formatDateTimeMillis(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return format.format(new Date(time));
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Returns the next 4:00 boundary: before 4 a.m. it is 4:00 today, otherwise 4:00 tomorrow,
     * e.g. at 10:30 the result is the following day's 04:00:00.000. A day past the month's end
     * rolls into the next month because Calendar is lenient by default.
     */
    public static long getDayStartMillis() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
        int h = c.get(Calendar.HOUR_OF_DAY);
        c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        if (h < 4)
            c.set(Calendar.DAY_OF_MONTH, day);
        else
            c.set(Calendar.DAY_OF_MONTH, day + 1);
        c.set(Calendar.HOUR_OF_DAY, 4);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatElapsedDate(Long time) {
        return formatDateTimeMillis(System.currentTimeMillis() - time);
    }

    public static String formatDuration(long time) {
        String timestring;
        // intValue keeps only the low 32 bits, so the millisecond count stays correct only for
        // spans up to about 24 days.
        int ms = elapsedSince(time).intValue();

        if (ms < 0) {
            timestring = "00:00";
        } else {
            StringBuilder sb = new StringBuilder();
            Formatter formatter = new Formatter(sb, Locale.getDefault());

            int seconds = ms / 1000;

            int s = seconds % 60;
            int m = (seconds / 60) % 60;
            int h = (seconds / 3600);

            sb.setLength(0);

            // Hours appear only when nonzero: 3,725,000 ms gives "01:02:05", while 125,000 ms
            // gives "02:05".
            if (h > 0) {
                timestring = formatter.format("%02d:%02d:%02d", h, m, s).toString();
            } else {
                timestring = formatter.format("%02d:%02d", m, s).toString();
            }
        }
        return timestring;
    }

    public static Long elapsedSince(Long time) {
        return System.currentTimeMillis() - time;
    }

    public static String formatElapsedMinSec(long time) {
        String timestring;
        int ms = Long.valueOf(System.currentTimeMillis() - time).intValue();
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        int seconds = ms / 1000;

        // Minutes are total seconds / 60 and are not capped at 60, so 3725 seconds prints "62:05".
        int m = (seconds / 1);
        int s = m % 60;
        m /= 60;

        sb.setLength(0);
        timestring = formatter.format("%02d:%02d", m, s).toString();
        return timestring;
    }

    public static String formatElapsedHms(long time) {
        String timestring;
        int ms = Long.valueOf(System.currentTimeMillis() - time).intValue();
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        int seconds = ms / 1000;

        int h = (seconds / 3600);
        int m = (seconds % 3600) / 60;
        // 3725 seconds splits into 1 h, 2 min, 5 s and prints "01:02:05"; hours keep growing past
        // 24.
        int s = ((seconds % 3600) % 60) % 60;

        sb.setLength(0);
        timestring = formatter.format("%02d:%02d:%02d", h, m, s).toString();
        return timestring;
    }

    public static String formatMinuteSecond(long ms) {
        // Same layout as formatElapsedMinSec but from a duration, not a timestamp: 3,725,000 ms
        // gives "62:05".
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
