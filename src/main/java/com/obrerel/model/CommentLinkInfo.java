/*
 * Describes one item linked from a comment, with slots for an artist, blog, buzz, col, music or
 * user, plus an itemType string and a cached SpannableString. getName picks the display name by
 * itemType and reads it from the nested ItemInfo rather than from this object's own fields.
 */
package com.obrerel.model;

import android.text.SpannableString;

import com.obrerel.model.buzz.Buzz;

import java.io.Serializable;

public class CommentLinkInfo implements Serializable {
    private Artist artist;
    private Blog blog;
    private Buzz buzz;
    private Col col;
    private String colID;
    private int colType;
    private ItemInfo itemInfo;
    private String itemType;
    private Music music;
    private String musicID;
    private String name;
    /**
     * Cached rendered text that is filled only through setSpannableString; nothing here builds it
     * from the other fields.
     */
    private SpannableString spannableString;
    private User user;
    private String videoID;

    public Artist getArtist() {
        return artist;
    }

    public Artist getArtists() {
        return artist;
    }

    public Blog getBlog() {
        return blog;
    }

    public Col getCol() {
        return col;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public String getItemType() {
        return itemType;
    }

    public Music getMusic() {
        return music;
    }

    /**
     * Compares itemType case-sensitively against "MUSIC", "COL", "ARTISTS", "EXCLUSIVE", "USER"
     * and "URL", and reads each name from itemInfo. EXCLUSIVE builds the text from the buzz
     * owner's user name, so owner "abc" gives "abc's Post". Any other type returns "".
     */
    public String getName() {
        if (getItemType().equals("MUSIC")) {
            return getItemInfo().getMusic().getName();
        } else if (getItemType().equals("COL")) {
            return getItemInfo().getCol().getName();
        } else if (getItemType().equals("ARTISTS")) {
            return getItemInfo().getArtist().getName();
        } else if (getItemType().equals("EXCLUSIVE")) {
            return getItemInfo().getBuzz().getOwner().getUserName() + "'s Post";
        } else if (getItemType().equals("USER")) {
            return getItemInfo().getUser().getUserName();
        } else if (getItemType().equals("URL")) {
            return getItemInfo().getUrl();
        } else {
            return "";
        }
    }


    public SpannableString getSpannableString() {
        return spannableString;
    }

    public User getUser() {
        return user;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }
}
