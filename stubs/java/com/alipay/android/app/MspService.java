/*
 * Stand-in for Alipay's secure-pay service app: it takes the order and, as nothing can be paid here, always answers
 * unpaid (status 6001, the payment not made), in the service's form resultStatus={S};memo={M};result={R}.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MspService extends Service {
	public static final String UNPAID_STATUS = "6001";

	@Override
	public IBinder onBind(Intent intent) {
		return new IAlixPay.Stub() {
			@Override
			public String Pay(String info) {
				return "resultStatus={" + UNPAID_STATUS + "};memo={unpaid: " + info.length() + " bytes of order info};result={}";
			}
		};
	}
}
