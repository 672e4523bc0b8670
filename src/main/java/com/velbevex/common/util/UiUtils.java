package com.velbevex.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class UiUtils {

    /**
     * Helper method to determine if the device has a large or bigger screen.
     */
    private static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits; ">=" makes both large and xlarge screens
        // count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Checks if honeycomb and tablet.
     *
     * @param context the context
     * @return true if running on Honeycomb or later on a tablet-sized screen
     */
    public static boolean isHoneycombTablet(Context context) {
        // hasHoneycomb is checked first, so the screen size is read only on Honeycomb or later.
        return (hasHoneycomb() && isTablet(context));
    }
}
