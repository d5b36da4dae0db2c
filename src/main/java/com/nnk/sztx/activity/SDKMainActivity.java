/*
 * Hosts a single WebView that shows recharge pages and their result pages. Each page URL is built
 * from the static base addresses plus query parameters taken from SDKManager's merchant and
 * order-result maps, keyed by the current order type. The intent extra "funtion_type" picks which
 * page to load. Base addresses are saved to the "initurl" preferences on stop and restored on
 * create or resume when empty. The back key and the up button both go through onBackEvent, which
 * leaves the result page by reloading the recharge page and then clearing its history.
 */
package com.nnk.sztx.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderResultInfo;
import com.nnk.sztx.manager.JSNativeInteraction;
import com.nnk.sztx.manager.SDKManager;
import com.nnk.sztx.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SDKMainActivity extends Activity {
	/**
	 * Static base URLs shared by every instance; when either is null or empty, the values last
	 * written by saveUrl are restored.
	 */
	public static String MAIN_PAGE_ADDR;
	public static String RESULT_PAGE_ADDR;
	private static final String TAG = "MyTest";
	/**
	 * getCurrentWebView treats the last entry as the current page; init appends the layout's
	 * WebView each time it runs.
	 */
	private ArrayList<WebView> mWebViewInfoList ;
	/**
	 * Millisecond time of the last built URL, refreshed on every page load.
	 */
	private String mTimestamp;

	private FrameLayout mMainFrame;
	/**
	 * Set when leaving the result page; onPageFinished clears history once and resets it, so back
	 * from the reloaded recharge page cannot return to the result page.
	 */
	private boolean mNeedClearHistory;
	/**
	 * Menu id from the last Recharge intent, reused when backing out of the result page.
	 */
	private String mEntryMenuId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate.....");

		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		setContentView(ResourceUtils.getLayoutId(this, "activity_sztx_sdkmain"));
		init();
		// init must come first because the loaders use getCurrentWebView, which is empty until
		// init adds the WebView.
		if ((isUrlNull(MAIN_PAGE_ADDR)) || (isUrlNull(RESULT_PAGE_ADDR))) {
			restoreUrl();
		}
		parseIntentValue(getIntent());
		SDKManager.getInstance().setMainActivity(this);
		ActionBar actionBar = getActionBar();
       
        if (actionBar != null) {
        	actionBar.setHomeButtonEnabled(true);
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}

	private void saveUrl() {
		Log.d(TAG, "saveUrl");
		SharedPreferences sp = getSharedPreferences("initurl", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Concatenating with "" stores a null address as the text "null" rather than leaving the
		// key absent.
		editor.putString("MAIN_PAGE", MAIN_PAGE_ADDR+"");
		editor.putString("RESULT_PAGE", RESULT_PAGE_ADDR+"");
		editor.commit();
	}

	private void restoreUrl() {
		Log.d(TAG, "restoreUrl");
		SharedPreferences sp = getSharedPreferences("initurl", Context.MODE_PRIVATE);
		// The empty default keeps isUrlNull true when nothing was ever saved.
		MAIN_PAGE_ADDR = sp.getString("MAIN_PAGE", "");
		RESULT_PAGE_ADDR = sp.getString("RESULT_PAGE", "");
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void init() {
		mWebViewInfoList = new ArrayList<WebView>();
		final WebView webView = (WebView) findViewById(ResourceUtils.getId(this, "webview"));
		mMainFrame = (FrameLayout) findViewById(ResourceUtils.getId(this, "MainFrame"));

		setLocalStorageAccess(webView);

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Alpha 0 lets the white decor background show through.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Page scripts reach JSNativeInteraction through the global name sztxSDK.
		webView.addJavascriptInterface(new JSNativeInteraction(), "sztxSDK");
		Log.i("MyTest", "---------init---webVIew=" + webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "------------------url=" + url);
				// Only the SDK's own pages load here, as they reach the sztxSDK interface.
				String host = Uri.parse(url).getHost();
				return host == null || !(host.equalsIgnoreCase(Uri.parse(MAIN_PAGE_ADDR + "").getHost())
						|| host.equalsIgnoreCase(Uri.parse(RESULT_PAGE_ADDR + "").getHost()));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "------------------onPageFinished");
				if (mNeedClearHistory) {
					// Uses the captured webView, the same object this client was set on.
					webView.clearHistory();
					mNeedClearHistory = false;
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		mWebViewInfoList.add(webView);
	}

	private void setLocalStorageAccess(WebView webView) {
		webView.getSettings().setDomStorageEnabled(true);
		// 8 MiB cache limit.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
	}

	private void parseIntentValue(Intent intent) {
		Log.d(TAG, "-------------------------parseIntentValue");
		if (intent != null) {
			// Only "Recharge" and "RechargeResult" act; any other value loads nothing.
			String functionType = intent.getStringExtra("funtion_type");
			Log.d(TAG, "-------------------------functionType=" + functionType);
			if (functionType.equals("Recharge")) {
				String menuId = intent.getStringExtra("MenuId");
				this.mEntryMenuId = menuId;
				loadRechargePage(menuId);
				
			} else if(functionType.equals("RechargeResult")) {
				// The order type is sent as the MenuId parameter, while the lookup uses
				// SDKManager.mCurrentOrderType.
				String orderType = intent.getStringExtra("OrderType");
				loadRechargeResultPage(orderType);
			}
		}
	}

	private void loadRechargeResultPage(String menuId) {
		StringBuilder sbUrl = new StringBuilder();
		Log.d(TAG, "loadRechargeResultPage...................mCurrentOrderType=" + SDKManager.mCurrentOrderType);
		if (SDKManager.getInstance() != null) {
			// Keyed by the order type set by the last loadRechargePage; with no entry, no page
			// loads.
			OrderResultInfo resultInfo = SDKManager.mOrderResultInfoList.get(SDKManager.mCurrentOrderType);
			if (resultInfo != null) {
				sbUrl.append(RESULT_PAGE_ADDR);
				sbUrl.append("?MenuId=" + menuId);
				sbUrl.append("&MerId=" + resultInfo.getMerInfoEntity().getMerId());
				sbUrl.append("&UserId=" + resultInfo.getMerInfoEntity().getUserId());
				sbUrl.append("&OrderId=" + resultInfo.getOrderId());
				sbUrl.append("&Amount=" + resultInfo.getAmount());
				sbUrl.append("&Phone=" + resultInfo.getPhone());
				mTimestamp = String.valueOf(System.currentTimeMillis());
				sbUrl.append("&Timestamp=" + mTimestamp);
				sbUrl.append("&Result=" + resultInfo.getPayResult());
				Log.d(TAG, "sbUrl=" + sbUrl);
				getCurrentWebView().loadUrl(sbUrl.toString());
				// The tag lets onBackEvent recognise the result page.
				getCurrentWebView().setTag("ResultPage");
			}
		}
	}

	private WebView getCurrentWebView() {
		// Returns null when init has not run.
		if (mWebViewInfoList.size() > 0) {
			return mWebViewInfoList.get(mWebViewInfoList.size() - 1);
		}
		return null;
	}

	private void loadRechargePage(String menuId) {
		StringBuilder sbUrl = new StringBuilder();
		// Menu id "0" maps to order type "1", any other id is its own order type; for "0" the URL
		// still carries MenuId=0.
		if (!menuId.equals("0")) {
			SDKManager.mCurrentOrderType = getOrderTypeByMenuId(menuId);
		} else {
			SDKManager.mCurrentOrderType = getOrderTypeByMenuId("1");
		}

		if (SDKManager.getInstance() != null) {
			// Without merchant info for the order type, nothing is loaded.
			MerInfoEntity merInfo = SDKManager.mMerInfoEntityList.get(SDKManager.mCurrentOrderType);
			sbUrl.append(MAIN_PAGE_ADDR);

			if (merInfo != null) {
				Log.i("MyTest", "----------UserId=" + merInfo.getUserId() + "---------menuId=" + menuId);
				sbUrl.append("?MerId=" + merInfo.getMerId());
				sbUrl.append("&MenuId=" + menuId);
				try {
					// Only PayType is URL-encoded; the other values are appended as is.
					sbUrl.append("&PayType=" + URLEncoder.encode(merInfo.getPayType(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sbUrl.append("&UserIdType=" + merInfo.getUserIdType());
				sbUrl.append("&UserId=" + merInfo.getUserId());

				mTimestamp = String.valueOf(System.currentTimeMillis());
				sbUrl.append("&Timestamp=" + mTimestamp);

				Log.d(TAG, "---loadRechargePage---url = " + sbUrl.toString());

				getCurrentWebView().loadUrl(sbUrl.toString());
			}
		}
	}

	private String getOrderTypeByMenuId(String menuId) {
		// Maps "0" to an empty string; loadRechargePage never passes "0" here.
		if (menuId.equals("0")) {
			return "";
		}
		return menuId;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when onBackEvent handled it; otherwise the default back
		// behaviour runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (onBackEvent())) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// When there is no page to go back to, the up button closes the activity.
		if (item.getItemId() == android.R.id.home) {
			if (!onBackEvent())
				finish();
		} else
			return super.onOptionsItemSelected(item);
		return true;
	}

	private boolean onBackEvent() {
		// True means the back press was handled inside the WebView.
		boolean ret = true;
		Log.i(TAG, "------back-------canGoBack=" + getCurrentWebView().canGoBack() + "-----currentWebView=" + getCurrentWebView());
		// From the result page, the recharge page is rebuilt instead of navigating history.
		if ((getCurrentWebView().getTag() != null) && (getCurrentWebView().getTag().equals("ResultPage"))) {
			getCurrentWebView().setTag(null);
			loadRechargePage(mEntryMenuId);
			mNeedClearHistory = true;
		} else {
			if (getCurrentWebView().canGoBack())
				getCurrentWebView().goBack();
			else {
				// False lets the caller finish or fall back to default handling.
				ret = false;
			}
		}
		return ret;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntentValue(intent);
		// init runs after the page load starts, re-finding the same layout WebView, resetting its
		// clients and appending it again, so getCurrentWebView still returns that view.
		init();
		Log.e(TAG, "onNewIntent~~~");
	}

	protected void onStart() {
		super.onStart();
		Log.e(TAG, "start onStart~~~");
	}

	protected void onRestart() {
		super.onRestart();
		Log.e(TAG, "start onRestart~~~");
	}

	public void onStop() {
		super.onStop();
		// Persists the base addresses so a recreated process can restore them.
		saveUrl();
		Log.e(TAG, "start onStop~~~");
	}

	protected void onResume() {
		super.onResume();
		Log.e(TAG, "start onResume~~~");
		// Restores addresses that may have been lost while the activity was in the background.
		if ((isUrlNull(MAIN_PAGE_ADDR)) || (isUrlNull(RESULT_PAGE_ADDR))) {
			restoreUrl();
		}
	}

	private boolean isUrlNull(String url) {
		// Null and empty strings both count as missing.
		return (url == null) || (url.equals(""));
	}

	protected void onPause() {
		super.onPause();
		Log.e(TAG, "start onPause~~~");
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "start onDestroy~~~");
	}

}
