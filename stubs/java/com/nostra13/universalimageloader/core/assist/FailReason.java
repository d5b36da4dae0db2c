/*
 * Stand-in for universal-image-loader's failure reason.
 */
package com.nostra13.universalimageloader.core.assist;

public class FailReason {
	/**
	 * Only one of the library's failure types exists here.
	 */
	public enum FailType {
		DECODING_ERROR
	}

	private FailType mType;

	public FailReason(FailType type) {
		mType = type;
	}

	public FailType getType() {
		return mType;
	}
}
