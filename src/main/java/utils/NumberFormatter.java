/*
 * Holds preset DecimalFormat patterns; only the grouped integer one is used, and only by
 * formatInteger.
 */
package utils;

import java.text.DecimalFormat;

public final class NumberFormatter {

    private static final DecimalFormat oneDecimal = new DecimalFormat("0.0");

    private static final DecimalFormat twoDecimals = new DecimalFormat("0.00");
    private static final DecimalFormat preciseDecimal = new DecimalFormat("0.00#########");
    private static final DecimalFormat twoDigit = new DecimalFormat("00");
    private static final DecimalFormat groupedDecimal = new DecimalFormat(",##0.00");
    private static final DecimalFormat groupedInteger = new DecimalFormat(",##0");



    public static String formatInteger(long value) {
        // Groups thousands with the default locale's separator and prints no decimals, e.g.
        // 1234567 becomes "1,234,567" in an English locale.
        return groupedInteger.format(value);
    }
}
