/*
 * Holds the connection and login settings passed to ApiMain.Login: server address and port, user
 * name, two PINs, session id and a keep-alive flag, with checks for which credentials are filled
 * in.
 */
package com.velbevex.api;

public class ApiDefaults {
	
	private String mServerAddress = null;
	private String mUsername = null;
	private String mPin1 = null;
	private String mPin2 = null;
	private String mSessionId = null;
	private int mServerPort = 0;
	private boolean mKeepAlive = false;
	
	public String getServerAddress() {
		return mServerAddress;
	}
	public void setServerAddress(String serverAddress) {
		this.mServerAddress = serverAddress;
	}
	public String getUsername() {
		return mUsername;
	}
	public void setUsername(String username) {
		this.mUsername = username;
	}
	public String getPin1() {
		return mPin1;
	}
	public void setPin1(String pin1) {
		this.mPin1 = pin1;
	}
	public String getPin2() {
		return mPin2;
	}
	public void setPin2(String pin2) {
		this.mPin2 = pin2;
	}
	public int getServerPort() {
		return mServerPort;
	}
	public void setServerPort(int serverPort) {
		this.mServerPort = serverPort;
	}
	public String getSessionId() {
		return mSessionId;
	}
	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}
	public boolean getKeepAlive() {
		return mKeepAlive;
	}
	public void setKeepAlive(boolean keepAlive) {
		this.mKeepAlive = keepAlive;
	}
	/**
	 * True when the user name or the session id is null or only whitespace, so a session login
	 * needs both to be filled.
	 */
	public boolean isSessionIdEmpty() {
		boolean isUserNameEmpty = mUsername == null || mUsername.trim().length() == 0;
		boolean isSessionIdEmpty = mSessionId == null || mSessionId.trim().length() == 0;
		return isUserNameEmpty || isSessionIdEmpty;
	}
	/**
	 * True when any of user name, PIN 1 or PIN 2 is blank. ApiMain rejects a login only when this
	 * check and isSessionIdEmpty are both true.
	 */
	public boolean isUserInfoEmpty() {
		boolean isUserNameEmpty = mUsername == null || mUsername.trim().length() == 0;
		boolean isPin1Empty = mPin1 == null || mPin1.trim().length() == 0;
		boolean isPin2Empty = mPin2 == null || mPin2.trim().length() == 0;
		return isUserNameEmpty || isPin1Empty || isPin2Empty;
	}

}
