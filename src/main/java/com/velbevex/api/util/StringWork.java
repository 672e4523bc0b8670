package com.velbevex.api.util;

/**
 * Text helpers for the packets of the tracking server.
 */
public class StringWork {

	/**
	 * True when the text parses as a double; null is not a number.
	 */
	public static boolean isDouble(String s) {
		if (s == null) {
			return false;
		}
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Splits a response body into the packet lines that CRLF ends. An empty body gives no lines,
	 * and the CRLF after the last line adds none.
	 */
	public static String[] parseCRLF(String s) {
		if (s.length() == 0) {
			return new String[0];
		}
		return s.split("\r\n");
	}
}
