/*
 * Response wrapper holding passenger entries in an ArrayList.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PassengerListDTO extends BaseResponseDTO{
	
	@SerializedName("Result")
	private ArrayList<PassengerDTO> Result;

	//getter/setter
	public PassengerListDTO() {
		Result = new ArrayList<PassengerDTO>();
	}


	public ArrayList<PassengerDTO> getResult() {
		return Result;
	}
	public void setResult(ArrayList<PassengerDTO> result) {
		Result = result;
	}

}
