/*
 * Drives the System module the way a page would. Each call goes through the JsManager registered
 * as the web view's "calritro" script interface, and the answer is read back as the last script
 * the shadow WebView evaluated. setUp builds the activity, opens one MyWebView with pCallback 11,
 * adds it to the keyboard layout, and binds it to the current window. Tests then open more views
 * with open() and check callbacks, the view tree, history, toasts and touch handling. Messages
 * meant for the engine are observed by capturing java.lang.System.out.
 */
package com.calritro.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritro.control.ViewOperation;
import com.calleto.calleto;
import com.calleto.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages call the System module through the "calritro" interface of a web view opened by BerWeb; in this package the
 * simple name System is that module, so the JVM's is written java.lang.System.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	private calleto activity;
	private MyWebView web;
	private RelativeLayout window;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(calleto.class).setup().get();
		window = (RelativeLayout) activity.findViewById(R.id.keyboardRelativeLayout);
		// pCallback 11 comes back as the fourth value of the jsCallbackMessage line checked in
		// pageMessageReachesEngine.
		web = open(11);
		window.addView(web);
		activity.getBerWeb().bindWebViewToCurrentWindow(web.getWebViewID());
	}

	/**
	 * Opens a 300x400 view at 0,0 on the test URL; the 22 comes back as the last value of
	 * jsCallbackMessage. The returned control has no parent yet, because callers add it with
	 * addView, which would throw if it already had one.
	 */
	private MyWebView open(int pCallback) {
		int id = activity.getBerWeb().displayWebView(0, 0, 300, 400, "http://app.test/index.html", 1, 0, 0, 0, null, -1,
				null, pCallback, 22, 0, "", null, null);
		return (MyWebView) ViewOperation.getControl(id);
	}

	/**
	 * Calls the page's System module and returns the last script run in the page.
	 */
	private String call(MyWebView page, String method, int callbackId, String args) {
		((JsManager) shadowOf(page.getWebView()).getJavascriptInterface("calritro")).exec("System", method, callbackId, args);
		// If a method evaluates nothing, this returns the previous script, or null.
		return shadowOf(page.getWebView()).getLastEvaluatedJavascript();
	}

	/**
	 * Writes a blank 4x4 PNG to the cache dir so createWeb gets real files for its progress
	 * images.
	 */
	private String picture(String name) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void pageMessageReachesEngine() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = java.lang.System.out;
		// The engine's message is printed to System.out, so it is redirected into a buffer. The
		// finally block restores it even if a call throws.
		java.lang.System.setOut(new PrintStream(printed, true));
		try {
			call(web, "sendJsMessageToApp", 3, "[\"hello engine\"]");
			// A view opened with pCallback -1 prints nothing, so only the first message reaches
			// the buffer.
			call(open(-1), "sendJsMessageToApp", 4, "[\"dropped\"]");
		} finally {
			java.lang.System.setOut(out);
		}
		// The fields are the view id, callback id 3, the message text, pCallback 11 and the 22
		// passed in open().
		assertEquals("jsCallbackMessage(" + web.getWebViewID() + ", 3, hello engine, 11, 22)\n", printed.toString());
	}

	@Test
	public void createWebOpensBindsAndAttaches() throws IOException {
		// Requests a view at 10,20 that is 100 wide (110 - 10) and 200 high (220 - 20). It has an
		// error URL, a fade animation, and a progress dialog with one background and two loading
		// frames.
		String args = "[{\"left\":10,\"top\":20,\"right\":110,\"bottom\":220,\"url\":\"http://app.test/b.html\","
				+ "\"errorUrl\":\"http://app.test/error.html\",\"animation\":\"fade\",\"progressDialog\":{\"background\":\""
				+ picture("bg.png") + "\",\"loading\":[\"" + picture("l1.png") + "\",\"" + picture("l2.png") + "\"]}}]";
		// The success answer carries the new control's id, captured as group 1 so the view can be
		// looked up.
		Matcher answer = Pattern.compile("CalritroJs.callback\\(5,true,0,\\[\\{\"callbackType\":\"normal\",\"id\":(\\d+)\\}\\],false\\)")
				.matcher(call(web, "createWeb", 5, args));
		assertTrue(answer.matches());
		MyWebView created = (MyWebView) ViewOperation.getControl(Integer.parseInt(answer.group(1)));
		assertSame(window, created.getParent());
		// The created view becomes the top web view, and it is attached to the same window as the
		// caller.
		assertEquals(created.getWebViewID(), activity.getBerWeb().getTopWebView());
		assertEquals(100, created.getLayoutParams().width);
		// The progress image stays as the last child until the page finishes loading, then it is
		// removed.
		assertTrue(created.getChildAt(created.getChildCount() - 1) instanceof ImageView);
		shadowOf(created.getWebView()).getWebViewClient().onPageFinished(created.getWebView(), "http://app.test/b.html");
		assertFalse(created.getChildAt(created.getChildCount() - 1) instanceof ImageView);
		// A load error loads errorUrl in the same view.
		shadowOf(created.getWebView()).getWebViewClient().onReceivedError(created.getWebView(), -2, "down", "http://app.test/b.html");
		assertEquals("http://app.test/error.html", shadowOf(created.getWebView()).getLastLoadedUrl());
		// Advancing the main looper one second lets the fade finish. The opening page, not the new
		// one, then gets the finish event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("CalritroJs.fireEvent(\"CalritroJsCreateWebAnimationFinish\")",
				shadowOf(web.getWebView()).getLastEvaluatedJavascript());

		String missingLoading = "[{\"left\":0,\"top\":0,\"right\":9,\"bottom\":9,\"url\":\"u\",\"progressDialog\":{\"background\":\"b\"}}]";
		// progressDialog without a loading list is rejected with a false callback, and the top web
		// view stays the one created above.
		assertTrue(call(web, "createWeb", 6, missingLoading).startsWith("CalritroJs.callback(6,false,"));
		assertEquals(created.getWebViewID(), activity.getBerWeb().getTopWebView());
	}

	@Test
	public void closeCurrentWebClosesOwnView() {
		MyWebView second = open(11);
		window.addView(second);
		activity.getBerWeb().bindWebViewToCurrentWindow(second.getWebViewID());
		// The closing slide of 100 ms finishes only after the looper advances; the view is then
		// detached and unregistered.
		call(second, "closeCurrentWeb", 7, "[{\"type\":\"left\",\"duration\":100}]");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(second.getParent());
		assertNull(ViewOperation.getControl(second.getWebViewID()));
		// With no arguments the close happens without idling the looper. With no web view left,
		// the top id becomes 0.
		call(web, "closeCurrentWeb", 8, "[]");
		assertNull(web.getParent());
		assertEquals(0, activity.getBerWeb().getTopWebView());
	}

	@Test
	public void networkInfoFollowsMobileData() {
		// With mobile data not enabled the status is disconnect; once it is enabled it reads
		// connect. Null args are accepted as well as [].
		assertEquals("CalritroJs.callback(9,true,0,[{\"status\":\"disconnect\",\"type\":\"mobile\"}],false)",
				call(web, "networkInfo", 9, "[]"));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
		assertTrue(call(web, "networkInfo", 10, null).contains("{\"status\":\"connect\",\"type\":\"mobile\"}"));
	}

	@Test
	public void showTipShowsToast() {
		call(web, "showTip", 0, "[\"saved\"]");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyWalksHistoryThenClosesThenLeaves() {
		shadowOf(web.getWebView()).pushEntryToHistory("http://app.test/a.html");
		shadowOf(web.getWebView()).pushEntryToHistory("http://app.test/b.html");
		// While history exists, this call goes back one page instead of closing.
		call(web, "keyCodeHandle", 0, "[1,1,false]");
		assertEquals(1, shadowOf(web.getWebView()).getGoBackInvocations());
		call(web, "keyCodeHandle", 0, "[1,1,true]");
		web.getWebView().clearHistory();
		// With the second value 2 the view stays attached, even with the history cleared.
		call(web, "keyCodeHandle", 0, "[1,2,false]");
		assertSame(window, web.getParent());
		// With no history, the same call closes the view but leaves the activity running.
		call(web, "keyCodeHandle", 0, "[1,1,false]");
		assertNull(web.getParent());
		assertFalse(activity.isFinishing());
		// With no web view left, the same call finishes the activity.
		call(web, "keyCodeHandle", 0, "[1,1,false]");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setWebVisibleHidesAndShows() {
		// The first value names the target view by id; false gives INVISIBLE, not GONE.
		call(web, "setWebVisible", 0, "[" + web.getWebViewID() + ",false]");
		assertEquals(View.INVISIBLE, web.getVisibility());
		call(web, "setWebVisible", 0, "[" + web.getWebViewID() + ",true]");
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void handleAppNameAndFrame() {
		assertTrue(call(web, "getCurWebviewHandle", 1, "[]").contains("[{\"id\":" + web.getWebViewID() + "}]"));
		assertTrue(call(web, "getAppName", 2, "[]").contains("[{\"appName\":\"Calleto\"}]"));
		// A freshly opened view that was never attached has a zero frame, so the answer is false,
		// with zeros.
		assertTrue(call(open(11), "getCurWebviewFrame", 3, "[]").startsWith("CalritroJs.callback(3,false,0,[{\"left\":0,\"top\":0,\"width\":0,"));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's WebView has no engine to take its frame; on a device the engine passes it on like this.
		web.getWebView().new PrivateAccess().super_setFrame(0, 0, 300, 400);
		int[] location = new int[2];
		window.getLocationOnScreen(location);
		// The expected left and top equal the window's screen position, because the frame set
		// above starts at 0,0 inside it.
		assertEquals("CalritroJs.callback(4,true,0,[{\"left\":" + location[0] + ",\"top\":" + location[1] + ",\"width\":300,\"height\":400}],false)",
				call(web, "getCurWebviewFrame", 4, "[]"));
	}

	/**
	 * The pull is measured from the down point at y 10, so toY 300 pulls 290 px and toY 30 only 20
	 * px.
	 */
	private void pull(View view, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullToRefreshOnOwnAndOtherView() {
		// Refresh is off by default, so even a long pull evaluates no script.
		pull(web, 300);
		assertNull(shadowOf(web.getWebView()).getLastEvaluatedJavascript());
		// Id 0 targets the calling view itself, as the later call naming other's id shows, and a
		// mode other than 0 turns refresh on.
		call(web, "setWebRefreshMode", 0, "[0,1]");
		// A 20 px pull stays under the threshold, so nothing fires.
		pull(web, 30);
		assertNull(shadowOf(web.getWebView()).getLastEvaluatedJavascript());
		pull(web, 300);
		assertEquals("CalritroJs.fireEvent(\"CalritroJsWebRefresh\")", shadowOf(web.getWebView()).getLastEvaluatedJavascript());
		// The loading info is the last child because PullRefreshLayout brings it to the front when
		// a refresh starts.
		View info = web.getChildAt(web.getChildCount() - 1);
		assertEquals(View.VISIBLE, info.getVisibility());
		call(web, "webRefreshComplete", 0, "[0]");
		assertEquals(View.GONE, info.getVisibility());

		// One page can turn refresh on and complete it for another view by naming that view's id.
		MyWebView other = open(11);
		window.addView(other);
		call(web, "setWebRefreshMode", 0, "[" + other.getWebViewID() + ",1]");
		pull(other, 300);
		assertEquals("CalritroJs.fireEvent(\"CalritroJsWebRefresh\")", shadowOf(other.getWebView()).getLastEvaluatedJavascript());
		call(web, "webRefreshComplete", 0, "[" + other.getWebViewID() + "]");
		assertEquals(View.GONE, other.getChildAt(other.getChildCount() - 1).getVisibility());
	}

	@Test
	public void loadingInfoLook() {
		// Target 0 is this view and position 1 places the info at the bottom. Text 16711680 is
		// 0xFF0000, made opaque, and size is 20. Alpha is 51 / 255 = 0.2. The background 65280 is
		// 0x00FF00, made opaque.
		call(web, "setWebViewLoadingInfoProperty", 0, "[0,1,16711680,20,51,65280]");
		TextView info = (TextView) web.getChildAt(web.getChildCount() - 1);
		assertEquals(0xFFFF0000, info.getCurrentTextColor());
		assertEquals(0.2f, info.getAlpha(), 0.01f);
		assertEquals(0xFF00FF00, ((ColorDrawable) info.getBackground()).getColor());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) info.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		MyWebView other = open(11);
		// The other view need not be attached: text colour 255 becomes 0xFF0000FF.
		call(web, "setWebViewLoadingInfoProperty", 0, "[" + other.getWebViewID() + ",0,255,12,255,0]");
		assertEquals(0xFF0000FF, ((TextView) other.getChildAt(other.getChildCount() - 1)).getCurrentTextColor());
	}
}
