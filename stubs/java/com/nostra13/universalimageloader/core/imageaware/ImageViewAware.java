/*
 * Stand-in for universal-image-loader's view wrapper; this fork takes any view.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.view.View;

public class ImageViewAware {
	private View mView;

	public ImageViewAware(View view) {
		mView = view;
	}

	public View getWrappedView() {
		return mView;
	}
}
