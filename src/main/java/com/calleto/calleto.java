package com.calleto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.calritro.control.BerWindowManager;
import com.calritro.control.CalritroViewGroup;
import com.calritro.control.ControlIdFactory;
import com.calritro.pay.CalriTroPay;
import com.calritro.plug.CommPlug;
import com.calritro.plug.MainEventNotify;
import com.calleto.shop.R;

/**
 * The app's activity: its window is the keyboardRelativeLayout view group, registered as the current window; its web
 * views are kept by BerWeb, and the engine library is told what their pages send. It hosts the payment plug-in.
 */
public class calleto extends Activity implements MainEventNotify {
	public static calleto mContext;
	private BerWeb mBerWeb;
	private CommPlug mPayPlug;

	static {
		System.loadLibrary("berbonpay");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mBerWeb = new BerWeb(this);
		setContentView(R.layout.main);
		CalritroViewGroup window = (CalritroViewGroup) findViewById(R.id.keyboardRelativeLayout);
		BerWindowManager.addWindObject(ControlIdFactory.generalId(1), window);
		mPayPlug = new CalriTroPay();
		mPayPlug.init(this, (FrameLayout) findViewById(android.R.id.content), 0, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPayPlug.onActivityResult(requestCode, resultCode, data);
	}

	public BerWeb getBerWeb() {
		return mBerWeb;
	}

	/**
	 * "wifi" or "mobile" for the connected network, "none" without one.
	 */
	public String getNetOrWifiType() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public boolean isOpenMobileDataEnable() {
		return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
	}

	/**
	 * Back closes the top web view of the window, or else goes back as the activity does.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		int top = mBerWeb.getTopWebView();
		if (top == 0) {
			onBackPressed();
		} else {
			mBerWeb.CloseWebView(top, null, null);
			mBerWeb.unbindWebViewFromCurrentWindow(top);
		}
		return true;
	}

	public native void jsCallbackMessage(int webViewId, int jsCallbackId, String message, int pCallback, int pCallbackParams);
}
