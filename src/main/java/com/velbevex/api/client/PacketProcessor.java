package com.velbevex.api.client;

import com.velbevex.api.ApiData;
import com.velbevex.api.util.DateFormat;

import java.util.Date;

/**
 * Base abstract class used for processing responses received from the server.
 */

public abstract class PacketProcessor {

    protected VelbevexClient mClient;
    protected VelbevexHttpRequestListener mListener;
    protected DateFormat mYyDateFormat;

    public PacketProcessor(VelbevexClient client) {
        mClient = client;
        // Shared by subclasses for 14-digit timestamps: four digits of year, then two each for
        // month, day, hour, minute and second.
        mYyDateFormat = new DateFormat("yyyyMMddHHmmss");
    }

    /**
     * Determines whether a response is valid or not.
     *
     * @param message response as a string array
     * @return boolean value which indicates the validity
     */
    public abstract boolean isValid(String[] message);

    /**
     * Processes the response.
     *
     * @param message response as a string array
     */
    public abstract void process(String[] message) throws Exception;

    /**
     * Sets the response listener to use
     *
     * @param listener response listener
     */
    public void setListener(VelbevexHttpRequestListener listener) {
        mListener = listener;
    }

    /**
     * Each extract helper returns a default (null, 0 or NaN) when the field is absent. The index
     * must not be negative, since only the upper bound is checked.
     */
    protected String extractString(String[] data, int index) {
        if (data.length > index) {
            return data[index];
        } else {
            return null;
        }
    }

    /**
     * An unparsable field also yields 0, so callers cannot tell it apart from a real zero.
     */
    protected int extractInt(String[] data, int index) {
        if (data.length > index) {
            return parseInt(data[index]);
        } else {
            return 0;
        }
    }

    protected long extractLong(String[] data, int index) {
        if (data.length > index) {
            return parseLong(data[index]);
        } else {
            return 0;
        }
    }

    /**
     * NaN marks both a missing and an unparsable field. Test with Float.isNaN, because NaN never
     * equals itself.
     */
    protected float extractFloat(String[] data, int index) {
        if (data.length > index) {
            return parseFloat(data[index]);
        } else {
            return Float.NaN;
        }
    }

    /**
     * Any exception from ApiData.formatDate reaches the caller.
     */
    protected Date extractDate(String[] data, int index) throws Exception {
        if (data.length > index) {
            return ApiData.formatDate(data[index]);
        } else {
            return null;
        }
    }

    private int parseInt(String s) {
        int result;

        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            result = 0;
        }

        return result;
    }

    private long parseLong(String s) {
        long result;

        try {
            result = Long.parseLong(s);
        } catch (NumberFormatException nfe) {
            result = 0;
        }

        return result;
    }

    private float parseFloat(String s) {
        float result;

        try {
            result = Float.parseFloat(s);
        } catch (NumberFormatException nfe) {
            result = Float.NaN;
        }

        return result;
    }
}
