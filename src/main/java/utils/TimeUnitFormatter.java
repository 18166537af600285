package utils;

/**
 * One countdown field as text, padded to two digits.
 */
public final class TimeUnitFormatter {

    /**
     * 5 gives "05", 12 gives "12", 123 stays "123". A negative value shows as "00".
     */
    public static String format(long value) {
        if (value < 0) {
            value = 0;
        }
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
