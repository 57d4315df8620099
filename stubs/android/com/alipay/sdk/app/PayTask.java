// Stand-in for the PayTask of com.alipay.sdk.app (the Alipay payment service cannot be had here):
// pay() never completes a payment. It answers, in Alipay's result text form
// (resultStatus={..};memo={..};result={..}), a status that is not the success status 9000: the order
// stays UNPAID. No argument, setting or call of the app changes that answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of every pay() here: not paid. */
    private static String answer = "resultStatus={4000};memo={支付服务不可用，订单未支付};result={}";

    public PayTask(Activity activity) {
    }

    /** Answers at once: unpaid. */
    public String pay(String orderInfo) {
        return answer;
    }
}
