package utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server time derived from the local clock and the measured offset (local minus server).
 */
public final class TimeSyncUtil {

    /**
     * Local time minus tolerance, in milliseconds.
     */
    public static long getServerTime(long tolerance) {
        return System.currentTimeMillis() - tolerance;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }
}
