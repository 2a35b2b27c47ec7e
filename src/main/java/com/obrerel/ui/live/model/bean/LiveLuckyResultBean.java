/*
 * Public-field holder of a lucky gift win: totals, display time, big-prize flag and per-user
 * results with user, avatar and bcoins won.
 */
package com.obrerel.ui.live.model.bean;

import java.util.List;

/**
 * @Description 幸运礼物中奖后的参数实体
 */
public class LiveLuckyResultBean {

    public int luckyGiftTotalNum;
    public int winningTotalBCoins;
    public int displayTime;
    public boolean bigPrize;
    public List<Result> results;

    public static class Result {
        public long userId;
        public String username;
        public String avatar;
        public int winningBCoins;
    }
}
