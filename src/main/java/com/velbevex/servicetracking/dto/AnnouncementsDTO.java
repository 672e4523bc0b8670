/*
 * Gson response wrapper adding a list of announcement entries to the status fields it inherits.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsDTO extends BaseResponseDTO{
	
	/**
	 * Starts as an empty list, so a reply without a Result key still yields an empty list rather
	 * than null.
	 */
	@SerializedName("Result")
	private List<AnnouncementsDetailDTO> Result = new ArrayList<AnnouncementsDetailDTO>();
	

	//getter/setter
	public List<AnnouncementsDetailDTO> getResult() {
		return Result;
	}
	public void setResult(List<AnnouncementsDetailDTO> result) {
		Result = result;
	}
}
