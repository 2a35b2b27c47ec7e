/*
 * Holds one artist's display data and fills itself from a JSON object through reflection, where
 * each non-final declared field takes the value stored under a key of the same name. The two
 * getSmIconIdOrLowIconId methods choose which image reference to show. The sized overload uses
 * iconMagicUrl when it is set. Otherwise it falls back to the no-argument version, which picks
 * between smIconID and lowIconID from a stored data-saver preference, the network check and screen
 * density.
 */
package com.live.voice_room.bp.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

import appinfo.AppVersionUtil;
import utils.DensityUtils;
import com.obrerel.lib.util.ImageUrlUtils;

import z2.PreferenceUtils;

public class Artist implements Serializable {
    private static final long serialVersionUID = 3309429964707181653L;

    private String afid;
    private int colID;
    private int colType;
    private int explicit;//是否允许明确主题
    private int followerCount;//类似artist被follow数
    private String iconMagicUrl;
    private String liftNum;
    private String lowIconID;//低清ID
    private String name;//类似artist的昵称
    private String picColor;//背景色
    private int playCount;//被播放的总数
    private String sex;//表示性别
    private String smIconID;

    public Artist() {
    }

    /**
     * A null JSON object gives null instead of an Artist. Any other object always gives a new
     * instance, even when no keys match: then int fields are 0 and String fields are null.
     */
    public static Artist initArtistFromJSON(JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        Artist artist = new Artist();
        Class clz = artist.getClass();
        // Walking up the superclass chain until Object lets fields declared in a parent class be
        // filled too. For Artist itself this loop runs once, since it extends Object directly.
        while (clz != null && clz != Object.class) {
            Field[] fieldarr = clz.getDeclaredFields();
            for (int i = 0; i < fieldarr.length; i++) {
                Field f = fieldarr[i];
                // The only final field here is the static serialVersionUID, and this check keeps
                // the loop from trying to overwrite it.
                if (Modifier.isFinal(f.getModifiers())) {
                    // final fields are skipped
                    continue;
                }
                // All the data fields are private, so reflective writes need access switched on
                // first.
                f.setAccessible(true);
                // The value is converted to the field type before Field.set: an int field takes
                // optInt, which gives 0 for a missing key, and a number is turned into text for a
                // String field.
                Object value = json.opt(f.getName());
                if (f.getType() == int.class) {
                    value = json.optInt(f.getName());
                } else if (f.getType() == String.class && value != null && value != JSONObject.NULL) {
                    value = String.valueOf(value);
                }
                f.set(artist, value);
            }
            clz = clz.getSuperclass();
        }

        return artist;
    }

    /**
     * The data-saver flag is read with a default of true, so it counts as on until the preference
     * is stored. For example, with the flag on, lowIconID "a" and AppVersionUtil.isMobileNetwork()
     * true, the result is "a".
     */
    public String getSmIconIdOrLowIconId() {
        boolean dataSaver = PreferenceUtils.getInstance().getBoolean("palmmusic", "preferences_key_data_saver", true);
        // An empty lowIconID skips this branch even under data saver, so the density rules below
        // still apply.
        if (dataSaver && !TextUtils.isEmpty(lowIconID) && AppVersionUtil.isMobileNetwork()) {
            return lowIconID;
        } else {
            // On a high-density screen smIconID is returned as is, even when it is null or empty
            // and lowIconID is set. Only lower densities prefer a non-empty lowIconID.
            if (DensityUtils.isHighDensity()) {
                return smIconID;
            }
            if (!TextUtils.isEmpty(lowIconID)) {
                return lowIconID;
            }
            return smIconID;
        }
    }

    /**
     * A non-empty iconMagicUrl wins over both icon IDs and is passed with size to
     * ImageUrlUtils.getSizedUrl.
     */
    public String getSmIconIdOrLowIconId(String size) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.getSizedUrl(getIconMagicUrl(), size);
        }
        return getSmIconIdOrLowIconId();
    }

    public String getAfid() {
        return afid;
    }

    public int getColID() {
        return colID;
    }

    public int getColType() {
        return colType;
    }

    public int getExplicit() {
        return explicit;
    }

    /**
     * @return true if it is explicit theme
     * @description 是否允许明确主题
     */
    public boolean isExplicit() {
        return this.explicit == 1;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getLiftNum() {
        return liftNum;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public String getName() {
        return name;
    }

    public String getPicColor() {
        return picColor;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getSex() {
        return sex;
    }

    public String getSmIconID() {
        return smIconID;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public void setColType(int colType) {
        this.colType = colType;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmIconID(String smIconID) {
        this.smIconID = smIconID;
    }
}
