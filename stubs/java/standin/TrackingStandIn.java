// Stand-in for the tracking server of com.velbevex.api, on loopback: the short /velbevex requests
// and the long-lived online stream share one port.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Answers the packets of the tracking client from StandInData. A request whose sid the REST
 * stand-in did not issue gets LOGN,NOK,2 (the stream: 403). The stream sends ONLN,OK, the last
 * position of each node, then a PLOG per node every interval that moves the vehicle along its
 * path, and a PING every fifth round.
 */
public class TrackingStandIn {

	private final StandInData data;
	private final Predicate<String> sessionCheck;
	private final ServerSocket server;
	private final long interval;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	/** The definition timestamps: fixed for a run, so a second login takes the definitions from its cache. */
	private final String definitionsDate;
	/** How far each node has gone along its path, in path points. */
	private final Map<String, Double> progress = new ConcurrentHashMap<String, Double>();
	private volatile boolean stopped = false;

	public TrackingStandIn(StandInData data, Predicate<String> sessionCheck, int port, long intervalMillis) throws IOException {
		this.data = data;
		this.sessionCheck = sessionCheck;
		this.interval = intervalMillis;
		this.definitionsDate = data.timestamp();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread accept = new Thread(() -> {
			while (!stopped) {
				try {
					Socket socket = server.accept();
					clients.add(socket);
					Thread connection = new Thread(() -> serve(socket), "tracking-stand-in-connection");
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "tracking-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		stopped = true;
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket socket : clients) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String requestLine = in.readLine();
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
				// headers are not needed
			}
			if (requestLine == null || !requestLine.startsWith("GET /velbevex?")) {
				reply(s.getOutputStream(), "HTTP/1.1 404 Not Found", "");
				return;
			}
			Map<String, String> query = RestStandIn.form(requestLine.substring("GET /velbevex?".length(), requestLine.lastIndexOf(' ')));
			List<String> commands = Arrays.asList(query.getOrDefault("pkt", "").split("\r\n"));
			boolean online = commands.stream().anyMatch(c -> c.startsWith("ONLN"));
			boolean knownSession = sessionCheck.test(query.get("sid"));
			if (online) {
				if (knownSession) {
					stream(s.getOutputStream(), commands);
				} else {
					reply(s.getOutputStream(), "HTTP/1.1 403 Forbidden", "");
				}
				return;
			}
			StringBuilder body = new StringBuilder();
			if (!knownSession) {
				line(body, "LOGN", "NOK", "2");
			} else {
				for (String command : commands) {
					answer(body, command.split(",", -1));
				}
			}
			reply(s.getOutputStream(), "HTTP/1.1 200 OK", body.toString());
		} catch (IOException | InterruptedException e) {
			// the client went away or the stand-in stopped
		} finally {
			clients.remove(socket);
		}
	}

	/** Appends the packets that answer one command of a short request. */
	void answer(StringBuilder body, String[] command) {
		JsonObject tracking = data.tracking();
		switch (command[0]) {
			case "U595": // map layers
				for (JsonObject layer : StandInData.objects(tracking.getAsJsonArray("layers"))) {
					line(body, "C721", str(layer, "Id"), str(layer, "Name"), str(layer, "Friendly"), "", "",
							str(layer, "Url").replace(",", "\\v"), "", "", "", layer.get("Overlay").getAsBoolean() ? "1" : "0",
							str(layer, "MinZoom"), str(layer, "MaxZoom"), "", str(layer, "Refresh"), "0");
				}
				break;
			case "U462": // initial map screen
				JsonObject screen = tracking.getAsJsonObject("initialScreen");
				line(body, "C525", str(screen, "Longitude"), str(screen, "Latitude"), str(screen, "Meters"));
				break;
			case "U374": // user options: tracking choice; the state timeouts are off
				line(body, "UOPT", str(tracking, "trackingChoice"), "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
				break;
			case "U375": // definition timestamps: device, group, (unused), route
				line(body, "C371", definitionsDate, definitionsDate, definitionsDate, definitionsDate);
				break;
			case "U488": // routes
				List<JsonObject> routes = StandInData.objects(tracking.getAsJsonArray("routes"));
				line(body, "C557", String.valueOf(routes.size()));
				for (JsonObject route : routes) {
					JsonArray color = route.getAsJsonArray("Color");
					line(body, "C558", "0", str(route, "Id"), str(route, "Name"),
							color.get(0).getAsString(), color.get(1).getAsString(), color.get(2).getAsString());
				}
				break;
			case "U494": // devices, 13 fields each, the 12th unused
				List<String> fields = new ArrayList<String>(Arrays.asList("C458", "13"));
				for (JsonObject device : data.devices()) {
					for (String key : new String[]{"Node", "Plate", "Driver", "Crew", "DriverGsm", "VehicleGsm", "Type",
							"Class", "Brand", "Model", "Load"}) {
						fields.add(str(device, key));
					}
					fields.add("");
					fields.add(str(device, "Icon"));
				}
				line(body, fields.toArray(new String[0]));
				break;
			case "U510": // groups: records of 6 fields from field 3, then the end of groups
				List<String> records = new ArrayList<String>(Arrays.asList("C607", "3", "6"));
				for (JsonObject group : StandInData.objects(tracking.getAsJsonArray("groups"))) {
					records.addAll(Arrays.asList(str(group, "Id"), "", "", str(group, "Name"), "g", str(group, "Parent")));
				}
				for (JsonObject device : data.devices()) {
					records.addAll(Arrays.asList("0", "", "", str(device, "Node"), "n", str(device, "Group")));
				}
				line(body, records.toArray(new String[0]));
				line(body, "M325");
				break;
			default:
				break;
		}
	}

	private void stream(OutputStream out, List<String> commands) throws IOException, InterruptedException {
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nConnection: keep-alive\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		out.flush();
		List<String> nodes = new ArrayList<String>();
		for (String command : commands) {
			if (command.startsWith("ONLN")) {
				String[] fields = command.split(",");
				nodes.addAll(Arrays.asList(fields).subList(Math.min(2, fields.length), fields.length));
			}
		}
		if (nodes.isEmpty()) {
			for (JsonObject device : data.devices()) {
				nodes.add(str(device, "Node"));
			}
		}
		// the client sets up its line buffer only after it has read the header
		Thread.sleep(500);
		StringBuilder first = new StringBuilder();
		line(first, "ONLN", "OK");
		for (String node : nodes) {
			position(first, node, false);
		}
		send(out, first);
		for (int round = 1; !stopped; round++) {
			Thread.sleep(interval);
			StringBuilder packets = new StringBuilder();
			for (String node : nodes) {
				position(packets, node, true);
			}
			if (round % 5 == 0) {
				line(packets, "PING");
			}
			send(out, packets);
		}
	}

	/**
	 * Appends a PLOG with the node's place on its path; moving takes it a quarter of the way to
	 * the next path point, back and forth along the path.
	 */
	private void position(StringBuilder out, String node, boolean move) {
		JsonObject device = data.device(node);
		if (device == null) {
			return;
		}
		List<JsonObject> path = StandInData.objects(device.getAsJsonArray("Path"));
		double lastPoint = path.size() - 1;
		double at = progress.getOrDefault(node, 0d);
		if (move && lastPoint > 0) {
			at = (at + 0.25) % (2 * lastPoint);
			progress.put(node, at);
		}
		double t = at <= lastPoint ? at : 2 * lastPoint - at;
		int from = (int) Math.floor(t);
		int to = Math.min(from + 1, path.size() - 1);
		double f = t - from;
		double lat = num(path.get(from), "Latitude") * (1 - f) + num(path.get(to), "Latitude") * f;
		double lon = num(path.get(from), "Longitude") * (1 - f) + num(path.get(to), "Longitude") * f;
		boolean moving = move && lastPoint > 0;
		double speed = moving ? num(device, "Speed") : 0;
		String[] address = str(path.get((int) Math.round(t)), "Address").split(",\\s*");
		String[] plog = new String[26];
		Arrays.fill(plog, "");
		plog[0] = "PLOG";
		plog[1] = node;
		plog[2] = "MARK";
		plog[3] = data.timestamp();
		plog[4] = String.format(Locale.US, "%.6f", lon);
		plog[5] = String.format(Locale.US, "%.6f", lat);
		plog[6] = String.format(Locale.US, "%.1f", speed);
		plog[7] = "0";
		plog[8] = String.format(Locale.US, "%.1f", 10000 + at * 1.5);
		plog[11] = moving ? "0" : "1";
		plog[12] = "0";
		plog[13] = "1";
		for (int i = 0; i < address.length && i < 9; i++) {
			plog[17 + i] = address[i];
		}
		line(out, plog);
	}

	private static void send(OutputStream out, StringBuilder packets) throws IOException {
		out.write(packets.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static void reply(OutputStream out, String status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write((status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	/** Appends one packet; every packet line ends with CRLF. */
	static void line(StringBuilder out, String... fields) {
		out.append(String.join(",", fields)).append("\r\n");
	}

	static String str(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static double num(JsonObject object, String key) {
		return object.get(key).getAsDouble();
	}
}
