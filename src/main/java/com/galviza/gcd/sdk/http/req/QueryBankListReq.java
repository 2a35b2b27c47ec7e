/*
 * Holds bizInfo and a Bean with a 1/0 common-bank flag and a business type.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryBankListReq {

    public String bizInfo;

    public static class Bean {
        /**是否查询常用银行列表
         是，则为1；否则为0 (Is/1, No/0)*/
        public int queryCommonBankFlag;
        //业务类型
        public int businessType;
    }
}
