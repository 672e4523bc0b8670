/*
 * Sends an HTTP/1.1 GET, or a POST when a body is given, on construction. It then parses the reply
 * byte by byte in the receive method of an anonymous TCPSocket. The status line sets responseCode
 * and later lines fill headers. A blank line calls responseReceived, and after that every byte, -1
 * included, goes to byteReceived. Subclasses supply both callbacks.
 */
package com.velbevex.common.network;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public abstract class HttpSocket {

	private static final String DOUBLE_CRLF = "\r\n\r\n";
	/**
	 * Stays -1 until a status line parses and is reset to -1 on failure; checkHeaders relies on
	 * this.
	 */
	private int responseCode = -1;

	protected final Hashtable<String, String> headers = new Hashtable<String, String>();
	private final TCPSocket socket;

	public HttpSocket(String serverAddress, int serverPort, String requestUrl, String body) throws IOException {
		headers.clear();
		String header = createHeaderString(requestUrl, serverAddress, body);

		socket = new TCPSocket(serverAddress, serverPort, "WindowsHttpSocket") {
			private static final int EOP = 24;
			private static final int DATA = 0;
			private static final int NL = 16;
			private static final int CR = 8;

			int state = DATA;
			ByteBuffer buffer = new ByteBuffer();

			// States: 0 header line, 1 after \r, 2 start of a line, 3 \r at line start, 4 body.
			// The received character class (CR, NL, EOP) is combined with the state.
			@Override
			protected void receive(int value) {
				// Example: '\n' in state 1 gives 16|1, which is NL|1 and ends a header line. EOP
				// equals CR|NL, but one value is never both.
				switch (value == -1 ? state | EOP : value == '\n' ? state | NL : (value == '\r' ? state | CR : state)) {
					// A plain byte or a bare LF at line start reopens the line and falls through,
					// so the byte is kept.
					case 2:
					case NL | 2:
						state = DATA;
					case DATA:
					// CR|1 stores one of two CRs in a row and keeps the other pending. A bare LF
					// mid-line is stored as data.
					case CR | 1:
					case NL:
						//text buffer belirleniyor ve ne okunursa headerlara eklemektir bizim yaptigimiz.
						buffer.append((byte) value);
						break;

					case 1:
					case 3:
						//Tek basina gelen (\r) dataya ekleniyor.
						buffer.append((byte) 13);
						buffer.append((byte) value);
						state = DATA;
						break;

					// End of stream in the body closes the socket, then falls through to pass -1
					// to byteReceived.
					case EOP | 4:
						close();
					case 4:
					case CR | 4:
					case NL | 4:
						try {
							byteReceived(value);
						} catch (Exception e) {
							if (e.getMessage() != null) {
								Log.e("Velbevex", e.getMessage());
							}
						}
						break;

					case CR:
						state = 1;
						break;

					case CR | 2:
						state = 3;
						break;

					case CR | 3:
						buffer.append((byte) 13);
						state = 1;
						break;

					case NL | 1: {
						//New Line bulundu ve burada HTTP header'ini parse ediyoruz.
						state = 2;

						// getBytes can return the whole 128-byte first chunk, so only getSize
						// bytes form the line.
						String line = new String(buffer.getBytes(), 0, buffer.getSize());
						int index = line.indexOf(':');
						if (index == -1) {
							if (responseCode == -1) {
								// read response code
								int firstSpace = line.indexOf(' ');
								int secondSpace = line.indexOf(' ', firstSpace + 1);
								try {
									// For "HTTP/1.1 200 OK" the spaces are at 8 and 12, so " 200"
									// trims to 200. With no second space this throws and the reply
									// fails.
									responseCode = Integer.parseInt(line.substring(firstSpace, secondSpace).trim());
								} catch (Exception e) {
									responseCode = -1;

									try {
										responseReceived();
									} catch (Exception ex) {
										Log.e("Velbevex", String.valueOf(ex.getMessage()));
									}

									close();
								}
							} else { // unknown status line received
								responseCode = -1;

								try {
									responseReceived();
								} catch (Exception ex) {
									if (ex.getMessage() != null) {
										Log.e("Velbevex", ex.getMessage());
									}
								}

								close();
							}
						} else {
							//Header satiri kaydediliyor.
							headers.put(line.substring(0, index).trim(),
									line.substring(index + 1).trim());
						}

						buffer.clear();
					}
					break;

					case NL | 3: {
						//Bos satir: headerlar bitti, bundan sonrasi body.
						state = 4;
						buffer = null;

						// A blank line before any status line leaves responseCode at -1, so the
						// socket closes without calling responseReceived.
						if (!checkHeaders()) {
							close();
						} else {
							try {
								responseReceived();
							} catch (Exception e) {
								if (e.getMessage() != null) {
									Log.e("Velbevex", e.getMessage());
								}
							}
						}
					}
					break;

					// If the stream ends before the blank line, the reply is reported as failed.
					case EOP:
					case EOP | 1:
					case EOP | 2:
					case EOP | 3:
						responseCode = -1;
						try {
							responseReceived();
						} catch (Exception e) {
							if (e.getMessage() != null) {
								Log.e("Velbevex", e.getMessage());
							}
						}
						close();
						return;

					default:
						break;
				}
			}
		};

		socket.send(header.getBytes());
	}

	public boolean isBound() {
		return socket.isBound();
	}

	protected abstract void responseReceived() throws Exception;

	protected abstract void byteReceived(int value) throws Exception;

	public void send(String data) {
		data += DOUBLE_CRLF;
		socket.send(data.getBytes());
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void close() {
		socket.close();
	}

	/**
	 * Content-Length counts the body's UTF-8 bytes, not its characters.
	 */
	private String createHeaderString(String requestUrl, String serverAddress, String body) throws UnsupportedEncodingException {
		StringBuilder request = new StringBuilder();
		if (body == null) {
			request.append("GET ").append(requestUrl).append(" HTTP/1.1\r\nHost: ").append(serverAddress)
					.append("\r\nUser-Agent: Mozilla/5.0\r\n")
					.append("Connection: keep-alive\r\n\r\n");
		} else {
			request.append("POST ").append(requestUrl).append(" HTTP/1.1\r\nHost: ").append(serverAddress)
					.append("\r\nUser-Agent: Mozilla/5.0\r\n")
					.append("Connection: keep-alive\r\nContent-Length: ").append(body.getBytes("utf8").length)
					.append("\r\n\r\n").append(body);
		}

		return request.toString();
	}

	private boolean checkHeaders() {
		return responseCode != -1;
	}
}
