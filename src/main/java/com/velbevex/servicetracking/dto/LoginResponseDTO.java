/*
 * Login reply that adds a UserGroupLogo string, which defaults to empty.
 */
package com.velbevex.servicetracking.dto;

import com.google.gson.annotations.SerializedName;

public class LoginResponseDTO extends BaseResponseDTO {
    @SerializedName("UserGroupLogo")
    public String userGroupLogo = "";
}
