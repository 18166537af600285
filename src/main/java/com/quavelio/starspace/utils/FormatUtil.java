package com.quavelio.starspace.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Formats counts, amounts and times for display.
 */
public class FormatUtil {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    /**
     * A count with thousands separators: 1234567 gives "1,234,567".
     */
    public static String formatFansNum(long num) {
        return new DecimalFormat("#,##0").format(num);
    }

    /**
     * A large count in short form: below 10000 as is, then in 万 and 亿 with one decimal, e.g.
     * 123456 gives "12.3万" and 250000000 gives "2.5亿".
     */
    public static String transfor(long num) {
        long abs = Math.abs(num);
        if (abs < TEN_THOUSAND) {
            return String.valueOf(num);
        }
        if (abs < HUNDRED_MILLION) {
            return oneDecimal(num / (double) TEN_THOUSAND) + "万";
        }
        return oneDecimal(num / (double) HUNDRED_MILLION) + "亿";
    }

    /** One decimal, rounded down, without a trailing ".0": 12.36 gives "12.3", 12.04 gives "12". */
    private static String oneDecimal(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN);
        String s = d.toPlainString();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * A comment, like or view count given as text, in short form; text that is no number is
     * shown as it is and an empty one as "0".
     */
    public static String convertCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            return transfor(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String convertCount(long count) {
        return transfor(count);
    }

    /**
     * A like count in short form.
     */
    public static String formatLikeNum(long likeNum) {
        return transfor(likeNum);
    }

    /**
     * An amount of the income statements (diamonds, members, dues) given as text, with thousands
     * separators and, when it has a fraction, two decimals: "1234567" gives "1,234,567" and
     * "1234.5" gives "1,234.50". Text that is no number is shown as it is.
     */
    public static String formatDuesVips(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            BigDecimal d = new BigDecimal(value.trim());
            if (d.signum() == 0 || d.stripTrailingZeros().scale() <= 0) {
                return new DecimalFormat("#,##0").format(d);
            }
            return new DecimalFormat("#,##0.00").format(d);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A time as text (milliseconds, seconds, or "yyyy-MM-dd HH:mm:ss") relative to now: "刚刚",
     * "5分钟前", "3小时前", "昨天 12:30", "08-01 12:30" this year, else "2015-08-01". Text that is no
     * time is shown as it is.
     */
    public static String formatTime(String time) {
        long millis = parseTime(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        return formatTime(millis);
    }

    public static String formatTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (sameDay(then, today)) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A date and time as text: "08-01 12:30" in the current year, else "2015-08-01 12:30".
     */
    public static String formatDateTime(String time) {
        long millis = parseTime(time);
        if (millis <= 0) {
            return time == null ? "" : time;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Milliseconds of a time given as digits (10 digits or fewer are seconds) or as a date text;
     * 0 when it is neither.
     */
    static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            try {
                long value = Long.parseLong(t);
                return t.length() <= 10 ? value * 1000L : value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(t).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * Splits total into parts random whole steps that add up to total (each step has total's
     * sign), so that a shown count can move to a new value step by step, e.g. one step a second.
     */
    public static List<Integer> getRandomList(int total, int parts) {
        List<Integer> list = new ArrayList<>();
        if (parts <= 0) {
            return list;
        }
        int sign = total < 0 ? -1 : 1;
        int abs = Math.abs(total);
        Random random = new Random();
        List<Integer> cuts = new ArrayList<>();
        for (int i = 0; i < parts - 1; i++) {
            cuts.add(abs == 0 ? 0 : random.nextInt(abs + 1));
        }
        cuts.add(0);
        cuts.add(abs);
        Collections.sort(cuts);
        for (int i = 1; i < cuts.size(); i++) {
            list.add(sign * (cuts.get(i) - cuts.get(i - 1)));
        }
        return list;
    }
}
