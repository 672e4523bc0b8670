/*
 * Runs the map SDK's HTTP helpers against a JDK HttpServer started on loopback before each test
 * and stopped after it. Each path answers with a fixed, echoed, redirecting, failing or delayed
 * reply. The tests check that GET and POST return the body, that a 302 is followed, that a 404 and
 * a read timeout both become APIException, and that RUOK builds a host URL. The static
 * Globals.g_specificHost is shared with the SDK and reset after each test.
 */
package com.zennonix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennonix.Globals;
import com.zennonix.exception.APIException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The map SDK's web calls against a web server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the bound port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tile", exchange -> answer(exchange, 200, "tile bytes"));
        // Replies with the method, a space and the request body, so a GET with no body reads "GET
        // ".
        server.createContext("/echo", exchange -> answer(exchange, 200, exchange.getRequestMethod() + " " + read(exchange.getRequestBody())));
        server.createContext("/moved", exchange -> {
            // base is read when a request arrives, after startServer has set it.
            exchange.getResponseHeaders().set("Location", base + "/echo");
            answer(exchange, 302, "");
        });
        server.createContext("/missing", exchange -> answer(exchange, 404, "no such thing"));
        server.createContext("/slow", exchange -> {
            try {
                // 1500 ms is longer than both limits passed in the timeout test, so the client
                // gives up before this reply is sent.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "late");
        });
        // Only a host name is returned; the expected URL takes this server's port and the path
        // /openls/openls.
        server.createContext("/ruok", exchange -> answer(exchange, 200, "<XLS><hostName>maps.example</hostName></XLS>"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The field is static and process-wide, so the host set for the POST test would otherwise
        // leak into later tests.
        Globals.g_specificHost = null;
    }

    @Test
    public void getAndPostReturnTheBodyAndA302IsFollowed() throws Exception {
        assertEquals("tile bytes", new String(WebServices.getViaHttpConnection(base + "/tile"), StandardCharsets.UTF_8));
        // The redirect lands on /echo as a GET with no body, giving "GET ".
        assertEquals("GET ", new String(WebServices.getViaHttpConnection(base + "/moved"), StandardCharsets.UTF_8));

        // postViaHttpConnection takes no URL; it posts to whatever host this global names.
        Globals.g_specificHost = base + "/echo";
        InputStream answer = WebServices.postViaHttpConnection("<XLS/>".getBytes(StandardCharsets.UTF_8));
        assertEquals("POST <XLS/>", read(answer));
    }

    @Test
    public void anyOtherStatusAndATimeoutBecomeAnApiException() throws Exception {
        try {
            WebServices.getViaHttpConnection(base + "/missing");
            fail("404 accepted");
        } catch (APIException e) {
            assertEquals("Http Response status not OK [404]", e.getMessage());
        }
        try {
            WebServices.doHttpConnection(null, base + "/slow", "GET", 1000, 300);
            fail("no read timeout");
        } catch (APIException e) {
            assertTrue(e.getCause() instanceof java.net.SocketTimeoutException);
        }
    }

    @Test
    public void ruokNamesTheSpecificHostWithTheGeneralHostsPort() throws Exception {
        int port = server.getAddress().getPort();
        assertEquals("http://maps.example:" + port + "/openls/openls", WebServices.getSpecificHostViaRUOK(base + "/ruok"));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpExchange a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
