package com.nnk.sztx.entity;

import org.json.JSONObject;

/**
 * The order that the recharge page hands over as JSON; every value is kept as text.
 */
public class OrderInfo {
	private JSONObject json;

	public OrderInfo(JSONObject json) {
		this.json = json;
	}

	public String getOrderId() {
		return json.optString("OrderId");
	}

	public String getPhone() {
		return json.optString("Phone");
	}

	public String getAmount() {
		return json.optString("Amount");
	}

	public String getOrderType() {
		return json.optString("OrderType");
	}

	public String getPayType() {
		return json.optString("PayType");
	}

	public String getMerPayAmount() {
		return json.optString("MerPayAmount");
	}

	public String getUserPayAmount() {
		return json.optString("UserPayAmount");
	}

	public String getSign() {
		return json.optString("Sign");
	}
}
