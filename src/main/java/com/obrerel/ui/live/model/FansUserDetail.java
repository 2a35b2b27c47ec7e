/*
 * Holds a fan-club detail record as a tree of plain Serializable objects. The top-level type
 * carries point counters, their matching message objects, an owner record, a privileges URL and a
 * GiftBean, with nested LordeRioInfo (and its HostInfo) and OwnerInfo types. Every member is a
 * bare getter or setter with no checks, derived values or cross-field rules, so setters can run in
 * any order and getters return whatever was last set. Unset int fields read as 0, booleans as
 * false and object fields as null, so callers cannot tell a missing value from a zero one.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.GiftBean;

import java.io.Serializable;

/**
 * Implements Serializable, and each nested type declared below does too. Java serialization needs
 * every non-transient object field it reaches to be serializable, so adding a field of a type that
 * is not would make writing this object throw NotSerializableException.
 */
public class FansUserDetail implements Serializable {
  private LordeRioInfo lordeRioInfo;
  private int fanGiftPoints;
  /**
   * NormalGiftPointsMsg, FanGiftPointsMsg and WatchPointsMsg have no import, so they resolve to
   * types in this same package. Each sits beside a plain int counter, and the code never
   * reconciles the two.
   */
  private NormalGiftPointsMsg normalGiftPointsMsg;
  private FanGiftPointsMsg fanGiftPointsMsg;
  private OwnerInfo ownerInfo;
  /**
   * Held as a plain int; nothing here ties it to privilegesUrl or bounds it.
   */
  private int unlockedPrivileges;
  private int watchPoints;
  private String privilegesUrl;
  private int normalGiftPoints;
  private WatchPointsMsg watchPointsMsg;
  /**
   * The getter and setter pass the same GiftBean reference through, so changes made to it through
   * one holder show in the other.
   */
  private GiftBean neonGiftInfo;

  public LordeRioInfo getLordeRioInfo() {
    return lordeRioInfo;
  }

  public int getFanGiftPoints() {
    return fanGiftPoints;
  }

  public FanGiftPointsMsg getFanGiftPointsMsg() {
    return fanGiftPointsMsg;
  }

  public OwnerInfo getOwnerInfo() {
    return ownerInfo;
  }

  public String getPrivilegesUrl() {
    return privilegesUrl;
  }

  public int getUnlockedPrivileges() {
    return unlockedPrivileges;
  }

  public int getWatchPoints() {
    return watchPoints;
  }

  public WatchPointsMsg getWatchPointsMsg() {
    return watchPointsMsg;
  }

  public int getNormalGiftPoints() {
    return normalGiftPoints;
  }

  public NormalGiftPointsMsg getNormalGiftPointsMsg() {
    return normalGiftPointsMsg;
  }

  public GiftBean getNeonGiftInfo() {
    return neonGiftInfo;
  }

  public void setNeonGiftInfo(GiftBean neonGiftInfo) {
    this.neonGiftInfo = neonGiftInfo;
  }

  public void setNormalGiftPoints(int normalGiftPoints) {
    this.normalGiftPoints = normalGiftPoints;
  }

  public void setNormalGiftPointsMsg(NormalGiftPointsMsg normalGiftPointsMsg) {
    this.normalGiftPointsMsg = normalGiftPointsMsg;
  }
  public void setLordeRioInfo(LordeRioInfo lordeRioInfo) {
    this.lordeRioInfo = lordeRioInfo;
  }

  public void setFanGiftPoints(int fanGiftPoints) {
    this.fanGiftPoints = fanGiftPoints;
  }

  public void setFanGiftPointsMsg(FanGiftPointsMsg fanGiftPointsMsg) {
    this.fanGiftPointsMsg = fanGiftPointsMsg;
  }

  public void setOwnerInfo(OwnerInfo ownerInfo) {
    this.ownerInfo = ownerInfo;
  }

  public void setUnlockedPrivileges(int unlockedPrivileges) {
    this.unlockedPrivileges = unlockedPrivileges;
  }

  public void setWatchPoints(int watchPoints) {
    this.watchPoints = watchPoints;
  }

  public void setWatchPointsMsg(WatchPointsMsg watchPointsMsg) {
    this.watchPointsMsg = watchPointsMsg;
  }

  public void setPrivilegesUrl(String privilegesUrl) {
    this.privilegesUrl = privilegesUrl;
  }

  /**
   * Reached only through getLordeRioInfo. membersTotal is a plain int and topThreeUserHead is
   * stored as one String that is not parsed here.
   */
  public static class LordeRioInfo implements Serializable {
    private String lordeRioName;
    private HostInfo hostInfo;
    private String icon;
    private String iconBackGround;
    private int membersTotal;
    private String topThreeUserHead;
    public String getLordeRioName() {
      return lordeRioName;
    }

    public HostInfo getHostInfo() {
      return hostInfo;
    }

    public String getIcon() {
      return icon;
    }

    public String getIconBackGround() {
      return iconBackGround;
    }

    public int getMembersTotal() {
      return membersTotal;
    }

    public String getTopThreeUserHead() {
      return topThreeUserHead;
    }

    public void setLordeRioName(String lordeRioName) {
      this.lordeRioName = lordeRioName;
    }

    public void setHostInfo(HostInfo hostInfo) {
      this.hostInfo = hostInfo;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setIconBackGround(String iconBackGround) {
      this.iconBackGround = iconBackGround;
    }

    public void setMembersTotal(int membersTotal) {
      this.membersTotal = membersTotal;
    }

    public void setTopThreeUserHead(String topThreeUserHead) {
      this.topThreeUserHead = topThreeUserHead;
    }

    /**
     * Nested one level deeper, so a reader has to null-check both getLordeRioInfo() and
     * getHostInfo() before reading its fields. The boolean uses the isX getter form that bean
     * tools expect.
     */
    public static class HostInfo implements Serializable {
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
  }

  /**
   * Flat record of the owner with its own icon fields. level, nextLevelNeedExpire and points are
   * independent ints, and nothing here computes one from the others or keeps them consistent.
   */
  public static class OwnerInfo implements Serializable {
    private String deviceId;
    private String icon;
    private String iconMagicUrl;
    private int level;
    private int nextLevelNeedExpire;
    private String nickName;
    private int points;
    private String sex;
    /**
     * Defaults to false when never set, the same as an explicit false.
     */
    private boolean touristStatus;
    private String userId;

    public String getDeviceId() {
      return deviceId;
    }

    public String getIcon() {
      return icon;
    }

    public String getIconMagicUrl() {
      return iconMagicUrl;
    }

    public int getLevel() {
      return level;
    }

    public int getNextLevelNeedExpire() {
      return nextLevelNeedExpire;
    }

    public String getNickName() {
      return nickName;
    }

    public int getPoints() {
      return points;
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

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
      this.iconMagicUrl = iconMagicUrl;
    }

    public void setLevel(int level) {
      this.level = level;
    }

    public void setNextLevelNeedExpire(int nextLevelNeedExpire) {
      this.nextLevelNeedExpire = nextLevelNeedExpire;
    }

    public void setNickName(String nickName) {
      this.nickName = nickName;
    }

    public void setPoints(int points) {
      this.points = points;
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


}
