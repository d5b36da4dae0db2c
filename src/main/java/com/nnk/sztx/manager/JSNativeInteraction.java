/*
 * Bridges the pay page's script to the app's payment callback. Each exposed method parses the JSON
 * string the page passes and pairs it with the merchant info stored for SDKManager's current order
 * type. It then hands the built object to the OwnPayment that SDKManager holds. Malformed JSON is
 * only logged, and the callback is then not called.
 */
package com.nnk.sztx.manager;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderInfo;
import com.nnk.sztx.entity.OrderResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "sztxSDK" interface: it hands the pay request and the checked result to the OwnPayment
 * that started the recharge.
 */
public class JSNativeInteraction {
	private static final String TAG = "JSNativeInteraction";

	@JavascriptInterface
	public void startPay(String orderInfo) {
		try {
			OrderInfo order = new OrderInfo(new JSONObject(orderInfo));
			SDKManager.getInstance().getOwnPayment().startPay(getMerInfo(), order);
		} catch (JSONException e) {
			Log.e(TAG, "startPay: " + e);
		}
	}

	@JavascriptInterface
	public void onPaymentCheckedResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			OrderResultInfo resultInfo = new OrderResultInfo(getMerInfo(), json.optString("OrderId"),
					json.optString("Amount"), json.optString("Phone"), json.optString("PayResult"));
			SDKManager.getInstance().getOwnPayment().onPaymentCheckedResult(resultInfo);
		} catch (JSONException e) {
			Log.e(TAG, "onPaymentCheckedResult: " + e);
		}
	}

	private MerInfoEntity getMerInfo() {
		// When nothing is stored under the current order type this yields null, and that null is
		// passed on to the callback.
		return SDKManager.mMerInfoEntityList.get(SDKManager.mCurrentOrderType);
	}
}
