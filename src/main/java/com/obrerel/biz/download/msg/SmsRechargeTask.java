/*
 * Confirms an SMS recharge with the server using a hashed signature and stores the returned coin
 * balance in the user session.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.storage.cache.UserSessionManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsRechargeTask implements MsgHandler{
    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        int smsId = jsonObject.getInt("smsId");
        String transId = jsonObject.getString("transID");
        // The signature input is transID, then smsId as decimal text, then a fixed suffix: transID
        // T1 with smsId 7 gives T17 followed by the suffix.
        String oldSnCode = transId + smsId + "<SMS_RECHARGE_SIGN_SALT>";
        String encryptSnCode = HashUtil.hash(oldSnCode);
        JSONObject jsonObject1 = ApiManager.getSyncApi().smsRecharge(transId, smsId, encryptSnCode).execute().body();
        if (jsonObject1 == null || !jsonObject1.has("coin")) {
            return true;
        }
        long coin = jsonObject1.getLong("coin");
        // Negative balances are not stored.
        if (coin >= 0) {
            UserSessionManager.getInstance().setCoin(coin);
        }
        return true;
    }
}
