/*
 * Gson-mapped passenger entry carrying a name and ids.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class PassengerDTO {

	@SerializedName("Name")
	private String Name;

	@SerializedName("Id")
	private Integer Id;

	@SerializedName("R")
	private Integer R;


	//getter/setter
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}

	public Integer getR() {
		return R;
	}
	public void setR(Integer r) {
		R = r;
	}
	
	/**
	 * Uses the name as the text form. It returns null when Name was never set, and string
	 * concatenation then prints "null".
	 */
	@Override
	public String toString() {
		return Name;
	}

}
