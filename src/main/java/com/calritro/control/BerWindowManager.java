package com.calritro.control;

import android.util.SparseArray;

/**
 * The windows by id; the one registered last is the current window.
 */
public class BerWindowManager {
	private static SparseArray<CalritroViewGroup> mWindows = new SparseArray<CalritroViewGroup>();
	private static int mCurrentWindId;

	public static void addWindObject(int id, CalritroViewGroup window) {
		mWindows.put(id, window);
		mCurrentWindId = id;
	}

	public static CalritroViewGroup getWindObject(int id) {
		return mWindows.get(id);
	}

	public static int getCurrentWindId() {
		return mCurrentWindId;
	}
}
