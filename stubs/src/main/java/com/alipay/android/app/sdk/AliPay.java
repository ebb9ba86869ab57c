// Stand-in for the Alipay SDK (com.alipay.android.app.sdk.AliPay): there is no wallet here, so every
// payment answers unpaid (resultStatus 4000, never 9000) in the SDK's result format.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={本机没有支付宝，未支付};result={}";
	}
}
