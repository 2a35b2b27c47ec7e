package com.galviza.gcd.sdk.http;

import com.galviza.gcd.sdk.http.req.CheckBankCardInfoReq;
import com.galviza.gcd.sdk.http.req.FourElementsReq;
import com.galviza.gcd.sdk.http.req.GetTokenReq;
import com.galviza.gcd.sdk.http.req.PrepayVerifyReq;
import com.galviza.gcd.sdk.http.req.QueryBankInfoReq;
import com.galviza.gcd.sdk.http.req.QueryBankListReq;
import com.galviza.gcd.sdk.http.resp.CheckBankCardInfoResp;
import com.galviza.gcd.sdk.http.resp.FourElementsResp;
import com.galviza.gcd.sdk.http.resp.GetTokenResp;
import com.galviza.gcd.sdk.http.resp.PrepayVerifyResp;
import com.galviza.gcd.sdk.http.resp.QueryBankInfoResp;
import com.galviza.gcd.sdk.http.resp.QueryBankListResp;

/**
 * The first-version endpoints: each method posts one request object to a fixed path through POST
 * (nonce/time headers and the bizInfo signature) and passes the typed reply to the listener.
 */
public class HttpApi extends Api {

    public static void checkBankCardInfo(CheckBankCardInfoReq param, Listener<CheckBankCardInfoResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/checkBankCardInfo", param, listener, CheckBankCardInfoResp.class);
    }

    public static void fourElements(FourElementsReq param, Listener<FourElementsResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/fourElements", param, listener, FourElementsResp.class);
    }

    public static void getToken(GetTokenReq param, Listener<GetTokenResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/getToken", param, listener, GetTokenResp.class);
    }

    public static void prepayVerify(PrepayVerifyReq param, Listener<PrepayVerifyResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/prepayVerify", param, listener, PrepayVerifyResp.class);
    }

    public static void queryBankInfo(QueryBankInfoReq param, Listener<QueryBankInfoResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/queryBankInfo", param, listener, QueryBankInfoResp.class);
    }

    public static void queryBankList(QueryBankListReq param, Listener<QueryBankListResp> listener) {
        Api.Companion.POST("/api/cashier/sdk/queryBankList", param, listener, QueryBankListResp.class);
    }
}
