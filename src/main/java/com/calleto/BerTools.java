/*
 * Copies a packaged asset out to a file path through an 8 KB buffer. It reports success or failure
 * as a boolean and logs any IOException.
 */
package com.calleto;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BerTools {
	private static final String TAG = "BerTools";

	/**
	 * Copies the asset to the file at destPath; false when it cannot.
	 */
	public static boolean copyApkFromAssets(Context context, String assetName, String destPath) {
		try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(destPath)) {
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at the end of the stream. Each pass writes only
			// the count actually read.
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copyApkFromAssets " + assetName, e);
			return false;
		}
	}
}
