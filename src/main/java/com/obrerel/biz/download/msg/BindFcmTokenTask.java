/*
 * Sends the params JSON unchanged to the message API's token-binding call, and records the token
 * as synced in app settings when the server answers code "0". When UserUtils reports an empty IMEI
 * value it returns true without any request.
 */
package com.obrerel.biz.download.msg;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.util.UserUtils;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.prefs.AppSettings;

public class BindFcmTokenTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException {
        if (TextUtils.isEmpty(UserUtils.getInstance().getImeiValue())) {
            return true;
        }
        JsonObject commonResult =
                ApiManager.getMsgApi().bindFcmToken(paramsJson).execute().body();
        if (commonResult != null && commonResult.has("code") && commonResult.has("desc")) {
            String code = commonResult.get("code").getAsString();
            // getAsString turns a numeric 0 into "0", so both numeric and string codes match.
            if (code.equals("0")) {
                // The flag is only ever set to true here; any other response leaves its stored
                // value as it was.
                AppSettings.putBoolean("p_key_fcm_token_is_sync", true);
            }
        }
        return true;
    }
}
