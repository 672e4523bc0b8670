/*
 * Performs the HTTP traffic for map services through HttpURLConnection. XML requests are POSTed
 * and their whole responses buffered into byte arrays, images are fetched by GET, and a service
 * host is resolved from a general host. doHttpConnection is the core request path: it follows 302
 * redirects and turns failures into APIException. getMapData fetches images and returns null on a
 * timeout. postViaHttpConnection sends to the host held in Globals.g_specificHost, and
 * getStaticMap chains an XML request, the URL it returns and an image download.
 */
package com.zennonix.xml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennonix.Globals;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.zennonix.map.Tile;
import com.zennonix.scale.Length;
import com.zennonix.util.LogWrapper;
import com.zennonix.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *         Class that contains methods for connecting to web services
 */
public class WebServices {

    /**
     * Timeouts are in milliseconds, as HttpURLConnection takes them: 10 s to connect, 120 s for a
     * default read, 60 s for the PORTRAYMAP read and 20 s for a tile image.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 120000;
    public static final int PORTRAYMAP_REQUEST_READ_TIMEOUT = 60000;
    public static final int TILE_IMAGE_READ_TIMEOUT = 20000;

    /**
     * Returns the full body of a 200 reply. The request body is sent only for POST and may be null
     * for GET. The APIException thrown for a non-OK status is also caught below, logged with the
     * URL and passed through wrapToAPIException.
     */
    public static byte[] doHttpConnection(byte[] request, String url, String method, int timeoutConnection, int timeoutSocket) throws APIException {
        HttpURLConnection httpConnection = null;
        try {
            if ("POST".equals(method)) {
                LogWrapper.dws("WebServices", "doViaHttpConnection post request:\n", request);
            } else if ("GET".equals(method)) {
                LogWrapper.dws("WebServices", "doViaHttpConnection get url:\n", url);
            }
            URL address = new URL(url);
            httpConnection = (HttpURLConnection) address.openConnection();
            httpConnection.setConnectTimeout(timeoutConnection);
            httpConnection.setReadTimeout(timeoutSocket);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            // Only POST has a body; with output on, Android sends a GET as POST.
            httpConnection.setDoOutput("POST".equals(method));
            httpConnection.setRequestMethod(method);
            if ("POST".equals(method)) {
                OutputStream out = httpConnection.getOutputStream();// Send the xml
                out.write(request);
                out.flush();
                out.close();
            }

            // getResponseCode blocks until the status line arrives or the read timeout expires.
            int responseCode = httpConnection.getResponseCode();// Response
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Reads in 1024-byte chunks until end of stream, so the whole body is held in
                // memory at once.
                while ((byteCount = inStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, byteCount);
                }
                byte[] responseXML = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                inStream.close();
                httpConnection.disconnect();
                LogWrapper.dws("WebServices", "postViaHttpConnection response:\n", responseXML);
                return responseXML;
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Follow the redirect with the same request
                String redirectUrl = httpConnection.getHeaderField("Location");
                LogWrapper.i("WebServices", "postViaHttpConnection redirect url,redirectUrl,request:" + url + "," + redirectUrl + "," + (request != null ? new String(request) : ""));
                httpConnection.disconnect();
                // A 302 starts a new call to the Location URL with the same body, method and
                // timeouts, and that call's result or exception is passed straight back. Other
                // statuses, including 301, reach the else branch and throw.
                return doHttpConnection(request, redirectUrl, method, timeoutConnection, timeoutSocket);
            } else {
                httpConnection.disconnect();
                throw new APIException("Http Response status not OK [" + responseCode + "]");
            }
        } catch (Exception e) {
            LogWrapper.e("WebServices", "postViaHttpConnection url:" + url);
            throw APIException.wrapToAPIException(e);
        } catch (OutOfMemoryError e) {
            throw APIException.wrapToAPIException(e);
        } finally {
            // Also on a failed read, the connection and its stream are released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    public static byte[] getViaHttpConnection(String url) throws APIException {
        return doHttpConnection(null, url, "GET", DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static String getSpecificHostViaRUOK(String generalHost) throws APIException {
        byte[] ruokRequest = XMLProcessor.ruokRequest();
        byte[] response = doHttpConnection(ruokRequest, generalHost, "POST", DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
        InputStream responseStream = new ByteArrayInputStream(response);
        String scheme = generalHost.regionMatches(true, 0, "https://", 0, 8) ? "https://" : "http://";
        String host = scheme + XMLProcessor.processRUOK(responseStream);
        Pattern p = Pattern.compile("\\:\\d+");
        Matcher m = p.matcher(generalHost);
        if (m.find()) {
            host = host + m.group();
        }
        host = host + "/openls/openls";
        LogWrapper.i("WebServices", "getSpecificHostViaRUOK generalHost:" + generalHost + ", hostL:" + host);
        return host;
    }

    private static byte[] getMapData(String url) throws APIException {
        URL address;
        InputStream in = null;
        HttpURLConnection httpConnection = null;
        try {
            byte[] data = null;
            address = new URL(url);
            httpConnection = (HttpURLConnection) address.openConnection();
            httpConnection.setRequestMethod("GET");
            // Unlike doHttpConnection, this GET allows cached responses and uses the shorter tile
            // read timeout.
            httpConnection.setUseCaches(true);
            httpConnection.setDoInput(true);
            httpConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            httpConnection.setReadTimeout(TILE_IMAGE_READ_TIMEOUT);
            httpConnection.connect();
            in = httpConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int byteCount = 0;
            while ((byteCount = in.read(buffer)) != -1) {
                baos.write(buffer, 0, byteCount);
            }
            data = baos.toByteArray();
            baos.close();
            in.close();
            httpConnection.disconnect();
            // An empty body is only logged and the empty array is still returned; BitmapFactory
            // then returns null for it in getStaticMap.
            if (data.length <= 0) {
                LogWrapper.e("WebServices", "getMapData data length is zero url:" + url);
            }
            return data;
        } catch (SocketTimeoutException e) {
            LogWrapper.e("WebServices.getTileBitmap", "SocketTimeoutException:" + e.getMessage());
            return null;
        } catch (Exception e) {
            throw APIException.wrapToAPIException(e);
        } finally {
            // Also on a timeout or a failed read, the connection and its stream are released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Returns null both when the download timed out and when it failed with an APIException, which
     * is only printed.
     */
    public static byte[] getTileData(Tile aTile) {
        try {
            String url = Util.composeUrl(aTile);
            byte[] tileBitmap = getMapData(url);
            return tileBitmap;
        } catch (APIException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream postViaHttpConnection(byte[] xmlRequest, int connectionTimeout, int socketTimeout) throws APIException {
        // A null host is normalised to an empty string before the request is sent to it.
        if (Globals.g_specificHost == null || Globals.g_specificHost.equals("")) {
            LogWrapper.i("WebServices", "postViaHttpConnection host is null/empty, call getSpecificHostViaRUOK");
            Globals.g_specificHost = "";
        }
        byte[] responseXML = doHttpConnection(xmlRequest, Globals.g_specificHost, "POST", connectionTimeout, socketTimeout);
        // The response is already fully buffered, so the returned stream reads from memory and
        // holds no connection.
        InputStream responseStream = new ByteArrayInputStream(responseXML);
        return responseStream;
    }

    public static InputStream postViaHttpConnection(byte[] xmlRequest) throws APIException {
        return postViaHttpConnection(xmlRequest, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * Works in three steps: it POSTs the static map XML request, reads the image URL from the
     * reply, then downloads the image. A timed-out download, or bytes BitmapFactory cannot decode,
     * give null, while failures of the request itself throw APIException.
     */
    public static Bitmap getStaticMap(Position center,
                                      Length radius, int width, int height) throws APIException {
        byte[] staticMapRequest = XMLProcessor
                .staticMapRequest(center, radius, width, height);
        InputStream responseStream = postViaHttpConnection(staticMapRequest);
        String url = XMLProcessor.processStaticMap(responseStream);
        byte[] responseTileData = getMapData(url);
        if (responseTileData == null) {
            LogWrapper.w("WebServices", "getStaticMap bm null");
            return null;
        }
        Bitmap bm = BitmapFactory.decodeByteArray(responseTileData, 0, responseTileData.length);
        if (bm == null) {
            LogWrapper.w("WebServices", "getStaticMap bm null");
        }
        return bm;
    }
}
