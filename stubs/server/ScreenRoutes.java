/* Stand-in backend (see StubServer): the routes of the main app's settings, web pages and
 * share links: app version, logout, the account's country (kept apart from its phone's code), account deletion, feedback, linked sign-in
 * accounts, a report of a user, and the web host's plain pages. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrerel.lib.util.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

final class ScreenRoutes {
    /** The app version the server offers (the app opens the store when it is newer than its own). */
    static final int LATEST_VERSION_CODE = 1;

    private ScreenRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("BoomPlayer/library/getLatestAppInfo", req -> {
            JsonObject info = new JsonObject();
            info.addProperty("versionCode", LATEST_VERSION_CODE);
            info.addProperty("versionName", "1.0");
            info.addProperty("title", "Latest version");
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("desc", "success");
            o.add("newClientVersionInfo", info);
            return Reply.json(o);
        });
        server.on("BoomPlayer/auth/logout", req -> {
            String sid = req.param("sessionID", req.header("sessionID"));
            if (sid != null) store.endSession(sid);
            return new JsonObject();
        });
        server.on("BoomPlayer/user/updateUserCountryCode", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) return Reply.error(2000, "Please log in again");
            String pcc = req.param("phoneCountryCode");
            if (pcc == null || pcc.isEmpty()) return Reply.error(1, "No country code");
            JsonObject country = AccountRoutes.countryInfo(pcc);
            if (country == null) return Reply.error(1, "Unknown country code");
            // the user's country (User.countryCode / country); the phone's own code stays the log-in's
            user.addProperty("countryCode", text(country, "cc"));
            user.addProperty("country", text(country, "cn"));
            Store.log("user " + user.get("afid") + " country " + text(country, "cc"));
            return Reply.error(0, "success");
        });
        // Signed path: its fields come packed in "param" (see signedParams). Expects pw to be the
        // user's password, or empty for an account with a linked Google / X / Facebook sign-in.
        server.on("BoomPlayer/user/encrypt/deleteUser", req -> {
            Map<String, String> p = signedParams(req);
            JsonObject user = store.sessionUser(req);
            if (user == null) user = findAccount(store, p);
            if (user == null) return Reply.error(2000, "Please log in again");
            String pw = p.getOrDefault("pw", "");
            // the app sends it through EncryptUtil.encrypt
            if (EncryptUtil.decrypt(pw) != null) pw = EncryptUtil.decrypt(pw);
            boolean linked = has(user, "gonm") || has(user, "twnm") || has(user, "fbnm");
            if (pw.isEmpty() ? !linked : !pw.equals(text(user, "pw"))) return Reply.error(1, "Wrong password");
            synchronized (store) {
                store.list("users").remove(user);
            }
            String sid = p.get("sessionID");
            if (sid != null) store.endSession(sid);
            Store.log("deleted user " + user.get("afid"));
            return Reply.error(0, "success");
        });
        server.on("BoomPlayer/user/feedback", req -> {
            String content = req.param("content", "");
            if (content.trim().isEmpty()) return Reply.error(1, "Empty feedback");
            JsonObject f = new JsonObject();
            f.addProperty("id", store.nextId());
            f.addProperty("feedbackType", req.param("feedbackType", ""));
            f.addProperty("email", req.param("email", ""));
            f.addProperty("content", content);
            JsonObject user = store.sessionUser(req);
            if (user != null) f.add("afid", user.get("afid"));
            store.list("feedback").add(f);
            Store.log("feedback " + f);
            return new JsonObject();
        });
        // The Me tab's feedback page (LiveFeedBackActivity): a JSON body {issueType, content, contact}.
        server.on("user/submit-feedback", req -> {
            JsonObject f = req.json();
            if (!has(f, "content")) return Reply.error(1, "Empty feedback");
            f.addProperty("id", store.nextId());
            JsonObject user = store.sessionUser(req);
            if (user != null) f.add("afid", user.get("afid"));
            store.list("feedback").add(f);
            Store.log("feedback " + f);
            return Reply.ok(null);
        });
        // A profile's Report (ReportDialog): a JSON body {userId, reportType}, the reason's 1-based row.
        server.on("BoomPlayer/user/v2/feedback/report/user", req -> {
            JsonObject r = req.json();
            if (store.find("users", "afid", text(r, "userId")) == null) return Reply.error(1, "No such user");
            JsonObject user = store.sessionUser(req);
            if (user != null) r.add("by", user.get("afid"));
            store.list("reports").add(r);
            Store.log("report " + r);
            return Reply.error(0, "success");
        });
        StubServer.Route bind = req -> {
            Map<String, String> p = signedParams(req);
            JsonObject user = store.sessionUser(req);
            if (user == null) return Reply.error(2000, "Please log in again");
            String prefix = snsPrefix(p.get("accountType"));
            if (prefix == null) return Reply.error(1, "Unknown account type");
            if (req.path.endsWith("unBindAccount")) {
                user.remove(prefix + "nm");
                user.remove(prefix + "id");
            } else {
                String token = p.get("identityToken");
                if (token == null || token.isEmpty()) return Reply.error(1, "No sign-in token");
                user.addProperty(prefix + "id", token);
                user.addProperty(prefix + "nm", token);
            }
            JsonObject data = new JsonObject();
            for (String f : new String[]{"email", "gonm", "goid", "twnm", "twid", "fbnm", "fbid"}) {
                data.addProperty(f, text(user, f));
            }
            return data;
        };
        server.on("BoomPlayer/account/v2/bind/encrypt/bindSnsAccount", bind);
        server.on("BoomPlayer/account/v2/bind/encrypt/changeBindSnsAccount", bind);
        server.on("BoomPlayer/account/v2/bind/encrypt/unBindAccount", bind);

        // A song share's play count (the share templates): the song's own count, 0 where it has none.
        server.on("BoomPlayer/music/streamCount", req -> {
            JsonObject song = store.find("songs", "musicID", req.param("musicID"));
            if (song == null) return Reply.error(1, "No such song");
            JsonObject data = new JsonObject();
            data.addProperty("streamCount", has(song, "streamCount") ? song.get("streamCount").getAsInt() : 0);
            return Reply.ok(data);
        });

        // The web host's pages that the app opens or shares.
        server.on("", req -> page("Invite friends", "Invite your friends to listen with you"));
        server.on("share/*", req -> page("Shared from the app", "/" + req.path));
        server.on("PointsMall/*", req -> page("Points mall", "Spend your points"));
        server.on("ForArtist/*", req -> page("For artists", "Upload and manage your music"));
        server.on("SubCenter/*", req -> page("Subscription centre", "Plans and subscriptions"));
        server.on("eula", req -> page("End user licence agreement", "Terms of use"));
        server.on("privacy-policy", req -> page("Privacy policy", "How your data is used"));
    }

    /** The fields of a signed path (Request unpacks its "param"). */
    static Map<String, String> signedParams(Request req) {
        Map<String, String> p = new HashMap<>(req.params);
        p.remove("param");
        return p;
    }

    /** The user an account field names: phone (with its country code) or e-mail. */
    private static JsonObject findAccount(Store store, Map<String, String> p) {
        JsonObject user = store.find("users", "phone", p.get("phone"));
        if (user == null) user = store.find("users", "email", p.get("account"));
        return user;
    }

    private static String snsPrefix(String accountType) {
        if ("byGO".equals(accountType)) return "go";
        if ("byFB".equals(accountType)) return "fb";
        if ("byTW".equals(accountType)) return "tw";
        return null;
    }

    private static boolean has(JsonObject o, String field) {
        return !text(o, field).isEmpty();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body.replace("<", "&lt;") + "</p></body></html>");
    }
}
