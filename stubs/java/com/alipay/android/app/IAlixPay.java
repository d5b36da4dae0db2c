/*
 * Stand-in for the interface of Alipay's secure-pay service (an AIDL interface of another app on a device). Here the
 * service runs in this process, so its binder is the interface itself.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
	String Pay(String info) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
		public static IAlixPay asInterface(IBinder binder) {
			return (IAlixPay) binder;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
