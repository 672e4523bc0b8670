/*
 * A fixed column description holding a display name, a width hint and the context used to look up
 * names; the resource-id constructor resolves the name once, at construction.
 */
package com.velbevex.common.controls.extendedlist;

import android.content.Context;

public class Column {
    public final int widthHint;
    public final String name;
    public final Context context;

    public Column(Context context,final String name,final int widthHint){
        this.name = name;
        this.widthHint = widthHint;
        this.context = context;
    }

    public Column(Context context,int resourceId,final int widthHint){
        this.widthHint = widthHint;
        this.context = context;
        // context must be assigned before this call, because getString reads it.
        this.name = getString(resourceId);
    }
    
    public String getString(int resourceId) {    	
        return context.getString(resourceId);
    }
    
}
