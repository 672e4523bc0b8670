/*
 * Holds the data for one sliding menu row: title tag, optional icon and layer id, a
 * SlidingMenuAdapter type constant that picks the row layout, and a string resource id. Fields
 * left unset by a shorter constructor stay null, 0 or CONTENT_TYPE.
 */
package com.velbevex.servicetracking.slidingmenu;

import android.graphics.drawable.Drawable;

public class SlidingMenuItem
{
    public String tag = null;
    public String id = null;
    public Drawable icon = null;
    public int type = SlidingMenuAdapter.CONTENT_TYPE;
    public int stringId = 0;

    public SlidingMenuItem(String tag, int type)
    {

        this.tag = tag;
        this.type = type;
    }

    public SlidingMenuItem(String tag, Drawable icon, int type, int stringId)
    {

        this.tag = tag;
        this.icon = icon;
        this.type = type;
        this.stringId = stringId;
    }


    public SlidingMenuItem(String tag, Drawable icon, int type, String id, int stringId)
    {
        this.tag = tag;
        this.id = id;
        this.icon = icon;
        this.type = type;
        this.stringId = stringId;
    }
}
