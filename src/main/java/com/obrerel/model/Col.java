/*
 * Holds one music collection's server-side and local data as mutable fields, along with constants
 * for its kind, display style and preorder state. Before the server assigns a colID, the
 * collection is identified by localColID. Equality depends on both ids, while hashCode and
 * isSynced look only at colID. The preorder helpers read isPreOrder and isAvailable as "T"/"F"
 * strings and orderStatus as an integer code, then map these to a state string. Copies come from a
 * Gson JSON round trip, and generateLibraryItemJson writes a chosen subset of fields into a
 * JSONObject. Ownership is checked by comparing the owner's afid with the signed-in user from
 * UserSessionManager.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Col.
 */
public class Col extends Item implements Serializable{
    /**
     * <b>Playlist的标题</b>
     */
    public static final int PLAYLIST_TITLE = 0;

    /**
     * The display-style codes take values 0 to 6 but are not declared in numeric order:
     * DESCRIPTION uses 2, which sits between the codes for PLAYLIST_TITLE_CREATOR and
     * PLAYLIST_TITLE_DESCRIPTION. Any new style code must avoid all seven existing values.
     */
    public static final int DESCRIPTION = 2;
    /**
     * <b>Playlist的标题及创建者</b>
     */
    public static final int PLAYLIST_TITLE_CREATOR = 1;
    /**
     * <b>展示playlist歌曲列表歌曲名字和描述</b>
     */
    public static final int PLAYLIST_TITLE_DESCRIPTION = 3;
    public static final int PLAYLIST_TITLE_TOP5_ARTISTNAME =4;
    public static final int PLAYLIST_TITLE_TOP5_TAGS =5;
    public static final int TOP5_ARTISTNAME =6;
    /**
     * Collection-kind codes stored in colType start here at 1. The three-argument constructor
     * always assigns this one. These values overlap with the display-style codes above, so the two
     * series are only meaningful in separate fields.
     */
    public static final int COL_TYPE_COMMEN = 1;
    /**
     * The constant COL_TYPE_SINGER.
     */
    public static final int COL_TYPE_SINGER = 2;
    /**
     * The constant COL_TYPE_AD.
     */
    public static final int COL_TYPE_AD = 3;
    /**
     * The constant COL_TYPE_BRAND.
     */
    public static final int COL_TYPE_BRAND = 4;
    /**
     * The constant COL_TYPE_ALBUM.
     */
    public static final int COL_TYPE_ALBUM = 5;
    /**
     * <b>本地我的音乐歌单列表list</b>
     */
    public static final int COL_TYPE_LOCAL_MY_MUSIC = 6;
    /**
     * <b>本地收藏歌单列表</b>
     */
    public static final int COL_TYPE_LOCAL_FAVOURITE_MUSIC = 7;
    public static final int COL_TYPE_THIRD_PARTY = 8;
    public static final int COL_TYPE_LOCAL_SEARCH_MUSIC = 9;
    public static final int COL_TYPE_SELECTED_MUSIC = 10;

    /**
     * History uses -1, which lies outside the 1 to 10 range of the other kinds, so a range check
     * over the kinds leaves it out.
     */
    public static final int COL_TYPE_HISTORY = -1;
    public  String topArtistName;
    public  String topTagName;

    /**
     * The Explicit.
     */
    private int explicit;
    /**
     * The Loadtype.
     */
    private int   loadType;
    /**
     * The Category.
     */
    private String category;
    /**
     * localColID
     */
    private String localColID;
    /**
     * The  Col id.
     */
    private String colID = "";
    /**
     * The Col public status.
     */
    private int status;
    /**
     * The Name.
     */
    private String name;
    /**
     * The Icon id.
     */
    private String iconID;
    /**
     * The Owner.
     */
    private Ower owner;
    /**
     * Kept separately from owner. isLocalCol and generateLibraryItemJson read only owner, never
     * this field.
     */
    private Ower beOwner;
    /**
     * The Description.
     */
    private String descr;
    private long ddate;
    private long streamCount;
    /**
     * The Fan count.
     */
    private int followerCount;
    /**
     * The User name.
     */
    private String userName;
    /**
     * The Sex.
     */
    private String sex;
    /**
     * The Vip type.
     */
    private String vipType;
    private String afid;
    private Artist artist;
    private String avatar;

    /**
     * The Alpha key.
     */
    private String alphaKey;

    /**
     * Kept separately from artist. Only artist is written by generateLibraryItemJson.
     */
    private Artist beArtist;
    /**
     * The Permission.
     */
    private int permission;
    /**
     * This is updateTime of collection.
     */
    private long updateTime;
    /**
     * The Comment count.
     */
    private int commentCount;
    /**
     * The Share count.
     */
    private int shareCount;
    /**
     * The Coll count.
     */
    private int collectCount;
    private int  preOrderCount;
    /**
     * The Version.
     */
    private int version;
    /**
     * The Extend
     */
    private String extend;
    private int isNew;
    /**
     * The Result type.
     */
    private int resultType;
    private String exID;
    /**
     * The Avail able time.
     */
    private String availableTime;


    /**
     * The Public year
     */
    private String publicYear;

    /**
     * The  Bannerid
     */
    private String bannerID;

    /**
     * The Bgc
     */
    private String bgc;
    /**
     * The Bid
     */
    private float bid;
    /**
     * The Bignicid
     */
    private String bigIconID="";
    private int singerID;

    /**
     * The Liftnum
     */
    private String liftNum;

    /**
     * The Ispreorder
     */
    private String isPreOrder;
    /**
     * The Isrecommed
     */
    private String isRecommend;
    /**
     * The Category id
     */
    private int categoryID;

    private String isTop;

    /**
     * The  Col type
     */
    private int colType;

    /**
     * Starts as an empty string rather than null, so the icon fallbacks below return "" when
     * nothing has been set.
     */
    private String smIconID="";

    private boolean isEmpty;

    private boolean isRenderReported;

    private boolean isShow;

    private String lowIconID;

    private String picColor;

    private String albumType;
    private String isAvailable;
    private int orderStatus;

    private String preload;
    /**
     * Starts at -1 until setPosition is called, so 0 can be treated as a real index.
     */
    private int position = -1;

    public String getBannerID1() {
        return bannerID1;
    }

    public void setBannerID1(String bannerID1) {
        this.bannerID1 = bannerID1;
    }

    /**
     * The Bannerid
     */
    private String bannerID1="";

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    private String subName;

    private int  showSubName;


    public String getLowIconID() {
        return lowIconID;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    /**
     * Returns the small icon when high image quality is active, otherwise the low icon if present.
     */
    public String getSmIconIdOrLowIconId() {
        // In high image quality mode the small icon is returned as is, even when it is empty and a
        // low icon exists.
        if (CommonUtils.isHighImageQuality()) {
            return smIconID;
        }
        // Otherwise a non-empty low icon takes priority. For example, smIconID "a" and lowIconID
        // "b" give "b", while lowIconID null gives "a".
        if (!TextUtils.isEmpty(lowIconID)) {
            return lowIconID;
        }
        return smIconID;
    }

    public String getSmIconIdOrLowIconId(String size) {
        // A non-empty iconMagicUrl wins over the stored ids and is passed to
        // ImageUrlUtils.getSizedUrl together with the requested size. Only without it does the
        // quality-based choice above apply.
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.getSizedUrl(getIconMagicUrl(), size);
        } else {
            return getSmIconIdOrLowIconId();
        }
    }

    public String getPicColor() {
        return picColor;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public int getSingerID() {
        return singerID;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getBigIconID() {
        return bigIconID;
    }

    public String getBigIconID(String size) {
        // Follows the same rule as the sized small-icon lookup: iconMagicUrl with the size if
        // present, otherwise the stored bigIconID.
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.getSizedUrl(getIconMagicUrl(), size);
        } else {
            return getBigIconID();
        }
    }


    public void setBigIconID(String bigIconID) {
        this.bigIconID = bigIconID;
    }

    public float getBid() {
        return bid;
    }

    public void setBid(float bid) {
        this.bid = bid;
    }

    public String getBgc() {
        return bgc;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public String getLiftNum() {
        return liftNum;
    }

    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public String getIsPreOrder() {
        return isPreOrder;
    }

    public void setIsPreOrder(String isPreOrder) {
        this.isPreOrder = isPreOrder;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPublicYear() {
        return publicYear;
    }

    public void setPublicYear(String publicYear) {
        this.publicYear = publicYear;
    }

    public int getPreOrderCount() {
        return preOrderCount;
    }

    public void setPreOrderCount(int preOrderCount) {
        this.preOrderCount = preOrderCount;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public String getExID() {
        return exID;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public String getLocalColID() {
        return localColID;
    }

    public void setLocalColID(String localColID) {
        this.localColID = localColID;
    }

    public int getColPublicStatus() {
        return status;
    }

    public void setColPublicStatus(int status) {
        this.status = status;
    }

    public int getColType() {
        return colType;
    }

    public void setColType(int colType) {
        this.colType = colType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExplicit() {
        return explicit;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    @Override
    public boolean isExplicit() {
        return explicit == 1;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public boolean isRenderReported() {
        return isRenderReported;
    }

    public void setRenderReported(boolean isRenderReported) {
        this.isRenderReported = isRenderReported;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAlphaKey() {
        return alphaKey;
    }

    public void setAlphaKey(String alphaKey) {
        this.alphaKey = alphaKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getExclusion() {
        return exclusion;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }

    /**
     * The Exclusion
     */
    private String exclusion;


    /**
     * The  Musics
     */
    private List<Music> musics;


    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public String getIconID() {
        return iconID;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public Ower getOwner() {
        return owner;
    }

    public Ower getBeOwner() {
        return beOwner;
    }

    public void setBeOwner(Ower beOwner) {
        this.beOwner = beOwner;
    }

    /**
     * Gets artist.
     *
     * @return the artist
     */
    public Artist getArtist() {
        return artist;
    }

    public Artist getBeArtist() {
        return beArtist;
    }

    public void setBeArtist(Artist beArtist) {
        this.beArtist = beArtist;
    }

    /**
     * Sets artist.
     *
     * @param artist the artist
     */
    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setOwner(Ower owner) {
        this.owner = owner;
    }


    public String getDescr() {
        // Both null and empty descriptions come back as "", so callers never get null here.
        if(TextUtils.isEmpty(descr)){
            return "";
        }
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Gets permission.
     *
     * @return the permission
     */
    public int getPermission() {
        return permission;
    }

    /**
     * Sets permission.
     *
     * @param permission the permission
     */
    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }


    private String isPublicCol;

    /**
     * The Ad img id
     */
    private String adImgID;

    public String getAdImgID() {
        return adImgID;
    }

    public void setAdImgID(String adImgID) {
        this.adImgID = adImgID;
    }

    private String[] adTrackPoint;

    public String[] getAdTrackPoint() {
        return adTrackPoint;
    }

    public void setAdTrackPoint(String[] adTrackPoint) {
        this.adTrackPoint = adTrackPoint;
    }

    public String getIsPublicCol() {
        return isPublicCol;
    }

    public void setIsPublicCol(String isPublicCol) {
        this.isPublicCol = isPublicCol;
    }

    private boolean isRelated;

    public boolean isShowEmptyTitle() {
        return isShowEmptyTitle;
    }

    public void setShowEmptyTitle(boolean showEmptyTitle) {
        isShowEmptyTitle = showEmptyTitle;
    }

    private boolean isShowEmptyTitle;

    public boolean isRelated() {
        return isRelated;
    }

    public void setRelated(boolean related) {
        isRelated = related;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSmIconID() {
        return smIconID;
    }

    public void setSmIconID(String smIconID) {
        this.smIconID = smIconID;
    }

    public boolean isFromGuideUser() {
        return isFromGuideUser;
    }

    public void setFromGuideUser(boolean fromGuideUser) {
        isFromGuideUser = fromGuideUser;
    }

    private boolean isFromGuideUser = false;


    private int publishStatus = 0;

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getDownloadAfid() {
        return downloadAfid;
    }

    public void setDownloadAfid(String downloadAfid) {
        this.downloadAfid = downloadAfid;
    }

    private String downloadAfid;

    private boolean isCompleteEdit;

    public boolean isCompleteEdit() {
        return isCompleteEdit;
    }

    public void setCompleteEdit(boolean completeEdit) {
        isCompleteEdit = completeEdit;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public long getDdate() {
        return ddate;
    }

    public void setDdate(long ddate) {
        this.ddate = ddate;
    }
    private boolean isSynDownload;

    public boolean isSynDownload() {
        return isSynDownload;
    }

    public void setSynDownload(boolean synDownload) {
        isSynDownload = synDownload;
    }

    /**
     * Works on the argument, not on this object. The steps run in order: null gives ERROR_9;
     * isPreOrder not exactly "T" (including null) gives NO_PREORDER_0; otherwise isAvailable and
     * orderStatus together pick one of states 1 to 5. Any other combination falls through to
     * ERROR_9. For example, isPreOrder "T", isAvailable "F" and orderStatus 3 matches no branch
     * and returns ERROR_9.
     */
    public String getPreOrderType(Col col){
        if (col==null){
            return PREORDER_TYPE_ERROR_9;
        }
        if ((col.getIsPreOrder()==null) || !(col.getIsPreOrder().equals("T"))){
            return PREORDER_TYPE_NO_PREORDER_0;
        }else {
            // When isAvailable is "F", only the cancelled code 0 and the preordered code 1 are
            // mapped. The downloaded code 3 is handled only for "T".
            if ((col.getIsAvailable()!=null&&"F".equals(col.getIsAvailable()))&&col.getOrderStatus() ==ALBUM_ORDER_STATUS_CANCELLED){
                return PREORDER_TYPE_NO_AVAILABLE_NO_PREORDER_1;
            }else if ((col.getIsAvailable()!=null&&"F".equals(col.getIsAvailable()))&&col.getOrderStatus() ==ALBUM_ORDER_STATUS_PREORDERED){
                return PREORDER_TYPE_NO_AVAILABLE_PREORDER_2;
            }else if ((col.getIsAvailable()!=null&&col.getIsAvailable().equals("T"))&&col.getOrderStatus() ==ALBUM_ORDER_STATUS_CANCELLED){
                return PREORDER_TYPE_AVAILABLE_NO_PREORDER_3;
            }else if ((col.getIsAvailable()!=null&&col.getIsAvailable().equals("T"))&&col.getOrderStatus() ==ALBUM_ORDER_STATUS_PREORDERED){
                return PREORDER_TYPE_AVAILABLE_PREORDER_4;
            }else if ((col.getIsAvailable()!=null&&col.getIsAvailable().equals("T"))&&col.getOrderStatus() ==ALBUM_ORDER_STATUS_DOWNED){
                return PREORDER_TYPE_AVAILABLE_DOWNLOADED_5;
            }else {
                return PREORDER_TYPE_ERROR_9;
            }
        }
    }
    /**
     *订单状态字段
     * 0：cancelled订单已取消
     * 1：preordered：已预购
     * 3：downloaded 已下载
     */
    public  static final int ALBUM_ORDER_STATUS_CANCELLED = 0;
    public  static final int ALBUM_ORDER_STATUS_PREORDERED = 1;
    public  static final int ALBUM_ORDER_STATUS_DOWNED = 3;

    public static final String EXCLUSION_T ="T";

    /**
     * Each result string is the same as its constant's name and ends in the state number that
     * getPreOrderType returns it for.
     */
    public static final String PREORDER_TYPE_NO_PREORDER_0 ="PREORDER_TYPE_NO_PREORDER_0";
    public static final String PREORDER_TYPE_NO_AVAILABLE_NO_PREORDER_1 ="PREORDER_TYPE_NO_AVAILABLE_NO_PREORDER_1";
    public static final String PREORDER_TYPE_NO_AVAILABLE_PREORDER_2 ="PREORDER_TYPE_NO_AVAILABLE_PREORDER_2";
    public static final String PREORDER_TYPE_AVAILABLE_NO_PREORDER_3 ="PREORDER_TYPE_AVAILABLE_NO_PREORDER_3";
    public static final String PREORDER_TYPE_AVAILABLE_PREORDER_4 ="PREORDER_TYPE_AVAILABLE_PREORDER_4";
    public static final String PREORDER_TYPE_AVAILABLE_DOWNLOADED_5 ="PREORDER_TYPE_AVAILABLE_DOWNLOADED_5";
    public static final String PREORDER_TYPE_ERROR_9 ="PREORDER_TYPE_ERROR_9";

    /**
     * When cloneObject deserializes into Col, Gson uses this constructor, so field initializers
     * run first. For example, a source whose colID is null is written without that key (Gson
     * leaves out nulls by default), and the copy keeps colID "".
     */
    public Col() {

    }
    /**
     * Builds a new Gson for each call and serializes every non-transient field, including musics,
     * owner and artist. Nested objects are therefore new instances rather than shared references.
     */
    public  Col cloneObject() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return  gson.fromJson(json , Col.class);
    }

    /**
     * A null argument gives null. Otherwise this object's JSON fills whichever ColDetail fields
     * have matching names, and keys with no matching field are ignored.
     */
    public static ColDetail newColDetail(Col col) {
        if(col == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(col);
        return  gson.fromJson(json , ColDetail.class);
    }


    /**
     * Does the same round trip as the static version, but on this object, so it has no null case.
     */
    public  ColDetail newColDetail() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return  gson.fromJson(json , ColDetail.class);
    }

    public Col(String localColID, String name, int colPublicStatus) {
        this.localColID = localColID;
        this.name = name;
        this.status = colPublicStatus;
        // Every collection built this way gets permission 7, whatever its public status.
        permission = 7;
        // When no user is authenticated, owner stays null, which makes isLocalCol return false for
        // this collection.
        if (UserSessionManager.getInstance().isAuthenticated()) {
            setOwner(new Ower(UserSessionManager.getInstance().getUserCopy()));
        }
        colType=COL_TYPE_COMMEN;
    }

    /**
     * Leaves colID at "" and owner at null, so the result reports isSynced false and isLocalCol
     * false until those fields are set.
     */
    public Col(String name, int colType) {
        this.colType = colType;
        this.name = name;
    }

    /**
     * Is col mine boolean.
     *
     * @return the boolean
     */
          public boolean  isLocalCol() {
              // Returns true only when owner is set, the session user id is non-empty, and that id
              // equals the owner's afid. Appending "" turns the afid into a String whatever its
              // type, so the comparison is always string to string.
              String afid = UserSessionManager.getInstance().getUserId();
              return (owner != null) && !TextUtils.isEmpty(afid) && afid.equals(owner.getAfid() + "");

        }

    /**
     * Is synced boolean.
     *
     * @return the boolean
     */
    public boolean isSynced() {
        // A collection counts as synced as soon as colID is non-empty. The initial "" and null
        // both count as not synced.
        return !TextUtils.isEmpty(colID);
    }

    /**
     * Is Preorder col boolean.
     *
     * @return the boolean
     */
    public boolean  isPreOrderCol(Col col) {
        if (col == null) {
            return false;
        }else {
            // True only when isPreOrder is "T" and isAvailable is "F". This covers preorder states
            // 1 and 2, and also the "F" combinations that getPreOrderType maps to ERROR_9.
            return (col.getIsPreOrder() != null) && (col.getIsPreOrder().equals("T"))&&
                    (col.getIsAvailable()!=null)&&( col.getIsAvailable().equals("F"));
        }

    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
    private int playCount = 0;

    /**
     * Starts at -1, meaning no display style has been chosen, because 0 is already used by
     * PLAYLIST_TITLE.
     */
    public int displayType = -1;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setShowSubName(int showSubName) {
        this.showSubName = showSubName;
    }

    public int getTitleMaxLines(){
        // A showSubName of 1 limits the title to one line, leaving room for the subtitle. Any
        // other value, including the default 0, allows two lines.
        return (showSubName==1) ?1:2;
    }

    public boolean isShowSubTitle(){
        return (showSubName==1);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public JSONObject generateLibraryItemJson(){
        JSONObject result = new JSONObject();
        try {
            // putOpt stores a pair only when the value is non-null, so null strings are left out.
            // The int fields are boxed and always written.
            result.putOpt("colID",colID)
                    .putOpt("localColID",localColID)
                    .putOpt("colType",colType)
                    .putOpt("afid",afid)
                    .putOpt("name",name)
                    .putOpt("sex",sex)
                    .putOpt("explicit",explicit)
                    .putOpt("smIconID",smIconID)
                    .putOpt("lowIconID",lowIconID)
                    .putOpt("iconMagicUrl",iconMagicUrl)
                    .putOpt("rcmdEngine",getRcmdEngine())
                    .putOpt("rcmdEngineVersion",getRcmdEngineVersion())
            ;
            // Nested objects are added only when present, and each is serialized by its own
            // generateLibraryItemJson.
            if(owner != null)result.putOpt("owner", owner.generateLibraryItemJson());
            if(artist != null)result.putOpt("artist", artist.generateLibraryItemJson());
        }catch (Exception e){}

        // Any exception is swallowed, so the caller gets whatever was put before the failure,
        // which may be an empty object.
        return result;
    }
    @Override
    public int hashCode() {
        // Uses only colID, so all unsynced collections whose colID is "" share one hash. equals
        // then tells them apart by localColID.
        return getColID().hashCode();
    }
    @Override
    public boolean equals(Object object) {

        // Two collections are equal by server colID. When neither has a colID yet and the other
        // carries a localColID, the local ids are compared instead.
        if (object instanceof Col) {
            Col col = (Col) object;
            if (TextUtils.isEmpty(this.getColID()) && TextUtils.isEmpty(col.getColID())
                    && !TextUtils.isEmpty(col.getLocalColID())) {
                // This branch is taken only when both colIDs are empty and the argument has a
                // localColID. That value is compared with this object's localColID, so this one's
                // may be null.
                return col.getLocalColID().equals(this.localColID);
            } else {
                // Every other case compares colIDs. For example, two collections with colID "" and
                // no localColID on the argument compare equal here.
                return col.getColID().equals(this.getColID());
            }
        }
        return false;
    }
}
