// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.util;

import android.util.Log;

/** The SDK's logging, handed on to android.util.Log. */
public class LogWrapper {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** Debug log of a web-service exchange. */
	public static void dws(String tag, String msg, byte[] data) {
		Log.d(tag, msg + (data == null ? "" : " " + data.length + " bytes"));
	}

	public static void dws(String tag, String msg, String data) {
		Log.d(tag, msg + " " + data);
	}
}
