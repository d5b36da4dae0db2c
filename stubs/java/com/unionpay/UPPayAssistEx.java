/*
 * Stand-in for UnionPay's payment assistant: it starts the UnionPay app for the order, when that app is installed,
 * and the app answers through onActivityResult (request 10, extra pay_result). Nothing is paid by this stand-in.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
	public static final String UPPAY_PACKAGE = "com.unionpay.uppay";
	public static final int REQUEST_CODE = 10;

	/**
	 * 0 when the UnionPay app was started for the order, -1 when it is missing.
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		try {
			activity.getPackageManager().getPackageInfo(UPPAY_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(UPPAY_PACKAGE);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
