package com.calritro.js;

import com.calleto.calleto;

/**
 * A module that pages call by name through their web view's JsManager.
 */
public class JsModule {
	protected MyWebView mMyWebView;
	protected calleto mContext;
	protected JsManager mJsManager;

	public JsModule(MyWebView myWebView, calleto context, JsManager jsManager) {
		mMyWebView = myWebView;
		mContext = context;
		mJsManager = jsManager;
	}
}
