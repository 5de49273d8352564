// Stands in for the Alipay SDK's PayTask, which can't be had here. Billing stand-in: no payment
// can be made through it, so every order answers the user-cancelled result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like the real call would, and answers that the user left the payment. */
	public String pay(String orderInfo, boolean showLoading) {
		// Fixed here; Alipay's PayTask returns the real outcome.
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
