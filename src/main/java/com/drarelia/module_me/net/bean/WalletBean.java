/*
 * Collects a user's wallet state: two long balances, a host flag, display texts, withdrawal and
 * recharge settings, account objects, and the lists of withdrawal and recharge products. Only
 * isHost interprets a value; every other getter returns its field as stored.
 */
package com.drarelia.module_me.net.bean;

import java.io.Serializable;
import java.util.List;

public class WalletBean implements Serializable {

    private long bcoinBalance;
    private long bstarBalance;
    /**
     * Stored as an int and read through isHost, which maps it to a boolean.
     */
    private int isHost;
    private String incomeText ;
    private String walletText ;
    private JalrevoAccount jalrevoAccount;
    /** 是否能提现 */
    private int withdrawFlag;

    private String rechargeUrl;
    private String withdrawUrl;
    /** 提现渠道 */
    private int withdrawChannel;
    private LiveAccountDto liveAccountDto;
    /**
     * Withdrawal choices use WithdrawItem despite the exchange name; the list is stored and
     * returned by reference and is null until set.
     */
    private List<WithdrawItem> exchangeProductDtos;
    /**
     * Recharge choices as RechargeItem entries, likewise stored and returned by reference.
     */
    private List<RechargeItem> rechargeProductDtos;

    public long getBcoinBalance() {
        return bcoinBalance;
    }

    public long getBstarBalance() {
        return bstarBalance;
    }

    public List<WithdrawItem> getExchangeProductDtos() {
        return exchangeProductDtos;
    }

    public String getIncomeText() {
        return incomeText;
    }

    public LiveAccountDto getLiveAccountDto() {
        return liveAccountDto;
    }

    public JalrevoAccount getJalrevoAccount() {
        return jalrevoAccount;
    }

    public List<RechargeItem> getRechargeProductDtos() {
        return rechargeProductDtos;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public String getWalletText() {
        return walletText;
    }

    public int getWithdrawChannel() {
        return withdrawChannel;
    }

    /**
     * Returned as the raw int, with no boolean helper like isHost, so callers decide which values
     * allow withdrawal.
     */
    public int getWithdrawFlag() {
        return withdrawFlag;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    /**
     * True only for exactly 1; 0, 2 or -1 all read as not host.
     */
    public boolean isHost(){
        return isHost == 1;
    }

    public void setBcoinBalance(long bcoinBalance) {
        this.bcoinBalance = bcoinBalance;
    }

    public void setBstarBalance(long bstarBalance) {
        this.bstarBalance = bstarBalance;
    }

    public void setExchangeProductDtos(List<WithdrawItem> exchangeProductDtos) {
        this.exchangeProductDtos = exchangeProductDtos;
    }

    /**
     * Stores the raw int, so setHost(2) leaves isHost false; the bean property name here is host,
     * not isHost.
     */
    public void setHost(int host) {
        isHost = host;
    }

    public void setIncomeText(String incomeText) {
        this.incomeText = incomeText;
    }

    public void setLiveAccountDto(LiveAccountDto liveAccountDto) {
        this.liveAccountDto = liveAccountDto;
    }

    public void setJalrevoAccount(JalrevoAccount jalrevoAccount) {
        this.jalrevoAccount = jalrevoAccount;
    }

    public void setRechargeProductDtos(List<RechargeItem> rechargeProductDtos) {
        this.rechargeProductDtos = rechargeProductDtos;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public void setWalletText(String walletText) {
        this.walletText = walletText;
    }

    public void setWithdrawChannel(int withdrawChannel) {
        this.withdrawChannel = withdrawChannel;
    }

    public void setWithdrawFlag(int withdrawFlag) {
        this.withdrawFlag = withdrawFlag;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }
}
