package com.galviza.gcd.sdk.http.resp;

/**
 * 发送绑定卡接口,成功返回data为空。
 */
public class SendBankAccountResp extends CommonResult {
}
