/*
 * Copies the three fields out of the map once; a null map leaves all three null, and so does a
 * missing key.
 */
package cn.norvofen.caption.alipay;

import java.util.Map;

/**
 * The result map the Alipay SDK's payV2 returns: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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
