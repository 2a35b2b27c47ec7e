/*
 * Models one artist record that can be filled from a JSON object by reflection, written back as a
 * small library JSON item, and asked for an icon reference. The icon choice reads the data-saver
 * preference, the network type and the screen class, so repeated calls on the same object can
 * return different icons. When a magic URL is present, the sized overload builds the address from
 * it instead.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;

import app.prefs.MmkvStore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class Artist implements Serializable {
  private static final long serialVersionUID = 3309429964707181653L;

  private int colID;
  private int colType;
  private String name;
  private String liftNum;
  private String smIconID;
  private String afid;
  private String sex;
  private int playCount;
  private String lowIconID;
  private int explicit;
  private String picColor;
  private String iconMagicUrl;

  private int followerCount;

  /**
   * Fills a new Artist by matching each non-final declared field to the JSON key of the same name,
   * walking up the class chain until Object, and a null object gives null. For example
   * {"colID":"12","name":5} yields colID 12 and name "5". A key the JSON lacks leaves an int field
   * at 0 and a String field null.
   */
  public static Artist initArtistFromJSON(JSONObject jsonObject) throws Exception {
    if (jsonObject == null) return null;
    Artist artist = new Artist();
    Class<?> clazz = artist.getClass();
    while (clazz != null && clazz != Object.class) {
      Field[] fields = clazz.getDeclaredFields();
      for (Field each : fields) {
        // serialVersionUID and any other final field are left as they are.
        if (Modifier.isFinal(each.getModifiers())) {
          continue;
        }
        each.setAccessible(true);
        // An int field takes optInt, which gives 0 for a missing key, and a number is turned into
        // text for a String field, so Field.set gets a value that fits.
        Object value = jsonObject.opt(each.getName());
        if (each.getType() == int.class) {
          value = jsonObject.optInt(each.getName());
        } else if (each.getType() == String.class && value != null && value != JSONObject.NULL) {
          value = String.valueOf(value);
        }
        // If Field.set rejects a value it throws, and the exception leaves the method, so the
        // caller gets no object rather than a half-filled one.
        each.set(artist, value);
      }
      clazz = clazz.getSuperclass();
    }
    return artist;
  }

  public JSONObject generateLibraryItemJson() {
    JSONObject item = new JSONObject();
    try {
      // colID is always written, but putOpt leaves out the name key when name is null.
      item.putOpt("colID", colID).putOpt("name", name);
    } catch (Exception ignore) {
    }
    return item;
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

  /**
   * Prefers lowIconID when data saver is on (the default when the preference is unset), lowIconID
   * is non-empty and the device is on a mobile network. Otherwise large screens get smIconID, and
   * other devices get lowIconID if it is non-empty, falling back to smIconID. For example, with
   * data saver off, a phone screen and an empty lowIconID, the result is smIconID.
   */
  public String getSmIconIdOrLowIconId() {
    boolean dataSaver =
        MmkvStore.getInstance()
            .getBoolean("palmmusic", "preferences_key_data_saver", true);
    if (dataSaver && !TextUtils.isEmpty(lowIconID) && DeviceUtil.isMobileNetwork()) {
      return lowIconID;
    }
    if (CommonUtils.isLargeScreenDevice()) {
      return smIconID;
    }
    if (!TextUtils.isEmpty(lowIconID)) return lowIconID;
    return smIconID;
  }

  public boolean isExplicit() {
    return explicit == 1;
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

  /**
   * A non-empty iconMagicUrl wins and is turned into an address for the requested size. Without it
   * the size argument is ignored.
   */
  public String getSmIconIdOrLowIconId(String size) {
    if (!TextUtils.isEmpty(getIconMagicUrl())) {
      return ImageUrlUtils.getImageUrl(getIconMagicUrl(), size);
    }
    return getSmIconIdOrLowIconId();
  }
}
