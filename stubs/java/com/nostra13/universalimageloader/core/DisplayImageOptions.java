/*
 * Stand-in for universal-image-loader's display options: only the bitmap config is used, nothing is cached.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public class DisplayImageOptions {
	private Bitmap.Config mBitmapConfig;

	private DisplayImageOptions(Bitmap.Config bitmapConfig) {
		mBitmapConfig = bitmapConfig;
	}

	public Bitmap.Config getBitmapConfig() {
		return mBitmapConfig;
	}

	public static class Builder {
		private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

		/**
		 * The flag is dropped here, whereas the library's builder keeps it in the built options.
		 */
		public Builder cacheInMemory(boolean cache) {
			return this;
		}

		public Builder cacheOnDisk(boolean cache) {
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config config) {
			mBitmapConfig = config;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(mBitmapConfig);
		}
	}
}
