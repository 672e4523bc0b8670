/*
 * Response wrapper whose Result holds a single PassengerInfoDetailDTO; Result is null when the key
 * is absent.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class PassengerInfoDTO extends BaseResponseDTO{
	
	@SerializedName("Result")
	private PassengerInfoDetailDTO Result;

	//getter/setter
	public PassengerInfoDetailDTO getResult() {
		return Result;
	}
	public void setResult(PassengerInfoDetailDTO result) {
		Result = result;
	}


}
