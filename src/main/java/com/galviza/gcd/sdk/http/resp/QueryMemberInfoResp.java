package com.galviza.gcd.sdk.http.resp;

public class QueryMemberInfoResp extends CommonResult {
  public DataBean data;

  public static class DataBean {
    /**
     * Holds the text "true" or "false", so compare it as a string, not a boolean.
     */
    public String emptyPwd;// 是否需要设置 PIN "false"/"true"
    public long availableBalance;// 账户可用余额
    public String fullName;// 姓名
    /* VIP level of ordinary users VIP level of passbook applicants */
    public String mobileMoneyAccountTier;

  }
}
