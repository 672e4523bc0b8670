package com.velbevex.api.client;

import com.velbevex.api.data.HistoryData;

import java.util.Vector;

/**
 * Users of this client implement this interface to receive device history data requested from the server.
 */

public interface OnHistoryDataListener
{
    /**
     * Called when the history data is received.
     *
     * @param historyData the history data.
     */
    public void onHistoryDataReceived(Vector<HistoryData> historyData);

    /**
     * Called when a history object is moved.
     *
     * @param userData    history data of the object.
     * @param objectIndex index of the object in the history data vector.
     */
    public void onMapObjectMoved(HistoryData userData, int objectIndex);

    /**
     * Called when the history request fails.
     *
     * @param errorCode error code.
     */
    public void onError(String errorCode);
}
