/*
 * Bind query response whose helpers turn data fields into booleans; null data gives false
 * everywhere except isNoPIN, which gives true.
 */
package com.galviza.gcd.sdk.http.resp;

public class QueryBindResp extends CommonResult {

  public DataBean data;

  public static class DataBean {
    public boolean bind;
    public boolean register;
    public String loginType;//  ppLogin 登录
    public String headPortrait;//  头像
    public String nickName;//  用户昵称
    public String phone;//  用户手机号码
    public String userEmail;//   用户邮箱地址
    public String whatsApp;//    用户WhatsApp账号
    public String memberId;
    public int pinStatus;//   1低风险用户 不用输入pin 码
    public String memberStatus;// 0: "暂停"
    public String mobileMoneyAccountTier;

  }

  /**
   * memberStatus is a String, so only the exact text "0" counts as suspended.
   */
  public boolean isSuspend() {
    return data != null && "0".equals(data.memberStatus);
  }

  public boolean isTier0() {
    // Tier is also compared as text, so only "0" matches.
    return data != null && "0".equals(data.mobileMoneyAccountTier);
  }

  public boolean isBind() {
    return data != null && data.bind;
  }

  public boolean isPPTokenValid() {
    // Reads register, not bind, so a user can pass this check while isBind is false.
    return data != null && data.register;
  }


  public boolean isNoPIN() {
    // Null data is treated as no PIN required, matching PreVerifyResp.isNoPIN.
    return data == null || data.pinStatus == 1;
  }

  public boolean isPPLogin() {
    return data != null && "ppLogin".equals(data.loginType);
  }
}
