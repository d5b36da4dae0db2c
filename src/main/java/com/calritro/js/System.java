/*
 * Bridges a page running in a MyWebView to native app functions. Methods marked with
 * ActionAnnotation take a JavaScript callback ID and answer it through mJsManager.jsCallback, with
 * a small JSON string wrapped by composeArgs. Work that touches views is posted with
 * runOnUiThread, so the bridge methods can be called from another thread. Several methods treat a
 * web view handle of 0 as this module's own view and send any other handle to the shared manager
 * returned by getBerWeb().
 */
package com.calritro.js;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calritro.control.ViewOperation;
import com.calleto.calleto;
import com.calleto.shop.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class System extends JsModule {
    /**
     * Holds the view passed to the constructor; its JsCallbackInfo supplies the native callback
     * pair that sendJsMessageToApp and createWeb pass on.
     */
    MyWebView web;

    public System(MyWebView oWeb, calleto context,JsManager jsManager) {
        super(oWeb, context,jsManager);
        web = oWeb;
    }

    @ActionAnnotation
    public void sendJsMessageToApp(int jscallbackID,String jsMessage){
        if(web.getJsCallbackInfo() != null){
            mContext.jsCallbackMessage(
                    mMyWebView.getWebViewID(),
                    jscallbackID,
                    jsMessage,
                    web.getJsCallbackInfo().pCallback,
                    web.getJsCallbackInfo().pCallbackParams);
        }
    }

    @ActionAnnotation
    public void createWeb(int callbackId,JSONObject obj) throws Exception{
        // The "progressDialog" object is optional, but if it is present both "background" and
        // "loading" are required: getString and getJSONArray throw and abort createWeb when either
        // is missing.
        JSONObject progressDialog = obj.optJSONObject("progressDialog");
        Vector<String> loadingImages = null;
        String bgname = null;
        if (progressDialog != null) {
            bgname = progressDialog.getString("background");
            JSONArray loadingObj = progressDialog.getJSONArray("loading");
            int size = loadingObj.length();
            // The vector is only created for a non-empty array, so an empty "loading" list leaves
            // loadingImages null; the loop below never runs in that case.
            if (size > 0)
                loadingImages = new Vector<String>();
            for (int i = 0; i < size; i++) {
                loadingImages.add(loadingObj.getString(i));
            }
        }

        // When the new view's opening animation ends, this listener fires a JavaScript event on
        // the page that asked for the view, not on the new view.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mJsManager.sendJsEvent(
                        mMyWebView.getWebView(), "CalritroJsCreateWebAnimationFinish");
            }
        };
        final String errorUrl;
        if (obj.has("errorUrl"))
            errorUrl = obj.getString("errorUrl");
        else
            errorUrl = null;

        int tempWebFlg = 1;
        // The progress style is the number of loading images, 0 when there are none, and -1 when
        // showProgress is false. For example, "loading":["a","b"] gives 2, and adding
        // "showProgress":false turns it into -1.
        int iProgressStyle = loadingImages == null ? 0 : loadingImages.size();
        boolean showProgress = true;
        if (obj.has("showProgress")) {
            showProgress = obj.getBoolean("showProgress");
        }
        if (!showProgress) {
            iProgressStyle = -1;
        }

        // These defaults of -1 and 0 are sent when this view has no callback info to pass on.
        int pCallback = -1;
        int pCallbackParams = 0;
        if(web.getJsCallbackInfo() != null){
            pCallback = web.getJsCallbackInfo().pCallback;
            pCallbackParams = web.getJsCallbackInfo().pCallbackParams;
        }
        // The four edges, "url" and "animation" come straight from the JSON; getInt and getString
        // throw when a required key is missing. The returned handle identifies the new view in
        // every later call.
        final int handle = mContext.getBerWeb().displayWebView(
                obj.getInt("left"),
                obj.getInt("top"),
                obj.getInt("right"),
                obj.getInt("bottom"),
                obj.getString("url"),
                tempWebFlg,
                0,
                0,
                0,
                loadingImages,
                iProgressStyle,
                bgname,
                pCallback,
                pCallbackParams,
                0,
                obj.optString("animation"),
                animationListener,
                errorUrl);
        mContext.getBerWeb().bindWebViewToCurrentWindow(handle);
        // With handle 5 the reply is {"callbackType":"normal","id":5}.
        String result = String.format("{\"callbackType\":\"normal\",\"id\":%d}", handle);
        mJsManager.jsCallback(
                mMyWebView.getWebView(),
                callbackId,
                true,
                0,
                mJsManager.composeArgs(result),
                false);
        // The view is attached to the layout only after the reply has been sent, so the page can
        // receive the new ID before the view is on screen.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                RelativeLayout relativeLayout = (RelativeLayout) mContext
                        .findViewById(R.id.keyboardRelativeLayout);
                View web = ViewOperation.getControl(handle);
                relativeLayout.addView(web);
            }
        });
    }

    @ActionAnnotation
    public void closeCurrentWeb(int callbackId,JSONObject animation) {

        // This listener does nothing; closing depends only on the call below.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        };
        // Closes this module's own view and passes the animation JSON as text, or null when none
        // is given. After closing, the view is removed from the current window's bindings.
        mContext.getBerWeb().CloseWebView(mMyWebView.getWebViewID(),
                animation == null ? null : animation.toString(),
                animationListener);
        mContext.getBerWeb().unbindWebViewFromCurrentWindow(mMyWebView.getWebViewID());
    }

    public void showProgressBar(JSONArray params) {
    }

    @ActionAnnotation
    public void networkInfo(int callbackId) {
        String type = mContext.getNetOrWifiType();
        boolean bNetEnable = mContext.isOpenMobileDataEnable();
        // Status reflects isOpenMobileDataEnable and type comes from getNetOrWifiType; for example
        // {"status":"connect","type":"wifi"} when that method returns "wifi".
        String result = String.format("{\"status\":\"%s\",\"type\":\"%s\"}", bNetEnable ? "connect" : "disconnect", type);
        mJsManager.jsCallback(
                mMyWebView.getWebView(),
                callbackId,
                true,
                0,
                mJsManager.composeArgs(result),
                false);
    }

    public void showTip(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void keyCodeHandle(final int action, final int keyCode, boolean isJSHandle) {
        // When the page has already handled the key, nothing native happens.
        if (isJSHandle)
            return;
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Code 1 maps to BACK and 2 to MENU; any other code stays 0 and is still forwarded
                // to onKeyUp below.
                int keycode = 0;
                if (keyCode == 1)
                    keycode = KeyEvent.KEYCODE_BACK;
                else if (keyCode == 2)
                    keycode = KeyEvent.KEYCODE_MENU;
                // BACK first moves back through this view's history, and reaches the activity only
                // when there is none. The action value is passed to onKeyUp as it came in.
                if (keycode == KeyEvent.KEYCODE_BACK
                        && mMyWebView.getWebView().canGoBack())
                    mMyWebView.getWebView().goBack();
                else
                    mContext.onKeyUp(keycode, new KeyEvent(action, keycode));
            }
        });
    }

    public void setWebVisible(final int webViewId, final boolean isVisible) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The manager takes a hidden flag, so the visibility argument is inverted.
                mContext.getBerWeb().setWebViewHidden(webViewId, !isVisible);
            }
        });
    }

    @ActionAnnotation
    public void getCurWebviewHandle(int callbackId) {
        // Replies with this module's own view ID, for example {"id":3}.
        String result = String.format("{\"id\":%d}", mMyWebView.getWebViewID());
        mJsManager.jsCallback(mMyWebView.getWebView(), callbackId, true, 0, mJsManager.composeArgs(result), false);
    }

    @ActionAnnotation
    public void getAppName(int callbackId){
        // The name comes from the app_name string resource.
        String result= String.format("{\"appName\":\"%s\"}", mContext.getResources().getString(R.string.app_name));
        mJsManager.jsCallback(mMyWebView.getWebView(), callbackId, true, 0, mJsManager.composeArgs(result), false);
    }

    @ActionAnnotation
    public void getCurWebviewFrame(int callbackId) {
        WebView webView = web.getWebView();
        int[] location = new int[2];
        // Reports screen coordinates, not coordinates within the parent layout.
        webView.getLocationOnScreen(location);
        int width = webView.getWidth();
        int height = webView.getHeight();
        // A view that has not been laid out yet (zero width or height) is reported as a failure
        // with all four values set to 0. Otherwise a view at (0,100) that is 1080 by 1800 gives
        // {"left":0,"top":100,"width":1080,"height":1800}.
        if (width == 0 || height == 0) {
            String result = String.format("{\"left\":%d,\"top\":%d,\"width\":%d,\"height\":%d}", 0, 0, 0, 0);
            mJsManager.jsCallback(mMyWebView.getWebView(), callbackId, false, 0, mJsManager.composeArgs(result), false);
        } else {
            String result = String.format("{\"left\":%d,\"top\":%d,\"width\":%d,\"height\":%d}",
                    location[0], location[1], width, height);
            mJsManager.jsCallback(mMyWebView.getWebView(), callbackId, true, 0, mJsManager.composeArgs(result), false);
        }
    }

    public void setWebRefreshMode(final int webViewId, final int mode) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Handle 0 addresses this module's own view, and any other value is passed to the
                // manager.
                if (webViewId == 0) {
                    mMyWebView.setRefreshMode(mode);
                } else {
                    mContext.getBerWeb().setWebRefreshMode(webViewId, mode);
                }
            }
        });
    }

    public void webRefreshComplete(final int webViewId) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Follows the same 0-means-own-view rule as setWebRefreshMode.
                if (webViewId == 0) {
                    mMyWebView.refreshComplete();
                } else {
                    mContext.getBerWeb().webRefreshComplete(webViewId);
                }
            }
        });

    }

    public void setWebViewLoadingInfoProperty(final int webHandle, final int position,
                                              final int textColor, final int textSize, final int alpha, final int bgColor) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the same 0-means-own-view rule; all styling values are passed on
                // unchanged.
                if (webHandle == 0)
                    mMyWebView.setRefreshLoadingInfoProperty(position, textColor, textSize,
                            alpha, bgColor);
                else
                    mContext.getBerWeb().setWebViewLoadingInfoProperty(
                            webHandle, position, textColor, textSize, alpha, bgColor);
            }
        });

    }

}
