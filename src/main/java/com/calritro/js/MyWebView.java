package com.calritro.js;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.calritro.view.pullrefreshlayout.PullRefreshLayout;
import com.calleto.CallbackInfo;
import com.calleto.calleto;

/**
 * A web view inside a pull-to-refresh layout, whose pages reach the System module through JsManager.
 */
public class MyWebView extends PullRefreshLayout {
	private WebView mWebView;
	private int mWebViewID;
	private CallbackInfo mJsCallbackInfo;
	private JsManager mJsManager;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public MyWebView(calleto context, int webViewID, CallbackInfo jsCallbackInfo) {
		super(context);
		mWebViewID = webViewID;
		mJsCallbackInfo = jsCallbackInfo;
		mWebView = new WebView(context);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mJsManager = new JsManager(context);
		mJsManager.addModule("System", new System(this, context, mJsManager));
		mWebView.addJavascriptInterface(mJsManager, "calritro");
		addView(mWebView);
	}

	public WebView getWebView() {
		return mWebView;
	}

	public int getWebViewID() {
		return mWebViewID;
	}

	/**
	 * The engine's callback for this view's messages, null when it was made without one.
	 */
	public CallbackInfo getJsCallbackInfo() {
		return mJsCallbackInfo;
	}

	@Override
	protected void onRefresh() {
		mJsManager.sendJsEvent(mWebView, "CalritroJsWebRefresh");
	}
}
