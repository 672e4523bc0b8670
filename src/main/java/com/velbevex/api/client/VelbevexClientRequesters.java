/*
 * Builds request URLs for the client's server and either queues them on the client's mapClient or
 * returns them for the live connection. Each URL names the wanted packets in its pkt parameter,
 * several packets being joined by a URL-encoded CRLF, and carries either login credentials or a
 * session id. Replies go through VelbevexHttpRequest, CurrentLocationRequest or
 * DeviceHistoryRequest to the packet processors, and a listener, where given, receives the
 * outcome. No method here queues anything while mapClient is null.
 */
package com.velbevex.api.client;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.model.Device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class VelbevexClientRequesters {

    private VelbevexClient mClient = null;

    public VelbevexClientRequesters(VelbevexClient client) {
        this.mClient = client;
    }

    /**
     * Username and both pins are URL-encoded as UTF-8 so characters such as & or spaces cannot
     * break the query; the local id is a UUID string and needs no encoding. Unlike the other
     * config request, the log line is written only when the request is queued.
     */
    public void requestConfig() throws Exception {

        StringBuilder sb = new StringBuilder();

        sb.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("user=").append(URLEncoder.encode(mClient.defaults.getUsername(), "UTF-8")).append("&")
                .append("pin1=").append(URLEncoder.encode(mClient.defaults.getPin1(), "UTF-8")).append("&")
                .append("pin2=").append(URLEncoder.encode(mClient.defaults.getPin2(), "UTF-8")).append("&")
                .append("lid=").append(mClient.localId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U461").append("%0D%0A")
                .append("U595,1,1").append("%0D%0A")
                .append("U462").append("%0D%0A")
                .append("U374").append("%0D%0A")
                .append("U375");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, sb.toString()));
            Log.d("Velbevex", "requestConfig");
        }

    }

    /**
     * Sends requestConfig's packet list minus U461, with the stored session id in place of the
     * credentials; the id is appended as stored, without encoding.
     */
    public void requestConfigWithSessionId() throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();

        sb.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(mClient.defaults.getSessionId()).append("&")
                .append("lid=").append(mClient.localId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U595,1,1").append("%0D%0A")
                .append("U462").append("%0D%0A")
                .append("U374").append("%0D%0A")
                .append("U375");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, sb.toString()));
        }

        Log.d("Velbevex", "requestConfigWithSessionId");
    }

    /**
     * Reads ApiData.sessionId, so it only works after a session id has been set there; no lid is
     * sent.
     */
    public void requestDefinitions() throws Exception {

        StringBuilder packets = new StringBuilder();

        packets.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U488").append("%0D%0A")
                .append("U494").append("%0D%0A")
                .append("U510");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString()));
        }

        Log.d("Velbevex", "requestDefinitions");
    }

    /**
     * The route id is URL-encoded, unlike the fields in requestPacketFromDb. Passing a listener
     * makes the VelbevexHttpRequest constructor call onStarted at once, before the request is even
     * queued, and onStarted runs even if mapClient is null.
     */
    public void requestRoute(String routeUUID, VelbevexHttpRequestListener listener) throws UnsupportedEncodingException {

        StringBuilder packets = new StringBuilder();

        packets.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U489").append(",").append(URLEncoder.encode(routeUUID, "utf-8"));

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString(), listener));
        }
    }

    /**
     * The date is formatted by ApiData.yyDateFormat; node and dataType are appended without
     * encoding, so they must not contain commas or characters that are special in a URL query.
     */
    public void requestPacketFromDb(String node, Date dateTime, String dataType, VelbevexHttpRequestListener listener) throws UnsupportedEncodingException {

        StringBuilder packets = new StringBuilder();

        packets.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U623").append(",").append(node).append(",").append(ApiData.yyDateFormat.dateToString(dateTime)).append(",").append(dataType).append("&ld=1");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString(), listener));
        }
    }

    public void requestCurrentLocation(Device device) {
        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new CurrentLocationRequest(mClient, device));
        }
    }

    public void requestDeviceHistory(Device device, Date from, Date to, OnHistoryDataListener listener) {

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new DeviceHistoryRequest(mClient, device, listener, from, to));
        }
    }

    /**
     * Returns only the path and query, without server and port, because openHttpSocket takes
     * address and port separately. Its ONLN packet carries no node list, unlike the overload.
     */
    public String createOnlineRequestUrl() {

        StringBuilder packets = new StringBuilder();

        packets.append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("lid=").append(mClient.localId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U517,0,0,9,C834,C835,C836,C837,C838,C839,C840,C841,C842").append("%0D%0A")
                .append("U517,0,0,4,C510,C511,C512,C513").append("%0D%0A")
                .append("U550").append(",").append("1").append("%0D%0A")
                .append("ONLN,1")
                .append("&ld=1");


        return packets.toString();
    }

    /**
     * @param toList a list of nodes we want to receive locations, events, ... for
     * @return the online request url for the given nodes
     */
    public String createOnlineRequestUrl(ArrayList<String> toList) {

        StringBuilder packets = new StringBuilder();

        packets.append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("lid=").append(mClient.localId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U517,0,0,9,C834,C835,C836,C837,C838,C839,C840,C841,C842").append("%0D%0A")
                .append("U517,0,0,4,C510,C511,C512,C513").append("%0D%0A")
                .append("U550").append(",").append("1").append("%0D%0A")
                .append("ONLN,1").append(",");

        // Nodes are joined by commas with none after the last, so ["12","34"] ends the URL with
        // ONLN,1,12,34&ld=1. An empty list leaves ONLN,1,&ld=1, and a null list throws on size().
        for (int i = 0; i < toList.size(); i++) {
            packets.append(toList.get(i));

            if (i != toList.size() - 1) {
                packets.append(",");
            }
        }

        packets.append("&ld=1");

        return packets.toString();
    }

    public void requestAddPoi(String name, String lat, String lon, String type, String icon, String group) throws UnsupportedEncodingException {
        StringBuilder packets = new StringBuilder();

        // The name is URL-encoded like the login fields; the other fields are appended raw. The
        // final empty field leaves a trailing comma before "&ld=1".
        packets.append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U511").append(",")
                .append(URLEncoder.encode(name, "UTF-8")).append(",")
                .append(lat).append(",")
                .append(lon).append(",")
                .append(type).append(",")
                .append(icon).append(",")
                .append(group).append(",")
                .append("")
                .append("&ld=1");

        if (mClient.mapClient != null) {
            // Queued without a listener, so a non-zero reply code reaches the client's observers
            // as a failed login response instead of a caller.
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString()));
        }

    }

    public void requestUserRights() throws UnsupportedEncodingException {
        StringBuilder packets = new StringBuilder();

        packets
                .append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U471").append("&ld=1");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString()));
        }
    }

    public void requestPoiList() throws UnsupportedEncodingException {
        StringBuilder packets = new StringBuilder();

        packets
                .append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("app=").append("android").append("&")
                .append("pkt=").append("U512").append("&ld=1");

        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString()));
        }

    }

    /**
     * Unlike most requests here, lid is sent and ld=1 comes before pkt. U639 is followed by nine
     * fields: lat and lng through String.valueOf, the fixed "eng" and "0", the mode, then four
     * empty fields, so the URL ends with the mode and four commas. String.valueOf switches to E
     * notation below 0.001 in magnitude, so 0.0005 becomes "5.0E-4".
     */
    public void requestAddressOfLatLon(double lat, double lng, int mode) throws UnsupportedEncodingException {
        StringBuilder packets = new StringBuilder();

        packets
                .append(mClient.defaults.getServerAddress()).append(":").append(mClient.defaults.getServerPort()).append("/velbevex?")
                .append("sid=").append(ApiData.sessionId).append("&")
                .append("lid=").append(mClient.localId).append("&")
                .append("app=").append("android").append("&ld=1").append("&")
                .append("pkt=").append("U639").append(",")
                .append(String.valueOf(lat)).append(",")
                .append(String.valueOf(lng)).append(",")
                .append("eng").append(",")
                .append("0").append(",")
                .append(String.valueOf(mode)).append(",")//mode
                .append("").append(",")
                .append("").append(",")
                .append("").append(",")
                .append("");
        if (mClient.mapClient != null) {
            mClient.mapClient.addHttpRequest(new VelbevexHttpRequest(mClient, packets.toString()));
        }

    }
}
