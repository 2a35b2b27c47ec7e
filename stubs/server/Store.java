/* Stand-in backend (see StubServer): its state in memory, seeded from seed.json; users, sessions,
 * verify codes and the server's log (which stands for the SMS / e-mail that delivers a code). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Where the server's log goes besides standard output. */
    public static final File LOG = new File(System.getProperty("stub.server.log", "target/stub-server.log"));

    private final JsonObject data;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;

    Store(File seed) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : list("users")) nextId = Math.max(nextId, u.getAsJsonObject().get("afid").getAsLong() + 1);
    }

    /** A seeded list ("users", "songs", "rooms", …), changed in place by the routes. */
    public synchronized JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** A new id for anything the routes create. */
    public synchronized long nextId() {
        return nextId++;
    }

    public synchronized JsonObject user(long afid) {
        return find("users", "afid", String.valueOf(afid));
    }

    /** The first item of a list whose field reads value (null when none does). */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equalsIgnoreCase(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** Adds a user with a new afid and empty follow lists. */
    public synchronized JsonObject addUser(JsonObject user) {
        user.addProperty("afid", nextId());
        if (!user.has("following")) user.add("following", new JsonArray());
        if (!user.has("followers")) user.add("followers", new JsonArray());
        list("users").add(user);
        log("new user " + user.get("afid") + " " + user);
        return user;
    }

    public synchronized String newSession(long afid) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, afid);
        return id;
    }

    public synchronized void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The user of the request's session (its sessionID parameter or header), or null. */
    public synchronized JsonObject sessionUser(Request request) {
        String id = request.param("sessionID");
        if (id == null) id = request.header("sessionID");
        Long afid = id == null ? null : sessions.get(id);
        return afid == null ? null : user(afid);
    }

    /** Issues a new six-digit code for an address (phone or e-mail) and writes it to the log. */
    public synchronized String issueCode(String address) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address, code);
        log("verify code for " + address + ": " + code);
        return code;
    }

    /** Issues a new code of the given number of digits (a gateway's four-digit OTP) and writes it to the log. */
    public synchronized String issueCode(String address, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(address, code);
        log("verify code for " + address + ": " + code);
        return code;
    }

    /** True once for the code last issued to the address. */
    public synchronized boolean checkCode(String address, String code) {
        if (code == null || !code.equals(codes.get(address))) return false;
        codes.remove(address);
        return true;
    }

    public static synchronized void log(String line) {
        System.out.println("[server] " + line);
        try {
            File dir = LOG.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(LOG, true))) {
                out.println(line);
            }
        } catch (Exception ignored) {
        }
    }
}
