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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Answers the packets of the tracking client from StandInData. A request whose sid the REST
 * stand-in did not issue gets LOGN,NOK,2 (the stream: 403). The stream sends ONLN,OK, the last
 * position and sensor values of each node, then every interval a PLOG per node that moves the
 * vehicle along its path and the next of the vehicle's events, and a PING every fifth round.
 * History rows are the vehicle's path, one step a minute from the start of the asked range.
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
	/** POIs added with U511, after those of the data. */
	private final List<JsonObject> addedPois = new CopyOnWriteArrayList<JsonObject>();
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
					if (stopped) {
						// accept() still takes a connection made just after stop() closed the
						// server; it is closed unanswered, as a stopped server refuses it
						socket.close();
						break;
					}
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
							str(layer, "Url"), "", "", "", layer.get("Overlay").getAsBoolean() ? "1" : "0",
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
			case "PLD4": // history of a node between two dates
				history(body, command[1], command[2], command[3]);
				break;
			case "U489": // geometry of a route: lon,lat pairs from field 5
				for (JsonObject route : StandInData.objects(tracking.getAsJsonArray("routes"))) {
					if (str(route, "Id").equals(command[1])) {
						List<String> geometry = new ArrayList<String>(Arrays.asList("C559", str(route, "Id"), "", "", ""));
						JsonObject device = data.device(route.getAsJsonArray("Nodes").get(0).getAsString());
						for (JsonObject point : StandInData.objects(device.getAsJsonArray("Path"))) {
							geometry.add(str(point, "Longitude"));
							geometry.add(str(point, "Latitude"));
						}
						line(body, geometry.toArray(new String[0]));
					}
				}
				break;
			case "U623": // a node's stored packet of one type
				sensor(body, command[1], command[3], command[2]);
				break;
			case "U466": // current location of a node
				position(body, command[1], false);
				break;
			case "U471": // user rights
				JsonObject rights = tracking.getAsJsonObject("userRights");
				line(body, "C532", str(rights, "TrackVehicles"), str(rights, "TakeReport"), str(rights, "RouteHistory"),
						str(rights, "Obsolete"), str(rights, "DefineMapObject"));
				break;
			case "U511": // add a POI: name, lat, lon, type, icon, group
				JsonObject poi = new JsonObject();
				poi.addProperty("Id", 100 + addedPois.size());
				poi.addProperty("Name", command[1]);
				poi.addProperty("Latitude", Double.parseDouble(command[2]));
				poi.addProperty("Longitude", Double.parseDouble(command[3]));
				poi.addProperty("Type", command[4]);
				poi.addProperty("Icon", command[5]);
				addedPois.add(poi);
				line(body, "C608", str(poi, "Id"), command[1], command[4], command[5], command[3], command[2]);
				break;
			case "U512": // POI list: 3 header fields, then records of 13 fields, then C609
				List<String> pois = new ArrayList<String>(Arrays.asList("C609", "3", "13"));
				List<JsonObject> all = new ArrayList<JsonObject>(StandInData.objects(tracking.getAsJsonArray("pois")));
				all.addAll(addedPois);
				for (JsonObject item : all) {
					StringBuilder area = new StringBuilder();
					if (item.has("Area")) {
						for (JsonElement corner : item.getAsJsonArray("Area")) {
							area.append(area.length() > 0 ? ";" : "").append(corner.getAsJsonArray().get(0).getAsString())
									.append(';').append(corner.getAsJsonArray().get(1).getAsString());
						}
					}
					pois.addAll(Arrays.asList(str(item, "Id"), str(item, "Name"), "0", str(item, "Address"),
							str(item, "Latitude"), str(item, "Longitude"), str(item, "Radius"), area.toString(), str(item, "Note"),
							definitionsDate, str(item, "Type"), str(item, "Icon"), "1"));
				}
				pois.add("C609");
				line(body, pois.toArray(new String[0]));
				break;
			case "U639": // address of lat, lng: the address of the nearest point that a vehicle passes
				double lat = Double.parseDouble(command[1]);
				double lng = Double.parseDouble(command[2]);
				JsonObject nearest = null;
				for (JsonObject device : data.devices()) {
					for (JsonObject point : StandInData.objects(device.getAsJsonArray("Path"))) {
						if (nearest == null || distance(point, lat, lng) < distance(nearest, lat, lng)) {
							nearest = point;
						}
					}
				}
				line(body, "C912", "0", "0", command[5], command[1], command[2], "", "", "", "",
						str(nearest, "Address"));
				break;
			default:
				break;
		}
	}

	private static double distance(JsonObject point, double lat, double lng) {
		return Math.hypot(num(point, "Latitude") - lat, num(point, "Longitude") - lng);
	}

	/** PLDA and one row a minute along the node's path, from the start of the range to its end. */
	private void history(StringBuilder body, String node, String from, String to) {
		JsonObject device = data.device(node);
		List<String> rows = new ArrayList<String>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			long start = format.parse(from).getTime();
			long end = format.parse(to).getTime();
			int steps = device == null ? 0 : 4 * (device.getAsJsonArray("Path").size() - 1) + 1;
			for (int i = 0; i < steps && start + i * 60000L <= end; i++) {
				Place place = place(device, i * 0.25);
				String[] row = new String[31];
				Arrays.fill(row, "");
				row[0] = "MARK";
				row[1] = node;
				row[3] = format.format(new Date(start + i * 60000L));
				row[5] = String.format(Locale.US, "%.6f", place.lon);
				row[6] = String.format(Locale.US, "%.6f", place.lat);
				row[7] = String.format(Locale.US, "%.1f", i == steps - 1 ? 0 : num(device, "Speed"));
				row[8] = "0";
				row[9] = String.format(Locale.US, "%.1f", 10000 + i * 0.4);
				row[12] = "100";
				row[13] = "25";
				row[14] = "9";
				String[] address = place.address.split(",\\s*");
				System.arraycopy(address, 0, row, 17, Math.min(address.length, 10));
				StringBuilder text = new StringBuilder();
				line(text, row);
				rows.add(text.toString());
			}
		} catch (ParseException e) {
			line(body, "PLDA", node, "0", "ERR");
			return;
		}
		line(body, "PLDA", node, String.valueOf(rows.size()), "0");
		for (String row : rows) {
			body.append(row);
		}
	}

	/** Appends the node's last value of a sensor, if the data holds one. */
	private void sensor(StringBuilder out, String node, String code, String date) {
		JsonObject device = data.device(node);
		if (device != null && device.has("Sensors") && device.getAsJsonObject("Sensors").has(code)) {
			sensor(out, node, code, date, str(device.getAsJsonObject("Sensors"), code));
		}
	}

	/**
	 * Appends a sensor value: a canbus code (C834-C842) as a PLOG with the code as its type and
	 * the value in field 56 on the stream, or as the code's own packet in a reply (date given);
	 * a temperature as its code with node, date and value.
	 */
	private void sensor(StringBuilder out, String node, String code, String date, String value) {
		if (code.compareTo("C834") >= 0 && code.compareTo("C842") <= 0) {
			String[] packet = new String[57];
			Arrays.fill(packet, "");
			packet[0] = date == null ? "PLOG" : code;
			packet[1] = node;
			packet[2] = code;
			packet[3] = date == null ? data.timestamp() : date;
			packet[56] = value;
			line(out, packet);
		} else {
			line(out, code, node, date == null ? data.timestamp() : date, value);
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
		List<String> lastValues = new ArrayList<String>();
		for (String command : commands) {
			if (command.startsWith("U517")) {
				String[] fields = command.split(",");
				lastValues.addAll(Arrays.asList(fields).subList(Math.min(4, fields.length), fields.length));
			}
		}
		StringBuilder first = new StringBuilder();
		line(first, "ONLN", "OK");
		for (String node : nodes) {
			position(first, node, false);
			for (String code : lastValues) {
				sensor(first, node, code, null);
			}
		}
		send(out, first);
		for (int round = 1; !stopped; round++) {
			Thread.sleep(interval);
			StringBuilder packets = new StringBuilder();
			for (String node : nodes) {
				position(packets, node, true);
				JsonObject device = data.device(node);
				if (device != null && device.has("Events") && round <= device.getAsJsonArray("Events").size()) {
					String[] event = device.getAsJsonArray("Events").get(round - 1).getAsString().split(",");
					if (event.length == 1) {
						line(packets, event[0], node, data.timestamp());
					} else {
						sensor(packets, node, event[0], null, event[1]);
					}
				}
			}
			if (round % 5 == 0) {
				line(packets, "PING");
			}
			send(out, packets);
		}
	}

	/** Where a vehicle is after going t path points along its path, back and forth. */
	private static final class Place {
		double lat, lon;
		String address;
	}

	private static Place place(JsonObject device, double at) {
		List<JsonObject> path = StandInData.objects(device.getAsJsonArray("Path"));
		double lastPoint = path.size() - 1;
		double t = lastPoint == 0 ? 0 : at % (2 * lastPoint);
		t = t <= lastPoint ? t : 2 * lastPoint - t;
		int from = (int) Math.floor(t);
		int to = Math.min(from + 1, path.size() - 1);
		double f = t - from;
		Place place = new Place();
		place.lat = num(path.get(from), "Latitude") * (1 - f) + num(path.get(to), "Latitude") * f;
		place.lon = num(path.get(from), "Longitude") * (1 - f) + num(path.get(to), "Longitude") * f;
		place.address = str(path.get((int) Math.round(t)), "Address");
		return place;
	}

	/**
	 * Appends a PLOG with the node's place on its path; moving takes it a quarter of the way to
	 * the next path point.
	 */
	private void position(StringBuilder out, String node, boolean move) {
		JsonObject device = data.device(node);
		if (device == null) {
			return;
		}
		boolean moving = move && device.getAsJsonArray("Path").size() > 1;
		double at = progress.getOrDefault(node, 0d) + (moving ? 0.25 : 0);
		progress.put(node, at);
		Place place = place(device, at);
		String[] address = place.address.split(",\\s*");
		String[] plog = new String[26];
		Arrays.fill(plog, "");
		plog[0] = "PLOG";
		plog[1] = node;
		plog[2] = "MARK";
		plog[3] = data.timestamp();
		plog[4] = String.format(Locale.US, "%.6f", place.lon);
		plog[5] = String.format(Locale.US, "%.6f", place.lat);
		plog[6] = String.format(Locale.US, "%.1f", moving ? num(device, "Speed") : 0);
		plog[7] = "0";
		plog[8] = String.format(Locale.US, "%.1f", 10000 + at * 1.5);
		plog[11] = moving ? "0" : "1";
		plog[12] = "0";
		plog[13] = "1";
		System.arraycopy(address, 0, plog, 17, Math.min(address.length, 9));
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

	/** Appends one packet; a comma inside a field is sent as backslash-v, and the line ends with CRLF. */
	static void line(StringBuilder out, String... fields) {
		for (int i = 0; i < fields.length; i++) {
			out.append(i == 0 ? "" : ",").append(fields[i].replace(",", "\\v"));
		}
		out.append("\r\n");
	}

	static String str(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static double num(JsonObject object, String key) {
		return object.get(key).getAsDouble();
	}
}
