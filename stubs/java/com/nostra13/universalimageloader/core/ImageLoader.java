/*
 * Stand-in for the image loader fork that the app calls (universal-image-loader with bckScalArray and
 * getInstance(Context)): it decodes a local file, scales it by the view's bckScalArray entry and sets it on the view.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoader {
	/**
	 * By view id: "xScale,yScale,mode[,9-patch insets]", or null to set the image unscaled.
	 */
	public static SparseArray<String> bckScalArray = new SparseArray<String>();
	private static ImageLoader mInstance;
	private Context mContext;

	private ImageLoader(Context context) {
		mContext = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (mInstance == null || mInstance.mContext != context) {
			mInstance = new ImageLoader(context);
		}
		return mInstance;
	}

	/**
	 * The image is decoded and set on the caller's thread before this returns, unlike the library,
	 * which loads in the background. The progress listener is ignored, and onLoadingCancelled is
	 * never called.
	 */
	public void displayImage(String uri, ImageViewAware imageAware, DisplayImageOptions options,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		View view = imageAware.getWrappedView();
		listener.onLoadingStarted(uri, view);
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = options.getBitmapConfig();
		Bitmap bitmap = BitmapFactory.decodeFile(uri.replaceFirst("^file://", ""), decodeOptions);
		if (bitmap == null) {
			listener.onLoadingFailed(uri, view, new FailReason(FailReason.FailType.DECODING_ERROR));
			return;
		}
		String scale = bckScalArray.get(view.getId());
		if (scale != null) {
			String[] parts = scale.split(",");
			int width = Math.max(1, Math.round(bitmap.getWidth() * Float.parseFloat(parts[0])));
			int height = Math.max(1, Math.round(bitmap.getHeight() * Float.parseFloat(parts[1])));
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
		listener.onLoadingComplete(uri, view, bitmap);
	}
}
