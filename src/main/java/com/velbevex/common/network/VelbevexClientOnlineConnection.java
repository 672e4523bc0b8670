package com.velbevex.common.network;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sunucuya HTTP soketi üzerinden bağlanan ve gelen mesajları satır satır ileten soyut istemci.
 */
public abstract class VelbevexClientOnlineConnection {
	public static final String TAG = "VelbevexClientConnection";
	/**
	 * Heartbeat period in milliseconds.
	 */
	private static final int HEARTBEATDELAY = 5000; // 5 saniye
	private static final String ENCODING = "UTF-8";

	// Flag to indicate whether server connection is closed.
	public boolean isConnectionClosed = false;

	// Reconnect every 5 seconds when the connection has been closed
	private boolean keepAliveConnection = false;

	/**
	 * When true, a heartbeat timer reconnects whenever isConnectionClosed becomes true.
	 */
	protected VelbevexClientOnlineConnection(boolean keepConnectionAlive) {
		keepAliveConnection = keepConnectionAlive;
	}

	private HttpSocket onlineClient = null;
	private Timer heartBeatTimer = null;

	private String mServerAddress = null;
	private int mServerPort = 0;
	private String mRequestUrl = null;

	/**
	 * Sunucu adresine HTTP tipinde bir soket üzerinden baglantý kurar ve baglantý ilk olusturuldugu zaman mRequestUrl belirtilen adrese paketler.
	 * 
	 * @param serverAddress Baglanti kurulacak sunucu adresi
	 * @param port 	Baglanti kurulacak port <b>örn (8494)</b> .
	 * @param requestUrl 	Baglanti kurulacak adresin geri kalan kýsmýný belirleyen url <b>örn (/{VelbevexNetworkKey}) /'e dikkat</b>.
	 */
	public void openHttpSocket(String serverAddress, int port, String requestUrl) {
		mServerAddress = serverAddress;
		mServerPort = port;
		mRequestUrl = requestUrl;

		connect();
	}

	public abstract void onBound();

	public abstract void onReceive(String message) throws Exception;

	public abstract void onFailed();

	/**
	 * Sunucuya string formatýnda mesaj gönderir.
	 * 
	 * @param packet Baglandiktan sonra gönderi yapilmak istenen mesaj.
	 */
	public void send(String packet) {
		// onlineClient is null before openHttpSocket and after a failed connect, so calling send
		// then throws NullPointerException.
		onlineClient.send(packet);
	}

	private void connect() {
		try {
			onlineClient = createHttpSocket();
		} catch (IOException e) {
			Log.e("VelbevexClientOnline", e.getMessage());
			// A connection that cannot be created is reported through onFailed and marked closed,
			// so the heartbeat will retry it.
			notifyLoginFailed();
		}
	}

	private HttpSocket createHttpSocket() throws IOException {
		return new HttpSocket(mServerAddress, mServerPort, mRequestUrl, null) {
			// NL and CR are bits OR-ed with state (0 or 1). Example: '\r' in DATA gives 2 and sets
			// state 1; '\n' in state 1 gives 5 and delivers the message.
			private static final int NL = 4;
			private static final int CR = 2;
			private static final int DATA = 0;

			final ByteBuffer buffer = new ByteBuffer();
			int state = DATA;

			@Override
			protected void responseReceived() throws Exception {
				if (getResponseCode() == HttpURLConnection.HTTP_OK) {
					VelbevexClientOnlineConnection.this.onSocketBound();
				} else {
					VelbevexClientOnlineConnection.this.notifyLoginFailed();
				}
			}

			// state is 0 while reading data and 1 after a \r; \r\n ends a message
			@Override
			protected void byteReceived(int value) throws Exception {
				// -1 marks the end of the stream.
				switch (value == -1 ? -1 : (value == '\n' ? state | NL : (value == '\r' ? state | CR : state))) {
					case -1:
						// The end of stream is reported as a failure only when close() has not
						// already been called.
						if (!isConnectionClosed) {
							VelbevexClientOnlineConnection.this.notifyLoginFailed();
						}
						break;

					case DATA:
					// A repeated '\r' after '\r' is stored and state stays 1; a bare '\n' in DATA
					// is stored as data.
					case CR | 1:
					case NL:
						buffer.append((byte) value);
						break;

					// Any other byte right after '\r' resets the state; that byte and the
					// preceding '\r' are both dropped.
					case 1:
						state = DATA;
						break;

					case CR:
						state = 1;
						break;

					case NL | 1:
						state = DATA;

						// end of data
						try {
							// The message excludes the closing "\r\n".
							onReceive(buffer.getString(ENCODING));
						} catch (Exception e) {
							Log.e(TAG, e.getMessage());
						} finally {
							// Cleared even when onReceive throws, so the next message starts
							// empty.
							buffer.clear();
						}
						break;

					default:
						break;
				}
			}
		};
	}

	/**
	 * Sunucu soket baglantisini sonlandirir. 
	 */
	public void close() {
		// Set before closing, so the -1 end of stream does not call onFailed. The heartbeat timer
		// stops too, so nothing reconnects; the next bind starts a new one.
		isConnectionClosed = true;
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}

		if (onlineClient != null) {
			onlineClient.close();
		}
	}

	private void onSocketBound() {
		// The timer is created once, on the first successful bind; later binds reuse it.
		if (keepAliveConnection && heartBeatTimer == null) {
			createHeartBeatTimer();
		}

		this.onBound();
	}

	private void createHeartBeatTimer() {
		heartBeatTimer = new Timer();
		heartBeatTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isConnectionClosed) {
					// The flag is cleared before connect, so one tick starts at most one
					// reconnect. The first run happens immediately, at delay 0.
					isConnectionClosed = false;
					connect();
				}
			}
		}, 0, HEARTBEATDELAY);
	}

	private void notifyLoginFailed() {
		isConnectionClosed = true;
		onFailed();
	}

}
