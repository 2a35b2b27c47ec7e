/*
 * Login response carrying the SDK token used during payment, the user's phone forms, name, profile
 * picture and account tier.
 */
package com.galviza.gcd.sdk.http.resp;

public class LogInRsp extends CommonResult {

  public Data data;

  public static class Data {
    public String sdkToken;//支付过程中的认证凭证
    public String phone;//用户电话号码
    public String unmaskPhone;//用户手机号，中间四位是明文，展示给用户
    public String fullName;//用户姓名

    public UserInfo userInfo;
    public int mobileMoneyAccountTier;
    public String headPortrait;
  }

}
