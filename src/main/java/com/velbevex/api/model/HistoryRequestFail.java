/*
 * Outcome of a history request: no error, or an error.
 */
package com.velbevex.api.model;

public enum HistoryRequestFail {
    HISTORY_REQUEST_NO_ERROR,
    HISTORY_REQUEST_ERROR
}
