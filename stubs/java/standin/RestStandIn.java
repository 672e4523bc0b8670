// Stand-in for the REST server of the app (the /rest/app calls of ApiInterface), on loopback.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the app's REST calls from the passengers of StandInData. Passwords are kept as MD5
 * digests; the Authorization header carries HTTP basic credentials of user name and PIN. Every
 * answer is HTTP 200 with a JSON body whose Status is 0 on success and -1 otherwise.
 */
public class RestStandIn {

	private final StandInData data;
	private final HttpServer server;
	/** User name to the MD5 digest of the passenger's PIN. */
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final List<String> contactMessages = new CopyOnWriteArrayList<String>();
	private final List<String> sentPasswordMails = new CopyOnWriteArrayList<String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	public RestStandIn(StandInData data, int port) throws IOException {
		this.data = data;
		for (JsonObject passenger : data.passengers()) {
			passwords.put(passenger.get("Username").getAsString(), StandInData.md5(passenger.get("Pin").getAsString()));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rest/app/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** True when this server issued the session id as a passenger's CommsSessionId. */
	public boolean isIssuedSession(String sessionId) {
		return sessionId != null && sessions.contains(sessionId);
	}

	/** The contact form messages received, as "passengerId: message". */
	public List<String> contactMessages() {
		return contactMessages;
	}

	/** The paths of the calls received, such as "passengers/501", oldest first. */
	public List<String> requests() {
		return requests;
	}

	/** The e-mail addresses a password was sent to. */
	public List<String> sentPasswordMails() {
		return sentPasswordMails;
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			answer = answer(exchange);
		} catch (RuntimeException e) {
			answer = fail("Bad request: " + e.getMessage());
		}
		byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/rest/app/".length());
		requests.add(path);
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		if (path.equals("login")) {
			return login(query.get("identity"), query.get("password"), query.get("appkey"));
		}
		if (path.equals("sendpassword")) {
			return sendPassword(query.get("email"));
		}
		JsonObject passenger = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
		if (passenger == null) {
			return fail("Unauthorized");
		}
		if (path.equals("passengers")) {
			JsonObject item = new JsonObject();
			item.add("Id", passenger.get("Id"));
			item.add("Name", passenger.get("Name"));
			item.addProperty("R", 1);
			JsonArray result = new JsonArray();
			result.add(item);
			return ok(result);
		}
		if (path.startsWith("passengers/")) {
			if (!path.substring("passengers/".length()).equals(passenger.get("Id").getAsString())) {
				return fail("Unknown passenger");
			}
			return ok(passengerInfo(passenger));
		}
		if (path.equals("announcements")) {
			JsonArray result = new JsonArray();
			for (JsonElement announcement : data.announcements()) {
				JsonObject item = announcement.getAsJsonObject().deepCopy();
				item.addProperty("PublishDate", data.today() + item.get("PublishDate").getAsString());
				result.add(item);
			}
			return ok(result);
		}
		if (path.equals("contactform")) {
			Map<String, String> fields = form(read(exchange.getRequestBody()));
			String message = fields.get("message");
			if (!passenger.get("Id").getAsString().equals(fields.get("passengerid")) || message == null || message.trim().isEmpty()) {
				return fail("Invalid contact form");
			}
			contactMessages.add(fields.get("passengerid") + ": " + message);
			return ok(null);
		}
		if (path.equals("information/password")) {
			JsonObject body = new JsonParser().parse(read(exchange.getRequestBody())).getAsJsonObject();
			String username = passenger.get("Username").getAsString();
			if (!body.has("OldPassword") || !body.get("OldPassword").getAsString().equalsIgnoreCase(passwords.get(username))
					|| !body.has("NewPassword") || body.get("NewPassword").getAsString().isEmpty()) {
				return fail("Old password does not match");
			}
			passwords.put(username, body.get("NewPassword").getAsString().toLowerCase());
			return ok(null);
		}
		return fail("Unknown call " + path);
	}

	private JsonObject login(String identity, String password, String appKey) {
		if (identity == null || password == null || !"SHUTTLE".equals(appKey)
				|| !password.equalsIgnoreCase(passwords.get(identity))) {
			return fail("Invalid credentials");
		}
		JsonObject answer = ok(null);
		answer.addProperty("UserGroupLogo", "");
		return answer;
	}

	private JsonObject sendPassword(String email) {
		for (JsonObject passenger : data.passengers()) {
			if (passenger.get("Email").getAsString().equalsIgnoreCase(email)) {
				sentPasswordMails.add(email);
				return ok(null);
			}
		}
		return fail("Unknown e-mail address");
	}

	/** The passenger whose user name and PIN the basic credentials carry, or null. */
	private JsonObject authorized(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			return null;
		}
		String username = credentials.substring(0, colon);
		String digest = passwords.get(username);
		if (digest == null || !digest.equals(StandInData.md5(credentials.substring(colon + 1)))) {
			return null;
		}
		return data.passengerByUsername(username);
	}

	/** The passenger with today's route times, the server's time and a new tracking session id. */
	private JsonObject passengerInfo(JsonObject passenger) {
		JsonObject result = passenger.deepCopy();
		result.remove("Pin");
		String today = data.today();
		result.addProperty("CurrentDateTime", data.timestamp());
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.add(sessionId);
		result.addProperty("CommsSessionId", sessionId);
		for (JsonElement element : result.getAsJsonArray("Routes")) {
			JsonObject route = element.getAsJsonObject();
			route.addProperty("TraceableStartTime", today + route.remove("Start").getAsString());
			route.addProperty("TraceableEndTime", today + route.remove("End").getAsString());
		}
		return result;
	}

	private static JsonObject ok(JsonElement result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", 0);
		answer.addProperty("Message", "OK");
		answer.addProperty("PA", false);
		if (result != null) {
			answer.add("Result", result);
		}
		return answer;
	}

	private static JsonObject fail(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", -1);
		answer.addProperty("Message", message);
		return answer;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The fields of a query string or form body. */
	static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				} catch (IOException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		return fields;
	}
}
