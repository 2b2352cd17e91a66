package com.melredor.tonglehui.util.alipay;

import android.text.TextUtils;

/**
 * The result string PayTask.pay gives back, "resultStatus={9000};memo={...};result={...}" (any
 * order). resultStatus 9000 means paid, 8000 pending, anything else not paid.
 */
public class AlipayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private final String rawResult;
    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Reads resultStatus and result from the raw string; a missing part stays null.
     */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf("resultStatus");
        result = valueOf("result");
    }

    /**
     * The text between "key={" and the "}" that ends the part (the one before the next ";key={",
     * or the last "}" of the string), so braces inside a value are kept.
     */
    private String valueOf(String key) {
        String prefix = key + "={";
        int start;
        if (rawResult.startsWith(prefix)) {
            start = prefix.length();
        } else {
            int at = rawResult.indexOf(";" + prefix);
            if (at < 0) {
                return null;
            }
            start = at + 1 + prefix.length();
        }
        int end = rawResult.lastIndexOf('}');
        for (String other : KEYS) {
            int next = rawResult.indexOf("};" + other + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        return end >= start ? rawResult.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return rawResult;
    }
}
