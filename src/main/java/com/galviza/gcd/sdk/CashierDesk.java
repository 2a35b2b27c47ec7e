/*
 * Static entry point of the payment SDK. init reads a Builder and sets things up in this order:
 * debug logging, the SdkUtils context, icon fonts, environment constants, ZenbeDexUtil with
 * Constants.RISK_URL, ConfigCenter with the app key and id, and finally Http. pay refuses to run
 * until ConfigCenter holds an app_id, then passes the request and listener to PaymentCheck.go.
 * getVal reads one stored string.
 */
package com.galviza.gcd.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalrevo.lib.ui.font.PayIcons;
import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.config.OnPayResultListener;
import com.galviza.gcd.sdk.config.PayReq;
import com.galviza.gcd.sdk.config.TransferReq;
import com.galviza.gcd.sdk.net.Http;
import com.galviza.gcd.sdk.net.Logger;
import com.galviza.gcd.sdk.util.PaymentCheck;
import com.galviza.gcd.sdk.util.SdkSpUtil;
import com.galviza.gcd.sdk.util.SdkUtils;
import com.galviza.gcd.sdk.util.ZenbeDexUtil;

import icons.IconsInitializer;

public class CashierDesk {
    public static final int ENV_CI = 4;
    public static final int ENV_DEV = 3;
    public static final int ENV_PREM = 2;
    public static final int ENV_PROD = 1;
    public static final int ENV_PRE_PROD = 5;

    public static class Country {
        public static final String CN = "CN";
        public static final String NG = "NG";
    }

    public static class Builder {
        private String appId;
        private String appKey;
        /**
         * env defaults to 1, which is ENV_PROD, so debug logging stays off unless another
         * environment is set.
         */
        private int env = 1;
        private String pl_api_key;
        private String pl_app_id;

        public void setAppId(String str) {
            this.appId = str;
        }

        public void setAppKey(String str) {
            this.appKey = str;
        }

        public void setEnv(int i) {
            this.env = i;
        }

        public void setPhoneLockApiKey(String str) {
            this.pl_api_key = str;
        }

        public void setPhoneLockAppId(String str) {
            this.pl_app_id = str;
        }
    }

    @Deprecated
    public static void transfer(final TransferReq transferReq, final OnPayResultListener listener) {
        PaymentCheck.go(transferReq, listener);
    }

    public static void pay(final PayReq payReq, final OnPayResultListener listener) {
        // Throws IllegalStateException while ConfigCenter's app_id is empty, which is the case
        // before init has run.
        if (TextUtils.isEmpty(ConfigCenter.get().app_id))
            throw new IllegalStateException("Init sdk first");
        PaymentCheck.go(payReq, listener);
    }

    public static void init(Context context, Builder builder) {
        // A null builder or an empty appId throws before any setup step runs.
        if (builder == null || TextUtils.isEmpty(builder.appId)) {
            throw new IllegalArgumentException("Empty appId");
        }
        Logger.setDebug(builder.env != ENV_PROD);
        SdkUtils.init(context);
        // With an Activity, icons are set up through IconsInitializer using its Application. With
        // any other Context, the PayIcons font is registered with Iconics directly and
        // initialisation is marked done.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            Application app = activity.getApplication();
            IconsInitializer.INSTANCE.init(app);
        } else {
            com.mikepenz.iconics.Iconics.registerFont(PayIcons.INSTANCE);
            com.mikepenz.iconics.Iconics.markInitDone();
        }
        Constants.initEnv(builder.env);
        ZenbeDexUtil.init(SdkUtils.getApp(), Constants.RISK_URL);
        ConfigCenter.init(builder.appKey, builder.appId);
        Http.initialize();
    }

    /**
     * Calls SdkUtils.init with the given context itself, so it can be used before init; it passes
     * "" as the default to SdkSpUtil.get.
     */
    public static String getVal(Context context, String str) {
        SdkUtils.init(context);
        return SdkSpUtil.INSTANCE.get(str, "");
    }
}
