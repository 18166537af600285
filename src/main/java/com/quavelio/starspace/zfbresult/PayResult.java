/*
 * Splits the raw answer on ";" and picks each segment by its key prefix. From each segment it
 * takes the text between "key={" and the segment's last "}".
 */
package com.quavelio.starspace.zfbresult;

import android.text.TextUtils;

/**
 * The answer string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split
 * into its three parts. resultStatus 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // Segments with other keys are ignored; a repeated key keeps its last value.
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo=")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last brace is used, so a "}" inside a value is kept: "memo={a}b}" gives "a}b".
        int end = content.lastIndexOf("}");
        // A segment without "{" or a closing brace after it gives "". Example:
        // "resultStatus={9000}" has the prefix at 0 with length 14 and "}" at 18, so substring(14,
        // 18) is "9000".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    /** "" when the answer had no status, so that a missing answer counts as not paid. */
    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Fields never set print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
