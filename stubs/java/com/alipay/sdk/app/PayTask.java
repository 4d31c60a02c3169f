// Plain stand-in for the Alipay SDK payment call (billing, not rebuilt): every payment is left unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers at once, as Alipay answers an order the user leaves unpaid: resultStatus "6001"
 * (cancelled), no result. Called off the main thread, like the real call that blocks.
 */
public class PayTask {
    /** The status of every answer; only a test may set it to "9000" (paid). */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "unpaid (Alipay is a stand-in)");
        return result;
    }
}
