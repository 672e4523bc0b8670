// Stand-in data: the one data file that the REST and tracking stand-ins both read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The passengers, announcements and tracking data of stubs/standin-data.json (another file with
 * -Dstandin.data=...), and the clock both stand-ins tell the time by.
 */
public class StandInData {

	public static final String DEFAULT_FILE = "stubs/standin-data.json";

	private final JsonObject root;
	/** Milliseconds added to the system time; tests move the stand-ins' clock with it. */
	private volatile long clockOffset = 0;

	public StandInData(JsonObject root) {
		this.root = root;
	}

	public static StandInData load() throws IOException {
		try (Reader in = new InputStreamReader(Files.newInputStream(
				Paths.get(System.getProperty("standin.data", DEFAULT_FILE))), StandardCharsets.UTF_8)) {
			return new StandInData(new JsonParser().parse(in).getAsJsonObject());
		}
	}

	public List<JsonObject> passengers() {
		return objects(root.getAsJsonArray("passengers"));
	}

	public JsonObject passengerByUsername(String username) {
		for (JsonObject passenger : passengers()) {
			if (passenger.get("Username").getAsString().equals(username)) {
				return passenger;
			}
		}
		return null;
	}

	/** The announcements, as the live array that the REST stand-in serves from. */
	public JsonArray announcements() {
		return root.getAsJsonArray("announcements");
	}

	public JsonObject tracking() {
		return root.getAsJsonObject("tracking");
	}

	public List<JsonObject> devices() {
		return objects(tracking().getAsJsonArray("devices"));
	}

	public JsonObject device(String node) {
		for (JsonObject device : devices()) {
			if (device.get("Node").getAsString().equals(node)) {
				return device;
			}
		}
		return null;
	}

	public Date now() {
		return new Date(System.currentTimeMillis() + clockOffset);
	}

	/** Sets the stand-ins' clock to the given time of today, HHmmss. */
	public void setTimeOfDay(String hhmmss) throws Exception {
		Date wanted = new SimpleDateFormat("yyyyMMddHHmmss").parse(today() + hhmmss);
		clockOffset = wanted.getTime() - System.currentTimeMillis();
	}

	/** Today's date as yyyyMMdd, by the stand-ins' clock. */
	public String today() {
		return new SimpleDateFormat("yyyyMMdd").format(now());
	}

	public String timestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(now());
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null) {
			for (JsonElement element : array) {
				list.add(element.getAsJsonObject());
			}
		}
		return list;
	}
}
