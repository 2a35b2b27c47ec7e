/*
 * A mutable holder for one event: callers set whichever fields they need through setters, then
 * call toJson to get a flat JSON object, or toString for a shorter log line. No field is required
 * and no setter checks its input. The string and int constants at the top are values and key names
 * for callers to use; the instance methods never read them. Gson builds the JSON from the Java
 * field names, not the accessor names, so renaming a field changes its JSON key. Most String
 * fields stay null until set and are then left out of toJson; primitive fields always appear.
 */
package com.obrerel.biz.evl.model;

import com.obrerel.util.DeviceUtil;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable is only a marker here. Java serialization would write every instance field. toJson
 * does not depend on it and uses Gson reflection instead.
 */
public class EvtData implements Serializable {

    /**
     * Suggested values for the lyricType field. setLyricType stores any string, so nothing
     * enforces that only these two values are used.
     */
    public static final String lyricType_withLyric = "withLyric";
    public static final String lyricType_noLyric = "noLyric";

    /**
     * Suggested values for the playType field. setPlayType accepts any string, including null, so
     * these are conventions and not limits.
     */
    public static final String PLAYTYPE_LP = "lp";
    public static final String PLAYTYPE_SP = "sp";
    public static final String PLAYTYPE_NP = "np";
    public static final String PLAYTYPE_SSP = "ssp";
    public static final String PLAYTYPE_NDP = "ndp";
    public static final String PLAYTYPE_DP = "dp";

    /**
     * Error identifiers 1 to 6 for the int errorID field. errorID defaults to 0, which matches
     * none of these, and Gson always writes primitives. An event whose error id is never set
     * therefore serializes as "errorID":0, not as a missing key.
     */
    public static final int ERRORID_1 = 1;
    public static final int ERRORID_2 = 2;
    public static final int ERRORID_3 = 3;
    public static final int ERRORID_4 = 4;
    public static final int ERRORID_5 = 5;
    public static final int ERRORID_6 = 6;

    /**
     * Each of these two strings equals the name of a field below, actSessionId and networkState.
     * That makes each one equal to the key Gson writes for that field. Renaming either field
     * changes the JSON key but not these constants, so they would stop matching.
     */
    public static final String actSessionId_key = "actSessionId";
    public static final String networkState_key = "networkState";

    /**
     * Button labels as plain strings. No method in this class compares or assigns them.
     */
    public static final String cradButton_recommend = "recommend";
    public static final String cradButton_comments = "comments";

    /**
     * extJson_key equals the field name extJson and therefore the JSON key of that field.
     * BPS_SHARE_PARTNER is a plain string that nothing here reads.
     */
    public static final String BPS_SHARE_PARTNER = "Download_Share";
    public static final String extJson_key = "extJson";


    /**
     * Values 1 to 4 meant for the int cmgears field. cmgears starts at 0, which is outside this
     * set, until setCmgears is called.
     */
    public static final int CMGEARS_1 = 1;
    public static final int CMGEARS_2 = 2;
    public static final int CMGEARS_3 = 3;
    public static final int CMGEARS_4 = 4;

    /**
     * Guide identifiers for the int guideID field. The numbers have gaps, and setGuideID takes any
     * int, so other values are never rejected.
     */
    public static final int GUIDEID_5 = 5;
    public static final int GUIDEID_12 = 12;
    public static final int GUIDEID_13 = 13;
    public static final int GUIDEID_14 = 14;
    public static final int GUIDEID_15 = 15;
    public static final int GUIDEID_19 = 19;

    public static final String S_D_Podcasts_ = "S_D_Podcasts_";
    public static final String SearchResults = "SearchResults";

    /**
     * Key names as strings. This class never parses or edits extJson: setExtJson replaces the
     * whole string and getExtJson returns it as stored.
     */
    public static final String ext_json_is_sd = "isSD";
    public static final String ext_json_tcn = "tcn";
    public static final String ext_json_tvn = "tvn";
    public static final String ext_json_tvc = "tvc";


    /**
     * String fields start as null. Gson leaves null fields out by default, so an unset string
     * field produces no key at all in toJson.
     */
    private String evtID; //	事件编号
    private String signLogSource;
    private String playTime;
    private String category;

    private String afid;
    private String cur_page_id;
    private String modtype;
    private String modword;

    /* 搜索相关*/
    private String keyword;//搜索关键词

    private String pageID;	//页面编号
    private String colID;
    private String groupID;	//分组编号
    private String colGrpID;
    private String followSource;

    private String singSource;
    private String saveSource;
    private String shotSource;

    //推荐算法
    private String cmd;
    private String rcmdEngine;	//算法名称
    private String rcmdEngineVersion;	//算法版本

    private String mediationSource;
    private String clickSource;
    private String categoryID;
    private String propertyId;
    private String itemId_list;
    private String adRevenue;

    private String downloadSource;

    /**
     * cpID is a primitive int and defaults to 0. Unlike the String fields, it is always present in
     * toJson, as "cpID":0 if never set.
     */
    private int cpID;
    private String tabName;	//tab名称
    private String visitSource;
    private String addPlaylistSource;
    private String userGroupID;	//用户群组编号
    private String strategyCatID;	//策略目录编号
    private String gamerangkingType;
    private String gameUserId;
    private String activityType;	//活动类型
    private String popupType;
    /**
     * A primitive int like cpID. It is written by toJson even when unset, so a consumer cannot
     * tell an unset value from an explicit 0.
     */
    private int activityID;	//活动编号
    private String moduleType;
    private String moduleID;

    private String shareButton;    //分享按钮
    private String campaign;    //活动
    private String gameType;    //游戏类型
    private String networkType;


    private String bannerPosition;

    /**
     * Holds one of the CMGEARS values by convention. It defaults to 0 and is always serialized.
     */
    private int cmgears;

    /**
     * The field name is spelled artistisIDs, and that spelling is the JSON key. Code that sets or
     * reads it through setArtistIDs/getArtistIDs does not see this difference.
     */
    private String artistisIDs;
    private String phpID;
    /**
     * Distinct from productId further down: the two names differ only in the case of the last
     * letter. Both are serialized, under separate keys "productID" and "productId".
     */
    private String productID;//产品编号
    private String downloadedAfid;

    private String sgID;
    private String sharedDeviceid;

    private String modulePosition;
    private String topicID;	// 话题编号
    private String fromHost;
    private String networkState;
    private String localAlbumtitle;
    private String bannerID;    //banner编号
    /**
     * contentId, contentType, gameID and keyID are ints with a default of 0. toJson writes each of
     * them whether or not a setter ran.
     */
    private int contentId;	//内容编号
    private String contentName;	//内容名称
    private int contentType;	//内容类型
    private String artistName;	//艺人名称
    private int gameID;	//游戏编号
    private String opID;
    /**
     * A long, so artist ids beyond the int range fit. The default of 0 is still written by toJson.
     */
    private long artistID;    //艺人编号
    private int keyID;
    private String sID;
    private String taichiThreshold;
    private String placementID;
    private String spaceID;	//广告位编号
    private String spaceName;	//广告位名称
    private String adID;	//广告编号
    private String adSource;	//广告来源
    /**
     * A float. Gson's default configuration throws IllegalArgumentException on NaN or infinite
     * values, so setting bid to Float.NaN makes toJson fail instead of returning a string.
     */
    private float bid;
    private String transID;	//广告请求交易号
    private String adSdkVersion;    //广告SDK版本号
    private String adTime;
    private String adHeadline;
    private String adBodyText;
    private String adPlayTime;

    private String fg;
    private String androidId;

    private String actSessionId;
    private String actualRevenue;

    /**
     * consumingTime, stayTime and loadTime are longs with no unit enforced here. Each defaults to
     * 0 and is always serialized.
     */
    private long consumingTime;
    private int errorID;

    private long stayTime;    //停留时长
    private String duration;

    private String id;

    private String msgID;

    private String phase;

    private long loadTime;

    private String trackId;

    private String title;

    private String itemType;

    private String itemID;

    /**
     * Separate from productID above, with its own getter and setter pair. Setting one leaves the
     * other untouched.
     */
    private String productId;

    /**
     * The only field initialized to a non-null value. Because of that, every toJson result
     * contains "extJson":"" even when no extension data was set. Calling setExtJson(null) removes
     * the key from the output.
     */
    private String extJson = "";
    private String traceID;
    private String fastestHost;
    private String slowestHost;
    private String errorCode;
    private String errorReason;
    private String categoryPosition;
    private String quality;

    private String host;
    /**
     * Exposed through getApiUrl and setApiUrl, not through accessors named after the field. The
     * JSON key is still "relativeUrl".
     */
    private String relativeUrl; // 相对URl

    private String BPIAPCode;

    private String sharedAfid;

    private String button_id;

    private String cardbutton;

    private String type;

    private String showID;

    /**
     * Status and Time start with capital letters. Gson keeps field names as they are, so their
     * JSON keys are "Status" and "Time", not lower case.
     */
    private String Status;
    private String Time;
    private String actSource;
    private String commentID;
    private String desc;
    private String fcmID;
    private int guideID;
    private String itemPosition;
    private String label;
    private String localItemArtist;
    private String localItemName;
    private String localItemType;
    private String logSource;
    private String lyricType;
    private String name;
    private String partner;
    private String playSource;
    private String playType;
    private String play_mode;
    private String shareTemplate;
    private String tag;
    private String taskProgress;
    private String taskType;
    private String templateID;
    private String toAfid;
    private String userName;


    /**
     * Returns relativeUrl. There is no apiUrl field, so this name never appears in the JSON.
     */
    public String getApiUrl() {
        return relativeUrl;
    }

    /**
     * Writes relativeUrl. A value set here is serialized under "relativeUrl".
     */
    public void setApiUrl(String apiUrl) {
        this.relativeUrl = apiUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEvtID(String evtID) {
        this.evtID = evtID;
    }

    public String getEvtID() {
        return evtID;
    }

    public void setSignLogSource(String signLogSource) {
        this.signLogSource = signLogSource;
    }

    public String getSignLogSource() {
        return signLogSource;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public void setRcmdEngineVersion(String rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    public String getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }


    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setColGrpID(String colGrpID) {
        this.colGrpID = colGrpID;
    }

    public String getColGrpID() {
        return colGrpID;
    }

    /**
     * Stores into artistisIDs, so toJson emits the key "artistisIDs" and not "artistIDs".
     */
    public void setArtistIDs(String artistIDs) {
        this.artistisIDs = artistIDs;
    }

    public String getArtistIDs() {
        return artistisIDs;
    }


    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * The only setter here that returns this, which allows a chain like new
     * EvtData().setActSource(s).toJson(). Every other setter returns void and cannot be chained.
     */
    public EvtData setActSource(String actSource) {
        this.actSource = actSource;
        return this;
    }

    public String getActSource() {
        return actSource;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getPlayType() {
        return playType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAfid() {
        return afid;
    }

    /**
     * There is no getter for cur_page_id. A value set here leaves the object only through toJson
     * or Java serialization; toString does not show it.
     */
    public void setCur_page_id(String cur_page_id) {
        this.cur_page_id = cur_page_id;
    }

    public void setModtype(String modtype) {
        this.modtype = modtype;
    }

    public String getModtype() {
        return modtype;
    }

    public void setModword(String modword) {
        this.modword = modword;
    }

    public String getModword() {
        return modword;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getPageID() {
        return pageID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public String getColID() {
        return colID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setFollowSource(String followSource) {
        this.followSource = followSource;
    }

    public String getFollowSource() {
        return followSource;
    }

    public void setSingSource(String singSource) {
        this.singSource = singSource;
    }

    public String getSingSource() {
        return singSource;
    }

    public void setSaveSource(String saveSource) {
        this.saveSource = saveSource;
    }

    public String getSaveSource() {
        return saveSource;
    }

    public void setShotSource(String shotSource) {
        this.shotSource = shotSource;
    }

    public String getShotSource() {
        return shotSource;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setMediationSource(String mediationSource) {
        this.mediationSource = mediationSource;
    }

    public String getMediationSource() {
        return mediationSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public String getClickSource() {
        return clickSource;
    }

    public void setPlay_mode(String play_mode) {
        this.play_mode = play_mode;
    }

    public String getPlay_mode() {
        return play_mode;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyId() {
        return propertyId;
    }


    /**
     * Like cur_page_id, itemId_list has no getter. It reaches output only through toJson, under
     * the key "itemId_list".
     */
    public void setItemId_list(String itemId_list) {
        this.itemId_list = itemId_list;
    }

    public String getAdRevenue() {
        return adRevenue;
    }

    public void setAdRevenue(String adRevenue) {
        this.adRevenue = adRevenue;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public int getCpID() {
        return cpID;
    }

    public void setCpID(int cpID) {
        this.cpID = cpID;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }

    public String getVisitSource() {
        return visitSource;
    }

    public String getAddPlaylistSource() {
        return addPlaylistSource;
    }

    public void setAddPlaylistSource(String addPlaylistSource) {
        this.addPlaylistSource = addPlaylistSource;
    }

    /**
     * The accessor names end in "Id", but the field is userGroupID. The JSON key therefore keeps
     * the upper-case "ID".
     */
    public void setUserGroupId(String userGroupId) {
        this.userGroupID = userGroupId;
    }

    public String getUserGroupId() {
        return userGroupID;
    }

    public void setStrategyCatID(String strategyCatID) {
        this.strategyCatID = strategyCatID;
    }

    public String getStrategyCatID() {
        return strategyCatID;
    }

    public String getGamerangkingType() {
        return gamerangkingType;
    }

    public void setGamerangkingType(String gamerangkingType) {
        this.gamerangkingType = gamerangkingType;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getPopupType() {
        return popupType;
    }

    public int getActivityID() {
        return activityID;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setShareButton(String shareButton) {
        this.shareButton = shareButton;
    }

    public String getShareButton() {
        return shareButton;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameType() {
        return gameType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    public String getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(String bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getCmgears() {
        return cmgears;
    }

    public void setCmgears(int cmgears) {
        this.cmgears = cmgears;
    }

    public String getDownloadedAfid() {
        return downloadedAfid;
    }

    public void setDownloadedAfid(String downloadedAfid) {
        this.downloadedAfid = downloadedAfid;
    }

    public String getOpID() {
        return opID;
    }

    public void setOpID(String opID) {
        this.opID = opID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPlacementID() {
        return placementID;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public float getBid() {
        return bid;
    }

    public void setBid(float bid) {
        this.bid = bid;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getAdHeadline() {
        return adHeadline;
    }

    public void setAdHeadline(String adHeadline) {
        this.adHeadline = adHeadline;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public void setAdBodyText(String adBodyText) {
        this.adBodyText = adBodyText;
    }

    public String getAdPlayTime() {
        return adPlayTime;
    }

    public void setAdPlayTime(String adPlayTime) {
        this.adPlayTime = adPlayTime;
    }


    public void setPhpID(String phpID) {
        this.phpID = phpID;
    }

    public String getPhpID() {
        return phpID;
    }

    public String getSharedAfid() {
        return sharedAfid;
    }

    public void setSharedAfid(String sharedAfid) {
        this.sharedAfid = sharedAfid;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSgID(String sgID) {
        this.sgID = sgID;
    }

    public String getSgID() {
        return sgID;
    }

    public String getSharedDeviceid() {
        return sharedDeviceid;
    }

    public void setSharedDeviceid(String sharedDeviceid) {
        this.sharedDeviceid = sharedDeviceid;
    }

    public String getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(String modulePosition) {
        this.modulePosition = modulePosition;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getTopicID() {
        return topicID;
    }


    public String getFromHost() {
        return fromHost;
    }

    public void setFromHost(String fromHost) {
        this.fromHost = fromHost;
    }

    public String getNetworkState() {
        return networkState;
    }

    /**
     * Takes no argument and reads connectivity once, at call time. It stores "Y" when
     * DeviceUtil.isNetworkAvailable() returns true and "N" otherwise. The value does not follow
     * later changes, so a record built early and serialized later still reports the state from
     * when this ran. If this is never called, networkState stays null and is omitted from toJson.
     */
    public void setNetworkState() {
        this.networkState = DeviceUtil.isNetworkAvailable() ? "Y" : "N";
    }

    public String getLocalAlbumtitle() {
        return localAlbumtitle;
    }

    public void setLocalAlbumtitle(String localAlbumtitle) {
        this.localAlbumtitle = localAlbumtitle;
    }

    public String getLocalItemArtist() {
        return localItemArtist;
    }

    public void setLocalItemArtist(String localItemArtist) {
        this.localItemArtist = localItemArtist;
    }

    public String getLocalItemName() {
        return localItemName;
    }

    public void setLocalItemName(String localItemName) {
        this.localItemName = localItemName;
    }

    public String getLocalItemType() {
        return localItemType;
    }

    public void setLocalItemType(String localItemType) {
        this.localItemType = localItemType;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getGameID() {
        return gameID;
    }

    public void setGameID(int gameID) {
        this.gameID = gameID;
    }

    public long getArtistID() {
        return artistID;
    }

    public void setArtistID(long artistID) {
        this.artistID = artistID;
    }

    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    /**
     * The accessors for sID are spelled getsID/setsID. The JSON key is "sID", taken from the
     * field.
     */
    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getTaichiThreshold() {
        return taichiThreshold;
    }

    public void setTaichiThreshold(String taichiThreshold) {
        this.taichiThreshold = taichiThreshold;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getFg() {
        return fg;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public String getActSessionId() {
        return actSessionId;
    }

    public void setActSessionId(String actSessionId) {
        this.actSessionId = actSessionId;
    }

    public String getActualRevenue() {
        return actualRevenue;
    }

    public void setActualRevenue(String actualRevenue) {
        this.actualRevenue = actualRevenue;
    }

    public long getConsumingTime() {
        return consumingTime;
    }

    public void setConsumingTime(long consumingTime) {
        this.consumingTime = consumingTime;
    }

    public int getErrorID() {
        return errorID;
    }

    public void setErrorID(int errorID) {
        this.errorID = errorID;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getPhase() {
        return phase;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns "" for a fresh instance, not null, because of the field initializer.
     */
    public String getExtJson() {
        return extJson;
    }

    /**
     * Replaces the whole string and does not check that it is valid JSON. Gson writes it as a
     * quoted, escaped string value, not as a nested object.
     */
    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getFastestHost() {
        return fastestHost;
    }

    public void setFastestHost(String fastestHost) {
        this.fastestHost = fastestHost;
    }

    public String getSlowestHost() {
        return slowestHost;
    }

    public void setSlowestHost(String slowestHost) {
        this.slowestHost = slowestHost;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getCategoryPosition() {
        return categoryPosition;
    }

    public void setCategoryPosition(String categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBPIAPCode() {
        return BPIAPCode;
    }

    public void setBPIAPCode(String BPIAPCode) {
        this.BPIAPCode = BPIAPCode;
    }

    /**
     * There is no getter for button_id. The value appears only under the "button_id" key in
     * toJson.
     */
    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public String getCardbutton() {
        return cardbutton;
    }

    public void setCardbutton(String cardbutton) {
        this.cardbutton = cardbutton;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The parameter is lower case and the field is upper case, so the assignment needs no "this.".
     * Renaming the parameter to Status would make the assignment write back to the parameter and
     * never reach the field.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    /**
     * Same pattern as setStatus: it writes the capitalized Time field, which is serialized as
     * "Time".
     */
    public void setTime(String time) {
        Time = time;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFcmID() {
        return fcmID;
    }

    public void setFcmID(String fcmID) {
        this.fcmID = fcmID;
    }

    public int getGuideID() {
        return guideID;
    }

    public void setGuideID(int guideID) {
        this.guideID = guideID;
    }

    public String getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(String itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogSource() {
        return logSource;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public String getLyricType() {
        return lyricType;
    }

    public void setLyricType(String lyricType) {
        this.lyricType = lyricType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(String shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getToAfid() {
        return toAfid;
    }

    public void setToAfid(String toAfid) {
        this.toAfid = toAfid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields. extJson, most ints, the ad revenue fields and others
        // are left out, so this is not a full dump. A null string prints as 'null' in quotes,
        // which looks the same as the literal string "null". artistisIDs is printed without
        // quotes, unlike the other strings.
        return "EvtData{" +
                "evtID='" + evtID + '\'' +
                ", signLogSource='" + signLogSource + '\'' +
                ", keyword='" + keyword + '\'' +
                ", rcmdEngine='" + rcmdEngine + '\'' +
                ", rcmdEngineVersion='" + rcmdEngineVersion + '\'' +
                ", itemID='" + itemID + '\'' +
                ", itemType='" + itemType + '\'' +
                ", colGrpID='" + colGrpID + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", category='" + category + '\'' +
                ", productID='" + productID + '\'' +
                ", name='" + name + '\'' +
                ", networkState='" + networkState + '\'' +
                ", playSource='" + playSource + '\'' +
                ", downloadSource='" + downloadSource + '\'' +
                ", visitSource='" + visitSource + '\'' +
                ", followSource='" + followSource + '\'' +
                ", playType='" + playType + '\'' +
                ", playTime='" + playTime + '\'' +
                ", colID='" + colID + '\'' +
                ", localItemName='" + localItemName + '\'' +
                ", localItemArtist='" + localItemArtist + '\'' +
                ", localItemType='" + localItemType + '\'' +
                ", quality='" + quality + '\'' +
                ", cmd='" + cmd + '\'' +
                ", msgID='" + msgID + '\'' +
                ", afid='" + afid + '\'' +
                ", userName='" + userName + '\'' +
                ", stayTime=" + stayTime +
                ", actSource='" + actSource + '\'' +
                ", fcmID='" + fcmID + '\'' +
                ", campaign='" + campaign + '\'' +
                ", topicID='" + topicID + '\'' +
                ", title='" + title + '\'' +
                ", bannerID='" + bannerID + '\'' +
                ", artistID=" + artistID +
                ", artistisIDs=" + artistisIDs +
                ", artistName='" + artistName + '\'' +
                ", partner='" + partner + '\'' +
                ", adID='" + adID + '\'' +
                ", transID='" + transID + '\'' +
                ", placementID='" + placementID + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", spaceID='" + spaceID + '\'' +
                ", adSource='" + adSource + '\'' +
                ", adSdkVersion='" + adSdkVersion + '\'' +
                ", templateID='" + templateID + '\'' +
                ", networkType='" + networkType + '\'' +
                ", tag='" + tag + '\'' +
                ", desc='" + desc + '\'' +
                ", shareTemplate='" + shareTemplate + '\'' +
                ", sID='" + sID + '\'' +
                '}';
    }


}
