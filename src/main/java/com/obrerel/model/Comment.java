/*
 * Holds one user comment as a serializable bean: the author's display data, like state and counts,
 * and the comment it answers. The answered comment sits in beComment as another Comment, so
 * replies nest. Several getters derive values instead of returning fields raw: the text goes
 * through a trim helper, the user name falls back to name, the like flag is parsed from a string,
 * and the avatar can be resized from iconMagicUrl. getUniqueId gives the commentID to the
 * BaseTrackBean parent, and the two-argument constructor marks the bean as an ad through that
 * parent's setAd.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class Comment extends BaseTrackBean implements Serializable {
    private long addDate;
    private long afid;
    private String allItemIDs;
    private String allItemNames;
    private String allItemTypes;
    private String avatar;
    /**
     * The comment being replied to. It is itself a Comment and can carry its own beComment, so a
     * chain can run several levels deep.
     */
    private Comment beComment;
    private int chatCount;
    private String comment;
    private String commentNum;
    private String country;
    private String countryName;
    private String iconMagicUrl;
    private String commentID;
    private int id;
    /**
     * Starts as the empty string rather than null, so isLike() reports false for a new comment
     * until setIsLike supplies a value.
     */
    private String isLike = "";
    private String isVip;
    private List<CommentLinkInfo> itemInfos;
    private String itemType;
    private int likeCount;
    private String name;
    private String sex;
    private List<String> sources;
    private int subType;
    private int targetID;
    private String targetType;
    private String userName;
    private String vipType;
    private boolean mIsBeCommentEmoji;
    private boolean mIsCommentEmoji;

    /**
     * Local view state changed only through setExpanded; none of the other setters or getters read
     * or change it.
     */
    private boolean isExpanded;

    public static final String COMMENT_ID_AD = "ad";
    public long getAddDate() {
        return addDate;
    }

    public long getAfid() {
        return afid;
    }

    public String getAllItemIDs() {
        return allItemIDs;
    }

    public String getAllItemNames() {
        return allItemNames;
    }

    public String getAllItemTypes() {
        return allItemTypes;
    }

    public String getAvatar() {
        return avatar;
    }

    public Comment getBeComment() {
        return beComment;
    }

    public int getChatCount() {
        return chatCount;
    }

    /**
     * Passes the stored text through CommonUtils.trimTrailingNewlines on every read, while
     * setComment stores the raw value unchanged, so the field and this getter can differ.
     */
    public String getComment() {
        return CommonUtils.trimTrailingNewlines(comment);
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public int getId() {
        return id;
    }

    public boolean getIsBeCommentEmoji() {
        return mIsBeCommentEmoji;
    }

    public boolean getIsCommentEmoji() {
        return mIsCommentEmoji;
    }

    public String getIsVip() {
        return isVip;
    }

    public List<CommentLinkInfo> getItemInfos() {
        return itemInfos;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Returns the raw flag string as stored; isLike() is the parsed boolean form of the same
     * field.
     */
    public String getLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public List<String> getSources() {
        return sources;
    }

    public int getSubType() {
        return subType;
    }

    public int getTargetID() {
        return targetID;
    }

    public String getTargetType() {
        return targetType;
    }

    /**
     * Supplies commentID as the identity BaseTrackBean works with, so two Comment objects with the
     * same commentID share one identifier there.
     */
    @Override
    public String getUniqueId() {
        return commentID;
    }

    /**
     * Falls back to name when userName is null or empty, so userName "" with name "abc" gives
     * "abc". The result is still null when both are unset.
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? name : userName;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * True only for the exact string "T"; null, "", "F" or a lowercase "t" all give false. The
     * isEmpty check runs first so equals is never called on null.
     */
    public boolean isLike() {
        return !TextUtils.isEmpty(isLike) && isLike.equals("T");
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setAfid(long afid) {
        this.afid = afid;
    }

    public void setAllItemIDs(String allItemIDs) {
        this.allItemIDs = allItemIDs;
    }

    public void setAllItemNames(String allItemNames) {
        this.allItemNames = allItemNames;
    }

    public void setAllItemTypes(String allItemTypes) {
        this.allItemTypes = allItemTypes;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeComment(Comment beComment) {
        this.beComment = beComment;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBeCommentEmoji(boolean isBeCommentEmoji) {
        this.mIsBeCommentEmoji = isBeCommentEmoji;
    }

    public void setIsCommentEmoji(boolean isCommentEmoji) {
        this.mIsCommentEmoji = isCommentEmoji;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setItemInfos(List<CommentLinkInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTargetID(int targetID) {
        this.targetID = targetID;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * Prefers iconMagicUrl, sized by ImageUrlUtils.getSizedUrl for imageSize. Only when that URL
     * is null or empty does it return the plain avatar field, and in that case imageSize has no
     * effect.
     */
    public String getAvatar(String imageSize) {
        if (!TextUtils.isEmpty(iconMagicUrl)) {
            return ImageUrlUtils.getSizedUrl(iconMagicUrl, imageSize);
        }
        return getAvatar();
    }

    public Comment() {
    }

    /**
     * Builds a comment with only its ID set and passes isAd to setAd in BaseTrackBean; every other
     * field keeps its default, including isLike as "".
     */
    public Comment(String commentID, boolean isAd) {
        this.commentID = commentID;
        setAd(isAd);
    }
}
