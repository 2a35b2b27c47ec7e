/*
 * Handler that reports a completed purchase to the server through the googleRecharge call, signed
 * with a hash, and stores the returned coin balance in the user session.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayTask implements MsgHandler{
    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        JSONObject jo = new JSONObject(msg);
        String token = jo.getString("transid");
        String goodsId = jo.getString("itemid");
        String transId = jo.getString("orderid");
        // The signature input is the token, then the item id, then a fixed suffix; the hash of
        // that string is sent as snCode.
        String oldSnCode = token + goodsId + "<GOOGLE_PAY_SIGN_SALT>";
        String snCode = HashUtil.hash(oldSnCode);
        JsonObject transfer =
                ApiManager.getSyncApi()
                        .googleRecharge(token, goodsId, transId, snCode)
                        .execute()
                        .body();
        if (transfer.has("remainCoin")) {
            // The JSON element's text is parsed, so a numeric remainCoin of 120 yields 120; a
            // negative balance is not stored.
            long coin = Long.valueOf(String.valueOf(transfer.get("remainCoin")));
            if (coin >= 0) {
                UserSessionManager.getInstance().setCoin(coin);
            }
        } else if (transfer.has("code") && transfer.has("desc")) {
            String code = String.valueOf(transfer.get("code"));
            String desc = String.valueOf(transfer.get("desc"));
            new StringBuilder().append("error, code: ").append(code)
                    .append("---desc: ").append(desc);
        }
        // Every path that gets here returns true, so the dispatcher drops the message whatever the
        // server answered.
        return true;
    }
}
