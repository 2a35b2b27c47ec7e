/* Stand-in backend (see StubServer): what a route answers. The main app and the second app read
 * {code, desc, data} (code 0 is success); the payment gateway reads {respCode, respMsg, data}. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Reply {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String type;
    final byte[] bytes;
    final String summary;
    /** Extra headers, "Name: value". */
    private final java.util.List<String[]> headers = new java.util.ArrayList<>();

    private Reply(int status, String type, byte[] bytes, String summary) {
        this.status = status;
        this.type = type;
        this.bytes = bytes;
        this.summary = summary;
    }

    /** {code: 0, desc: "success", data}. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("desc", "success");
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    /** {code, desc} with HTTP 200: the app reads the code. */
    public static Reply error(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "code " + code + " " + desc);
    }

    /** Any object as the whole JSON body (no envelope). */
    public static Reply json(Object body) {
        String text = body instanceof String ? (String) body : GSON.toJson(body);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    /** The payment gateway's envelope. */
    public static Reply gateway(String respCode, String respMsg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", respCode);
        o.addProperty("respMsg", respMsg);
        o.add("data", GSON.toJsonTree(data));
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), respCode);
    }

    public static Reply bytes(int status, String type, byte[] bytes) {
        return new Reply(status, type, bytes, bytes.length + " bytes");
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), "no route");
    }

    public Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    void send(HttpExchange exchange) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        for (String[] h : headers) exchange.getResponseHeaders().add(h[0], h[1]);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
