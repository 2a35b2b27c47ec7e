/*
 * Holds the data for joining a fan club as Serializable beans: two prices, a member count, a name,
 * a host record, a deductible GiftBean and a list of exclusive gifts. Every member is a bare
 * getter or setter, so no price, discount or count is derived or checked here. Fields that were
 * never set read as 0, false or null.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.GiftBean;

import java.io.Serializable;
import java.util.List;

public class JoinFansClubDetail implements Serializable {
  /**
   * The getter hands back the same GiftBean reference that was set, not a copy.
   */
  private GiftBean deductibleGiftInfo;
  private String lordeRioName;
  private int membersTotal;
  /**
   * nowJoinPayBCoin and originJoinPayBCoin are independent ints that the class never compares. A
   * caller showing a saving must subtract itself, e.g. 80 against 100 gives 20, and nothing stops
   * now from exceeding origin.
   */
  private int nowJoinPayBCoin;
  private int originJoinPayBCoin;
  /**
   * Stored as one String, the same shape as the field of this name in FansUserDetail.LordeRioInfo;
   * nothing here parses it.
   */
  private String topThreeUserHead;
  private HostInfo hostInfo;
  /**
   * The setter keeps the caller's List reference and the getter returns it, so adding or removing
   * elements through either side changes this object. It may be null or empty, and callers
   * iterating it should allow for both.
   */
  private List<ExclusiveGiftList> exclusiveGiftList;

  public GiftBean getDeductibleGiftInfo() {
    return deductibleGiftInfo;
  }

  public List<ExclusiveGiftList> getExclusiveGiftList() {
    return exclusiveGiftList;
  }

  public String getLordeRioName() {
    return lordeRioName;
  }

  public HostInfo getHostInfo() {
    return hostInfo;
  }

  public int getMembersTotal() {
    return membersTotal;
  }

  public int getNowJoinPayBCoin() {
    return nowJoinPayBCoin;
  }

  public int getOriginJoinPayBCoin() {
    return originJoinPayBCoin;
  }

  public String getTopThreeUserHead() {
    return topThreeUserHead;
  }

  public void setDeductibleGiftInfo(GiftBean deductibleGiftInfo) {
    this.deductibleGiftInfo = deductibleGiftInfo;
  }

  public void setExclusiveGiftList(List<ExclusiveGiftList> exclusiveGiftList) {
    this.exclusiveGiftList = exclusiveGiftList;
  }

  public void setLordeRioName(String lordeRioName) {
    this.lordeRioName = lordeRioName;
  }

  public void setHostInfo(HostInfo hostInfo) {
    this.hostInfo = hostInfo;
  }

  public void setMembersTotal(int membersTotal) {
    this.membersTotal = membersTotal;
  }

  public void setNowJoinPayBCoin(int nowJoinPayBCoin) {
    this.nowJoinPayBCoin = nowJoinPayBCoin;
  }
  public void setOriginJoinPayBCoin(int originJoinPayBCoin) {
    this.originJoinPayBCoin = originJoinPayBCoin;
  }
  public void setTopThreeUserHead(String topThreeUserHead) {
    this.topThreeUserHead = topThreeUserHead;
  }

  /**
   * A separate type from FansUserDetail.LordeRioInfo.HostInfo with the same fields. Converting
   * between them means copying field by field.
   */
  public static class HostInfo implements Serializable {
    /**
     * Unset Strings stay null and touristStatus stays false, so a host read from a partial record
     * needs a null check on each field.
     */
    private String deviceId;
    private String iconMagicUrl;
    private String nickName;
    private String sex;
    private boolean touristStatus;
    private String userId;

    public String getDeviceId() {
      return deviceId;
    }

    public String getIconMagicUrl() {
      return iconMagicUrl;
    }

    public String getNickName() {
      return nickName;
    }

    public String getSex() {
      return sex;
    }

    public String getUserId() {
      return userId;
    }

    public boolean isTouristStatus() {
      return touristStatus;
    }

    public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
      this.iconMagicUrl = iconMagicUrl;
    }

    public void setNickName(String nickName) {
      this.nickName = nickName;
    }

    public void setSex(String sex) {
      this.sex = sex;
    }

    public void setTouristStatus(boolean touristStatus) {
      this.touristStatus = touristStatus;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }
  }

  /**
   * Each element of exclusiveGiftList is one instance of this type. It holds a flat set of gift
   * attributes for Android and iOS side by side, and none of its members selects a platform or
   * interprets a value.
   */
  public static class ExclusiveGiftList implements Serializable {
    private String androidEffectUrl;
    /**
     * androidVersion and iosVersion are plain ints kept per platform; nothing here compares either
     * with a running version.
     */
    private int androidVersion;
    private int availableNum;
    /**
     * bcoin and discountBcoin are separate ints with no rule between them; the class never picks
     * which price applies.
     */
    private int bcoin;
    /**
     * chooseNumFlag, comboEffectFlag and fanFlag are ints, not booleans, so any number set is
     * stored unchanged and its meaning is left to the reader.
     */
    private int chooseNumFlag;
    private int comboEffectFlag;
    private int discountBcoin;
    private int experience;
    private int expiringNum;
    private int fanFlag;
    /**
     * fanLevelLimit is not checked against any level here, and availableNum and expiringNum are
     * likewise unrelated counts.
     */
    private int fanLevelLimit;
    private int giftId;
    private int hour;
    private String icon;
    private String iconScreen;
    private String iosEffectUrl;
    private int iosVersion;
    private String name;
    private int type;

    public String getAndroidEffectUrl() {
      return androidEffectUrl;
    }

    public int getAndroidVersion() {
      return androidVersion;
    }

    public int getAvailableNum() {
      return availableNum;
    }

    public int getBcoin() {
      return bcoin;
    }

    public int getChooseNumFlag() {
      return chooseNumFlag;
    }

    public int getComboEffectFlag() {
      return comboEffectFlag;
    }

    public int getDiscountBcoin() {
      return discountBcoin;
    }

    public int getExperience() {
      return experience;
    }

    public int getExpiringNum() {
      return expiringNum;
    }

    public int getFanFlag() {
      return fanFlag;
    }

    public int getFanLevelLimit() {
      return fanLevelLimit;
    }

    public int getGiftId() {
      return giftId;
    }

    public int getHour() {
      return hour;
    }

    public String getIcon() {
      return icon;
    }

    public String getIconScreen() {
      return iconScreen;
    }

    public String getIosEffectUrl() {
      return iosEffectUrl;
    }

    public int getIosVersion() {
      return iosVersion;
    }

    public String getName() {
      return name;
    }

    public int getType() {
      return type;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
      this.androidEffectUrl = androidEffectUrl;
    }

    public void setAndroidVersion(int androidVersion) {
      this.androidVersion = androidVersion;
    }

    public void setAvailableNum(int availableNum) {
      this.availableNum = availableNum;
    }

    public void setBcoin(int bcoin) {
      this.bcoin = bcoin;
    }

    public void setChooseNumFlag(int chooseNumFlag) {
      this.chooseNumFlag = chooseNumFlag;
    }

    public void setComboEffectFlag(int comboEffectFlag) {
      this.comboEffectFlag = comboEffectFlag;
    }

    public void setDiscountBcoin(int discountBcoin) {
      this.discountBcoin = discountBcoin;
    }

    public void setExperience(int experience) {
      this.experience = experience;
    }

    public void setExpiringNum(int expiringNum) {
      this.expiringNum = expiringNum;
    }

    public void setFanFlag(int fanFlag) {
      this.fanFlag = fanFlag;
    }

    public void setFanLevelLimit(int fanLevelLimit) {
      this.fanLevelLimit = fanLevelLimit;
    }

    public void setGiftId(int giftId) {
      this.giftId = giftId;
    }

    public void setHour(int hour) {
      this.hour = hour;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setIconScreen(String iconScreen) {
      this.iconScreen = iconScreen;
    }

    public void setIosEffectUrl(String iosEffectUrl) {
      this.iosEffectUrl = iosEffectUrl;
    }

    public void setIosVersion(int iosVersion) {
      this.iosVersion = iosVersion;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setType(int type) {
      this.type = type;
    }
  }
}
