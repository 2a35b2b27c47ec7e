/*
 * Decrypts a queued purchase, strips the trackPoint field, re-encrypts the rest and sends it to
 * the purchase endpoint; a reply with code "0" and a desc posts the purchase finish event on the
 * event bus.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseTask implements MsgHandler {

    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        String decryptedChargeInfo = EncryptUtil.decrypt(msg);
        // A message that does not decrypt is dropped, not retried.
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

        String encryptedChargeInfo = EncryptUtil.encrypt(jsonObject.toString());
        JsonObject purchase = ApiManager.getSyncApi().purchase(encryptedChargeInfo, null).execute().body();

        if (purchase != null && purchase.has("code") && purchase.has("desc")) {
            String code = purchase.get("code").getAsString();
            String desc = purchase.get("desc").getAsString();
            new StringBuilder().append("error, code: ").append(code).append("---desc: ").append(desc);
            if ("0".equals(code)) {
                LiveEventBus.get("purchase.broadcast.action.finish").post("purchase.broadcast.action.finish");
            }
        }
        // Every path returns true, so the dispatcher removes the message whatever the reply; only
        // thrown exceptions reach its retry rule.
        return true;
    }
}
