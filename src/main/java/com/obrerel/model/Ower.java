/*
 * Holds a user's public profile fields in Serializable form and builds a small JSON view of them
 * for library items. It can be filled field by field or built from a User. Two getters fall back
 * across fields: getUserName uses name when userName is empty, and getAvatar(String) prefers a
 * sized image from iconMagicUrl over the stored avatar.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Ower implements Serializable {

  private int afid;
  private String name;
  private String avatar;
  private String sex;
  private String sign;
  private String userName;
  private String vipType;
  private String isVip;
  private String iconMagicUrl;
  private int subType;
  private String ugcStaticAddr;

  public Ower() {
  }

  /**
   * putOpt skips a key whose value is null, so missing strings are simply absent, while afid is a
   * boxed int and is always present. Any exception is swallowed and the object built so far is
   * returned, never null.
   */
  public JSONObject generateLibraryItemJson() {
    JSONObject temp = new JSONObject();
    try {
      temp.putOpt("afid", afid)
              .putOpt("name", name)
              .putOpt("userName", userName)
              .putOpt("sex", sex)
              .putOpt("iconMagicUrl", iconMagicUrl);
    } catch (Exception ignored) {
    }
    return temp;
  }

  public int getAfid() {
    return afid;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getIconMagicUrl() {
    return iconMagicUrl;
  }

  public String getIsVip() {
    return isVip;
  }

  public String getName() {
    return name;
  }

  public String getSex() {
    return sex;
  }

  public String getSign() {
    return sign;
  }

  public int getSubType() {
    return subType;
  }

  public String getUgcStaticAddr() {
    return ugcStaticAddr;
  }

  public String getUserName() {
    // TextUtils.isEmpty is true for both null and "", so userName "" with name "x" returns "x"; if
    // both are empty, name is returned as is.
    return TextUtils.isEmpty(userName) ? name : userName;
  }

  public String getVipType() {
    return vipType;
  }

  public void setAfid(int afid) {
    this.afid = afid;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setIconMagicUrl(String iconMagicUrl) {
    this.iconMagicUrl = iconMagicUrl;
  }

  public void setIsVip(String isVip) {
    this.isVip = isVip;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setUgcStaticAddr(String ugcStaticAddr) {
    this.ugcStaticAddr = ugcStaticAddr;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setVipType(String vipType) {
    this.vipType = vipType;
  }

  /**
   * Integer.parseInt throws NumberFormatException when the uid is null or not a decimal int, so
   * this constructor fails for such users. name, vipType and the other fields stay unset;
   * getUserName still works because userName is copied.
   */
  public Ower(User user) {
    setAfid(Integer.parseInt(user.getUid()));
    setUserName(user.getUserName());
    setAvatar(user.getAvatar("_200_200."));
    setSex(user.getSex());
    setSign(user.getSign());
  }

  /**
   * When iconMagicUrl is non-empty, the size string str is handed to ImageUrlUtils.getImageUrl;
   * otherwise str is ignored and the stored avatar, possibly null, is returned.
   */
  public String getAvatar(String str) {
    if(!TextUtils.isEmpty(iconMagicUrl)){
      return ImageUrlUtils.getImageUrl(iconMagicUrl, str);
    }
    return getAvatar();
  }


}
