/*
 * Tab description with public fields and matching accessors. Its identity for equals and hashCode
 * is the triple of tabID, name and tabType.
 */
package com.obrerel.model.buzz;

import android.text.TextUtils;

public class BuzzTab {
  public static final int TAB_ID_FOR_YOU = 1;
  public static final int TAB_ID_FOR_FOLLOWING = 3;
  public String name;
  public int tabID;
  public String tabType;
  public String url;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BuzzTab buzzTab = (BuzzTab) o;
    // url is left out, so two tabs that differ only in url are equal. TextUtils.equals treats two
    // nulls as equal.
    return tabID == buzzTab.tabID
        && TextUtils.equals(name, buzzTab.name)
        && TextUtils.equals(tabType, buzzTab.tabType);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal tabs get equal hashes. For tabID 1 with null
    // name and null tabType, the result is 31*(31*1+0)+0 = 961.
    int result = tabID;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (tabType != null ? tabType.hashCode() : 0);
    return result;
  }

  public String getName() {
    return name;
  }

  public int getTabID() {
    return tabID;
  }

  public String getTabType() {
    return tabType;
  }

  public String getUrl() {
    return url;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTabID(int tabID) {
    this.tabID = tabID;
  }

  public void setTabType(String tabType) {
    this.tabType = tabType;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
