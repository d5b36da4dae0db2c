/*
 * A static registry and launcher for the cloud-payment pages. LaunchCloudPaymentRecharge records
 * the OwnPayment, stores the merchant info under an order-type key, and opens SDKMainActivity in
 * recharge mode. LaunchCloudPaymentRechargeResult reads that info back under mCurrentOrderType,
 * stores a result record under the same key, and opens the activity in result mode. The maps are
 * public statics shared with JSNativeInteraction. This class never assigns mCurrentOrderType, so
 * it must be set elsewhere to match a stored key before the result launch or the page callbacks,
 * or their lookups get null.
 */
package com.nnk.sztx.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nnk.sztx.activity.SDKMainActivity;
import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderResultInfo;
import com.nnk.sztx.interfaces.OwnPayment;

import java.util.HashMap;

/**
 * Keeps the merchant and result info per order type and starts SDKMainActivity on them.
 */
public class SDKManager {
	/**
	 * Starts empty, so until it is assigned, lookups use the empty string as the key.
	 */
	public static String mCurrentOrderType = "";
	public static HashMap<String, MerInfoEntity> mMerInfoEntityList = new HashMap<String, MerInfoEntity>();
	public static HashMap<String, OrderResultInfo> mOrderResultInfoList = new HashMap<String, OrderResultInfo>();
	private static SDKManager mInstance = new SDKManager();
	private OwnPayment mOwnPayment;
	private Activity mMainActivity;

	public static SDKManager getInstance() {
		return mInstance;
	}

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}

	public OwnPayment getOwnPayment() {
		return mOwnPayment;
	}

	/**
	 * Sets two static fields of SDKMainActivity, which every later launch then shares.
	 */
	public void initCloudPaymentAddr(String mainPage, String resultPage) {
		SDKMainActivity.MAIN_PAGE_ADDR = mainPage;
		SDKMainActivity.RESULT_PAGE_ADDR = resultPage;
	}

	public void LaunchCloudPaymentRecharge(Context context, OwnPayment ownPayment, MerInfoEntity merInfo, String menuId) {
		mOwnPayment = ownPayment;
		// SDKMainActivity opens menu "0" under the order type of menu "1".
		mMerInfoEntityList.put(menuId.equals("0") ? "1" : menuId, merInfo);
		Intent intent = new Intent(context, SDKMainActivity.class);
		intent.putExtra("funtion_type", "Recharge");
		intent.putExtra("MenuId", menuId);
		startActivity(context, intent);
	}

	public void LaunchCloudPaymentRechargeResult(Context context, String orderId, String phone, String amount, String payResult) {
		// merInfo is null when nothing was stored under mCurrentOrderType; the result record is
		// still stored and the activity still started.
		MerInfoEntity merInfo = mMerInfoEntityList.get(mCurrentOrderType);
		mOrderResultInfoList.put(mCurrentOrderType, new OrderResultInfo(merInfo, orderId, amount, phone, payResult));
		Intent intent = new Intent(context, SDKMainActivity.class);
		intent.putExtra("funtion_type", "RechargeResult");
		intent.putExtra("OrderType", mCurrentOrderType);
		startActivity(context, intent);
	}

	/**
	 * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
	 * context such as the application. An Activity context needs no flag and opens the screen in
	 * its own task.
	 */
	private void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
