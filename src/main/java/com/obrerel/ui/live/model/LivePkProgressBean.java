/*
 * Holds the progress of a PK between two groups: each group's points, a group PK id, a float share
 * for group A and a list of per-user point entries. getPKBCoinMap turns that list into a lookup
 * keyed by user id through PkBCoin.userIdKey.
 */
package com.obrerel.ui.live.model;

import com.obrerel.lib.util.ObjectUtils;

import java.util.HashMap;
import java.util.List;

public class LivePkProgressBean {
  private int groupAPoint;
  private int groupBPoint;
  private String groupPkId;
  private float percentA;
  private List<PkBCoin> userPoint;

  public int getGroupAPoint() {
    return groupAPoint;
  }

  public int getGroupBPoint() {
    return groupBPoint;
  }

  public String getGroupPkId() {
    return groupPkId;
  }

  /**
   * Maps each user's points entry by its user id.
   */
  public HashMap<String, LivePkProgressBean.PkBCoin> getPKBCoinMap() {
    HashMap<String, LivePkProgressBean.PkBCoin> map = new HashMap<>();
    // The map is returned even when ObjectUtils.isNotEmpty rejects userPoint, so callers get an
    // empty map and never null.
    if (ObjectUtils.isNotEmpty(userPoint)) {
      for (int i = 0; i < userPoint.size(); i++) {
        // A new map is built on each call, but its values are the list's own PkBCoin objects. A
        // repeated user id keeps the later entry, so [(u1,5),(u2,3),(u1,7)] gives u1→7 and u2→3.
        map.put(PkBCoin.userIdKey(userPoint.get(i)), userPoint.get(i));
      }
    }
    return map;
  }

  public float getPercentA() {
    return percentA;
  }

  public List<PkBCoin> getUserPoint() {
    return userPoint;
  }

  public void setGroupAPoint(int groupAPoint) {
    this.groupAPoint = groupAPoint;
  }

  public void setGroupBPoint(int groupBPoint) {
    this.groupBPoint = groupBPoint;
  }

  public void setGroupPkId(String groupPkId) {
    this.groupPkId = groupPkId;
  }

  public void setPercentA(float percentA) {
    this.percentA = percentA;
  }

  public void setUserPoint(List<PkBCoin> userPoint) {
    this.userPoint = userPoint;
  }

  public static class PkBCoin {
    private int point;
    private String userId;

    public int getPoint() {
      return point;
    }

    public String getUserId() {
      return userId;
    }

    public void setPoint(int point) {
      this.point = point;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    static String userIdKey(PkBCoin pkBCoin) {
      return pkBCoin.userId;
    }
  }
}
