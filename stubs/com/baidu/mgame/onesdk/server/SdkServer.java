/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on 127.0.0.1 and a
 * free port, started in process by tests and the example. It answers form POSTs to
 * /onesdk/<tag> with {"code":..,"msg":..,"data":..}: 1003 session check, 1001 order number,
 * 1008 privacy text, 1005 log switch.
 */
package com.baidu.mgame.onesdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SdkServer {

    private final HttpServer server;
    private final String privacyText;
    private final Set<String> logAppIds;
    private final Map<String, String> restricted = new ConcurrentHashMap<String, String>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final AtomicLong orders = new AtomicLong();

    /** privacyText may be empty; logAppIds get log output on */
    public SdkServer(String privacyText, String... logAppIds) throws IOException {
        this.privacyText = privacyText;
        this.logAppIds = new HashSet<String>(Arrays.asList(logAppIds));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/onesdk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                try {
                    body = answer(path.substring(path.lastIndexOf('/') + 1),
                            readForm(exchange.getRequestBody())).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** login gets 1053, orders 1055, with msg */
    public void restrict(String uid, String msg) {
        restricted.put(uid, msg);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String tag, Map<String, String> form) throws JSONException {
        if ("1003".equals(tag)) {
            String uid = form.get("uid");
            String token = form.get("token");
            if (isEmpty(uid) || isEmpty(token)) {
                return result(1002, "uid or token missing", null);
            }
            if (restricted.containsKey(uid)) {
                return result(1053, restricted.get(uid), null);
            }
            sessions.put(uid, token);
            return result(0, "success", new JSONObject().put("uid", uid).put("token", token));
        } else if ("1001".equals(tag)) {
            String uid = "" + form.get("userId");
            if (restricted.containsKey(uid)) {
                return result(1055, restricted.get(uid), null);
            }
            String token = sessions.get(uid);
            if (token == null || !token.equals(form.get("userToken"))) {
                return result(1004, "user not signed in", null);
            }
            return result(0, "success", "ONE" + System.currentTimeMillis() + orders.incrementAndGet());
        } else if ("1008".equals(tag)) {
            return result(0, "success", privacyText == null ? "" : privacyText);
        } else if ("1005".equals(tag)) {
            return logAppIds.contains(form.get("appId"))
                    ? result(0, "log on", null) : result(1006, "log off", null);
        }
        return result(404, "unknown tag " + tag, null);
    }

    private static JSONObject result(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
