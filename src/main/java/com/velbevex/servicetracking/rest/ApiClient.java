package com.velbevex.servicetracking.rest;

import android.util.Base64;

import com.velbevex.servicetracking.dto.BaseResponseDTO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the REST service and the values its calls carry.
 */
public class ApiClient {

    private static String baseUrl = null;
    private static Retrofit retrofit = null;

    /**
     * The next getClient() talks to this URL. The paths of ApiInterface are absolute, so only the
     * scheme, host and port count; Retrofit wants the base to end with "/".
     */
    public static void updateBaseUrl(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = null;
        }
    }

    public static ApiInterface getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiInterface.class);
    }

    /**
     * The MD5 digest of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String convertToMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the response can be read: HTTP 2xx with a body that carries a Status.
     */
    public static boolean checkServerError(Response<? extends BaseResponseDTO> response) {
        return response.isSuccessful() && response.body() != null && response.body().getStatus() != null;
    }

    /**
     * The Authorization value of the passenger's calls: HTTP basic credentials of the user name
     * and the plain PIN. A missing value counts as empty, as after the user is forgotten.
     */
    public static String getSessionId(String user, String pin) {
        String credentials = (user == null ? "" : user) + ":" + (pin == null ? "" : pin);
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
