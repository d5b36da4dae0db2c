/*
 * Robolectric tests that drive SDKMainActivity through SDKManager, the way a host app would. setUp
 * sets the main and result page addresses, starts a recharge and builds the activity from the
 * intent that launch started. Each test then checks the activity from outside. It looks at the URL
 * last loaded in its WebView, its back-key handling and its state across stop and restart. It also
 * checks which URLs its WebViewClient lets load and how its JavaScript interface forwards calls to
 * the recording OwnPayment.
 */
package com.nnk.sztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nnk.sztx.activity.SDKMainActivity;
import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderInfo;
import com.nnk.sztx.entity.OrderResultInfo;
import com.nnk.sztx.interfaces.OwnPayment;
import com.nnk.sztx.manager.JSNativeInteraction;
import com.nnk.sztx.manager.SDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKMainActivityTest {
	/**
	 * Each OwnPayment callback adds one slash-joined line, so a test can compare the whole call
	 * sequence as one string.
	 */
	private final List<String> payments = new ArrayList<String>();
	private final OwnPayment payment = new OwnPayment() {
		public void startPay(MerInfoEntity merInfo, OrderInfo order) {
			payments.add(merInfo.getMerId() + "/" + order.getOrderId() + "/" + order.getAmount() + "/" + order.getSign());
		}

		public void onPaymentCheckedResult(OrderResultInfo result) {
			payments.add("checked " + result.getMerInfoEntity().getUserId() + "/" + result.getOrderId() + "/" + result.getPayResult());
		}
	};
	private Application app;
	private ActivityController<SDKMainActivity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SDKManager.getInstance().initCloudPaymentAddr("http://pay.test/main", "http://pay.test/result");
		// The pay type holds a space and an ampersand, so the URL test can see them arrive encoded
		// as + and %26.
		SDKManager.getInstance().LaunchCloudPaymentRecharge(app, payment, new MerInfoEntity("M7", "U9", "Ali Pay&WX", "2"), "0");
		// The activity is built from the intent that LaunchCloudPaymentRecharge just started, so
		// the launch must come first; setup() runs create through resume.
		controller = Robolectric.buildActivity(SDKMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private WebView webView() {
		return (WebView) controller.get().findViewById(com.calleto.shop.R.id.webview);
	}

	private String lastUrl() {
		return shadowOf(webView()).getLastLoadedUrl();
	}

	private void launchResult(String orderId) {
		SDKManager.getInstance().LaunchCloudPaymentRechargeResult(app, orderId, "13800000000", "500", "1");
		Intent intent = shadowOf(app).getNextStartedActivity();
		// newIntent hands the result launch to the running activity instead of building a second
		// one.
		assertEquals("1", intent.getStringExtra("OrderType"));
		controller.newIntent(intent);
	}

	private void pressBack() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void rechargePageUrlCarriesMerchantInfo() {
		assertEquals("1", SDKManager.mCurrentOrderType);
		// Timestamp changes on every run, so only digits are matched; MenuId 0 is the "0" passed
		// in setUp.
		assertTrue(lastUrl(), lastUrl().matches("http://pay\\.test/main\\?MerId=M7&MenuId=0&PayType=Ali\\+Pay%26WX"
				+ "&UserIdType=2&UserId=U9&Timestamp=\\d+"));
	}

	@Test
	public void resultPageUrlCarriesResultInfo() {
		launchResult("A1");
		// Amount, Phone and Result come from launchResult, while MerId and UserId still come from
		// setUp's launch.
		assertTrue(lastUrl(), lastUrl().matches("http://pay\\.test/result\\?MenuId=1&MerId=M7&UserId=U9&OrderId=A1"
				+ "&Amount=500&Phone=13800000000&Timestamp=\\d+&Result=1"));
	}

	@Test
	public void backLeavesResultPageThenHistoryThenFinishes() {
		launchResult("A2");
		// Back on the result page reloads the main page rather than going back in history or
		// finishing.
		pressBack();
		assertTrue(lastUrl(), lastUrl().startsWith("http://pay.test/main?MerId=M7&MenuId=0"));
		assertNull(webView().getTag());
		shadowOf(webView()).pushEntryToHistory("http://pay.test/main");
		shadowOf(webView()).pushEntryToHistory("http://pay.test/next");
		// With two history entries, back is expected to call goBack once and keep the activity
		// open.
		pressBack();
		assertEquals(1, shadowOf(webView()).getGoBackInvocations());
		assertFalse(controller.get().isFinishing());
		webView().clearHistory();
		// Once the history is empty, the same key finishes the activity.
		pressBack();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void pageAddressesSurviveStop() {
		controller.pause().stop();
		// The static addresses are wiped while the activity is stopped, and restart must bring
		// back both values.
		SDKMainActivity.MAIN_PAGE_ADDR = null;
		SDKMainActivity.RESULT_PAGE_ADDR = "";
		controller.restart().resume();
		assertEquals("http://pay.test/main", SDKMainActivity.MAIN_PAGE_ADDR);
		assertEquals("http://pay.test/result", SDKMainActivity.RESULT_PAGE_ADDR);
		controller.pause().stop();
		SDKMainActivity.MAIN_PAGE_ADDR = null;
		// A fresh activity built from the same intent must still find the main page address after
		// it was cleared.
		controller = Robolectric.buildActivity(SDKMainActivity.class, controller.get().getIntent()).setup();
		assertTrue(lastUrl(), lastUrl().startsWith("http://pay.test/main?MerId=M7"));
	}

	@Test
	public void onlyOwnPagesLoadBesideTheInterface() {
		WebViewClient client = shadowOf(webView()).getWebViewClient();
		// A false result lets the WebView load the page itself, which is expected for paths under
		// the configured host; other hosts and file URLs are intercepted.
		assertFalse(client.shouldOverrideUrlLoading(webView(), "http://pay.test/next?x=1"));
		assertTrue(client.shouldOverrideUrlLoading(webView(), "http://other.test/"));
		assertTrue(client.shouldOverrideUrlLoading(webView(), "file:///sdcard/page.html"));
	}

	@Test
	public void pageInterfaceReachesOwnPayment() {
		JSNativeInteraction sdk = (JSNativeInteraction) shadowOf(webView()).getJavascriptInterface("sztxSDK");
		sdk.startPay("{\"OrderId\":\"A3\",\"Amount\":\"500\",\"Sign\":\"s1\"}");
		// Text that is not JSON must add nothing, so the list ends with exactly two entries.
		sdk.startPay("not json");
		sdk.onPaymentCheckedResult("{\"OrderId\":\"A3\",\"PayResult\":\"0\"}");
		assertEquals("[M7/A3/500/s1, checked U9/A3/0]", payments.toString());
	}
}
