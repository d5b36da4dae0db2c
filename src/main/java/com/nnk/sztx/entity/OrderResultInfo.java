/*
 * A record of one checked payment: the merchant info plus order id, amount, phone and pay result
 * strings. JSNativeInteraction builds it from the page's JSON, and SDKManager builds it when it
 * launches the result page.
 */
package com.nnk.sztx.entity;

public class OrderResultInfo {
	private MerInfoEntity merInfoEntity;
	private String orderId;
	private String amount;
	private String phone;
	private String payResult;

	/**
	 * The arguments run amount then phone, while SDKManager's result launcher takes phone before
	 * amount, so keep the two in step.
	 */
	public OrderResultInfo(MerInfoEntity merInfoEntity, String orderId, String amount, String phone, String payResult) {
		this.merInfoEntity = merInfoEntity;
		this.orderId = orderId;
		this.amount = amount;
		this.phone = phone;
		this.payResult = payResult;
	}

	public MerInfoEntity getMerInfoEntity() {
		return merInfoEntity;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getPhone() {
		return phone;
	}

	public String getPayResult() {
		return payResult;
	}
}
