/*
 * Reads app configuration from string resources through the given Context: three visibility flags
 * plus the service URL, map server URL and port.
 */
package com.velbevex.servicetracking.utils;

import android.content.Context;

import com.velbevex.servicetracking.R;

public class AppSettings {
    private Context mContext;

    public AppSettings(Context context) {
        mContext = context;
    }


    /**
     * A flag is true only when the resource text is exactly lowercase "true". Any other text, such
     * as "True" or "1", gives false.
     */
    public boolean isLinkButtonVisible() {
        return mContext.getString(R.string.isLinkButtonVisible).equals("true");
    }

    public boolean isPoweredByImageVisible() {
        return mContext.getString(R.string.isPoweredByImageVisible).equals("true");
    }

    public boolean isMenuActivityVisible() {
        return mContext.getString(R.string.isMenuActivityVisible).equals("true");
    }

    public String getServiceUrl() {
        return mContext.getString(R.string.serviceUrl);
    }

    public String getMapServerUrl() {
        return mContext.getString(R.string.mapServerUrl);
    }

    public String getMapServerPort() {
        return mContext.getString(R.string.mapServerPort);
    }
}
