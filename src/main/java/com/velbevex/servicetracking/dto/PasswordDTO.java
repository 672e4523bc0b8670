/*
 * Gson-mapped pair of old and new password strings, held as plain text with no checks.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class PasswordDTO {
	
	/**
	 * Either field stays null until its setter runs or Gson fills it.
	 */
	@SerializedName("OldPassword")
	private  String OldPassword;
	
	@SerializedName("NewPassword")
	private  String NewPassword;


	//getter/setter
	public String getOldPassword() {
		return OldPassword;
	}
	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public String getNewPassword() {
		return NewPassword;
	}
	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}
}
