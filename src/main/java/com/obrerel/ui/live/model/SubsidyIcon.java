/*
 * Holds display switches for a subsidy icon and red dot, two game amount thresholds, and the
 * user's amount for today.
 */
package com.obrerel.ui.live.model;

public class SubsidyIcon {
    public int iconDisplaySwitch;//icon展示开关
    public int redDotDisplaySwitch;//红点展示开关
    public long subsidyGameAmountFirstThreshold;//游戏补贴金额档次1
    public long subsidyGameAmountSecondThreshold;//游戏补贴金额档次2
    public long userTodayGameAmount;//玩家今日游戏投注金额
}
