/*
 * The constructor splits the raw string on semicolons and extracts each known key's braced value
 * with getValue; fields stay null when the input is null or empty, or when a key is absent.
 */
package com.fenrotix.uncleserver.pay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回串的解析："resultStatus={9000};memo={...};result={...}"
 * resultStatus 9000 成功，8000 处理中，6001 用户取消
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because it also starts with "result" and
            // would otherwise be parsed with the wrong prefix, yielding an empty string.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /**
     * key={value} → value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Returns an empty string when the prefix is missing or no closing brace follows it; for
        // example, "memo={ok}" has prefix length 6 and end 8, giving "ok".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
