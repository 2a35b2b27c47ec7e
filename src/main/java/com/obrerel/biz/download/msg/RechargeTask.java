/*
 * Decrypts a queued recharge, drops trackPoint, re-encrypts the rest and sends it with a blocking
 * call, then reports the result as a string on the recharge finish event: the charge channel with
 * a new coin balance, CANCEL for code "0", ERROR for other codes, and OTHER for any other reply.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RechargeTask implements MsgHandler {

    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        String decryptedChargeInfo = EncryptUtil.decrypt(msg);
        if (decryptedChargeInfo == null) {
            return true;
        }
        JSONObject jsonObject = new JSONObject(decryptedChargeInfo);
        if (jsonObject.has("trackPoint")) {
            String track = jsonObject.getString("trackPoint");
            EncryptUtil.encrypt(track);
            jsonObject.remove("trackPoint");

            new StringBuilder().append("Recharge TrackPoint: ").append(track);
        }
        // Read before encrypting so it can be posted on success; a missing channel posts an empty
        // string.
        String channel = jsonObject.has("channel") ? jsonObject.getString("channel") : "";
        String encryptedChargeInfo = EncryptUtil.encrypt(jsonObject.toString());

        JsonObject recharge;
        try {
            Response<JsonObject> execute = ApiManager.getSyncApi().recharge(encryptedChargeInfo, null).execute();
            recharge = execute.body();
            execute.raw().code();
        } catch (ResultException e) {
            // Caught here, so the dispatcher never sees code 2 from this call: a network failure
            // posts NET_ERROR and the message is removed, not retried.
            if (e.getCode() == 2)
                LiveEventBus.get("recharge.broadcast.action.finish").post("NET_ERROR");
            else
                LiveEventBus.get("recharge.broadcast.action.finish").post("ERROR");
            return true;
        }

        if (recharge != null && recharge.has("remainCoin")) {
            long coin = Long.valueOf(String.valueOf(recharge.get("remainCoin")));
            // A negative balance is neither stored nor announced, so no finish event is posted in
            // that case.
            if (coin >= 0) {
                UserSessionManager.getInstance().setCoin(coin);
                LiveEventBus.get("recharge.broadcast.action.finish").post(channel);
            }
        } else if (recharge != null && recharge.has("code") && recharge.has("desc")) {
            String code = recharge.get("code").getAsString();
            String desc = recharge.get("desc").getAsString();
            if ("0".equals(code))
                LiveEventBus.get("recharge.broadcast.action.finish").post("CANCEL");
            else
                LiveEventBus.get("recharge.broadcast.action.finish").post("ERROR");
            new StringBuilder().append("error, code: ").append(code).append("---desc: ").append(desc);
        } else {
            // Reached when the reply is null or has neither remainCoin nor both code and desc.
            LiveEventBus.get("recharge.broadcast.action.finish").post("OTHER");
        }
        return true;
    }

}
