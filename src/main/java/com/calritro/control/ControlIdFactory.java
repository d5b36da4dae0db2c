package com.calritro.control;

/**
 * Control ids carry their control type in the top byte (1 window, 2 view group, ...) over a running number.
 */
public class ControlIdFactory {
	private static final int TYPE_SHIFT = 24;
	private static int mNextNumber = 1;

	public static synchronized int generalId(int type) {
		return (type << TYPE_SHIFT) | (mNextNumber++ & 0xFFFFFF);
	}

	public static int getControlType(int id) {
		return id >>> TYPE_SHIFT;
	}
}
