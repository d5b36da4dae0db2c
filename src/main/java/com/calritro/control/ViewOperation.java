package com.calritro.control;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;

import com.calritro.view.CalritroView.CalritroViewUtil;
import com.calleto.calleto;

import java.util.WeakHashMap;

/**
 * The controls by id, and the background images set on views with their fill mode and 9-patch insets.
 */
public class ViewOperation {
	private static SparseArray<View> mControls = new SparseArray<View>();
	private static WeakHashMap<View, Integer> mBkgModes = new WeakHashMap<View, Integer>();
	private static WeakHashMap<View, String> m9PicParams = new WeakHashMap<View, String>();

	public static void addControl(int id, View view) {
		mControls.put(id, view);
	}

	public static View getControl(int id) {
		return mControls.get(id);
	}

	public static void delControl(int id) {
		mControls.remove(id);
	}

	/**
	 * A control attached to a parent is not registered, so it is looked up in the app's window.
	 */
	public static View findViewById(int id) {
		View view = getControl(id);
		return view != null ? view : calleto.mContext.findViewById(id);
	}

	public static void setViewBckImage(View view, int state, int fillMode, String imgPath, Resources resources,
			int left, int top, int right, int bottom) {
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		if (bitmap == null) {
			return;
		}
		mBkgModes.put(view, fillMode);
		m9PicParams.put(view, (left | top | right | bottom) == 0 ? null : left + "," + top + "," + right + "," + bottom);
		CalritroViewUtil.setViewBackground(view, state,
				CalritroViewUtil.createDrawableWithMode(fillMode, new BitmapDrawable(resources, bitmap)));
	}

	public static int getViewBkgMode(View view) {
		Integer mode = mBkgModes.get(view);
		return mode == null ? CalritroViewUtil.BM_NONE : mode;
	}

	public static String get9PicParam(View view) {
		return m9PicParams.get(view);
	}

	/**
	 * Background images are drawn at the screen's density.
	 */
	public static float getViewDisplayXScale(int id) {
		return calleto.mContext.getResources().getDisplayMetrics().density;
	}

	public static float getViewDisplayYScale(int id) {
		return calleto.mContext.getResources().getDisplayMetrics().density;
	}
}
