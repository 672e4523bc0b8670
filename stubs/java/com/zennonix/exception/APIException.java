// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.exception;

public class APIException extends Exception {
	private static final long serialVersionUID = 1L;

	public APIException(String message) {
		super(message);
	}

	private APIException(String message, Throwable cause) {
		super(message, cause);
	}

	/** Returns t itself when it already is an APIException, else one carrying its message and cause. */
	public static APIException wrapToAPIException(Throwable t) {
		if (t instanceof APIException) {
			return (APIException) t;
		}
		return new APIException(t.getMessage() != null ? t.getMessage() : t.toString(), t);
	}
}
