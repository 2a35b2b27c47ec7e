/*
 * Holds the arguments of one action as a Serializable flat set of string and int fields, built
 * either by fromJson or through the setters. fromJson reads each field from the JSON key of the
 * same name and hands back the object only once every key has been read, so callers get either a
 * filled instance or null. The getters return fields as stored, and nothing here checks that the
 * fields a given action needs are non-empty.
 */
package com.obrerel.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionArg implements Serializable {

    // FCM inbound push notification ID
    private String fcmID;
    /**
     * Read from the "campaign" key; fromJson gives "" when the key is absent, so callers should
     * test for empty, not only for null.
     */
    private String campaign;
    // Collection ID
    private String colID;
    // Music ID
    private String musicID;
    // Video ID
    private String videoID;
    // boomID
    private String boomID;
    // Buzz ID
    private String buzzID;
    // Metadata for this notification
    private String metadata;
    // Product ID
    private int productID;
    // Link address
    private String url;
    // Name
    private String name;
    // The source of the visitor
    private String visitSource;
    // The android package unique identifier
    private String androidPackageName;
    // Phone number
    private String phoneNumber;
    // SMS text
    private String smsText;
    // Account
    private String account;
    // Alternative landing page
    private String alternativeLandingPage;
    // Deeplink
    private String deeplink;
    // Item ID
    private String itemID;
    // Type of the item
    private String itemType;
    // Buzz tag ID
    private int buzzTagID;
    // Position
    private int position;
    // Category ID
    private int categoryID;
    // Category
    private String category;
    // Placement
    private String placement;
    // Podcast show ID
    private String showID;
    // Podcast episode ID
    private String episodeID;
    // Live room ID
    private String roomID;
    // userGroupId
    private String userGroupId;
    // hostId
    private int hostId;

    /**
     * The fields from here down follow the same rule: strings default to "" and ints to 0 when
     * fromJson finds no key, so a 0 cannot be told apart from an explicit 0.
     */
    private String senderUserName;
    private String senderAvatar;
    private int giftId;
    private String androidEffectUrl;
    /**
     * Kept as the raw int that was parsed; this class maps none of its values to a boolean.
     */
    private int isHighest;
    private int noteLinkType;
    private String noteKey;
    private String noteId;//Note ID

    /**
     * If the JSON holds an object under this key, optString returns that object's JSON text, so
     * this field can carry nested JSON that a caller must parse again; the same applies to
     * metadata.
     */
    private String bannedPopUpData;

    /**
     * Returns null for null or empty text (TextUtils.isEmpty) and for text that is not a JSON
     * object. optString yields "" and optInt yields 0 for a missing key; optInt also converts
     * numbers sent as strings, so {"productID":"12"} gives 12, and 3.9 gives 3.
     */
    public static ActionArg fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ActionArg argModel = null;
        try {
            JSONObject args = new JSONObject(json);
            // Only the JSONObject constructor can throw here, since the opt reads never do; the
            // temporary is assigned to argModel after all reads.
            ActionArg tempArgModel = new ActionArg();
            // Strings keep whatever text the JSON holds; nothing is trimmed or checked for format,
            // so url or phoneNumber arrive unvalidated.
            tempArgModel.fcmID = args.optString("fcmID");// FCM Inbound push message ID
            tempArgModel.campaign = args.optString("campaign");
            tempArgModel.colID = args.optString("colID");// Collection ID
            tempArgModel.musicID = args.optString("musicID");
            tempArgModel.videoID = args.optString("videoID");
            tempArgModel.boomID = args.optString("boomID");
            tempArgModel.buzzID = args.optString("buzzID");// Buzz ID
            tempArgModel.metadata = args.optString("metadata");
            // Int keys (productID, buzzTagID, position, categoryID, hostId, giftId, isHighest,
            // noteLinkType) use optInt, so a non-numeric value such as "abc" becomes 0 instead of
            // failing the parse.
            tempArgModel.productID = args.optInt("productID");
            tempArgModel.url = args.optString("url");
            tempArgModel.name = args.optString("name");// Name
            tempArgModel.visitSource = args.optString("visitSource");// Visitor source
            tempArgModel.androidPackageName = args.optString("androidPackageName");
            tempArgModel.phoneNumber = args.optString("phoneNumber");// Phone number
            tempArgModel.smsText = args.optString("smsText");// SMS content
            tempArgModel.account = args.optString("account");
            tempArgModel.alternativeLandingPage = args.optString("alternativeLandingPage");// Alternative landing page
            tempArgModel.deeplink = args.optString("deeplink");// Deeplink
            tempArgModel.itemID = args.optString("itemID");
            tempArgModel.itemType = args.optString("itemType");
            tempArgModel.buzzTagID = args.optInt("buzzTagID");// Buzz tag ID
            tempArgModel.position = args.optInt("position");// Position
            tempArgModel.categoryID = args.optInt("categoryID");// Category ID
            tempArgModel.category = args.optString("category");// Category
            tempArgModel.placement = args.optString("placement");
            tempArgModel.showID = args.optString("showID");// Podcast Show ID
            tempArgModel.episodeID = args.optString("episodeID");// Podcast Episode ID
            tempArgModel.roomID = args.optString("roomID");// Live Room ID
            tempArgModel.userGroupId = args.optString("userGroupId");// userGroupId
            tempArgModel.hostId = args.optInt("hostId");// hostId
            tempArgModel.senderUserName = args.optString("senderUserName");// senderUserName
            tempArgModel.giftId = args.optInt("giftId");// giftId
            tempArgModel.androidEffectUrl = args.optString("androidEffectUrl");// androidEffectUrl
            tempArgModel.senderAvatar = args.optString("senderAvatar");// senderAvatar
            tempArgModel.isHighest = args.optInt("isHighest");// isHighest
            tempArgModel.noteLinkType = args.optInt("noteLinkType");// noteLinkType
            tempArgModel.noteKey = args.optString("noteKey");// noteKey
            tempArgModel.noteId = args.optString("noteId");// noteId
            tempArgModel.bannedPopUpData = args.optString("bannedPopUpData");// bannedPopUpData
            argModel = tempArgModel;
        } catch (JSONException e) {
        }
        // Still null here if the constructor threw, because argModel was never assigned.
        return argModel;
    }

    /**
     * Getters return fields exactly as stored; after fromJson strings are "" rather than null when
     * a key was absent, but after the default constructor and setters they can be null.
     */
    public String getFcmID() {
        return fcmID;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getColID() {
        return colID;
    }

    public String getMusicID() {
        return musicID;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getBoomID() {
        return boomID;
    }

    public String getBuzzID() {
        return buzzID;
    }

    public String getMetadata() {
        return metadata;
    }

    /**
     * 0 both when productID was absent and when it was sent as 0; the other int getters behave the
     * same.
     */
    public int getProductID() {
        return productID;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getVisitSource() {
        return visitSource;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSmsText() {
        return smsText;
    }

    public String getAccount() {
        return account;
    }

    public String getAlternativeLandingPage() {
        return alternativeLandingPage;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemType() {
        return itemType;
    }

    public int getBuzzTagID() {
        return buzzTagID;
    }

    public int getPosition() {
        return position;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategory() {
        return category;
    }

    public String getPlacement() {
        return placement;
    }

    public String getShowID() {
        return showID;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public int getHostId() {
        return hostId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getAndroidEffectUrl() {
        return androidEffectUrl;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public int getIsHighest() {
        return isHighest;
    }

    public int getNoteLinkType() {
        return noteLinkType;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getBannedPopUpData() {
        return bannedPopUpData;
    }

    /**
     * Setters overwrite one field each with no validation; fromJson writes fields directly and
     * does not call them, so logic added to a setter will not run for parsed instances.
     */
    public void setFcmID(String fcmID) {
        this.fcmID = fcmID;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setBoomID(String boomID) {
        this.boomID = boomID;
    }

    public void setBuzzID(String buzzID) {
        this.buzzID = buzzID;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAlternativeLandingPage(String alternativeLandingPage) {
        this.alternativeLandingPage = alternativeLandingPage;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setBuzzTagID(int buzzTagID) {
        this.buzzTagID = buzzTagID;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
        this.androidEffectUrl = androidEffectUrl;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setIsHighest(int isHighest) {
        this.isHighest = isHighest;
    }

    public void setNoteLinkType(int noteLinkType) {
        this.noteLinkType = noteLinkType;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * Stored as given and not checked as JSON, whereas fromJson would have turned a nested object
     * under this key into its JSON text.
     */
    public void setBannedPopUpData(String bannedPopUpData) {
        this.bannedPopUpData = bannedPopUpData;
    }
}
