/*
 * Submits a coin recharge with transaction, service, user and message IDs and a signature derived
 * from the transaction and amount. The balance from the response is then stored for the session.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.storage.cache.UserSessionManager;

public class FortumoRechargeTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String transID = params.getString("transID");
        int coins = params.getInt("coins");
        String serviceID = params.getString("service_id");
        String userID = params.getString("user_id");
        String messageID = params.getString("message_id");

        // The string concatenation puts coins in decimal: transID "T1" with coins 50 hashes "T150"
        // followed by the fixed suffix.
        String sig = HashUtil.hash(transID + coins + "<RECHARGE_CHECK_SALT>");
        JSONObject jsonObject = (JSONObject)
                ApiManager.getSyncApi().fortumoRecharge(transID, coins, serviceID, userID, messageID, sig).execute().body();
        // getLong throws JSONException when remainCoins is missing, which ends the job with an
        // exception.
        long remainCoins = jsonObject.getLong("remainCoins");
        // Negative balances are not stored.
        if (remainCoins >= 0) {
            UserSessionManager.getInstance().setCoin(remainCoins);
        }
        return true;
    }
}
