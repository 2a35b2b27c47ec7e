package com.obrerel.model.buzz;

import com.obrerel.model.Item;
import com.obrerel.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the buzz feed: its author, text and content (data), its counters and, for a repost,
 * the buzz it shares (innerBuzz). metadata tells the kind of post (e.g. "ARTICLE").
 */
public class Buzz extends Item implements Serializable {

    private String buzzID;
    private String title;
    private String content;
    private String metadata;
    private long timestamp;
    private User owner;
    private int comments;
    private int shares;
    private int favorites;
    /** "T" when the signed-in user likes it. */
    private String isLiked;
    private BuzzItemData data;
    private Buzz innerBuzz;

    public String getBuzzID() {
        return buzzID;
    }

    public void setBuzzID(String buzzID) {
        this.buzzID = buzzID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public BuzzItemData getData() {
        return data;
    }

    public void setData(BuzzItemData data) {
        this.data = data;
    }

    public Buzz getInnerBuzz() {
        return innerBuzz;
    }

    public void setInnerBuzz(Buzz innerBuzz) {
        this.innerBuzz = innerBuzz;
    }

    /** The image url of the first picture of this buzz, or null. */
    public String getSourceListFirstSourceImageUrl() {
        return firstImageUrl(data);
    }

    /** The image url of the first picture of the shared buzz, or null. */
    public String getInnerSourceListFirstSourceImageUrl() {
        return innerBuzz == null ? null : firstImageUrl(innerBuzz.data);
    }

    private static String firstImageUrl(BuzzItemData data) {
        if (data == null) {
            return null;
        }
        List<BuzzItemDataSource> sources = data.getSources();
        return sources == null || sources.isEmpty() || sources.get(0) == null ? null : sources.get(0).getImgUrl();
    }
}
