/*
 * Body for payCodeOrder, tagged @BlackBox, carrying an order number and a pay token.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class PayCodeOrderReq {
    //订单号
    public String orderNo;
    //请求令牌
    public String payToken;
}
