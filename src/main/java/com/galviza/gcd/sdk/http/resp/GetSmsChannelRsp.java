/*
 * Response carrying a list of SMS channels, each with a sender and type.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

//短信tag
public class GetSmsChannelRsp extends CommonResult {

    public List<DataBean> data;

    public static class DataBean {
        public String sender;
        public int type;//短信类型
    }

}
