/* Stand-in backend (see StubServer): the account area. Start-up and config calls, sign-up and login by
 * phone and e-mail with verify codes (issued per request to the server's log, which stands for the SMS /
 * e-mail), reset password, profile read and update, avatar upload, follow / unfollow and the two lists,
 * the user search, the account security's e-mail change and e-mail / phone binding (codes to the log as
 * well), and a user's gift pages. Users live in Store's "users" list (seed.json); a password arrives in the app's
 * own cipher (EncryptUtil.encode) and is read back with it; Request unpacks a signed path's "param". */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
    /** A refusal, shown by the app with its desc (codes 0 and 12 are success; ApiObserver reads 2 as no network,
     * 1001 as a risk warning, 2000 / 2005 as a lost session). */
    static final int REFUSED = 1;
    /** A sign-up code asked for a registered account: the app goes on to its log-in (password) step. */
    static final int REGISTERED = 10;
    /** The salt literal of the app's `check` param (SignupOrLoginBaseActivity.sign). */
    private static final String CHECK_SALT = "SIGN_SALT_PLACEHOLDER";

    /** Verify-code tokens: token -> {kind, address}. */
    private static final Map<String, String[]> tokens = new HashMap<>();
    /** Uploaded avatars by file name. */
    private static final Map<String, byte[]> avatars = new HashMap<>();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // start-up and config
        server.on("BoomPlayer/item/startup1", r -> flat("isFirstShow", "F", "isShowBoomSing", "F", "isTrending", "F",
                "searchkey", "", "pullCooldownInterval", 60, "pollIntervalTime", 600, "popTime", 0));
        server.on("BoomPlayer/item/startup2", r -> flat());
        server.on("BoomPlayer/confInfo/v1/getBaseInfo", r -> {
            JsonObject hosts = new JsonObject();
            hosts.addProperty("dataVersion", 1);
            hosts.add("data", JsonParser.parseString(StubServer.running().hostsJson()));
            JsonObject data = new JsonObject();
            data.add("hosts", hosts);
            data.addProperty("cc", countryOf(store.sessionUser(r)));
            data.addProperty("ts", System.currentTimeMillis());
            return data;
        });
        server.on("BoomPlayer/confInfo/v1/getTabConf", r -> obj("area", 0, "showLiveTab", 1));
        server.on("BoomPlayer/first-month-guide/get-show-pop-info", r -> new JsonObject());
        server.on("BoomPlayer/account/v2/userInfo/getGenderInfo", r -> {
            JsonObject me = store.sessionUser(r);
            return obj("ageGroup", me == null ? "" : str(me, "ageGroup"), "genderSetInBl", me != null && !str(me, "sex").isEmpty());
        });

        // verify codes
        server.on("BoomPlayer/auth/getVerifyCodeByType", r -> phoneCode(store, r));
        server.on("BoomPlayer/auth/getWhatsAppVerifyCode", r -> phoneCode(store, r));
        server.on("BoomPlayer/auth/getRegEmailVerifyCode", r -> emailCode(store, r, true));
        server.on("BoomPlayer/auth/getFindEmailPwVerifyCode", r -> emailCode(store, r, false));
        server.on("BoomPlayer/auth/checkRegPhoneVerifyCode", r -> checkCode(store, "reg", phoneKey(r), r));
        server.on("BoomPlayer/auth/checkFPWVerifyCode", r -> checkCode(store, "fpw", phoneKey(r), r));
        server.on("BoomPlayer/auth/checkRegEmailVerifyCode", r -> checkCode(store, "reg", r.param("email", "").trim(), r));
        server.on("BoomPlayer/auth/checkEmailFPWVerifyCode", r -> checkCode(store, "fpw", r.param("email", "").trim(), r));

        // sign-up, login, reset password
        server.on("BoomPlayer/auth/encrypt/regByToken", r -> register(store, r));
        server.on("BoomPlayer/auth/encrypt/regByEmailToken", r -> register(store, r));
        server.on("BoomPlayer/auth/encrypt/phoneLogin", r -> {
            JsonObject user = findByPhone(store, r.param("phone"), r.param("phoneCountryCode"));
            return login(store, user, r.param("pw"), r.param("isNewUser", "F"));
        });
        server.on("BoomPlayer/auth/autoLogin", r -> {
            JsonObject user = "byEmail".equals(r.param("accountType"))
                    ? store.find("users", "email", trim(r.param("account")))
                    : findByPhone(store, r.param("phone") != null ? r.param("phone") : r.param("account"), r.param("phoneCountryCode"));
            return login(store, user, r.param("pw"), "F");
        });
        server.on("BoomPlayer/auth/fpwByToken", r -> {
            String[] t = tokens.remove(r.param("token", ""));
            JsonObject user = t == null || !"fpw".equals(t[0]) ? null : findAccount(store, t[1]);
            if (user == null) return Reply.error(REFUSED, "The verification has expired, please try again");
            user.addProperty("pw", plain(r.param("newPw")));
            Store.log("password reset for " + user.get("afid"));
            return flat();
        });

        // account security: change the bound e-mail (the old address's code first), bind a first e-mail or a phone
        server.on("BoomPlayer/account/v2/bind/encrypt/getUnBindEmailVerifyCode", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            if (!checked(r, sessionId(r))) return Reply.error(REFUSED, "Request check failed");
            if (str(me, "email").isEmpty()) return Reply.error(REFUSED, "No e-mail is bound to this account");
            store.issueCode("unbind " + str(me, "email"));
            return Reply.ok(token("unbind", str(me, "email")));
        });
        server.on("BoomPlayer/account/v2/bind/encrypt/checkUnBindEmailVerifyCode", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String token = r.param("token", ""), code = trim(r.param("verifyCode"));
            if (!checked(r, token + code + sessionId(r))) return Reply.error(REFUSED, "Request check failed");
            String[] t = tokens.get(token);
            if (t == null || !"unbind".equals(t[0]) || !t[1].equalsIgnoreCase(str(me, "email"))) {
                return Reply.error(REFUSED, "The verification has expired, please try again");
            }
            if (!store.checkCode("unbind " + t[1], code)) return Reply.error(REFUSED, "The verification code is incorrect");
            tokens.remove(token);
            return Reply.ok(token("unbound", t[1]));
        });
        server.on("BoomPlayer/account/v2/bind/encrypt/getChangeEmailVerifyCode", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String unbind = r.param("token", ""), email = trim(r.param("email"));
            if (!checked(r, unbind + r.param("email", "") + sessionId(r))) return Reply.error(REFUSED, "Request check failed");
            String[] t = tokens.get(unbind);
            if (t == null || !"unbound".equals(t[0]) || !t[1].equalsIgnoreCase(str(me, "email"))) {
                return Reply.error(REFUSED, "The verification has expired, please try again");
            }
            Object refused = newEmailRefused(store, email);
            if (refused != null) return refused;
            store.issueCode("bind " + email);
            return Reply.ok(token("bind", email));
        });
        server.on("BoomPlayer/account/v2/bind/encrypt/changeBindEmail", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String token = r.param("token", ""), code = trim(r.param("verifyCode"));
            if (!checked(r, token + code + sessionId(r))) return Reply.error(REFUSED, "Request check failed");
            String email = boundAddress(store, token, code);
            if (email == null || !email.contains("@")) return Reply.error(REFUSED, "The verification code is incorrect");
            me.addProperty("email", email);
            Store.log("e-mail of " + me.get("afid") + " now " + email);
            return Reply.ok(appUser(me));
        });
        server.on("BoomPlayer/user/getBindEmailVerifyCode", r -> {
            if (store.sessionUser(r) == null) return Reply.error(2000, "Please log in again");
            String email = trim(r.param("email"));
            if (!checked(r, r.param("email", ""))) return Reply.error(REFUSED, "Request check failed");
            Object refused = newEmailRefused(store, email);
            if (refused != null) return refused;
            store.issueCode("bind " + email);
            return flat("token", token("bind", email), "verifyCodeType", 0);
        });
        server.on("BoomPlayer/user/encrypt/bindEmailByToken", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String pw = plain(r.param("pw"));
            if (pw.length() < 6) return Reply.error(REFUSED, "Please enter a password of 6 to 16 characters");
            String email = boundAddress(store, r.param("token", ""), trim(r.param("verifyCode")));
            if (email == null || !email.contains("@")) return Reply.error(REFUSED, "The verification code is incorrect");
            me.addProperty("email", email);
            me.addProperty("pw", pw);
            Store.log("e-mail of " + me.get("afid") + " now " + email);
            return flat("token", "");
        });
        server.on("BoomPlayer/user/getBindPhoneVerifyCode", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String phone = stripZeros(digits(r.param("phone"))), pcc = digits(r.param("phoneCountryCode"));
            if (phone.isEmpty() || pcc.isEmpty()) return Reply.error(REFUSED, "Please enter your phone number");
            JsonObject other = findByPhone(store, phone, pcc);
            if (other != null && other != me) return Reply.error(REFUSED, "This phone number is already registered");
            store.issueCode("bind " + pcc + " " + phone);
            return flat("token", token("bind", pcc + " " + phone));
        });
        server.on("BoomPlayer/user/bindPhoneByToken", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(2000, "Please log in again");
            String pw = plain(r.param("pw"));
            if (pw.length() < 6) return Reply.error(REFUSED, "Please enter a password of 6 to 16 characters");
            String phone = boundAddress(store, r.param("token", ""), trim(r.param("verifyCode")));
            if (phone == null || phone.contains("@")) return Reply.error(REFUSED, "The verification code is incorrect");
            me.addProperty("phoneCountryCode", phone.split(" ")[0]);
            me.addProperty("phone", phone.split(" ")[1]);
            me.addProperty("pw", pw);
            Store.log("phone of " + me.get("afid") + " now +" + phone);
            return flat();
        });

        // the gifts a user received and sent (GiftProfileBean): the gift list, the user's count of each ("recvGifts",
        // "sentGifts" by giftId, which LiveRoutes' gratuity records), the next daily reset
        server.on("BoomPlayer/account/v2/userInfo/getUserGifts", r -> {
            JsonObject user = store.user(r.intParam("afid", -1));
            if (user == null) return Reply.error(REFUSED, "User not found");
            JsonObject recv = user.has("recvGifts") ? user.getAsJsonObject("recvGifts") : new JsonObject();
            JsonObject sent = user.has("sentGifts") ? user.getAsJsonObject("sentGifts") : new JsonObject();
            long day = 24L * 3600 * 1000;
            JsonObject info = obj("gifts", store.list("gifts"), "recvGiftInfo", recv, "sendGiftInfo", sent,
                    "recvGiftCount", total(recv), "sendGiftCount", total(sent),
                    "giftDataRefreshTime", (System.currentTimeMillis() / day + 1) * day);
            return obj("userGiftInfo", info);
        });

        // profile
        server.on("BoomPlayer/account/v2/userInfo/getUserProfile", r -> {
            JsonObject me = store.sessionUser(r);
            JsonObject user = r.param("afid") == null || r.param("afid").isEmpty() ? me : store.user(r.intParam("afid", -1));
            if (user == null) return Reply.error(REFUSED, "User not found");
            JsonObject data = new JsonObject();
            data.add("user", appUser(user));
            data.addProperty("isFollowed", followed(me, user));
            data.addProperty("isVip", "F");
            data.addProperty("isBlocked", "F");
            return data;
        });
        server.on("BoomPlayer/user/updateUserInfo", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(REFUSED, "Please log in");
            String userName = r.param("userName");
            if (userName != null && !userName.isEmpty()) {
                JsonObject other = store.find("users", "userName", userName);
                if (other != null && other != me) return Reply.error(REFUSED, "This username is already taken");
            }
            for (String field : new String[]{"name", "userName", "birthday", "sex", "ageGroup", "country", "region", "sign", "career"}) {
                String value = r.param(field);
                if (value != null) me.addProperty(field, value);
            }
            // One person, one name: the name the app edits (userName) is also the name other routes answer.
            if (userName != null && !userName.isEmpty()) me.addProperty("name", userName);
            Store.log("profile of " + me.get("afid") + " now " + appUser(me));
            return flat("userName", str(me, "userName"));
        });
        // MainActivity's start-up shows the user name pop-up while openUserNamePop is empty or "T", then closes it here
        server.on("BoomPlayer/user/closeUserNamePop", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(REFUSED, "Please log in");
            me.addProperty("openUserNamePop", "F");
            return flat();
        });
        server.on("BoomPlayerUGC/upload/uploadAvatar", r -> {
            JsonObject me = store.sessionUser(r);
            if (me == null) return Reply.error(REFUSED, "Please log in");
            byte[] image = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
            String name = me.get("afid").getAsString() + "_" + store.nextId() + ".jpg";
            avatars.put(name, image);
            String url = StubServer.running().url() + "BoomPlayer/account/avatar/" + name;
            me.addProperty("avatar", url);
            return flat("avatar", url, "iconMagicUrl", url, "bigAvatar", url, "picColor", "#808080");
        });
        server.on("BoomPlayer/account/avatar/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("_\\d+_\\d+\\.", ".");
            byte[] image = avatars.get(name);
            return image == null ? Reply.notFound() : Reply.bytes(200, "image/jpeg", image);
        });

        // follow and the two lists
        server.on("BoomPlayer/user/follow", r -> follow(store, r, true));
        server.on("BoomPlayer/user/unFollow", r -> follow(store, r, false));
        server.on("BoomPlayer/user/followerUids", r -> {
            JsonObject me = store.sessionUser(r);
            return flat("followingUids", me == null ? new JsonArray() : me.getAsJsonArray("following"));
        });
        server.on("BoomPlayer/user/getFollowing", r -> {
            JsonObject me = store.sessionUser(r);
            JsonObject target = r.param("targetAfid") == null || r.param("targetAfid").isEmpty() ? me : store.user(r.intParam("targetAfid", -1));
            JsonObject data = new JsonObject();
            data.add("users", people(store, target == null ? new JsonArray() : target.getAsJsonArray("following"), me));
            data.add("artists", new JsonArray());
            data.addProperty("lastId", "");
            return data;
        });
        server.on("BoomPlayer/item/followerList", r -> list(store, r, "followers"));
        server.on("BoomPlayer/item/followingList", r -> list(store, r, "following"));

        // search
        server.on("BoomPlayer/item/searchAssociate", r -> {
            JsonArray keywords = new JsonArray();
            for (JsonObject u : matching(store, r.param("content"))) {
                keywords.add(obj("item", str(u, "userName"), "itemType", "USER", "extend", str(u, "userName"), "layoutType", 0));
            }
            return flat("keywords", keywords);
        });
        // the share-to-chat picker's search (SearchUserBean reads "users")
        server.on("BoomPlayer/item/searchUser", r -> flat("users", searchPage(store, r)));
        // whether the user may watch and join live rooms (MusicApplicationInitor, ActionNavigator read data)
        server.on("user/live-permission", r -> true);
        // the user's published collections (SyncColListTask reads "cols"); nothing here publishes one
        server.on("BoomPlayer/user/getPublishCols", r -> flat("cols", new JsonArray()));
        // events of the log channels (BaseChannel deletes them on code 0)
        server.on("log/v2/batchUploadLogs", r -> {
            Store.log("logs uploaded: " + r.body.length + " bytes");
            return flat();
        });
        server.on("BoomPlayer/search/searchItems", r -> {
            JsonObject group = obj("items", searchPage(store, r));
            JsonArray items = new JsonArray();
            items.add(group);
            return flat("items", items);
        });
    }


    private static Object phoneCode(Store store, Request r) {
        String phone = digits(r.param("phone")), pcc = digits(r.param("phoneCountryCode"));
        if (!checked(r, r.param("phone", "") + r.param("phoneCountryCode", ""))) return Reply.error(REFUSED, "Request check failed");
        if (phone.isEmpty()) return Reply.error(REFUSED, "Please enter your phone number");
        boolean signUp = r.intParam("sourceType", 1) == 1;
        JsonObject user = findByPhone(store, phone, pcc);
        if (signUp && user != null) return Reply.error(REGISTERED, "This phone number is already registered, please log in");
        if (!signUp && user == null) return Reply.error(REFUSED, "This phone number is not registered");
        store.issueCode((signUp ? "reg " : "fpw ") + phoneKey(r));
        int type = r.path.endsWith("getWhatsAppVerifyCode") ? 2 : r.intParam("verifyCodeType", 0);
        return flat("verifyCodeType", type);
    }

    private static Object emailCode(Store store, Request r, boolean signUp) {
        String email = trim(r.param("email"));
        if (!checked(r, r.param("email", ""))) return Reply.error(REFUSED, "Request check failed");
        if (!email.contains("@")) return Reply.error(REFUSED, "Please enter a valid e-mail address");
        JsonObject user = store.find("users", "email", email);
        if (signUp && user != null) return Reply.error(REGISTERED, "This e-mail is already registered, please log in");
        if (!signUp && user == null) return Reply.error(REFUSED, "This e-mail is not registered");
        store.issueCode((signUp ? "reg " : "fpw ") + email);
        return flat("verifyCodeType", 0);
    }

    /** A new token for a code just issued to an address. */
    private static String token(String kind, String address) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{kind, address});
        return token;
    }

    /** The address of a bind token whose code is right (the token is then used up), else null. */
    private static String boundAddress(Store store, String token, String code) {
        String[] t = tokens.get(token);
        if (t == null || !"bind".equals(t[0]) || !store.checkCode("bind " + t[1], code)) return null;
        tokens.remove(token);
        return t[1];
    }

    /** Why an address cannot be bound (not an address, or another account's), else null. */
    private static Object newEmailRefused(Store store, String email) {
        if (!email.contains("@")) return Reply.error(REFUSED, "Please enter a valid e-mail address");
        if (store.find("users", "email", email) != null) return Reply.error(REFUSED, "This e-mail is already registered");
        return null;
    }

    private static String sessionId(Request r) {
        return r.param("sessionID") != null ? r.param("sessionID") : r.header("sessionID");
    }

    private static long total(JsonObject counts) {
        long sum = 0;
        for (Map.Entry<String, JsonElement> e : counts.entrySet()) sum += e.getValue().getAsLong();
        return sum;
    }

    /** `check` = md5(value + the salt literal), when the app sends one. */
    private static boolean checked(Request r, String value) {
        String check = r.param("check");
        return check == null || check.equalsIgnoreCase(HashUtil.hash(value + CHECK_SALT));
    }

    private static Object checkCode(Store store, String kind, String address, Request r) {
        if (!store.checkCode(kind + " " + address, trim(r.param("verifyCode")))) {
            return Reply.error(REFUSED, "The verification code is incorrect");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{kind, address});
        return flat("token", token);
    }

    private static Object register(Store store, Request r) {
        String[] t = tokens.remove(r.param("token", ""));
        if (t == null || !"reg".equals(t[0])) return Reply.error(REFUSED, "The verification has expired, please try again");
        String pw = plain(r.param("pw"));
        if (pw.length() < 6) return Reply.error(REFUSED, "Please enter a password of 6 to 16 characters");
        JsonObject user = new JsonObject();
        if (t[1].contains("@")) {
            if (store.find("users", "email", t[1]) != null) return Reply.error(REFUSED, "This e-mail is already registered");
            user.addProperty("email", t[1]);
            user.addProperty("phone", "");
            user.addProperty("phoneCountryCode", "");
        } else {
            String[] p = t[1].split(" ");
            if (findByPhone(store, p[1], p[0]) != null) return Reply.error(REFUSED, "This phone number is already registered");
            user.addProperty("phone", p[1]);
            user.addProperty("phoneCountryCode", p[0]);
            user.addProperty("email", "");
        }
        user.addProperty("pw", pw);
        user.addProperty("sex", "");
        user.addProperty("sign", "");
        user.addProperty("avatar", "");
        store.addUser(user);
        user.addProperty("userName", "user" + user.get("afid").getAsString());
        user.addProperty("name", "User " + user.get("afid").getAsString());
        return session(store, user, "T");
    }

    private static Object login(Store store, JsonObject user, String pw, String isNewUser) {
        if (user == null || !plain(pw).equals(str(user, "pw"))) {
            Store.log("login refused: " + (user == null ? "no such account" : "wrong password for " + user.get("afid")));
            return Reply.error(REFUSED, "Incorrect account or password");
        }
        return session(store, user, isNewUser);
    }

    /** A new session: TudcAuthBean's fields at the top of the body. */
    private static Object session(Store store, JsonObject user, String isNewUser) {
        String sessionId = store.newSession(user.get("afid").getAsLong());
        JsonObject app = appUser(user);
        app.addProperty("sessionID", sessionId);
        app.addProperty("existPw", true);
        Store.log("signed in " + user.get("afid") + " session " + sessionId);
        return flat("sessionID", sessionId, "user", app, "isNewUser", isNewUser, "area", 0, "searchkey", "");
    }

    private static Object follow(Store store, Request r, boolean follow) {
        JsonObject me = store.sessionUser(r);
        JsonObject other = store.user(r.intParam("afid", -1));
        if (me == null) return Reply.error(REFUSED, "Please log in");
        if (other == null || other == me) return Reply.error(REFUSED, "User not found");
        setMember(me.getAsJsonArray("following"), other.get("afid"), follow);
        setMember(other.getAsJsonArray("followers"), me.get("afid"), follow);
        Store.log(me.get("afid") + (follow ? " follows " : " unfollows ") + other.get("afid"));
        return flat();
    }

    private static void setMember(JsonArray list, JsonElement afid, boolean in) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsLong() == afid.getAsLong()) list.remove(i);
        }
        if (in) list.add(afid);
    }

    /** FansListBean / FollowingListBean: data {id, followers | following}, paged by pageIndex. */
    private static Object list(Store store, Request r, String key) {
        JsonObject me = store.sessionUser(r);
        String afid = r.param("afid") == null || r.param("afid").isEmpty() ? r.param("id") : r.param("afid");
        JsonObject user = afid == null || afid.isEmpty() ? me : store.user(Long.parseLong(afid.trim()));
        JsonArray all = user == null ? new JsonArray() : user.getAsJsonArray(key);
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.max(0, r.intParam("pageIndex", 0)) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
        JsonObject data = obj("id", user == null ? "" : user.get("afid").getAsString());
        data.add(key, people(store, page, me));
        return data;
    }

    /** Users whose name or user name holds the query (case-insensitive). */
    /** The page (pageIndex, pageSize) of the users whose name matches the request's content, as people rows. */
    private static JsonArray searchPage(Store store, Request r) {
        List<JsonObject> found = matching(store, r.param("content"));
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.min(found.size(), Math.max(0, r.intParam("pageIndex", 0)) * size);
        JsonArray ids = new JsonArray();
        for (JsonObject u : found.subList(from, Math.min(found.size(), from + size))) ids.add(u.get("afid"));
        return people(store, ids, store.sessionUser(r));
    }

    private static List<JsonObject> matching(Store store, String query) {
        List<JsonObject> found = new ArrayList<>();
        String q = trim(query).toLowerCase();
        if (q.isEmpty()) return found;
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "name").toLowerCase().contains(q) || str(u, "userName").toLowerCase().contains(q)) found.add(u);
        }
        return found;
    }

    /** The account's country code (countryinfos.json's "cc"): the one chosen in the settings, else its phone's; "" for none. */
    private static String countryOf(JsonObject user) {
        if (user != null && !str(user, "countryCode").isEmpty()) return str(user, "countryCode");
        JsonObject country = countryInfo(user == null ? "" : str(user, "phoneCountryCode"));
        return country == null ? "" : str(country, "cc");
    }

    /** The countryinfos.json entry (cn, cc, pcc) of a phone country code, or null. */
    static JsonObject countryInfo(String phoneCountryCode) {
        String pcc = digits(phoneCountryCode);
        if (pcc.isEmpty()) return null;
        try (java.io.Reader in = new java.io.FileReader("src/main/res/raw/countryinfos.json")) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                if (pcc.equals(str(e.getAsJsonObject(), "pcc"))) return e.getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            Store.log("countryinfos.json: " + e);
        }
        return null;
    }

    /** The users of a list of afids as the app's People. */
    private static JsonArray people(Store store, JsonArray afids, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement id : afids) {
            JsonObject u = store.user(id.getAsLong());
            if (u == null) continue;
            JsonObject p = obj("afid", u.get("afid").getAsLong(), "name", str(u, "name"), "userName", str(u, "userName"),
                    "avatar", str(u, "avatar"), "sex", str(u, "sex"), "sign", str(u, "sign"),
                    "followerCount", u.getAsJsonArray("followers").size(), "followingCount", u.getAsJsonArray("following").size(),
                    "isFollowed", followed(viewer, u), "isVip", "F");
            out.add(p);
        }
        return out;
    }

    /** The user as the app's User: no password, the counts of the two lists. */
    private static JsonObject appUser(JsonObject user) {
        JsonObject app = user.deepCopy();
        app.remove("pw");
        app.remove("following");
        app.remove("followers");
        app.addProperty("followerCount", user.getAsJsonArray("followers").size());
        app.addProperty("followingCount", user.getAsJsonArray("following").size());
        if (!app.has("iconMagicUrl")) app.addProperty("iconMagicUrl", str(user, "avatar"));
        return app;
    }

    private static String followed(JsonObject viewer, JsonObject user) {
        if (viewer == null) return "F";
        for (JsonElement id : viewer.getAsJsonArray("following")) {
            if (id.getAsLong() == user.get("afid").getAsLong()) return "T";
        }
        return "F";
    }

    private static JsonObject findByPhone(Store store, String phone, String pcc) {
        String number = stripZeros(digits(phone)), code = digits(pcc);
        if (number.isEmpty()) return null;
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (number.equals(stripZeros(digits(str(u, "phone")))) && (code.isEmpty() || code.equals(digits(str(u, "phoneCountryCode"))))) {
                return u;
            }
        }
        return null;
    }

    /** A token's address: an e-mail, or "pcc number". */
    private static JsonObject findAccount(Store store, String address) {
        if (address.contains("@")) return store.find("users", "email", address);
        String[] p = address.split(" ");
        return findByPhone(store, p[1], p[0]);
    }

    private static String phoneKey(Request r) {
        return digits(r.param("phoneCountryCode")) + " " + stripZeros(digits(r.param("phone")));
    }

    /** A password as the app sent it (EncryptUtil.encode), read back with the app's cipher. */
    private static String plain(String pw) {
        if (pw == null) return "";
        String plain = EncryptUtil.decrypt(pw);
        return plain == null ? pw : plain;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String stripZeros(String s) {
        return s.replaceFirst("^0+", "");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** An object of name / value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], Reply.GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    /** A body read bare (TudcAuthBean, SignupLoginBean, JsonObject, …): code 0 and the fields at its top. */
    private static Reply flat(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("code", 0);
        o.addProperty("desc", "success");
        return Reply.json(o);
    }
}
