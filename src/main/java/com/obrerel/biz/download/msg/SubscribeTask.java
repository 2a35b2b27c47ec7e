/*
 * Decrypts a queued subscription, splits off revenue, currency and tracking fields, sends the rest
 * encrypted together with an optional encrypted track point, and posts a SubBean describing the
 * result on the subscribe finish event. The bean comes from the code and desc pair, from the whole
 * reply mapped by Gson, or from a ResultException.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.net.SubBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTask implements MsgHandler {

    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        String decryptedChargeInfo = EncryptUtil.decrypt(msg);
        SubBean subBean = null;
        if (decryptedChargeInfo == null) {
            return true;
        }

        JSONObject jsonObject = new JSONObject(decryptedChargeInfo);
        // These five fields are removed before encryption so they are not sent in the charge info;
        // revenue and currency are later copied onto the bean, and the rest form the track point.
        Object revenue = jsonObject.remove("revenue");
        Object currency = jsonObject.remove("currency");
        Object model = jsonObject.remove("model");
        Object itemID = jsonObject.remove("itemID");
        Object itemType = jsonObject.remove("itemType");
        String encryptedChargeInfo = EncryptUtil.encrypt(jsonObject.toString());

        try {
            String encryptTrackPoint = null;
            // Without model no track point is built and null is sent; itemID and itemType are only
            // used alongside model.
            if (model != null) {
                SubscribePageUtil.TrackPoint trackPoint = new SubscribePageUtil.TrackPoint();
                trackPoint.setModel(model.toString());
                if (itemID != null) {
                    trackPoint.setItemID(itemID.toString());
                }
                if (itemType != null) {
                    trackPoint.setItemType(itemType.toString());
                }
                encryptTrackPoint = EncryptUtil.encrypt(JsonUtils.toJson(trackPoint));
            }
            JsonObject subscribed = ApiManager.getSyncApi().subscribe(encryptedChargeInfo, encryptTrackPoint).execute().body();
            if (subscribed != null && subscribed.has("code") && subscribed.has("desc")) {
                String code = subscribed.get("code").getAsString();
                String desc = subscribed.get("desc").getAsString();
                subBean = new SubBean();
                subBean.setCode(code);
                subBean.setDesc(desc);
                new StringBuilder().append("error, code: ").append(code).append("---desc: ").append(desc);
            } else if (subscribed != null) {
                Gson gson = new Gson();
                subBean = gson.fromJson(subscribed, SubBean.class);
            }
        } catch (ResultException e) {
            subBean = new SubBean();
            subBean.setCode(Integer.toString(e.getCode()));
            // Code 2 gets a fixed network message in place of the exception's own desc.
            if (e.getCode() == 2) {
                subBean.setDesc("Network error. Please check your network connection!");
            } else {
                subBean.setDesc(e.getDesc());
            }
        }
        if (subBean != null) {
            // Only a Double revenue is copied: org.json reads 4.99 as a Double, but a whole number
            // such as 5 as an Integer, which is skipped.
            if (revenue instanceof Double) {
                subBean.setRevenue((Double) revenue);
            }
            if (currency instanceof String) {
                subBean.setCurrency((String) currency);
            }
        }
        // Posted even when subBean is null, which happens when the reply body is null.
        LiveEventBus.get("subscribe.broadcast.action.finish").post(subBean);
        return true;
    }

}
