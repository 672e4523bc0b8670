/*
 * Holds one CAN bus reading and the date it was taken. The value is NaN and the date null until
 * set, so callers can tell a missing reading from zero.
 */
package com.velbevex.api.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, as the devices that hold it are.
 */
public class CanbusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date canbusDate = null;
    private float canbusValue = Float.NaN;

    public CanbusInfo() {
    }

    public Date getCanbusDate() {
        return canbusDate;
    }

    public void setCanbusDate(final Date date) {
        canbusDate = date;
    }

    public float getCanbusValue() {
        return canbusValue;
    }

    public void setCanbusValue(final float value) {
        canbusValue = value;
    }
}
