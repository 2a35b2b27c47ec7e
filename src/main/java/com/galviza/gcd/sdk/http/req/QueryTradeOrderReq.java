/*
 * Trade-order lookup by order number alone, marked NoToken and not extending BaseReq.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.NoToken;

@NoToken
public class QueryTradeOrderReq {
   public String orderNo;
}
