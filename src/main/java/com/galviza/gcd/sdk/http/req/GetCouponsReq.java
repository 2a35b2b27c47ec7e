/*
 * Body for getCouponList; paging defaults to page 1 with 100 entries per page.
 */
package com.galviza.gcd.sdk.http.req;

public class GetCouponsReq {
    public String orderNo;  //order number
    public String transType;
    public int pageNum = 1;
    public int pageSize = 100;
    public Long orderAmt;
}
