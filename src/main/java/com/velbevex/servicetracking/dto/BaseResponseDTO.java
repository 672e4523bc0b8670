/*
 * Common status envelope extended by the announcement, login and passenger reply classes.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class BaseResponseDTO {
	/**
	 * These are the values expected in Status. Status is boxed, so it is null when the key is
	 * missing, and unboxing it for a comparison would then throw.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAIL = -1;



	@SerializedName("Status")
	private Integer Status;

	@SerializedName("Message")
	private String Message;

	/**
	 * Primitive, so a missing PA key leaves it false.
	 */
	@SerializedName("PA")
	private  boolean isPublicUser;

	//getter/setter
	public Integer getStatus() {
		return Status;
	}
	public void setStatus(Integer status) {
		Status = status;
	}

	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}

	public boolean isPublicUser() {
		return isPublicUser;
	}

	public void setPublicUser(boolean isPublicUser) {
		this.isPublicUser = isPublicUser;
	}
}
