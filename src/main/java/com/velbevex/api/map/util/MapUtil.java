/*
 * Static Android helpers: setting up an autocomplete field, computing a heading between two
 * positions, checking whether a mobile or Wi-Fi network is available, and reading the screen
 * density. The methods share no state and can be called in any order.
 */
package com.velbevex.api.map.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.zennonix.location.Position;

public class MapUtil {

    public static void setAutoCompleteTextViewAdapter(Context context, MultiAutoCompleteTextView autoCompleteTextView, String[] autoCompleteArray) {
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, autoCompleteArray));
        // A token start of 0 and an end at the text length make the whole field one token, so
        // picking a suggestion replaces all the text with that suggestion plus the space added by
        // terminateToken.
        autoCompleteTextView.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return text + " ";
            }

            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                return 0;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                return text.length();
            }
        });
    }

    /**
     * Returns a heading in degrees, with 0 for north and angles growing clockwise, in the range
     * -180 to 180. Identical positions give 0, and both positions must be non-null.
     */
    public static float getMovingDirection(final Position oldPosition, final Position currentPosition) {
        // The longitude difference is scaled by the cosine of the mean latitude so east-west
        // degrees compare with north-south ones. For example, moving 1 degree east and 1 north
        // near the equator gives atan(1) = 45.
        double x = (currentPosition.getLon() - oldPosition.getLon()) *
                Math.cos((oldPosition.getLat() + currentPosition.getLat()) / 2.0 * Math.PI / 180.0);
        double y = currentPosition.getLat() - oldPosition.getLat();

        double theta = 0;
        // Handled apart so x / y is never computed with a zero divisor: east gives 90, west gives
        // -90, and no movement gives 0.
        if (y == 0) {
            if (x > 0) {
                theta = 90;
            } else if (x < 0) {
                theta = -90;
            }

            return (float) theta;
        }

        theta = (Math.atan(x / y) * 180.0) / Math.PI;

        // atan only covers -90..90, so headings with a southward component are moved by 180
        // degrees. Example: x = 1, y = -1 gives atan = -45, then +180 = 135; due south gives 180.
        if (x >= 0 && y < 0) {
            theta += 180;
        } else if (x < 0 && y < 0) {
            theta -= 180;
        }

        return (float) theta;
    }

    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info1 = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean result = false;

        // Mobile is checked first, then Wi-Fi. A null NetworkInfo counts as unavailable, and the
        // test is availability, not an active connection.
        if (info1 != null && info1.isAvailable()) {
            result = true;
        } else {
            if (info != null && info.isAvailable()) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    public static int getScreenPpi(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }
}
