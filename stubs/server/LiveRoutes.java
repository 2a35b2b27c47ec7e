/* Stand-in backend (see StubServer): the routes of one area, the live rooms on the live API host (apiLive, the
 * same server). Rooms ("rooms" in seed.json) keep their host, members, followers, gifts received, PK, music
 * queue and end figures; gifts ("gifts") have a price in B-coins taken from the sender's balance ("liveAccounts")
 * and given to the receivers as B-stars. The second app's room pages read the same paths (LantaRen fields). What the
 * server tells a room goes through the IM service (in this process, com.tencent.imsdk): each account's profile when
 * it gets its IM token, a gift message to the room's group and its "giftCount" attribute for each gift. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LiveRoutes {
    private LiveRoutes() {
    }

    /** Room fields kept by the server only, left out of what the apps read. */
    private static final String[] INTERNAL = {"hostId", "members", "followers", "music", "pk", "pkHistory",
            "recvBStar", "startMs", "endMs", "watched", "newFollowers", "sent", "received"};

    static void register(StubServer server) {
        Store store = server.store;
        // The seed's game rooms ("gameRooms", each playing its "gameId") are live rooms too.
        store.list("rooms").addAll(store.list("gameRooms"));

        // Room lists, one per tab of the live home.
        server.on("room/page-hot-room", req -> roomList(store, req, room -> true, true));
        server.on("room/related-room", req -> roomList(store, req, room -> isFollowedHost(store, req, room), false));
        server.on("room/follow-room", req -> roomList(store, req, room -> contains(room.getAsJsonArray("followers"), afid(store, req)), false));
        server.on("room/page-video-room", req -> roomList(store, req, room -> num(room, "mediaType") == 1, false));
        server.on("room/page-game-room", req -> {
            JsonObject page = (JsonObject) roomList(store, req, room -> room.has("gameId")
                    && room.get("gameId").getAsString().equals(req.param("gameId", room.get("gameId").getAsString())), false);
            // The games to filter by, over the list.
            JsonArray games = new JsonArray();
            for (JsonElement g : store.list("games")) games.add(obj("gameId", str(g.getAsJsonObject(), "gameId"), "name", str(g.getAsJsonObject(), "gameName")));
            page.add("resRoomGameInfoList", games);
            return page;
        });
        server.on("game/permissions", req -> obj("permission", 1, "showFissionBtn", 0));
        server.on("room/personal", req -> {
            JsonObject room = ownRoom(store, afid(store, req));
            return room == null ? Reply.ok(null) : Reply.ok(view(store, room, afid(store, req)));
        });

        // Going live: the user's last room, backgrounds, cover upload, create.
        StubServer.Route userRoom = req -> {
            JsonObject room = ownRoom(store, afid(store, req));
            return Reply.ok(room == null ? null : view(store, room, afid(store, req)));
        };
        server.on("room/getUserRoomInfoMultipart", userRoom);
        server.on("room/user-room-info", userRoom);
        server.on("room/backgroudList", req -> store.list("roomBackgrounds"));
        // The cover is kept and served on the source host ("room-cover/N.jpg"; the app asks for sized copies, "N_200_200.jpg").
        Map<String, byte[]> covers = new ConcurrentHashMap<>();
        server.on("upload/upload-room-cover", req -> {
            if (afid(store, req) <= 0) return Reply.error(2, "Please log in first");
            byte[] image = req.files.isEmpty() ? req.body : req.files.values().iterator().next();
            if (image == null || image.length == 0) return Reply.error(7007, "No picture was sent");
            String name = store.nextId() + ".jpg";
            covers.put(name, image);
            return obj("iconImageUrl", "room-cover/" + name, "bgc", "#303040");
        });
        server.on("room-cover/*", req -> {
            byte[] image = covers.get(req.path.substring(req.path.lastIndexOf('/') + 1).replaceAll("_\\d+_\\d+\\.", "."));
            return image == null ? Reply.notFound() : Reply.bytes(200, "image/jpeg", image);
        });
        server.on("room/create", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) return Reply.error(2, "Please log in first");
            if (!isHost(store, user.get("afid").getAsLong())) {
                // Not a host yet: no room goes live. The second app's create page (its own API, without the
                // main app's common fields, CommonParamsInterceptor's curClientVersionCode) reads a refusal as an
                // error envelope and shows its desc; the main app's answer says so in the room
                // (roomAudioPermission false: the become-host form).
                if (req.param("curClientVersionCode") == null) return Reply.error(7009, "Only hosts can open a room");
                JsonObject none = new JsonObject();
                none.addProperty("roomId", 0);
                none.addProperty("hostId", user.get("afid").getAsLong());
                none.addProperty("liveStatus", 0);
                return Reply.ok(view(store, none, user.get("afid").getAsLong()));
            }
            JsonObject room = ownRoom(store, user.get("afid").getAsLong());
            if (room == null) {
                room = new JsonObject();
                room.addProperty("roomId", store.nextId());
                room.addProperty("hostId", user.get("afid").getAsLong());
                store.list("rooms").add(room);
            }
            room.addProperty("roomName", req.param("name", user.get("name").getAsString()));
            room.addProperty("announcement", req.param("announcement", ""));
            room.addProperty("roomTag", req.intParam("roomTag", 0));
            room.addProperty("themePictureUrl", req.param("themePictureUrl", ""));
            room.addProperty("giftDisplayType", req.intParam("giftDisplayType", 1));
            room.addProperty("shardType", req.intParam("shardType", 0));
            room.addProperty("seatSize", req.intParam("seatSize", 8));
            room.addProperty("mediaType", req.intParam("mediaType", 0));
            for (JsonElement b : store.list("roomBackgrounds")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(req.param("backgroundId"))) {
                    room.addProperty("backgroundUrl", b.getAsJsonObject().get("imgUrl").getAsString());
                }
            }
            if (req.param("backgroundUrl") != null) room.addProperty("backgroundUrl", req.param("backgroundUrl"));
            goLive(room);
            store.log("room " + room.get("roomId") + " live by " + user.get("afid"));
            return Reply.ok(view(store, room, user.get("afid").getAsLong()));
        });
        // The host's hourly salary task (LiveRoomHostTaskMessageBean): no reward to take, so no red point.
        server.on("task/getHourlySalaryTaskAcquireStatus", req -> obj("acquireStatus", 0));
        // The video part of a host's live room (the room page asks for it once it is live).
        server.on("room/createVideoRoom", req -> ownRoom(store, afid(store, req)) != null ? true
                : Reply.error(7001, "Video rooms are not open to this account"));

        // Entering: the room's detail (the member joins it) and the user's room service config.
        StubServer.Route detail = req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) return Reply.error(7002, "This room does not exist");
            long me = afid(store, req);
            if (me > 0 && num(room, "liveStatus") == 1 && !"0".equals(req.param("enterRoom"))) {
                addOnce(room, "members", me);
                addOnce(room, "watched", me);
                room.addProperty("roomHot", num(room, "roomHot") + 1);
            }
            return Reply.ok(view(store, room, me));
        };
        server.on("room/detail/must", detail);
        server.on("room/detail", detail);
        server.on("room/status", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            return room == null ? Reply.error(7002, "This room does not exist") : obj("liveStatus", num(room, "liveStatus"));
        });
        server.on("room/detail/syn", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            return obj("announcement", room == null ? "" : str(room, "announcement"), "sysAnnouncement", "Be kind in the room");
        });
        server.on("room/announcement", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            return obj("announcement", room == null ? "" : str(room, "announcement"));
        });
        server.on("user/get-tx-config", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) return Reply.error(2, "Please log in first");
            JsonObject config = new JsonObject();
            String id = user.get("afid").getAsString();
            config.addProperty("txImToken", "im-" + store.newSession(user.get("afid").getAsLong()));
            config.addProperty("txRtcToken", "rtc-" + store.newSession(user.get("afid").getAsLong()));
            config.addProperty("txImSdkAppId", 1400000001L);
            config.addProperty("txRtcSdkAppId", 1400000001L);
            config.addProperty("tokenExpiredTime", System.currentTimeMillis() + 86400000L);
            config.addProperty("serverTime", System.currentTimeMillis());
            config.addProperty("userId", id);
            JsonObject result = new JsonObject();
            result.add("txConfigInfo", config);
            result.add("baseUserInfo", liveUser(user));
            V2TIMManager.getInstance().importAccount(id, str(user, "name"), str(user, "avatar"));
            return result;
        });
        server.on("user/get-user-info", req -> {
            JsonObject user = store.sessionUser(req);
            return user == null ? Reply.error(2, "Please log in first") : liveUser(user);
        });
        // A user's card in a room (UserInfoCardBean): the profile, its follow counts, the live account's totals.
        server.on("user/data-card", req -> {
            JsonObject user = store.user(parseInt(req.param("userId", ""), 0));
            if (user == null) return Reply.error(7008, "This user does not exist");
            long id = user.get("afid").getAsLong();
            JsonObject card = liveUser(user);
            JsonObject me = store.sessionUser(req);
            JsonObject room = ownRoom(store, id);
            card.addProperty("followers", user.getAsJsonArray("followers").size());
            card.addProperty("following", user.getAsJsonArray("following").size());
            card.addProperty("sentBCoin", num(account(store, id), "sentBCoin"));
            card.addProperty("recvBStar", num(account(store, id), "recvBStar"));
            card.addProperty("isCollect", me != null && contains(me.getAsJsonArray("following"), id));
            card.addProperty("isLive", room != null && num(room, "liveStatus") == 1 ? 1 : 0);
            card.add("userMedals", new JsonArray());
            return card;
        });
        // What the user wears (LiveWearInfo): nothing, no bubble and no avatar frame.
        server.on("user/userWears", req -> new JsonObject());
        // The user's base config (LiveGroupMsgUserTags): no tags.
        server.on("index/getUserBaseConf", req -> obj("userTags", new JsonArray()));
        server.on("user/tx-userSig", req -> {
            JsonObject user = store.user(parseInt(req.param("userId", ""), 0));
            if (user != null) V2TIMManager.getInstance().importAccount(user.get("afid").getAsString(), str(user, "name"), str(user, "avatar"));
            return "sig-" + req.param("userId", "");
        });
        server.on("room/followed", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            long me = afid(store, req);
            if (room == null || me <= 0) return Reply.error(7002, "This room does not exist");
            if (Boolean.parseBoolean(req.param("isCollect"))) {
                if (addOnce(room, "followers", me)) room.addProperty("newFollowers", num(room, "newFollowers") + 1);
            } else {
                remove(room.getAsJsonArray("followers"), me);
            }
            return true;
        });
        // The room's users: who is in it now, with what each has sent there.
        server.on("room/onlineUserList", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonArray users = new JsonArray();
            if (room != null && room.has("members")) {
                int rank = 1;
                for (JsonElement m : room.getAsJsonArray("members")) {
                    JsonObject u = store.user(m.getAsLong());
                    if (u == null) continue;
                    users.add(obj("rank", rank++, "afid", u.get("afid").getAsLong(), "userName", str(u, "name"),
                            "avatar", str(u, "avatar"), "bcoins", sum(room, "sent", m.getAsString()), "isLive", 0, "roomId", num(room, "roomId")));
                }
            }
            JsonObject result = new JsonObject();
            result.add("userList", users);
            return result;
        });
        // The room's top fans (RoomContribution) for the hour (dateType 7), day (1), week (3) or month (5): this
        // live's senders, most B-coins first, the asker's own row, and the milliseconds until the list resets.
        server.on("ranking/contribution/room", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            long me = afid(store, req);
            JsonArray ranks = new JsonArray();
            JsonObject result = new JsonObject();
            if (room != null && room.has("sent")) {
                List<Map.Entry<String, JsonElement>> sent = new ArrayList<>(room.getAsJsonObject("sent").entrySet());
                sent.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
                for (Map.Entry<String, JsonElement> e : sent) {
                    JsonObject u = store.user(Long.parseLong(e.getKey()));
                    if (u == null) continue;
                    JsonObject rank = obj("rank", ranks.size() + 1, "afid", u.get("afid").getAsLong(), "userName", str(u, "name"),
                            "avatar", str(u, "avatar"), "bcoins", e.getValue().getAsLong(), "isLive", 0, "roomId", num(room, "roomId"));
                    ranks.add(rank);
                    if (u.get("afid").getAsLong() == me) result.add("myRank", rank);
                }
            }
            java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
            java.time.ZonedDateTime day = now.truncatedTo(java.time.temporal.ChronoUnit.DAYS);
            String type = req.param("dateType");
            java.time.ZonedDateTime end = "7".equals(type) ? now.truncatedTo(java.time.temporal.ChronoUnit.HOURS).plusHours(1)
                    : "3".equals(type) ? day.with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY))
                    : "5".equals(type) ? day.withDayOfMonth(1).plusMonths(1) : day.plusDays(1);
            result.add("ranks", ranks);
            result.addProperty("endTime", java.time.Duration.between(now, end).toMillis());
            return result;
        });
        server.on("counting/interactive-room-users", req -> true);
        // The user's interaction reports (first chat or gift, daily presence, the host's message count): taken.
        server.on("task/firstInteractiveReport", req -> true);
        server.on("counting/counting-room-messages", req -> true);
        server.on("counting/interactive-user-day", req -> true);
        // The room's activity buoy: none running.
        server.on("activity/resourceDetail", req -> Reply.ok(null));
        // The host's gift wish list (LiveHostWishResponseBean): none set.
        server.on("user-wishlist/detail", req -> obj("state", 0, "totalHelpers", 0, "wishlist", new JsonArray()));

        // Gifts and the sender's balance.
        server.on("gift/userGiftList", req -> {
            JsonObject result = new JsonObject();
            result.add("userGifts", store.list("gifts"));
            result.add("lordeRioUserGifts", new JsonArray());
            result.add("account", account(store, afid(store, req)));
            result.addProperty("type", 1);
            result.addProperty("pageIndex", 1);
            result.addProperty("pageSize", store.list("gifts").size());
            return result;
        });
        // The room's activities (none running), the user's medals (none given) and the B-coin packs ("rechargeProducts").
        server.on("activity", req -> obj("resourceActivityList", new JsonArray()));
        server.on("user/userMedals", req -> new JsonArray());
        server.on("recharge/product", req -> {
            JsonArray products = store.list("rechargeProducts");
            return obj("data", products, "pageIndex", 1, "pageSize", products.size(), "total", products.size());
        });
        // No first-recharge offer and no payment guide here (the recharge sheet then shows neither).
        server.on("activity/firstRecharge/detail", req -> Reply.ok(null));
        server.on("payment-guide", req -> Reply.ok(null));
        // The gift panel's package tab (LiveRoomPackageInfoBean): the user holds no packages, so no new-package dot.
        server.on("package/checkNotify", req -> false);
        server.on("package/cleanNotify", req -> true);
        server.on("package/index", req -> {
            JsonObject packages = new JsonObject();
            for (String k : new String[]{"packageList", "giftList", "effectList", "avatarList", "bubbleList", "medalList",
                    "cardFrameList", "roomTagList", "vehicleList", "backgroundList"}) packages.add(k, new JsonArray());
            return packages;
        });
        // The gift tasks (GiftTaskBean): none set.
        server.on("gift/userTaskList", req -> obj("pageIndex", 1, "pageSize", 0, "total", 0, "userGiftTasks", new JsonArray()));
        // Fortune boxes dropped in the room since liveNo: none.
        server.on("fortune-box/latest", req -> 0);
        // The host's fan club invitation (LiveGuideJoinFansClubBean): no club, so no pop condition and no invitation.
        server.on("fan/pop-join-info", req -> new JsonObject());
        // The beauty SDK's config holds its licence: none here, so the room runs without beauty effects.
        server.on("video-beauty/config", req -> Reply.ok(null));
        server.on("account", req -> afid(store, req) > 0 ? account(store, afid(store, req)) : Reply.error(2, "Please log in first"));
        StubServer.Route gratuity = req -> {
            long me = afid(store, req);
            JsonObject gift = store.find("gifts", "giftId", req.param("giftId"));
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            int count = Math.max(1, parseInt(req.param("giftNum"), 1));
            String[] receivers = req.param("recvIds") == null ? new String[0]
                    : req.param("recvIds").replaceAll("[\\[\\]\" ]", "").split(",");
            if (me <= 0) return Reply.error(2, "Please log in first");
            if (gift == null) return Reply.error(2020, "This gift is no longer offered");
            JsonObject account = account(store, me);
            long cost = (long) num(gift, "bcoin") * count * Math.max(1, receivers.length);
            if (account.get("bcoinBalance").getAsLong() < cost) return Reply.error(2021, "Not enough B-coins");
            account.addProperty("bcoinBalance", account.get("bcoinBalance").getAsLong() - cost);
            account.addProperty("sentBCoin", num(account, "sentBCoin") + cost);
            // the user's gift pages (AccountRoutes getUserGifts) count each gift sent and received, by giftId
            String giftId = gift.get("giftId").getAsString();
            if (store.user(me) != null) add(store.user(me), "sentGifts", giftId, (long) count * Math.max(1, receivers.length));
            for (String r : receivers) {
                if (r.isEmpty()) continue;
                if (store.user(parseInt(r, 0)) != null) add(store.user(parseInt(r, 0)), "recvGifts", giftId, count);
                JsonObject to = account(store, parseInt(r, 0));
                to.addProperty("bstarBalance", to.get("bstarBalance").getAsLong() + cost / Math.max(1, receivers.length));
                to.addProperty("recvBStar", num(to, "recvBStar") + cost / Math.max(1, receivers.length));
            }
            if (room != null) {
                room.addProperty("recvBStar", num(room, "recvBStar") + cost);
                add(room, "sent", String.valueOf(me), cost);
                tellGift(store, room, me, gift, count, receivers, cost / Math.max(1, receivers.length));
                pkPoints(room, me, receivers, cost / Math.max(1, receivers.length));
            }
            store.log("gift " + gift.get("giftId").getAsString() + " x" + count + " from " + me + " in room "
                    + req.param("roomId") + ": balance " + account.get("bcoinBalance"));
            JsonObject result = new JsonObject();
            result.add("account", account);
            result.addProperty("comboId", req.param("comboId") == null ? String.valueOf(store.nextId()) : req.param("comboId"));
            result.addProperty("comboCount", 1);
            return result;
        };
        server.on("gift/v1/gratuity", gratuity);
        server.on("gift/present/gratuity", gratuity);

        // PK: two groups of the room's seats, points from the gifts sent to them while it runs.
        server.on("group-pk/create", req -> {
            JsonObject body = req.json();
            JsonObject room = store.find("rooms", "roomId", body.has("roomId") ? body.get("roomId").getAsString() : req.param("roomId"));
            if (room == null) return Reply.error(7002, "This room does not exist");
            if (afid(store, req) != num(room, "hostId")) return Reply.error(7003, "Only the host can start a PK");
            JsonObject pk = new JsonObject();
            pk.addProperty("groupPkId", String.valueOf(store.nextId()));
            pk.addProperty("isOn", 1);
            pk.addProperty("groupAPoint", 0);
            pk.addProperty("groupBPoint", 0);
            long minutes = body.has("durationMins") ? body.get("durationMins").getAsLong() : 5;
            pk.addProperty("startMs", System.currentTimeMillis());
            pk.addProperty("endMs", System.currentTimeMillis() + minutes * 60000L);
            pk.addProperty("punishmentDescription", body.has("punishment") ? body.get("punishment").getAsString() : "");
            // The teams as seat numbers ("0,1,2,3,4"); a gift to a seat's taker (the room's "seatN" attributes) while the
            // PK runs raises that team's points by its value.
            pk.addProperty("mappingA", body.has("mappingA") ? body.get("mappingA").getAsString() : "");
            pk.addProperty("mappingB", body.has("mappingB") ? body.get("mappingB").getAsString() : "");
            pk.add("userPoint", new JsonObject());
            room.add("pk", pk);
            store.log("PK " + pk.get("groupPkId").getAsString() + " in room " + room.get("roomId") + " " + body);
            tellPk(room, pk);
            // It ends with its time.
            String id = str(pk, "groupPkId");
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (store) {
                        if (room.get("pk") == pk) endPk(room);
                    }
                }
            }, Math.max(0, num(pk, "endMs") - System.currentTimeMillis()));
            return id;
        });
        server.on("group-pk/detail", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject pk = room == null || !room.has("pk") ? null : room.getAsJsonObject("pk");
            JsonObject result = new JsonObject();
            result.addProperty("isOn", pk == null ? 0 : num(pk, "isOn"));
            if (pk != null) {
                result.addProperty("groupPkId", str(pk, "groupPkId"));
                long a = num(pk, "groupAPoint"), b = num(pk, "groupBPoint");
                result.addProperty("groupAPoint", a);
                result.addProperty("groupBPoint", b);
                result.addProperty("percentA", a + b == 0 ? 0.5f : (float) a / (a + b));
                result.addProperty("currentTimestamp", System.currentTimeMillis());
                result.addProperty("remainTimestamp", Math.max(0, num(pk, "endMs") - System.currentTimeMillis()));
                result.addProperty("punishmentDescription", str(pk, "punishmentDescription"));
                result.add("userPoint", userPoints(pk));
            }
            return result;
        });
        StubServer.Route settle = req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject pk = room == null || !room.has("pk") ? null : room.getAsJsonObject("pk");
            if (pk == null) return Reply.error(7004, "No PK in this room");
            endPk(room);
            long a = num(pk, "groupAPoint"), b = num(pk, "groupBPoint");
            JsonObject result = new JsonObject();
            result.addProperty("winRes", num(pk, "winRes"));
            result.addProperty("groupAPoint", a);
            result.addProperty("groupBPoint", b);
            result.add("groupA", team(store, room, str(pk, "mappingA")));
            result.add("groupB", team(store, room, str(pk, "mappingB")));
            result.add("sponsorA", members(store, pk.getAsJsonArray("sponsorA")));
            result.add("sponsorB", members(store, pk.getAsJsonArray("sponsorB")));
            return result;
        };
        server.on("group-pk/settle-data", settle);
        server.on("group-pk/manual-ending", settle);
        server.on("group-pk/record", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            return room == null || !room.has("pkHistory") ? new JsonArray() : room.getAsJsonArray("pkHistory");
        });

        // Room games.
        server.on("game/center/menu", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("currentTagId", req.intParam("tag", 1));
            JsonArray games = new JsonArray();
            for (JsonElement g : store.list("games")) {
                JsonObject game = g.getAsJsonObject().deepCopy();
                game.addProperty("gameUrl", server.url() + "games/" + str(game, "gameId"));
                if (num(game, "tag") == req.intParam("tag", (int) num(game, "tag"))) games.add(game);
            }
            result.add("gameConfigInfoList", games);
            result.add("tagInfoList", store.list("gameTags"));
            return result;
        });
        server.on("game/center/config", req -> {
            JsonObject game = store.find("games", "gameId", req.param("gameId"));
            if (game == null) return Reply.error(7005, "This game is not offered");
            return obj("gameId", str(game, "gameId"), "gameUrl", server.url() + "games/" + str(game, "gameId"), "roomId", req.param("roomId", ""),
                    "code", "auth-" + afid(store, req) + "-" + str(game, "gameId"), "expireDate", System.currentTimeMillis() + 3600000L);
        });
        // A live room playing the game (the user's own first), or none (roomId "").
        server.on("room/getGameRoomId", req -> {
            long me = afid(store, req);
            JsonObject found = null;
            for (JsonElement e : store.list("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (num(room, "liveStatus") == 1 && str(room, "gameId").equals(req.param("gameId", ""))
                        && (found == null || num(room, "hostId") == me)) found = room;
            }
            return obj("gameId", req.param("gameId", ""), "roomId", found == null ? "" : found.get("roomId").getAsString(),
                    "isHost", found != null && num(found, "hostId") == me ? 1 : 0);
        });
        // A game's own page (gameUrl), as the game's web host serves it.
        server.on("games/*", req -> {
            JsonObject game = store.find("games", "gameId", req.path.substring(req.path.lastIndexOf('/') + 1));
            return game == null ? Reply.notFound() : Reply.html("<html><head><title>" + str(game, "gameName")
                    + "</title></head><body style=\"background:#203040;color:#ffffff\"><h1>" + str(game, "gameName")
                    + "</h1><p>Language: " + req.param("lang", "en") + "</p></body></html>");
        });

        // Becoming a host.
        server.on("host/getQuizQuestion", req -> store.list("hostQuiz"));
        server.on("host/applyHost", req -> {
            long me = afid(store, req);
            if (me <= 0) return Reply.error(2, "Please log in first");
            if (req.param("realName", "").isEmpty() || req.param("phoneNumber", "").isEmpty())
                return Reply.error(7006, "Name and phone number are needed");
            JsonObject application = new JsonObject();
            for (String k : new String[]{"birthday", "category", "email", "hostId", "phoneCountryCode", "phoneNumber", "realName"})
                application.addProperty(k, req.param(k, ""));
            application.addProperty("afid", me);
            store.list("hostApplications").add(application);
            store.log("host application " + application);
            return "Your application is under review";
        });

        // The room's music queue.
        server.on("room/v1/page-select-music", req -> {
            JsonObject room = ownRoom(store, afid(store, req));
            JsonObject result = new JsonObject();
            result.addProperty("roomId", room == null ? "" : room.get("roomId").getAsString());
            result.add("roomMusicInfos", room == null || !room.has("music") ? new JsonArray() : room.getAsJsonArray("music"));
            return result;
        });
        server.on("room/v1/add-remove-music", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) room = ownRoom(store, afid(store, req));
            if (room == null) return Reply.error(7002, "This room does not exist");
            if (!room.has("music")) room.add("music", new JsonArray());
            JsonArray queue = room.getAsJsonArray("music");
            for (String id : req.param("delMusicIds", "").split(",")) {
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (str(queue.get(i).getAsJsonObject(), "musicID").equals(id)) queue.remove(i);
                }
            }
            for (String id : req.param("addMusicIds", "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject song = store.find("songs", "musicID", id);
                // The queue lists the song itself (its sources and permission), as the add-songs page showed it.
                JsonObject entry = song != null ? song.deepCopy() : new JsonObject();
                entry.addProperty("musicID", id);
                entry.addProperty("id", parseInt(id, 0));
                entry.addProperty("name", song != null && song.has("name") ? song.get("name").getAsString() : "Song " + id);
                entry.addProperty("roomId", room.get("roomId").getAsString());
                entry.addProperty("hostUserId", room.get("hostId").getAsString());
                queue.add(entry);
            }
            return true;
        });
        server.on("room/add-music-progress", req -> true);
        // The add-songs page's Trending tab (a queued song's details come from MusicRoutes' getMusicInfo).
        server.on("BoomPlayer/trending/getTrendingSongs", req -> obj("data", store.list("songs")));

        // Closing a room and its end page.
        server.on("room/destroy", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) return Reply.error(7002, "This room does not exist");
            if (afid(store, req) != num(room, "hostId")) return Reply.error(7003, "Only the host can close the room");
            endRoom(room);
            return endFigures(store, room);
        });
        server.on("room/closeVideoRoom", req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room != null && afid(store, req) == num(room, "hostId")) endRoom(room);
            return true;
        });
        // The end page: asked by the host, the room goes off air (the app closes it so).
        StubServer.Route end = req -> {
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) return Reply.error(7002, "This room does not exist");
            if (afid(store, req) == num(room, "hostId")) endRoom(room);
            return endFigures(store, room);
        };
        server.on("room/destroy/detail", end);
        server.on("room/closeVideoRoom/detail", end);
    }

    /** Tells the room a gift: each receiver's gift line to the IM group, then the gift value each has received in this live ("giftCount"). */
    private static void tellGift(Store store, JsonObject room, long from, JsonObject gift, int count, String[] receivers, long each) {
        String group = room.get("roomId").getAsString();
        JsonObject sender = store.user(from);
        for (String r : receivers) {
            JsonObject to = store.user(parseInt(r, 0));
            if (to == null) continue;
            add(room, "received", r, each);
            JsonObject message = obj("messageType", 3, "userIdList", new JsonArray(), "receiveId", r, "receiveName", str(to, "name"),
                    "giftId", str(gift, "giftId"), "giftName", str(gift, "name"), "giftIcon", str(gift, "icon"), "giftCount", count,
                    "comboGiftCount", 1, "senderUserInfo", obj("userId", String.valueOf(from), "userName", str(sender, "name"),
                            "portraitUri", str(sender, "avatar")));
            V2TIMManager.getInstance().sendGroupTextMessage(message.toString(), group, String.valueOf(from));
        }
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("giftCount", room.getAsJsonObject("received").toString());
        V2TIMManager.getGroupManager().setGroupAttributes(group, attributes, null);
    }

    /** Gifts to a running PK's seats: each receiver's team (by their seat) and the receiver gain its value, the sender
     * becomes that team's sponsor; the room hears the points. */
    private static void pkPoints(JsonObject room, long from, String[] receivers, long each) {
        JsonObject pk = room.has("pk") ? room.getAsJsonObject("pk") : null;
        if (pk == null || num(pk, "isOn") != 1) return;
        boolean raised = false;
        for (String r : receivers) {
            int seat = seatOf(room, r);
            String team = seat < 0 ? null : onTeam(pk, "mappingA", seat) ? "groupAPoint" : onTeam(pk, "mappingB", seat) ? "groupBPoint" : null;
            if (team == null) continue;
            pk.addProperty(team, num(pk, team) + each);
            pk.getAsJsonObject("userPoint").addProperty(r, num(pk.getAsJsonObject("userPoint"), r) + each);
            addOnce(pk, team.equals("groupAPoint") ? "sponsorA" : "sponsorB", from);
            raised = true;
        }
        if (!raised) return;
        long a = num(pk, "groupAPoint"), b = num(pk, "groupBPoint");
        JsonObject progress = obj("groupPkId", str(pk, "groupPkId"), "groupAPoint", a, "groupBPoint", b,
                "percentA", a + b == 0 ? 0.5f : (float) a / (a + b), "userPoint", userPoints(pk));
        V2TIMManager.getInstance().sendGroupTextMessage(obj("messageType", 100, "name", "group_pk_user_point",
                "content", progress.toString(), "query", "").toString(), room.get("roomId").getAsString(), "");
    }

    /** Ends a running PK: its result (1 team A won, 2 team B, 0 a draw) goes to the room's "groupPk" attribute. */
    private static void endPk(JsonObject room) {
        JsonObject pk = room.getAsJsonObject("pk");
        if (num(pk, "isOn") != 1) return;
        long a = num(pk, "groupAPoint"), b = num(pk, "groupBPoint");
        pk.addProperty("isOn", 0);
        pk.addProperty("isNormalEnd", 1);
        pk.addProperty("winRes", a > b ? 1 : b > a ? 2 : 0);
        if (!room.has("pkHistory")) room.add("pkHistory", new JsonArray());
        room.getAsJsonArray("pkHistory").add(pk.deepCopy());
        tellPk(room, pk);
    }

    /** The room's "groupPk" attribute, which the room page reads to start, show and end the PK. */
    private static void tellPk(JsonObject room, JsonObject pk) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("groupPk", obj("groupPkId", str(pk, "groupPkId"), "isOn", num(pk, "isOn"), "mappingA", str(pk, "mappingA"),
                "mappingB", str(pk, "mappingB"), "isNormalEnd", num(pk, "isNormalEnd"), "winRes", num(pk, "winRes")).toString());
        V2TIMManager.getGroupManager().setGroupAttributes(room.get("roomId").getAsString(), attributes, null);
    }

    private static JsonArray userPoints(JsonObject pk) {
        JsonArray points = new JsonArray();
        for (Map.Entry<String, JsonElement> e : pk.getAsJsonObject("userPoint").entrySet())
            points.add(obj("userId", e.getKey(), "point", e.getValue().getAsLong()));
        return points;
    }

    private static boolean onTeam(JsonObject pk, String mapping, int seat) {
        for (String s : str(pk, mapping).split(",")) if (s.trim().equals(String.valueOf(seat))) return true;
        return false;
    }

    /** The seat the user takes in the room ("seatN" attributes the room service keeps), or -1. */
    private static int seatOf(JsonObject room, String userId) {
        for (Map.Entry<String, String> e : V2TIMManager.getGroupManager().getGroupAttributes(room.get("roomId").getAsString()).entrySet()) {
            if (e.getKey().matches("seat\\d+") && userId.equals(str(JsonParser.parseString(e.getValue()).getAsJsonObject(), "user")))
                return Integer.parseInt(e.getKey().substring(4));
        }
        return -1;
    }

    /** The users of the ids, for the PK's end page. */
    private static JsonArray members(Store store, JsonArray ids) {
        JsonArray users = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject u = store.user(id.getAsLong());
            if (u != null) users.add(obj("userId", id.getAsLong(), "userName", str(u, "name"), "iconMagicUrl", str(u, "avatar")));
        }
        return users;
    }

    /** A team's seat takers, for the PK's end page. */
    private static JsonArray team(Store store, JsonObject room, String mapping) {
        JsonArray members = new JsonArray();
        Map<String, String> attributes = V2TIMManager.getGroupManager().getGroupAttributes(room.get("roomId").getAsString());
        for (String seat : mapping.split(",")) {
            String taker = attributes.containsKey("seat" + seat.trim())
                    ? str(JsonParser.parseString(attributes.get("seat" + seat.trim())).getAsJsonObject(), "user") : "";
            JsonObject u = taker.isEmpty() ? null : store.user(parseInt(taker, 0));
            if (u != null) members.add(obj("userId", u.get("afid").getAsLong(), "userName", str(u, "name"), "iconMagicUrl", str(u, "avatar")));
        }
        return members;
    }

    /** The room's running total under key for id. */
    private static void add(JsonObject room, String key, String id, long amount) {
        if (!room.has(key)) room.add(key, new JsonObject());
        room.getAsJsonObject(key).addProperty(id, sum(room, key, id) + amount);
    }

    private static long sum(JsonObject room, String key, String id) {
        return room.has(key) ? num(room.getAsJsonObject(key), id) : 0;
    }

    /** Puts a room on air: a new live number, its figures from zero. */
    private static void goLive(JsonObject room) {
        room.addProperty("liveStatus", 1);
        room.addProperty("roomLiveNumber", System.currentTimeMillis() / 1000);
        room.addProperty("startMs", System.currentTimeMillis());
        room.remove("endMs");
        room.addProperty("recvBStar", 0);
        room.addProperty("newFollowers", 0);
        room.addProperty("roomHot", 0);
        room.add("members", new JsonArray());
        room.add("watched", new JsonArray());
        room.remove("pk");
        room.remove("sent");
        room.remove("received");
    }

    private static void endRoom(JsonObject room) {
        if (num(room, "liveStatus") != 1) return;
        room.addProperty("liveStatus", 0);
        room.addProperty("endMs", System.currentTimeMillis());
        room.add("members", new JsonArray());
    }

    private static JsonObject endFigures(Store store, JsonObject room) {
        long start = num(room, "startMs"), end = room.has("endMs") ? num(room, "endMs") : System.currentTimeMillis();
        JsonObject result = new JsonObject();
        result.addProperty("duration", Math.max(0, (end - start) / 1000));
        result.addProperty("watchedUsers", room.has("watched") ? room.getAsJsonArray("watched").size() : 0);
        result.addProperty("newFollowers", num(room, "newFollowers"));
        result.addProperty("recvBStar", num(room, "recvBStar"));
        result.addProperty("roomHot", num(room, "roomHot"));
        result.addProperty("startLiveTime", String.valueOf(start));
        result.addProperty("endLiveTime", String.valueOf(end));
        JsonObject info = new JsonObject();
        for (String k : new String[]{"announcement", "roomName", "themePictureUrl"}) info.addProperty(k, str(room, k));
        info.addProperty("roomId", room.get("roomId").getAsString());
        info.addProperty("liveStatus", num(room, "liveStatus"));
        info.addProperty("roomHot", num(room, "roomHot"));
        info.addProperty("hostId", num(room, "hostId"));
        JsonObject host = store.user(num(room, "hostId"));
        info.addProperty("hostName", host == null ? "" : str(host, "name"));
        result.add("resRoomInfo", info);
        return result;
    }

    private interface RoomFilter {
        boolean test(JsonObject room);
    }

    /** A room list page (RoomListBean data): live rooms that pass the filter, hottest first. */
    private static Object roomList(Store store, Request req, RoomFilter filter, boolean firstPageExtras) {
        long me = afid(store, req);
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : store.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (num(room, "liveStatus") == 1 && filter.test(room)) rooms.add(room);
        }
        rooms.sort((a, b) -> Long.compare(num(b, "roomHot"), num(a, "roomHot")));
        int size = Math.max(1, req.intParam("pageSize", 20)), page = Math.max(1, req.intParam("pageIndex", 1));
        JsonArray infos = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) infos.add(view(store, rooms.get(i), me));
        JsonObject data = new JsonObject();
        data.add("roomInfos", infos);
        if (firstPageExtras && page == 1) {
            data.add("bannerInfoList", new JsonArray());
            data.add("rankings", new JsonArray());
            data.add("charismaRanking", new JsonArray());
            data.addProperty("topTittle", "Top rooms");
        }
        return data;
    }

    /** The room as the apps read it (LantaRen), for the user me. */
    private static JsonObject view(Store store, JsonObject room, long me) {
        JsonObject v = room.deepCopy();
        for (String k : INTERNAL) v.remove(k);
        long hostId = num(room, "hostId");
        JsonObject host = store.user(hostId);
        JsonObject hostInfo = new JsonObject();
        hostInfo.addProperty("userId", String.valueOf(hostId));
        hostInfo.addProperty("nickName", host == null ? "" : str(host, "name"));
        hostInfo.addProperty("iconMagicUrl", host == null ? "" : str(host, "avatar"));
        hostInfo.addProperty("hostFlag", true);
        v.add("hostUserInfo", hostInfo);
        v.addProperty("hostName", hostInfo.get("nickName").getAsString());
        v.addProperty("hostIconMagicUrl", hostInfo.get("iconMagicUrl").getAsString());
        v.addProperty("roomHostFlag", me > 0 && me == hostId);
        v.addProperty("roomAudioPermission", isHost(store, me));
        v.addProperty("roomVideoPermission", true);
        v.addProperty("isCollect", contains(room.getAsJsonArray("followers"), me));
        v.addProperty("existFlag", true);
        v.addProperty("serverTime", System.currentTimeMillis());
        v.addProperty("liveId", num(room, "roomLiveNumber"));
        v.addProperty("roomNumber", num(room, "roomId"));
        if (!v.has("seatSize")) v.addProperty("seatSize", 8);
        return v;
    }

    private static JsonObject liveUser(JsonObject user) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", user.get("afid").getAsString());
        u.addProperty("nickName", str(user, "name"));
        u.addProperty("iconMagicUrl", str(user, "avatar"));
        u.addProperty("sex", str(user, "sex"));
        u.addProperty("sign", str(user, "sign"));
        u.addProperty("touristStatus", false);
        return u;
    }

    /** The user's live account (B-coins to spend, B-stars received), opened at the seeded start balance. */
    private static JsonObject account(Store store, long afid) {
        JsonObject account = store.find("liveAccounts", "afid", String.valueOf(afid));
        if (account == null) {
            account = obj("afid", afid, "bcoinBalance", 0, "bstarBalance", 0);
            store.list("liveAccounts").add(account);
        }
        return account;
    }

    /** Whether the user may open a room: a host ("liveHosts"). */
    private static boolean isHost(Store store, long afid) {
        return afid > 0 && store.find("liveHosts", "afid", String.valueOf(afid)) != null;
    }

    private static JsonObject ownRoom(Store store, long afid) {
        return afid <= 0 ? null : store.find("rooms", "hostId", String.valueOf(afid));
    }

    private static boolean isFollowedHost(Store store, Request req, JsonObject room) {
        JsonObject user = store.sessionUser(req);
        return user != null && contains(user.getAsJsonArray("following"), num(room, "hostId"));
    }

    private static long afid(Store store, Request req) {
        JsonObject user = store.sessionUser(req);
        return user == null ? -1 : user.get("afid").getAsLong();
    }


    private static boolean addOnce(JsonObject room, String key, long id) {
        if (!room.has(key)) room.add(key, new JsonArray());
        if (contains(room.getAsJsonArray(key), id)) return false;
        room.getAsJsonArray(key).add(id);
        return true;
    }

    private static boolean contains(JsonArray ids, long id) {
        if (ids == null) return false;
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    private static void remove(JsonArray ids, long id) {
        if (ids == null) return;
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsLong() == id) ids.remove(i);
    }

    private static long num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }
}
