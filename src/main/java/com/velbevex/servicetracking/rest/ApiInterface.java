/*
 * Declares the Retrofit endpoints of the app's REST service. Each method returns an unexecuted
 * Call, which the caller runs to get the response mapped into the given DTO. Login and the
 * password-mail request take no token. Every other call sends a caller-supplied token in the
 * Authorization header.
 */
package com.velbevex.servicetracking.rest;

import com.velbevex.servicetracking.dto.AnnouncementsDTO;
import com.velbevex.servicetracking.dto.BaseResponseDTO;
import com.velbevex.servicetracking.dto.LoginResponseDTO;
import com.velbevex.servicetracking.dto.PassengerInfoDTO;
import com.velbevex.servicetracking.dto.PassengerListDTO;
import com.velbevex.servicetracking.dto.PasswordDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    String KEY_AUTHORIZATION = "Authorization";
    String VALUE_APP = "SHUTTLE";


    /**
     * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL
     * and drops any path the base URL has.
     */
    @GET("/rest/app/login")
    Call<LoginResponseDTO> login(@Query("identity") String identity, @Query("password") String password, @Query("appkey") String appkey);

    @GET("/rest/app/sendpassword")
    Call<BaseResponseDTO> sendForgotPasswordMail(@Query("email") String emailAddress);

    @GET("/rest/app/passengers")
    Call<PassengerListDTO> getPassangerList(@Header(KEY_AUTHORIZATION) String token);

    @GET("/rest/app/passengers/{passengerId}")
    Call<PassengerInfoDTO> getPassenger(@Header(KEY_AUTHORIZATION) String token, @Path("passengerId") String passengerId);

    @GET("/rest/app/announcements")
    Call<AnnouncementsDTO> getAnnouncements(@Header(KEY_AUTHORIZATION) String token);

    @FormUrlEncoded
    @POST("/rest/app/contactform")
    Call<BaseResponseDTO> sendContactForm(@Header(KEY_AUTHORIZATION) String token, @Field("passengerid") String passengerId, @Field("message") String message);


    /**
     * The PasswordDTO is serialized as the request body by the converter the Retrofit instance was
     * built with.
     */
    @POST("/rest/app/information/password")
    Call<BaseResponseDTO> setNewPassword(@Header(KEY_AUTHORIZATION) String token, @Body PasswordDTO passwordInfoDTO);
}
