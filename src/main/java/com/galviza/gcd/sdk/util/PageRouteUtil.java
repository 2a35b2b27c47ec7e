package com.galviza.gcd.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.ui._page.AuthorizedActivity;
import com.galviza.gcd.sdk.ui._page.RouterPage;
import com.galviza.gcd.sdk.ui._page.WebPage;
import com.galviza.gcd.sdk.ui._page.v2.LoadingPage;
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page;
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page;
import com.galviza.gcd.sdk.ui._page.v2.PolymerizationActivity;

/**
 * Opens the SDK's pages by the page numbers of Constants.
 */
public final class PageRouteUtil {

    private PageRouteUtil() {
    }

    /**
     * 1 cashier, 2 me and 3 transfer (through the router page), 5 login, 6 cashier list,
     * 7 authorization, 8 loading; other numbers open nothing.
     */
    public static void launch(int page) {
        Context context = SdkUtils.getApp();
        Class<?> target;
        switch (page) {
            case Constants.PAGE_PAYMENT:
                target = PayV2Page.class;
                break;
            case Constants.PAGE_ME:
            case Constants.PAGE_TRANSFER:
                target = RouterPage.class;
                break;
            case Constants.PAGE_LOG_IN:
                jumpToLoginPage(context, ConfigCenter.get().page, ConfigCenter.get().getPhone());
                return;
            case Constants.PAGE_POLYMERIZATION:
                target = PolymerizationActivity.class;
                break;
            case Constants.PAGE_AUTHORIZE:
                target = AuthorizedActivity.class;
                break;
            case Constants.PAGE_LOADING:
                target = LoadingPage.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens login with the phone filled in; after login the flow goes on to nextPage.
     */
    public static void jumpToLoginPage(Context context, int nextPage, String phone) {
        Intent intent = new Intent(context, LoginV2Page.class);
        intent.putExtra("PAGE", nextPage);
        intent.putExtra("_MOBILE_NO", phone);
        intent.putExtra("NAME", ConfigCenter.get().productName);
        intent.putExtra("AMOUNT", ConfigCenter.get().orderAmount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens an H5 page of the agreement site (path below H5_AGREE_URL) with a title.
     */
    public static void openInternalH5DialogPage(Context context, String title, String path) {
        Intent intent = new Intent(context, WebPage.class);
        intent.putExtra("URL", Constants.H5_AGREE_URL + path);
        intent.putExtra("NAME", title);
        intent.putExtra("MODE", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the link in the device's browser.
     */
    public static void openBrowser(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
