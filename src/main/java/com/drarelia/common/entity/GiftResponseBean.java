/*
 * The response body for a gift list request: two GiftBean lists (regular gifts and lordeRio gifts,
 * per the field comments), the account balance, a type code, two LevelData records and paging
 * values. Getters and setters store and return references directly, so a caller that changes a
 * returned list also changes the list held here. Reference fields stay null until they are set, so
 * callers should check the lists and nested beans before using them. The paging values are plain
 * ints that default to 0 and are not checked against the list sizes.
 */
package com.drarelia.common.entity;

import com.drarelia.common.recharge.bean.LevelData;
import com.drarelia.common.recharge.bean.LiveBalanceBean;

import java.util.List;

public class GiftResponseBean {

    private List<GiftBean> userGifts;// 普通礼物
    private List<GiftBean> lordeRioUserGifts;// 粉丝团礼物
    private LiveBalanceBean account;     // 用户账户
    private int type;                       // 礼物类型
    private LevelData userLevelInfo;         // 用户经验信息
    private LevelData lordeRioLevelInfo;
    private int pageSize;         // 当前页的条数
    private int pageIndex;        // 当前页面

    public LiveBalanceBean getAccount() {
        return account;
    }

    public LevelData getLordeRioLevelInfo() {
        return lordeRioLevelInfo;
    }

    public List<GiftBean> getLordeRioUserGifts() {
        return lordeRioUserGifts;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getType() {
        return type;
    }

    public List<GiftBean> getUserGifts() {
        return userGifts;
    }

    public LevelData getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setAccount(LiveBalanceBean account) {
        this.account = account;
    }

    public void setLordeRioLevelInfo(LevelData lordeRioLevelInfo) {
        this.lordeRioLevelInfo = lordeRioLevelInfo;
    }

    public void setLordeRioUserGifts(List<GiftBean> lordeRioUserGifts) {
        this.lordeRioUserGifts = lordeRioUserGifts;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserGifts(List<GiftBean> userGifts) {
        this.userGifts = userGifts;
    }

    public void setUserLevelInfo(LevelData userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }
}
