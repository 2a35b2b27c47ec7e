/*
 * Plain holder for a user's profile details, carried as QueryUserInfoRsp's data.
 */
package com.galviza.gcd.sdk.http.resp;

public class UserInfo {

    // 用户头像
    public String headPortrait;
    // 用户姓名
    public String fullName;
    // 用户手机号
    public String phone;
    // 用户MobileMoney账户级别
    public int mobileMoneyAccountTier;
}
