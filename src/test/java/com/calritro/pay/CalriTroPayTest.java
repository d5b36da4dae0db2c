/*
 * Tests the payment plug-in the activity keeps in its mPayPlug field, reached by reflection, which
 * also reaches the private calriTroAliPay. setUp redirects System.out before building the
 * activity, so the plug-in's start-up line nativeInit(2) is recorded first and every expected
 * string begins with it. Each test drives one payment path: Alipay, UnionPay with and without its
 * app, and the cloud-payment pages. It then compares the printed callback lines; tearDown restores
 * the stream.
 */
package com.calritro.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.android.app.MspService;
import com.calleto.calleto;
import com.nnk.sztx.activity.SDKMainActivity;
import com.nnk.sztx.manager.JSNativeInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Calls the plug-in as the engine does, through JNI, private methods too, and reads what the engine stand-in printed.
 */
@RunWith(RobolectricTestRunner.class)
public class CalriTroPayTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out = System.out;
	private calleto activity;
	private CalriTroPay pay;

	@Before
	public void setUp() {
		// This must come before the activity is built, or nativeInit(2) would be missed and every
		// expected string would be wrong.
		System.setOut(new PrintStream(printed, true));
		activity = Robolectric.buildActivity(calleto.class).setup().get();
		pay = ReflectionHelpers.getField(activity, "mPayPlug");
	}

	@After
	public void tearDown() {
		System.setOut(out);
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * The fixed last argument 6 comes back as the last value of each BeraliPayCallBack line.
	 */
	private int aliPay(String info, int pCallback) {
		return ReflectionHelpers.callInstanceMethod(pay, "calriTroAliPay", ClassParameter.from(String.class, info),
				ClassParameter.from(int.class, pCallback), ClassParameter.from(int.class, 6));
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so posted
	 * work runs. On timeout it returns quietly, leaving the later assertions to fail.
	 */
	private void waitFor(String line) throws InterruptedException {
		for (int i = 0; i < 250 && !printed.toString().contains(line); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void appInitsPlugin() {
		assertEquals("nativeInit(2)\n", printed.toString());
	}

	@Test
	public void aliPayMissingThenUnpaidAnswerParsed() throws InterruptedException {
		// Without the secure-pay package installed, the call returns -1 and prints nothing.
		assertEquals(-1, aliPay("order=1", 4));
		install(MobileSecurePayHelper.SECURE_PAY_PACKAGE);
		// Binds the Alipay service class to the package name, so once the package is installed the
		// plug-in can reach the service.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(MobileSecurePayHelper.SECURE_PAY_PACKAGE, MspService.class.getName()), new MspService().onBind(null));
		assertEquals(0, aliPay("order=2", 5));
		// The first line comes from the service: status 6001, with a memo counting the 7 bytes of
		// "order=2".
		waitFor("BeraliPayCallBack");
		Handler handler = ReflectionHelpers.getField(pay, "alipayHandler");
		// A status in braces that is not a number prints nothing, as the expected output shows.
		handler.sendMessage(handler.obtainMessage(1, "resultStatus={x};memo={m};result={r}"));
		// Message 1 with all three braced fields prints status 9000, memo paid and result ok, then
		// the 5 and 6.
		handler.sendMessage(handler.obtainMessage(1, "resultStatus={9000};memo={paid};result={ok}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nativeInit(2)\nBeraliPayCallBack(6001, unpaid: 7 bytes of order info, null, 5, 6)\n"
				+ "BeraliPayCallBack(9000, paid, ok, 5, 6)\n", printed.toString());
	}

	@Test
	public void unionPayMissingOffersInstaller() throws Exception {
		// Without the UnionPay app the call returns -1 and shows a dialog; here its negative
		// button is the one that installs.
		assertEquals(-1, pay.calriTroUPPay("tn1", 7, 8));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The installer is copied into the files dir under this name, and the dialog closes.
		File apk = new File(activity.getFilesDir(), "UPPayPluginEx2-2.1.0.apk");
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder for the UnionPay"));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The view intent points at that copied file with the package-archive type.
		assertEquals(apk.getPath(), installer.getData().getPath());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unionPayResultReachesEngine() {
		install("com.unionpay.uppay");
		// With com.unionpay.uppay installed, the call starts the payment screen for a result and
		// returns 0.
		assertEquals(0, pay.calriTroUPPay("tn2", 7, 8));
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A result with no data prints nothing. Only the second one, carrying pay_result, reaches
		// the engine with cancel, 7 and 8.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("nativeInit(2)\nBerUppayCallBack(cancel, 7, 8)\n", printed.toString());
	}

	@Test
	public void cloudPaymentFromRechargeToResult() {
		pay.CalriTro_InitCloudPaymentAddr("http://pay.test/main", "http://pay.test/result");
		// M1, U1, wx, 2 and 1 reappear in the page URL as MerId, UserId, PayType, MenuId 2 and
		// UserIdType 1.
		pay.CalriTro_LaunchCloudPaymentRecharge("M1", "U1", "wx", 2, 1);
		// The launch intent is read from the application's shadow and used to build a fresh
		// SDKMainActivity.
		ActivityController<SDKMainActivity> sdk = Robolectric.buildActivity(SDKMainActivity.class,
				shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
		WebView page = (WebView) sdk.get().findViewById(com.calleto.shop.R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://pay.test/main?MerId=M1&MenuId=2&PayType=wx&UserIdType=1&UserId=U1&"));
		JSNativeInteraction sztx = (JSNativeInteraction) shadowOf(page).getJavascriptInterface("sztxSDK");
		// A complete order reaches the plug-in's OwnPayment, which prints the merchant values and
		// then the order fields in OrderInfo's getter order.
		sztx.startPay("{\"OrderId\":\"A9\",\"Phone\":\"138\",\"Amount\":\"500\",\"OrderType\":\"2\",\"PayType\":\"wx\","
				+ "\"MerPayAmount\":\"400\",\"UserPayAmount\":\"100\",\"Sign\":\"sig\"}");
		// Truncated JSON is only logged, so no second line appears.
		sztx.startPay("{\"OrderId\":");
		assertEquals("nativeInit(2)\nBerCloudPaymentCallBack(M1, U1, wx, A9, 138, 500, 2, wx, 400, 100, sig)\n", printed.toString());
		// The amount goes in as the int 500 and comes back as the text 500 in the result URL.
		pay.CalriTro_LaunchCloudPaymentRechargeResult("A9", "138", 500, 1);
		// newIntent hands the result intent to the running activity, which loads the result page
		// into the same web view.
		sdk.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://pay.test/result?MenuId=2&MerId=M1&UserId=U1&OrderId=A9&Amount=500&Phone=138&"));
	}
}
