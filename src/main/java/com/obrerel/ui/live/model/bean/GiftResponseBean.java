/*
 * Carries one gift-list response: the account balance, a combo count and id, paging values, six
 * gift lists by category, two sets of level data, banner titles, a lucky draw result and a map of
 * mystery-gift open results. TopGiftDto holds one String list per gift list, each named after that
 * list, so code pairing a category with its tops list must keep the two names in step. Most
 * members have getter and setter pairs, but luckGiftBannerTitle, luckGifts and luckyGiftDrawResult
 * are public fields read directly.
 */
package com.obrerel.ui.live.model.bean;

import com.obrerel.ui.live.model.LevelData;
import com.obrerel.ui.live.model.LiveMysteryGiftResultMsg;

import java.util.List;
import java.util.Map;

public class GiftResponseBean {

    private LiveBalanceBean account;
    private int comboCount;//连击次数
    private String comboId;//连击礼物id

    //------- Fan club gift list --------
    private int pageIndex;
    private int pageSize;
    private List<GiftBean> lordeRioUserGifts;
    //------- Normal and VIP gift list ---------
    private List<GiftBean> userGifts;
    private List<GiftBean> vipGifts;
    private List<GiftBean> vipCustomizedGifts;
    private List<GiftBean> mysteryGifts;//神秘礼物
    /**
     * Level data tied to the lordeRio heading, kept apart from userLevelInfo.
     */
    private LevelData lordeRioLevelInfo;
    private String mysteryBannerTitle;

    public TopGiftDto getTopGiftDto() {
        return topGiftDto;
    }

    public void setTopGiftDto(TopGiftDto topGiftDto) {
        this.topGiftDto = topGiftDto;
    }

    private TopGiftDto topGiftDto;

    /**
     * Each String key maps to a list of LiveMysteryGiftResultMsg. The map is null until
     * setOpenGiftInfos runs, so readers should check before doing lookups.
     */
    private Map<String, List<LiveMysteryGiftResultMsg>> openGiftInfos;


    private LevelData userLevelInfo;

    public Map<String, List<LiveMysteryGiftResultMsg>> getOpenGiftInfos() {
        return openGiftInfos;
    }

    public void setOpenGiftInfos(Map<String, List<LiveMysteryGiftResultMsg>> openGiftInfos) {
        this.openGiftInfos = openGiftInfos;
    }

    public String getMysteryBannerTitle() {
        return mysteryBannerTitle;
    }

    public void setMysteryBannerTitle(String mysteryBannerTitle) {
        this.mysteryBannerTitle = mysteryBannerTitle;
    }

    public List<GiftBean> getVipCustomizedGifts() {
        return vipCustomizedGifts;
    }

    public void setVipCustomizedGifts(List<GiftBean> vipCustomizedGifts) {
        this.vipCustomizedGifts = vipCustomizedGifts;
    }


    public LevelData getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(LevelData userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }


    /**
     * Public fields without accessors, which callers read and assign directly, unlike the other
     * gift lists that go through getters and setters.
     */
    public String luckGiftBannerTitle;
    public List<GiftBean> luckGifts;

    public List<GiftBean> getMysteryGifts() {
        return mysteryGifts;
    }

    public void setMysteryGifts(List<GiftBean> mysteryGifts) {
        this.mysteryGifts = mysteryGifts;
    }

    public LevelData getLordeRioLevelInfo() {
        return lordeRioLevelInfo;
    }

    public void setLordeRioLevelInfo(LevelData lordeRioLevelInfo) {
        this.lordeRioLevelInfo = lordeRioLevelInfo;
    }

    public LiveBalanceBean getAccount() {
        return account;
    }

    public void setAccount(LiveBalanceBean account) {
        this.account = account;
    }

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Public like luckGifts. GiftBean has a field with the same name and type, and each is set
     * separately.
     */
    public LiveLuckyResultBean luckyGiftDrawResult;

    public List<GiftBean> getLordeRioUserGifts() {
        return lordeRioUserGifts;
    }

    public void setLordeRioUserGifts(List<GiftBean> lordeRioUserGifts) {
        this.lordeRioUserGifts = lordeRioUserGifts;
    }

    public List<GiftBean> getUserGifts() {
        return userGifts;
    }

    public void setUserGifts(List<GiftBean> userGifts) {
        this.userGifts = userGifts;
    }

    public List<GiftBean> getVipGifts() {
        return vipGifts;
    }

    public void setVipGifts(List<GiftBean> vipGifts) {
        this.vipGifts = vipGifts;
    }

    /**
     * A plain int with no constants declared here; it reads 0 until setType runs.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A static nested class, so it can be built without a GiftResponseBean. Each of its six lists
     * is named after one gift list of the outer class with a Tops suffix, for example luckGifts
     * and luckGiftsTops.
     */
    public static class TopGiftDto {
        private List<String> luckGiftsTops;
        private List<String> lordeRioUserGiftsTops;
        private List<String> userGiftsTops;
        private List<String> vipGiftsTops;
        private List<String> vipCustomizedGiftsTops;
        private List<String> mysteryGiftsTops;

        public List<String> getLuckGiftsTops() {
            return luckGiftsTops;
        }

        public void setLuckGiftsTops(List<String> luckGiftsTops) {
            this.luckGiftsTops = luckGiftsTops;
        }

        public List<String> getLordeRioUserGiftsTops() {
            return lordeRioUserGiftsTops;
        }

        public void setLordeRioUserGiftsTops(List<String> lordeRioUserGiftsTops) {
            this.lordeRioUserGiftsTops = lordeRioUserGiftsTops;
        }

        public List<String> getUserGiftsTops() {
            return userGiftsTops;
        }

        public void setUserGiftsTops(List<String> userGiftsTops) {
            this.userGiftsTops = userGiftsTops;
        }

        public List<String> getVipGiftsTops() {
            return vipGiftsTops;
        }

        public void setVipGiftsTops(List<String> vipGiftsTops) {
            this.vipGiftsTops = vipGiftsTops;
        }

        public List<String> getVipCustomizedGiftsTops() {
            return vipCustomizedGiftsTops;
        }

        public void setVipCustomizedGiftsTops(List<String> vipCustomizedGiftsTops) {
            this.vipCustomizedGiftsTops = vipCustomizedGiftsTops;
        }

        public List<String> getMysteryGiftsTops() {
            return mysteryGiftsTops;
        }

        public void setMysteryGiftsTops(List<String> mysteryGiftsTops) {
            this.mysteryGiftsTops = mysteryGiftsTops;
        }
    }
}
