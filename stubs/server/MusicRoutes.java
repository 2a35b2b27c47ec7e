/* Stand-in backend (see StubServer): the music area. The catalogue is the seed's "songs" and
 * "artists"; each song's audio (its mdSourceID on the source host) is a short tone this server makes.
 * Also the calls the main screen's Home and Video tabs make at start: the seed's "videoRooms" join the
 * live rooms, the recommended room, the live tab's red dot and the coin seller's float ("coinSellers"). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

final class MusicRoutes {
    /** Where the songs' audio lives on the source host; a song's mdSourceID is this plus "ID.wav". */
    static final String FILES = "music/file/";

    private MusicRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.list("rooms").addAll(store.list("videoRooms"));
        // firstEntry -> LiveRoomRecommendDialogBean: on the first entry (1), the hottest live room the user does not host
        server.on("index/recommend", r -> {
            JsonObject me = store.sessionUser(r), best = null;
            if (r.intParam("firstEntry", 0) != 1) return Reply.error(0, "success");
            for (JsonElement e : store.list("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (room.get("liveStatus").getAsInt() != 1 || me != null && room.get("hostId").equals(me.get("afid"))) continue;
                if (best == null || room.get("roomHot").getAsLong() > best.get("roomHot").getAsLong()) best = room;
            }
            if (best == null) return Reply.error(0, "success");
            JsonObject host = store.user(best.get("hostId").getAsLong());
            JsonObject data = new JsonObject();
            for (String k : new String[]{"roomId", "roomName", "themePictureUrl", "roomLiveNumber"}) data.add(k, best.get(k));
            data.add("liveId", best.get("roomLiveNumber"));
            data.add("hostName", host.get("name"));
            data.add("avatar", host.get("avatar"));
            data.addProperty("title", host.get("name").getAsString() + " is live");
            data.add("subTitle", best.get("announcement"));
            return data;
        });
        // -> {notifyStatus}: 1 (the dot) while a host the user follows is live
        server.on("index/notificationPoint", r -> {
            JsonObject me = store.sessionUser(r);
            int status = 0;
            for (JsonElement e : store.list("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (me != null && room.get("liveStatus").getAsInt() == 1 && me.has("following")
                        && me.getAsJsonArray("following").contains(room.get("hostId"))) status = 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("notifyStatus", status);
            return data;
        });
        // -> LiveCashierFloatBean: the user's entry in "coinSellers", else not a coin seller
        server.on("payment-agent/coin-seller/floatView", r -> {
            JsonObject me = store.sessionUser(r);
            JsonObject seller = me == null ? null : store.find("coinSellers", "afid", me.get("afid").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("coinSellerStatus", seller != null);
            data.addProperty("inWhiteList", seller != null && seller.get("inWhiteList").getAsBoolean());
            data.addProperty("intervalTime", seller == null ? 60 : seller.get("intervalTime").getAsInt());
            data.addProperty("needHandelOrderNum", seller == null ? 0 : seller.getAsJsonArray("orders").size());
            return data;
        });
        // musicIDs: Base64 of a JSON array of ids -> id -> {cpID, permission}
        server.on("BoomPlayer/music/syncMusicInfo", r -> {
            JsonArray ids = JsonParser.parseString(new String(Base64.getMimeDecoder()
                    .decode(r.param("musicIDs", "")), StandardCharsets.UTF_8)).getAsJsonArray();
            JsonObject infos = new JsonObject();
            for (JsonElement id : ids) {
                JsonObject song = store.find("songs", "musicID", id.getAsString());
                if (song == null) continue;
                JsonObject info = new JsonObject();
                info.add("cpID", song.get("cpID"));
                info.add("permission", song.get("permission"));
                infos.add(id.getAsString(), info);
            }
            return infos;
        });
        // musicID -> the song, read bare as a Music (its callers take a "desc" field for a refusal)
        server.on("BoomPlayer/item/getMusicInfo", r -> {
            JsonObject song = store.find("songs", "musicID", r.param("musicID"));
            return song == null ? Reply.error(2, "No such item") : Reply.json(song.deepCopy());
        });
        server.on(FILES + "*", r -> {
            String id = r.path.substring(FILES.length()).replace(".wav", "");
            if (store.find("songs", "musicID", id) == null) return Reply.bytes(404, "text/plain", new byte[0]);
            return range(r, tone(220 + Math.floorMod(id.hashCode(), 12) * 30));
        });
        // -> data.downloadAddr, relative to the source host; only songs whose permission allows it (8), others
        // are refused with 2015, which ErrorHandler.handleDownloadError answers with the subscribers-only guide
        server.on("BoomPlayer/content/download/item/preDownload", r -> {
            JsonObject song = store.find("songs", "musicID", r.param("itemID"));
            if (song == null) return Reply.error(2, "No such item");
            if ((song.get("permission").getAsInt() & 8) == 0) return Reply.error(2015, "Download not allowed");
            JsonObject data = new JsonObject();
            data.addProperty("downloadID", r.param("downloadID"));
            data.addProperty("downloadAddr", song.get("mdSourceID").getAsString());
            return data;
        });
        // itemID, itemType, sns -> {itemID, itemType, shareCount}: the item's shares so far, this one counted (a song's
        // also on the song, which getMusicInfo then answers); the share dialog's callbacks read the JsonObject
        server.on("BoomPlayer/item/shareCount", r -> {
            String id = r.param("itemID"), type = r.param("itemType", "");
            if (id == null) return Reply.error(2, "No such item");
            JsonObject count = null;
            for (JsonElement e : store.list("shares")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("itemID").getAsString().equals(id) && o.get("itemType").getAsString().equals(type)) count = o;
            }
            if (count == null) {
                count = new JsonObject();
                count.addProperty("itemID", id);
                count.addProperty("itemType", type);
                count.addProperty("shareCount", 0);
                store.list("shares").add(count);
            }
            count.addProperty("shareCount", count.get("shareCount").getAsInt() + 1);
            JsonObject song = "MUSIC".equals(type) ? store.find("songs", "musicID", id) : null;
            if (song != null) song.add("shareCount", count.get("shareCount"));
            return count.deepCopy();
        });
    }

    /** The bytes, or the part a "Range: bytes=N-" header asks for (206). */
    static Reply range(Request r, byte[] bytes) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) return Reply.bytes(200, "audio/wav", bytes);
        int from = Integer.parseInt(range.substring(6).split("-")[0]);
        return Reply.bytes(206, "audio/wav", Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length))
                .header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
    }

    /** Twenty seconds of a sine tone as a 8 kHz, 16-bit mono WAV file. */
    static byte[] tone(double hz) {
        int rate = 8000;
        int samples = rate * 20;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }
}
