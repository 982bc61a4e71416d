package com.renmelio.ksgb.fastread.module.pay.bean;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串，形如 resultStatus={9000};memo={...};result={...}。
 * resultStatus 为 9000 表示支付成功。
 */
public class PayResult {
    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * 取出 key={value} 中的 value。value 本身可能含有 ';' 或 '}'，所以以 "};下一个key={" 或串尾的 '}' 为结尾。
     */
    private static String getValue(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = -1;
        for (String k : KEYS) {
            int idx = raw.indexOf("};" + k + "={", start);
            if (idx >= 0 && (end < 0 || idx < end)) {
                end = idx;
            }
        }
        if (end < 0) {
            end = raw.lastIndexOf('}');
            if (end < start) {
                end = raw.length();
            }
        }
        return raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
