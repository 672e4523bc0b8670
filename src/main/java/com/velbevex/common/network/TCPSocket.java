package com.velbevex.common.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection whose received bytes go one by one to receive(int). The constructor connects;
 * a reader thread, started by the first send, hands on every byte as 0..255 and then -1 once, when
 * the stream ends, fails or is closed.
 */
public abstract class TCPSocket implements Runnable {

	private static final int CONNECT_TIMEOUT = 10000;

	private final Socket mSocket = new Socket();
	private final String mName;
	private Thread mReader = null;

	public TCPSocket(String host, int port, String name) throws IOException {
		mName = name;
		mSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
	}

	/**
	 * Called on the reader thread for each received byte, and with -1 at the end.
	 */
	protected abstract void receive(int b);

	/**
	 * Writes the bytes; a failed write closes the socket.
	 */
	public synchronized void send(byte[] data) {
		try {
			OutputStream out = mSocket.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			Log.e(mName, "send failed: " + e.getMessage());
			close();
		}
		if (mReader == null) {
			mReader = new Thread(this, mName);
			mReader.setDaemon(true);
			mReader.start();
		}
	}

	public boolean isBound() {
		return mSocket.isConnected() && !mSocket.isClosed();
	}

	/**
	 * Closes the connection at once; the reader thread then ends with receive(-1).
	 */
	public void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
			Log.e(mName, "close failed: " + e.getMessage());
		}
	}

	@Override
	public void run() {
		try {
			InputStream in = new BufferedInputStream(mSocket.getInputStream());
			for (int b = in.read(); b != -1; b = in.read()) {
				receive(b);
			}
		} catch (IOException e) {
			Log.d(mName, "connection ended: " + e.getMessage());
		}
		receive(-1);
	}
}
