package com.obrerel.storage.db;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrerel.model.Blog;
import com.obrerel.model.Col;
import com.obrerel.model.Comment;
import com.obrerel.model.Music;
import com.obrerel.model.MsgLiveBanInfoData;
import com.obrerel.model.MsgLiveInviteData;
import com.obrerel.model.Team;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.model.ActionData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A notice message of the message centre, as the message database stores it (data: the notice's own fields).
 */
public class Message implements Serializable {

    /** A chat between two users travels as cmd CMD_CHAT (see SendChatTask); every other cmd is a notice. */
    public static boolean isChatType(String cmd) {
        return "CMD_CHAT".equals(cmd);
    }

    // The notice cmds of each message-centre tab, as the tab's adapter shows them.
    private static final java.util.List<String> CONTENT_CMDS = java.util.Arrays.asList("CMD_ACTIVITY", "CMD_COL",
            "CMD_EXC", "CMD_LINK", "CMD_LIVE_ROOM", "CMD_LIVE_ROOM_ACTIVITY", "CMD_NOTIFY", "CMD_PRODUCT",
            "CMD_UPDATE_APP", "CMD_VIDEO");
    private static final java.util.List<String> ACTIVITY_CMDS = java.util.Arrays.asList("CMD_ARTIST",
            "CMD_LIVE_ROOM_ACTIVITY", "CMD_NEW_BUZZ", "CMD_NEW_NOTE", "CMD_USER_PLAYLIST");
    private static final java.util.List<String> COMMENTS_CMDS = java.util.Arrays.asList("CMD_ARTIST_COMMENT",
            "CMD_BUZZ_COMMENT", "CMD_NOTE_COMMENT", "CMD_PLAYLIST_CM", "CMD_REPLY_CM", "CMD_SONG_COMMENT",
            "CMD_VIDEO_COMMENT");
    private static final java.util.List<String> MENTIONS_CMDS = java.util.Arrays.asList("CMD_BUZZ_MENTIONS",
            "CMD_NOTE_MENTIONS");
    private static final java.util.List<String> LIKES_CMDS = java.util.Arrays.asList("CMD_BUZZ_LIKED",
            "CMD_COMMENT_LIKED", "CMD_NOTE_LIKED", "CMD_PLAYLIST_COLLECT");
    private static final java.util.List<String> TEAM_CMDS = java.util.Arrays.asList("CMD_LIVE_FISSION_AGENCY",
            "CMD_LIVE_FISSION_GAME", "CMD_LIVE_PRIVILEGES", "CMD_LIVE_VIDEO_BANNED", "CMD_LYRIC",
            "CMD_SUB_2DAY_EXPIRE", "CMD_SUB_3DAY_EXPIRE", "CMD_SUB_3HOUR_EXPIRE", "CMD_SUB_CANCELED",
            "CMD_SUB_EXPIRE", "CMD_SUB_GUIDE", "CMD_SUB_HOLD", "CMD_SUB_PERIOD", "CMD_SUB_SUCC", "CMD_TRANSFER",
            "CMD_USER");

    public static boolean isContentType(String cmd) {
        return CONTENT_CMDS.contains(cmd);
    }

    public static boolean isActivityType(String cmd) {
        return ACTIVITY_CMDS.contains(cmd);
    }

    public static boolean isMessagesFollowersType(String cmd) {
        return "CMD_FOLLOWED".equals(cmd);
    }

    public static boolean isMessagesCommentsType(String cmd) {
        return COMMENTS_CMDS.contains(cmd);
    }

    public static boolean isMessagesMentionsType(String cmd) {
        return MENTIONS_CMDS.contains(cmd);
    }

    public static boolean isMessagesLikesType(String cmd) {
        return LIKES_CMDS.contains(cmd);
    }

    public static boolean isMessagesObreRelTeamType(String cmd) {
        return TEAM_CMDS.contains(cmd);
    }

    private long msgAfid;
    private String msgReference;
    private long msgID;
    private String imgID;
    private String content;
    private String title;
    private String msgType;
    private String moduleType;
    private String cmd;
    private boolean readed;
    private long timestamp;
    private JsonObject data;

    public long getMsgAfid() {
        return msgAfid;
    }

    public void setMsgAfid(long msgAfid) {
        this.msgAfid = msgAfid;
    }

    public String getMsgReference() {
        return msgReference;
    }

    public void setMsgReference(String msgReference) {
        this.msgReference = msgReference;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public String getImgID() {
        return imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonObject json = data;
        data = null;
        try {
            out.defaultWriteObject();
        } finally {
            data = json;
        }
        out.writeObject(json == null ? null : json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        data = json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }

    /**
     * What a tap on the message opens: the "action" object of its data, or the data itself when it
     * holds actionKey and actionArgs. Null without data.
     */
    public ActionData getActionData() {
        if (data == null) {
            return null;
        }
        return ActionData.fromJson(data.has("action") ? data.get("action").toString() : data.toString());
    }

    private <T> T dataField(String name, Class<T> type) {
        if (data == null || !data.has(name) || data.get(name).isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(data.get(name), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The buzz the message is about ("buzz" of its data), or null. */
    public Buzz getBuzz() {
        return dataField("buzz", Buzz.class);
    }

    public Col getCol() {
        return dataField("col", Col.class);
    }

    public Music getMusic() {
        return dataField("music", Music.class);
    }

    /** The user who liked, for a like notice. */
    public User getLikedUserInfo() {
        return dataField("likedUserInfo", User.class);
    }

    public MessageNoteInfoBean getNoteInfo() {
        return dataField("noteInfo", MessageNoteInfoBean.class);
    }

    public MsgLiveInviteData getLiveInviteData() {
        return dataField("liveInviteData", MsgLiveInviteData.class);
    }

    public Comment getComment() {
        return dataField("comment", Comment.class);
    }

    public Blog getBlog() {
        return dataField("blog", Blog.class);
    }

    public Team getTeam() {
        return dataField("team", Team.class);
    }

    public MsgLiveBanInfoData getLiveBanInfoData() {
        return dataField("liveBanInfoData", MsgLiveBanInfoData.class);
    }

    /** "T" when the playlist of the notice is public. */
    public String getIsPublicCol() {
        return dataField("isPublicCol", String.class);
    }

    /** The coins of a CMD_LIVE_CONSUME_GUIDE notice; 0 without. */
    public long getBcoin() {
        Long bcoin = dataField("bcoin", Long.class);
        return bcoin == null ? 0 : bcoin;
    }
}
