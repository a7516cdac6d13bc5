// Stand-in for the payment SDK's PayTask (Alipay): billing. No merchant key signs the orders here and no cashier is
// reached, so pay() answers every order unpaid, resultStatus 4000 (the payment failed) with its memo, in the form
// resultStatus={…};result={…};memo={…} that PayResult reads. Nothing here makes an order paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the signed order string payInfo; the SDK's callers call it off the main thread. */
	public String pay(String payInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};result={};memo={订单支付失败}";
	}
}
