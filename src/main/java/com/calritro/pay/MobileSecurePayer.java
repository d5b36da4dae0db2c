package com.calritro.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alipay.android.app.IAlixPay;

/**
 * Hands an order to Alipay's secure-pay service and posts its answer to a handler.
 */
public class MobileSecurePayer {
	private static final String TAG = "MobileSecurePayer";

	/**
	 * The service's answer reaches the handler as message what, its text as obj; false when the service cannot be
	 * reached.
	 */
	public boolean pay(final String info, final Handler handler, final int what, Activity activity) {
		final Context context = activity.getApplicationContext();
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder service) {
				final ServiceConnection self = this;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String answer = IAlixPay.Stub.asInterface(service).Pay(info);
							handler.sendMessage(handler.obtainMessage(what, answer));
						} catch (Exception e) {
							Log.e(TAG, "pay", e);
						} finally {
							context.unbindService(self);
						}
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(IAlixPay.class.getName()).setPackage(MobileSecurePayHelper.SECURE_PAY_PACKAGE);
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
