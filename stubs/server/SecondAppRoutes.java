/* Stand-in backend (see StubServer): the second app's own API on its host (HostConfig.host): accounts
 * (/account/*: phone or e-mail login with the request's check, verify codes, sign-up, bind, passwords,
 * profile, countries, the latest version), the Me tab (/meTab/*: the user's card and counts, person
 * pages, follow lists; the wallet's recharge and withdraw pages, wallet/*), the avatar upload, the
 * app config (BoomPlayer/confInfo/getConfs), the purchase start (/recharge/prepare: an unpaid order of a
 * "rechargeProducts" pack; the billing stand-in never pays it) and the B-star exchange (/recharge/redeem). The users
 * are the server's users (Store list "users"); the room paths (/room/*, ...) are LiveRoutes'. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrerel.lib.util.HashUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class SecondAppRoutes {
    /** The salt the apps sign their account requests' check with (params.LoginParamsBuilder). */
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    /** Codes the app reads: 10 the account has a password (go to the password page), 2019 a wrong account or password. */
    private static final int HAS_ACCOUNT = 10;
    private static final int WRONG_PASSWORD = 2019;

    private SecondAppRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // The address a verify-code token was issued for (checkVerifyCode -> reg / bind / updatePw).
        Map<String, String> tokens = new HashMap<>();
        Map<String, byte[]> avatars = new HashMap<>();

        server.on("account/phoneLogin", r -> login(store, r, byPhone(store, r)));
        server.on("account/emailLogin", r -> login(store, r, store.find("users", "email", r.param("email"))));
        server.on("account/getVerifyCode", r -> {
            if (!checked(r)) return Reply.error(1, "Request check failed");
            JsonObject user = byAddress(store, r);
            int sourceType = r.intParam("sourceType", 1);
            if (sourceType == 1 && user != null && user.has("pw")) return Reply.error(HAS_ACCOUNT, "Enter your password");
            if (sourceType == 2 && user == null) return Reply.error(2, "No account for this number");
            if (sourceType == 3 && user != null) return Reply.error(3, "Already bound to another account");
            store.issueCode(address(r));
            return Reply.ok("");
        });
        server.on("account/checkVerifyCode", r -> {
            if (!checked(r)) return Reply.error(1, "Request check failed");
            if (!store.checkCode(address(r), r.param("verifyCode"))) return Reply.error(4, "Wrong verification code");
            String token = UUID.randomUUID().toString();
            synchronized (tokens) {
                tokens.put(token, address(r));
            }
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            result.addProperty("code", r.param("verifyCode"));
            // The sign-up page keeps only inviteCode and sends it back as reg's token.
            result.addProperty("inviteCode", token);
            return Reply.ok(result);
        });
        server.on("account/reg", r -> {
            if (!checked(r) || !address(r).equals(take(tokens, r.param("token")))) return Reply.error(4, "Verify the code first");
            if (byAddress(store, r) != null) return Reply.error(3, "The account exists");
            JsonObject user = new JsonObject();
            user.addProperty("phone", r.param("phone", ""));
            user.addProperty("phoneCountryCode", r.param("phoneCountryCode", ""));
            user.addProperty("email", r.param("email", ""));
            user.addProperty("pw", r.param("pw", ""));
            user.addProperty("name", "");
            store.addUser(user);
            return Reply.ok(appUser(user, store.newSession(user.get("afid").getAsLong()), true));
        });
        server.on("account/bind", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            if (!checked(r) || !address(r).equals(take(tokens, r.param("token")))) return Reply.error(4, "Verify the code first");
            if ("byEmail".equals(r.param("accountType"))) {
                user.addProperty("email", r.param("email", ""));
            } else {
                user.addProperty("phone", r.param("phone", ""));
                user.addProperty("phoneCountryCode", r.param("phoneCountryCode", ""));
            }
            if (r.param("pw") != null && !r.param("pw").isEmpty()) user.addProperty("pw", r.param("pw"));
            return Reply.ok("");
        });
        server.on("account/updatePw", r -> {
            String address = take(tokens, r.param("token"));
            JsonObject user = address == null ? store.sessionUser(r)
                    : address.contains("@") ? store.find("users", "email", address) : store.find("users", "phone", address);
            if (user == null) return Reply.error(401, "Not logged in");
            if (address == null && !r.param("pwOld", "").equals(text(user, "pw"))) return Reply.error(WRONG_PASSWORD, "Wrong password");
            if (r.param("pwNew", "").isEmpty()) return Reply.error(5, "Enter a new password");
            user.addProperty("pw", r.param("pwNew"));
            return Reply.ok("");
        });
        server.on("account/appUserInfo", r -> {
            JsonObject user = store.sessionUser(r);
            return user == null ? Reply.error(401, "Not logged in") : Reply.ok(appUser(user, sessionId(r), false));
        });
        server.on("account/updateUser", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            if (r.param("userName") != null && r.param("userName").trim().isEmpty()) return Reply.error(5, "Enter a name");
            // The app's userName is the name it shows (the user's display name here).
            String[][] fields = {{"userName", "name"}, {"sign", "sign"}, {"sex", "sex"}, {"birthday", "birthday"},
                    {"country", "country"}, {"iconMagicUrl", "avatar"}, {"iconImageUrl", "avatar"}};
            for (String[] f : fields) {
                if (r.param(f[0]) != null) user.addProperty(f[1], r.param(f[0]));
            }
            store.log("user " + user.get("afid") + " updated " + r.params.keySet());
            return Reply.ok(true);
        });
        server.on("upload/upload-user-avatar", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            if (r.files.isEmpty()) return Reply.error(6, "No picture");
            String name = "avatar/" + user.get("afid").getAsString() + "-" + store.nextId() + ".jpg";
            synchronized (avatars) {
                avatars.put(name, r.files.values().iterator().next());
            }
            JsonObject result = new JsonObject();
            result.addProperty("iconImageUrl", "https://" + r.header("Host") + "/" + name);
            result.addProperty("bgc", "#808080");
            return Reply.ok(result);
        });
        server.on("avatar/*", r -> {
            byte[] bytes;
            synchronized (avatars) {
                bytes = avatars.get(r.path);
            }
            return bytes == null ? Reply.error(404, "No such picture") : Reply.bytes(200, "image/jpeg", bytes);
        });
        server.on("account/countrys", r -> {
            JsonArray all = new JsonArray();
            all.add(country("Nigeria", "NG", "234"));
            all.add(country("Ghana", "GH", "233"));
            all.add(country("Kenya", "KE", "254"));
            all.add(country("Tanzania", "TZ", "255"));
            // One reply for both readers: the user's own country (CountryInfo) and the list (CountryData).
            JsonObject result = all.get(0).getAsJsonObject().deepCopy();
            result.add("countryInfos", all);
            JsonArray trending = new JsonArray();
            trending.add(all.get(0));
            result.add("trendings", trending);
            return Reply.ok(result);
        });
        server.on("account/latestAppInfo", r -> {
            // No newer version than the installed one: version code 0 offers no update.
            JsonObject info = new JsonObject();
            info.addProperty("newClientVersionCode", 0);
            info.addProperty("versionName", "");
            info.addProperty("title", "");
            info.addProperty("text", "");
            info.addProperty("forceUpdate", false);
            info.addProperty("updatePic", "");
            info.addProperty("updateMetionCount", 0);
            return Reply.ok(info);
        });
        server.on("BoomPlayer/confInfo/getConfs", r -> {
            JsonObject conf = new JsonObject();
            conf.addProperty("getHeInfo", 0);
            conf.add("liveConfig", new JsonObject());
            return Reply.json(conf);
        });

        // A purchase of one of the B-coin packs ("rechargeProducts"): the order is kept unpaid ("rechargeOrders");
        // the app goes on to the store's billing with the pack's store id, and nothing here marks it paid.
        server.on("recharge/prepare", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            JsonObject product = store.find("rechargeProducts", "productId", r.param("productId"));
            if (product == null) return Reply.error(7, "No such B-coin pack");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", String.valueOf(store.nextId()));
            order.addProperty("afid", user.get("afid").getAsLong());
            order.addProperty("productId", text(product, "productId"));
            order.addProperty("clientProductId", text(product, "androidProductId"));
            order.addProperty("bcionNum", number(product, "bcionNum") + number(product, "presentBcoin"));
            order.addProperty("paid", false);
            store.list("rechargeOrders").add(order);
            store.log("recharge order " + text(order, "orderId") + " for " + text(order, "clientProductId") + " by "
                    + user.get("afid") + ": unpaid");
            JsonObject result = new JsonObject();
            result.addProperty("orderId", text(order, "orderId"));
            result.addProperty("clientProductId", text(order, "clientProductId"));
            result.addProperty("liveTraceId", text(order, "orderId"));
            result.addProperty("sk", "");
            return Reply.ok(result);
        });
        // Stars for coins: amount B-stars (100 a B-coin, MineWalletCard's star = bcoins x 100) from the live account's
        // own balance; whole coins only, the rest of the stars stay.
        server.on("recharge/redeem", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            long amount = r.intParam("amount", 0);
            synchronized (store) {
                JsonObject account = liveAccount(store, user);
                long stars = number(account, "bstarBalance");
                if (amount < 100) return Reply.error(8, "Exchange at least 100 B-stars");
                if (amount > stars) return Reply.error(9, "Not enough B-stars");
                long coins = amount / 100;
                account.addProperty("bstarBalance", stars - coins * 100);
                account.addProperty("bcoinBalance", number(account, "bcoinBalance") + coins);
                store.log("exchange by " + user.get("afid") + ": " + coins * 100 + " B-stars for " + coins + " B-coins");
                JsonObject result = new JsonObject();
                result.addProperty("bcoinBalance", number(account, "bcoinBalance"));
                result.addProperty("bstarBalance", number(account, "bstarBalance"));
                return Reply.ok(result);
            }
        });

        server.on("meTab/userTabInfo", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            // The balances are the live account's (LiveRoutes' "liveAccounts"); the card reads them under liveAccountDto.
            JsonObject account = liveAccount(store, user);
            JsonObject dto = new JsonObject();
            dto.addProperty("bcoinBalance", number(account, "bcoinBalance"));
            dto.addProperty("bstarBalance", number(account, "bstarBalance"));
            JsonObject wallet = dto.deepCopy();
            wallet.addProperty("isHost", store.find("liveHosts", "afid", user.get("afid").getAsString()) != null ? 1 : 0);
            wallet.add("liveAccountDto", dto);
            // The B-coin packs (RechargeItem reads attachCoin for a pack's bonus coins) and the exchange choices.
            JsonArray packs = new JsonArray();
            for (com.google.gson.JsonElement e : store.list("rechargeProducts")) {
                JsonObject pack = e.getAsJsonObject().deepCopy();
                pack.addProperty("productId", text(pack, "productId"));
                pack.addProperty("attachCoin", number(pack, "presentBcoin"));
                packs.add(pack);
            }
            wallet.add("rechargeProductDtos", packs);
            wallet.add("exchangeProductDtos", store.list("exchangeProducts"));
            // The wallet's Recharge and Withdraw buttons open these pages of the web host (wallet/*). A URL
            // with "recharge" in it (HostConfig.RECHARGE_HOST) starts the store's billing, which is not here.
            String site = "https://" + r.header("Host") + "/wallet/";
            wallet.addProperty("rechargeUrl", site + "coins?afid=" + user.get("afid").getAsString());
            wallet.addProperty("withdrawUrl", site + "income?afid=" + user.get("afid").getAsString());
            JsonObject tab = new JsonObject();
            tab.add("resUserDataCardInfo", card(store, user, user));
            tab.add("liveAccountCardInfo", wallet);
            return Reply.ok(tab);
        });
        server.on("wallet/*", r -> {
            JsonObject user = store.find("users", "afid", r.param("afid"));
            if (user == null) return Reply.error(404, "No such user");
            JsonObject account = liveAccount(store, user);
            boolean recharge = r.path.endsWith("coins");
            String title = recharge ? "Recharge" : "Withdraw";
            String body = recharge ? "Balance: " + number(account, "bcoinBalance") + " B-coins. Purchases are not available here."
                    : "Income: " + number(account, "bstarBalance") + " B-stars. Withdrawals are not available here.";
            return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + displayName(user).replace("<", "&lt;") + "</p><p>" + body + "</p></body></html>");
        });
        server.on("meTab/userPage", r -> {
            JsonObject user = store.find("users", "afid", r.param("userId"));
            return user == null ? Reply.error(404, "No such user") : Reply.ok(card(store, user, store.sessionUser(r)));
        });
        server.on("meTab/follow", r -> follow(store, r, true));
        server.on("meTab/unFollow", r -> follow(store, r, false));
        server.on("meTab/followingList", r -> followList(store, r, "following"));
        server.on("meTab/followerList", r -> followList(store, r, "followers"));
        server.on("meTab/followingAfids", r -> {
            JsonObject user = store.sessionUser(r);
            if (user == null) return Reply.error(401, "Not logged in");
            JsonObject result = new JsonObject();
            result.add("afids", user.getAsJsonArray("following"));
            return Reply.ok(result);
        });
    }

    private static Reply login(Store store, Request r, JsonObject user) {
        if (!checked(r)) return Reply.error(1, "Request check failed");
        if (user == null || !user.has("pw") || !user.get("pw").getAsString().equals(r.param("pw"))) {
            return Reply.error(WRONG_PASSWORD, "Incorrect account or password");
        }
        return Reply.ok(appUser(user, store.newSession(user.get("afid").getAsLong()), false));
    }

    /** True when the request's check is the MD5 of its account fields (and its code) with the salt. */
    private static boolean checked(Request r) {
        String fields = r.param("accountType", "") + r.param("email", "") + r.param("phone", "") + r.param("phoneCountryCode", "");
        String check = r.param("check", "");
        return check.equalsIgnoreCase(HashUtil.hash(fields + SALT))
                || check.equalsIgnoreCase(HashUtil.hash(fields + r.param("verifyCode", "") + SALT));
    }

    private static JsonObject byPhone(Store store, Request r) {
        JsonObject user = store.find("users", "phone", r.param("phone"));
        String pcc = r.param("phoneCountryCode");
        return user != null && (pcc == null || pcc.isEmpty() || pcc.equals(text(user, "phoneCountryCode"))) ? user : null;
    }

    private static JsonObject byAddress(Store store, Request r) {
        return "byEmail".equals(r.param("accountType")) ? store.find("users", "email", r.param("email")) : byPhone(store, r);
    }

    private static String address(Request r) {
        return "byEmail".equals(r.param("accountType")) ? r.param("email", "") : r.param("phone", "");
    }

    private static String take(Map<String, String> tokens, String token) {
        synchronized (tokens) {
            return token == null ? null : tokens.remove(token);
        }
    }

    private static String sessionId(Request r) {
        return r.param("sessionID") != null ? r.param("sessionID") : r.header("sessionID");
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static long number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
    }

    private static String displayName(JsonObject user) {
        return text(user, "name").isEmpty() ? text(user, "userName") : text(user, "name");
    }

    /** The user as the app keeps it after login (com.obrerel.model.User). */
    private static JsonObject appUser(JsonObject user, String sessionId, boolean newUser) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionID", sessionId);
        o.addProperty("afid", user.get("afid").getAsLong());
        o.addProperty("userName", displayName(user));
        o.addProperty("avatar", text(user, "avatar"));
        o.addProperty("iconMagicUrl", text(user, "avatar"));
        o.addProperty("sex", text(user, "sex"));
        o.addProperty("sign", text(user, "sign"));
        o.addProperty("email", text(user, "email"));
        o.addProperty("phone", text(user, "phone"));
        o.addProperty("phoneCountryCode", text(user, "phoneCountryCode"));
        o.addProperty("existPw", !text(user, "pw").isEmpty());
        o.addProperty("newUser", newUser);
        o.addProperty("followerCount", user.getAsJsonArray("followers").size());
        o.addProperty("followingCount", user.getAsJsonArray("following").size());
        return o;
    }

    /** A user's card (UserCardInfo) as the viewer (null for a guest) sees it. */
    private static JsonObject card(Store store, JsonObject user, JsonObject viewer) {
        JsonObject account = liveAccount(store, user);
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("afid").getAsString());
        o.addProperty("nickName", displayName(user));
        o.addProperty("sex", text(user, "sex"));
        o.addProperty("sign", text(user, "sign"));
        o.addProperty("birthday", text(user, "birthday"));
        o.addProperty("country", text(user, "country"));
        o.addProperty("iconMagicUrl", text(user, "avatar"));
        o.addProperty("following", user.getAsJsonArray("following").size());
        o.addProperty("followers", user.getAsJsonArray("followers").size());
        o.addProperty("sentBCoin", number(account, "sentBCoin"));
        o.addProperty("recvBStar", number(account, "recvBStar"));
        o.addProperty("isOwn", viewer == user ? 1 : 0);
        o.addProperty("isCollect", viewer != null && viewer.getAsJsonArray("following").contains(user.get("afid")));
        o.add("userMedals", new JsonArray());
        return o;
    }

    /** The user's live account (gifts' B-coins and B-stars), an empty one before any. */
    private static JsonObject liveAccount(Store store, JsonObject user) {
        JsonObject account = store.find("liveAccounts", "afid", user.get("afid").getAsString());
        return account == null ? new JsonObject() : account;
    }

    private static Reply follow(Store store, Request r, boolean follow) {
        JsonObject user = store.sessionUser(r);
        if (user == null) return Reply.error(401, "Not logged in");
        JsonObject target = store.find("users", "afid", r.param("beAfid"));
        if (target == null || target == user) return Reply.error(404, "No such user");
        synchronized (store) {
            JsonArray following = user.getAsJsonArray("following");
            JsonArray followers = target.getAsJsonArray("followers");
            following.remove(target.get("afid"));
            followers.remove(user.get("afid"));
            if (follow) {
                following.add(target.get("afid"));
                followers.add(user.get("afid"));
            }
        }
        return Reply.ok(true);
    }

    /** One page of a user's following or followers, after the row lastAfid. */
    private static Reply followList(Store store, Request r, String list) {
        JsonObject user = store.find("users", "afid", r.param("beAfid"));
        if (user == null) return Reply.error(404, "No such user");
        JsonObject viewer = store.sessionUser(r);
        int pageSize = r.intParam("pageSize", 20);
        JsonArray ids = user.getAsJsonArray(list);
        int start = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(r.param("lastAfid"))) start = i + 1;
        }
        JsonArray rows = new JsonArray();
        String lastId = null;
        for (int i = start; i < ids.size() && rows.size() < pageSize; i++) {
            JsonObject other = store.user(ids.get(i).getAsLong());
            if (other == null) continue;
            JsonObject row = card(store, other, viewer);
            row.addProperty("isFollow", viewer != null && viewer.getAsJsonArray("following").contains(other.get("afid")));
            rows.add(row);
            lastId = other.get("afid").getAsString();
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", ids.size());
        page.addProperty("pageIndex", start / Math.max(pageSize, 1));
        page.addProperty("pageSize", pageSize);
        page.addProperty("lastId", lastId);
        page.add("data", rows);
        return Reply.ok(page);
    }

    private static JsonObject country(String name, String code, String phoneCode) {
        JsonObject o = new JsonObject();
        o.addProperty("cn", name);
        o.addProperty("cc", code);
        o.addProperty("pcc", phoneCode);
        return o;
    }
}
