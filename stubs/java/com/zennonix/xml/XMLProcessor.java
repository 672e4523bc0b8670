// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.xml;

import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.zennonix.scale.Length;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The XML bodies of the SDK's web services: RUOK finds the specific host, a static map request gives an image URL. */
class XMLProcessor {

	static byte[] ruokRequest() {
		return "<XLS><Request methodName=\"RUOK\"/></XLS>".getBytes(StandardCharsets.UTF_8);
	}

	/** The host name that a RUOK reply names. */
	static String processRUOK(InputStream in) throws APIException {
		return element(in, "hostName");
	}

	static byte[] staticMapRequest(Position center, Length radius, int width, int height) {
		return String.format(Locale.US, "<XLS><Request methodName=\"StaticMap\"><Center lat=\"%f\" lon=\"%f\"/>"
				+ "<Radius meters=\"%f\"/><Size width=\"%d\" height=\"%d\"/></Request></XLS>",
				center.getLat(), center.getLon(), radius.meters, width, height).getBytes(StandardCharsets.UTF_8);
	}

	/** The image URL that a static map reply names. */
	static String processStaticMap(InputStream in) throws APIException {
		return element(in, "URL");
	}

	private static String element(InputStream in, String name) throws APIException {
		try {
			Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL)
					.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!m.find()) {
				throw new APIException("no " + name + " in the reply");
			}
			return m.group(1);
		} catch (IOException e) {
			throw APIException.wrapToAPIException(e);
		}
	}
}
