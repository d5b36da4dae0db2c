package com.calleto;

/**
 * The engine's callback pointer and its parameter, handed back to it with a result.
 */
public class CallbackInfo {
	public int pCallback;
	public int pCallbackParams;

	public CallbackInfo(int pCallback, int pCallbackParams) {
		this.pCallback = pCallback;
		this.pCallbackParams = pCallbackParams;
	}
}
