package com.calleto;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calritro.control.BerWindowManager;
import com.calritro.control.ControlIdFactory;
import com.calritro.control.ViewOperation;
import com.calritro.js.MyWebView;
import com.calritro.view.CalritroView.CalritroViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The app's web views: each is a MyWebView registered as a control; the web views opened for a window are kept
 * per window, the last one on top.
 */
public class BerWeb {
	private static final String TAG = "BerWeb";
	private static final int WEB_CONTROL_TYPE = 5;
	private static final int LOADING_FRAME_MS = 200;
	private calleto mContext;
	private SparseArray<ArrayList<Integer>> mWindowWebViews = new SparseArray<ArrayList<Integer>>();

	public BerWeb(calleto context) {
		mContext = context;
	}

	/**
	 * Opens url in a new web view at the rectangle and returns its id. The progress shows until the page has loaded:
	 * style -1 none, 0 a plain indicator, n the n loading images in turn over the background image. A page that fails
	 * to load is replaced by errorUrl, when there is one.
	 */
	public int displayWebView(int left, int top, int right, int bottom, String url, int webFlag, int reserved1,
			int reserved2, int reserved3, Vector<String> loadingImages, int progressStyle, String progressBackground,
			int pCallback, int pCallbackParams, int reserved4, String animation,
			Animation.AnimationListener animationListener, final String errorUrl) {
		int id = ControlIdFactory.generalId(WEB_CONTROL_TYPE);
		final MyWebView web = new MyWebView(mContext, id,
				pCallback == -1 ? null : new CallbackInfo(pCallback, pCallbackParams));
		CalritroViewUtil.addCalriTroView(0, left, top, right, bottom, web, id);
		final View progress = createProgress(loadingImages, progressStyle, progressBackground);
		if (progress != null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			web.addView(progress, layoutParams);
		}
		web.getWebView().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String finishedUrl) {
				web.removeView(progress);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (errorUrl != null && !errorUrl.equals(failingUrl)) {
					view.loadUrl(errorUrl);
				}
			}
		});
		web.getWebView().loadUrl(url);
		startAnimation(web, animation, true, animationListener);
		return id;
	}

	private View createProgress(Vector<String> loadingImages, int progressStyle, String progressBackground) {
		if (progressStyle < 0) {
			return null;
		}
		if (progressStyle == 0 || loadingImages == null) {
			return new ProgressBar(mContext);
		}
		ImageView progress = new ImageView(mContext);
		AnimationDrawable frames = new AnimationDrawable();
		for (int i = 0; i < progressStyle && i < loadingImages.size(); i++) {
			frames.addFrame(new BitmapDrawable(mContext.getResources(), loadingImages.get(i)), LOADING_FRAME_MS);
		}
		progress.setImageDrawable(frames);
		if (progressBackground != null) {
			progress.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), progressBackground));
		}
		frames.start();
		return progress;
	}

	/**
	 * The animation is a type, "fade", "left", "right", "top" or "bottom" (where the view comes from or goes to),
	 * alone or as {"type":..., "duration": ms}. Returns false when there is none to run.
	 */
	private boolean startAnimation(View view, String animation, boolean in, Animation.AnimationListener listener) {
		if (animation == null || animation.isEmpty()) {
			return false;
		}
		String type = animation;
		long duration = 300;
		try {
			if (animation.startsWith("{")) {
				JSONObject json = new JSONObject(animation);
				type = json.optString("type");
				duration = json.optLong("duration", duration);
			}
		} catch (JSONException e) {
			Log.e(TAG, "animation " + animation, e);
		}
		float dx = type.equals("left") ? -1 : type.equals("right") ? 1 : 0;
		float dy = type.equals("top") ? -1 : type.equals("bottom") ? 1 : 0;
		Animation anim;
		if (type.equals("fade")) {
			anim = new AlphaAnimation(in ? 0 : 1, in ? 1 : 0);
		} else if (dx != 0 || dy != 0) {
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, in ? dx : 0, Animation.RELATIVE_TO_SELF, in ? 0 : dx,
					Animation.RELATIVE_TO_SELF, in ? dy : 0, Animation.RELATIVE_TO_SELF, in ? 0 : dy);
		} else {
			return false;
		}
		anim.setDuration(duration);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
		return true;
	}

	private ArrayList<Integer> getCurrentWindowWebViews() {
		int window = BerWindowManager.getCurrentWindId();
		if (mWindowWebViews.get(window) == null) {
			mWindowWebViews.put(window, new ArrayList<Integer>());
		}
		return mWindowWebViews.get(window);
	}

	public void bindWebViewToCurrentWindow(int id) {
		getCurrentWindowWebViews().add(id);
	}

	public void unbindWebViewFromCurrentWindow(int id) {
		getCurrentWindowWebViews().remove(Integer.valueOf(id));
	}

	/**
	 * The web view opened last for the current window, 0 when it has none.
	 */
	public int getTopWebView() {
		ArrayList<Integer> webViews = getCurrentWindowWebViews();
		return webViews.isEmpty() ? 0 : webViews.get(webViews.size() - 1);
	}

	/**
	 * Removes the web view, after its animation when one is given, and deletes its control.
	 */
	public void CloseWebView(final int id, String animation, final Animation.AnimationListener listener) {
		final View web = ViewOperation.getControl(id);
		if (web == null) {
			return;
		}
		boolean animated = startAnimation(web, animation, false, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				listener.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				listener.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.onAnimationEnd(animation);
				web.post(new Runnable() {
					@Override
					public void run() {
						CalritroViewUtil.destroyCalritroView(id, web);
					}
				});
			}
		});
		if (!animated) {
			CalritroViewUtil.destroyCalritroView(id, web);
		}
	}

	private MyWebView getMyWebView(int id) {
		View web = ViewOperation.getControl(id);
		return web instanceof MyWebView ? (MyWebView) web : null;
	}

	public void setWebViewHidden(int id, boolean hidden) {
		View web = ViewOperation.getControl(id);
		if (web != null) {
			web.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public void setWebRefreshMode(int id, int mode) {
		MyWebView web = getMyWebView(id);
		if (web != null) {
			web.setRefreshMode(mode);
		}
	}

	public void webRefreshComplete(int id) {
		MyWebView web = getMyWebView(id);
		if (web != null) {
			web.refreshComplete();
		}
	}

	public void setWebViewLoadingInfoProperty(int id, int position, int textColor, int textSize, int alpha, int bgColor) {
		MyWebView web = getMyWebView(id);
		if (web != null) {
			web.setRefreshLoadingInfoProperty(position, textColor, textSize, alpha, bgColor);
		}
	}
}
