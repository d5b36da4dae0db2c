/*
 * Routes calls from a page's JavaScript to Java module methods registered by name. The WebView
 * calls exec on one of its own threads, and exec passes the call to the UI thread. There invoke
 * finds the module and the first public method with a matching name, converts the JSON argument
 * array to that method's parameter types, and calls it. Methods marked with ActionAnnotation get
 * the callback id as their first parameter. When such a method throws, the failure goes back to
 * the page through jsCallback.
 */
package com.calritro.js;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calleto.calleto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The JavaScript interface "calritro" of a web view: a page calls exec(module, method, callbackId, args) with its
 * arguments as a JSON array, and gets its answer through CalritroJs.callback and its events through
 * CalritroJs.fireEvent.
 */
public class JsManager {
	private static final String TAG = "JsManager";
	private calleto mContext;
	private HashMap<String, JsModule> mModules = new HashMap<String, JsModule>();

	public JsManager(calleto context) {
		mContext = context;
	}

	public void addModule(String name, JsModule module) {
		mModules.put(name, module);
	}

	@JavascriptInterface
	public void exec(final String module, final String method, final int callbackId, final String args) {
		// Running the call on the UI thread lets module methods work with views.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				invoke(module, method, callbackId, args);
			}
		});
	}

	private void invoke(String moduleName, String methodName, int callbackId, String args) {
		JsModule module = mModules.get(moduleName);
		if (module == null) {
			Log.e(TAG, "no module " + moduleName);
			return;
		}
		for (Method method : module.getClass().getMethods()) {
			if (!method.getName().equals(methodName)) {
				continue;
			}
			boolean action = method.isAnnotationPresent(ActionAnnotation.class);
			try {
				// A null or empty args string counts as no arguments, so every parameter gets its
				// default from convert.
				JSONArray values = new JSONArray(args == null || args.isEmpty() ? "[]" : args);
				Class<?>[] types = method.getParameterTypes();
				Object[] params = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// For an action method (int, String) called with args ["x"], params becomes
					// {callbackId, "x"}. Later parameters read the values shifted down by one. A
					// position past the array's end gives null from opt.
					params[i] = action && i == 0 ? callbackId : convert(types[i], values.opt(action ? i - 1 : i));
				}
				method.invoke(module, params);
			} catch (InvocationTargetException e) {
				Log.e(TAG, methodName + " failed", e.getCause());
				if (action) {
					// Only action methods answer a failure. They send success false, status -1,
					// and the cause's message as a quoted JSON string in a one-element array.
					jsCallback(module.mMyWebView.getWebView(), callbackId, false, -1,
							composeArgs(JSONObject.quote(String.valueOf(e.getCause().getMessage()))), false);
				}
			} catch (JSONException | IllegalAccessException e) {
				Log.e(TAG, methodName + " failed", e);
			}
			// Only the first method whose name matches is tried, even when it fails, so overloads
			// are not told apart.
			return;
		}
		Log.e(TAG, "no method " + moduleName + "." + methodName);
	}

	private static Object convert(Class<?> type, Object value) throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			// A missing or JSON null argument becomes 0 for int, false for boolean, and null for
			// any other type.
			return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
		}
		if (type == int.class) {
			// A JSON number is cut down by intValue, so 3.9 gives 3. A string such as "12" is
			// parsed.
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
		}
		if (type == boolean.class) {
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
		}
		if (type == JSONObject.class) {
			return value instanceof JSONObject ? value : new JSONObject(value.toString());
		}
		if (type == JSONArray.class) {
			return value instanceof JSONArray ? value : new JSONArray(value.toString());
		}
		// Any other parameter type receives the value's text form.
		return value.toString();
	}

	public String composeArgs(String result) {
		return "[" + result + "]";
	}

	public void jsCallback(WebView webView, int callbackId, boolean success, int status, String args, boolean keepCallback) {
		// args goes in as raw JavaScript, so callers pass it already formatted, as composeArgs
		// does.
		webView.evaluateJavascript(String.format("CalritroJs.callback(%d,%b,%d,%s,%b)", callbackId, success, status, args,
				keepCallback), null);
	}

	public void sendJsEvent(WebView webView, String name) {
		webView.evaluateJavascript("CalritroJs.fireEvent(" + JSONObject.quote(name) + ")", null);
	}
}
