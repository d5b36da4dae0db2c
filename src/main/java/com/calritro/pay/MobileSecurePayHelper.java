/*
 * Checks for the secure-pay app by asking the package manager for its package info. A found
 * package means installed, and NameNotFoundException means not. MobileSecurePayer binds to the
 * same package name.
 */
package com.calritro.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether Alipay's secure-pay service app is installed.
 */
public class MobileSecurePayHelper {
	public static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";
	private Activity mContext;

	public MobileSecurePayHelper(Activity context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
