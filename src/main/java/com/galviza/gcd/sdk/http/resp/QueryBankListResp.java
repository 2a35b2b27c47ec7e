/*
 * Response whose payload is a list of BankInfo entries.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public class QueryBankListResp extends CommonResult {

    public List<BankInfo> data;

    public String[] generateLetters() {
        return new String[0];
    }
}
