/*
 * Holds four merchant strings that are set once by the constructor and never changed, since there
 * are no setters. SDKManager stores one per order type for the pay and result flows.
 */
package com.nnk.sztx.entity;

public class MerInfoEntity {
	private String merId;
	private String userId;
	private String payType;
	private String userIdType;

	public MerInfoEntity(String merId, String userId, String payType, String userIdType) {
		this.merId = merId;
		this.userId = userId;
		this.payType = payType;
		this.userIdType = userIdType;
	}

	public String getMerId() {
		return merId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPayType() {
		return payType;
	}

	public String getUserIdType() {
		return userIdType;
	}
}
