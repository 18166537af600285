/*
 * Turns counts into short display strings: values of 10000 and up become a number of ten-thousands
 * with at most one decimal, smaller ones print as they are, and two routines insert a comma every
 * three digits.
 */
package com.quavelio.starspace.utils;

import android.text.TextUtils;

public class DigitConverter {

    private DigitConverter() {
    }

    /**
     * The thousands digit becomes the decimal, plus one when the hundreds digit is above 5
     * (exactly 5 does not round up); a sum of 10 carries into the integer part. For example,
     * 123456 gives 12 and 3, so "12.3"; 19960 gives 1 and 9+1=10, so "2"; 10000 gives "1".
     */
    private static void convert(int count, StringBuilder builder) {
        int point = count % 10000 / 1000;;
        int next = count % 1000 / 100 > 5 ? 1 : 0;
        int integer = count / 10000;

        int sum = point + next;
        builder.append(sum < 10 ? integer : integer + 1);

        if (sum > 0 && sum < 10) {
            builder.append(".").append(sum);
        }
        builder.append("");
    }

    public static String convertCount(int count) {
        StringBuilder builder = new StringBuilder();
        if (count >= 10000) {
            convert(count, builder);
        } else {
            builder.append(count);
        }
        return builder.toString();
    }

    public static String convertCount(String count) {
        // Empty or null text gives "0"; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        return TextUtils.isEmpty(count) ? "0" : convertCount(Integer.valueOf(count));
    }
    public static String convertCountForLike(int count) {
        StringBuilder builder = new StringBuilder();
        if (count >= 10000) {
            convert(count, builder);
        } else {
            // Zero shows as an empty string here, unlike convertCount.
            builder.append(count==0?"":count);
        }
        return builder.toString();
    }

    public static String convertFans(int count) {
        return rule2(count);
    }

    /**
     * 未读消息数大于99时固定显示99+，否则显示阿拉伯数字
     */
    public static String convertUnreadCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Recursive: each level appends a comma and the last three digits, zero-padded, then prepends
     * the formatted rest; 1005 gives "1" + ",005". Values under 1000, negatives included, print
     * directly.
     */
    public static String getFormatFansNum(long _num) {

        StringBuilder sb = new StringBuilder();

        if (_num >= 1000) {
            sb.append(",");
            String str = _num % 1000 + "";
            if (str.length() == 1)
                str = "00" + str;
            else if (str.length() == 2)
                str = "0" + str;

            sb.append(str);

            sb.insert(0, getFormatFansNum(_num / 1000));
        } else {
            sb.insert(0, String.valueOf(_num));
        }

        return sb.toString();
    }


    /**
     * 数字格式化规则1
     */
    public static String rule1(int size) {
        return convertCount(size);
    }

    /**
     * 数字格式化规则2：每三位数字用逗号分隔
     */
    public static String rule2(int size) {
        String sizeStr = String.valueOf(size);
        StringBuilder _readableSize = new StringBuilder();
        // The leading group gets length % 3 digits: 1234567 has 7 digits, so "1", then ",234" and
        // ",567". For 123456 there is no leading group, and the check below skips the comma before
        // the first group.
        int modal3 = sizeStr.length() % 3;

        if (modal3 > 0) {
            for (int i = 0; i < modal3; i++) {
                _readableSize.append(sizeStr.charAt(i));//XX
            }
        }

        int mod3 = sizeStr.length() / 3;
        if (mod3 > 0) {
            for (int i = 0; i < mod3; i++) {
                int stepOffSet = i * 3;
                int split = modal3 + stepOffSet;
                if (modal3 != 0 || i != 0) {
                    _readableSize.append(',');
                }
                for (int j = 0; j < 3; j++) {
                    int p = split + j;
                    _readableSize.append(sizeStr.charAt(p));//XX,XXX,XXX,XXX
                }
            }
        }

        return _readableSize.toString();
    }
}
