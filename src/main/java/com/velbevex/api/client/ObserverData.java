/*
 * Pairs an integer type code, which defaults to LOGIN_RESPONSE, with an arbitrary payload.
 */
package com.velbevex.api.client;

public class ObserverData {

	public static final int LOGIN_RESPONSE = 0;
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAILED = 2;
	
	private int mType = LOGIN_RESPONSE;
	private Object mData = null;
	
	/**
	 * The varargs array itself becomes the payload, so getData returns an Object[] even when only
	 * one argument is passed.
	 */
	public ObserverData(int type, Object... data){
		this.setType(type);
		this.setData(data);
	}
	
	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object mData) {
		this.mData = mData;
	}
}
