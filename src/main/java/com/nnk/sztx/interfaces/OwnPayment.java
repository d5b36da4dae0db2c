/*
 * A callback the app supplies; JSNativeInteraction passes it the page's pay request and the
 * checked result.
 */
package com.nnk.sztx.interfaces;

import com.nnk.sztx.entity.MerInfoEntity;
import com.nnk.sztx.entity.OrderInfo;
import com.nnk.sztx.entity.OrderResultInfo;

public interface OwnPayment {
	void startPay(MerInfoEntity merInfo, OrderInfo orderInfo);

	void onPaymentCheckedResult(OrderResultInfo resultInfo);
}
