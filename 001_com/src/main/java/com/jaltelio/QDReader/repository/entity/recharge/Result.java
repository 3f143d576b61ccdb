package com.jaltelio.QDReader.repository.entity.recharge;

/**
 * The string the Alipay client hands back after a payment, read into its parts. The string is a
 * list of key={value} pairs joined by ';', e.g. resultStatus={9000};memo={};result={...}.
 * resultStatus ("9000" on success) and memo (the reason shown on failure) stay null when the
 * string is null or lacks the pair.
 */
public class Result {

    public String resultStatus;
    public String memo;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * The text between the braces after key=, taken up to the brace that closes the pair (the one
     * before the next ';' pair or the end), so a value may hold ';' itself.
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start += raw.startsWith(prefix) ? prefix.length() : prefix.length() + 1;
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf("}");
        }
        return end >= start ? raw.substring(start, end) : raw.substring(start);
    }
}
