/*
 * Delivers playback messages to a history map that is held only through a weak reference, so a
 * pending delayed message does not keep the map alive; once the map is collected, messages are
 * silently dropped.
 */
package com.velbevex.api.map.history;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HistoryViewHandler extends Handler
{
    private final WeakReference<VelbevexHistoryMap> mHistoryMap;

    HistoryViewHandler( VelbevexHistoryMap historyMap )
    {
        mHistoryMap = new WeakReference<VelbevexHistoryMap>( historyMap );
    }

    @Override
    public void handleMessage( Message message )
    {
        VelbevexHistoryMap historyMap = mHistoryMap.get( );
        if( historyMap != null )
        {
            historyMap.handleHistoryMessage( message );
        }
    }
}
