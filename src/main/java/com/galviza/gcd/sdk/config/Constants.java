/*
 * Keeps the SDK's global endpoints, page and mode codes, and H5 page address templates as static
 * fields. The codes are final, but the URL fields are mutable and start empty or null until
 * initEnv runs. initEnv picks an environment and sets the base addresses. It then lets a stored
 * gateway override BASE_URL and builds every derived page and agreement address from H5_URL2 and
 * H5_AGREE_URL. Code that reads the derived fields needs initEnv to have run first. The templates
 * carry %n$s positional placeholders for format-style filling.
 */
package com.galviza.gcd.sdk.config;

import android.content.Context;

import com.galviza.gcd.sdk.util.SdkUtils;

public class Constants {
    /**
     * 接口命令 payment
     */
    public static final String ORDER_TYPE_MERCHANT_PAYMENT = "70";
    /**
     * 接口命令 transfer
     */
    public static final String TRANS_TYPE_MERCHANT_PAYMENT = "24";
    /**
     * 接口请求路径
     **/
    public static String BASE_URL = "";
    /**
     * 风控URL
     */
    public static String RISK_URL = "";
    /**
     * 页面URL
     **/
    public static String H5_URL = "";
    /**
     * Base for every geniex page template built in initEnv; changing it afterwards does not update
     * those templates.
     */
    public static String H5_URL2 = "";
    public static String S3_SERVER_URL;
    public static String BucketName;
    public static String H5_AGREE_URL = "";
    public static String H5_NOT_RECEIVE_OTP_URL = "";
    /**
     * Holds the last value passed to initEnv, which may be any int, not only one of the ENV_
     * codes.
     */
    public static int ENV;
    private static final String RELEASE_RISK_URL = "https://risk.wallet-api.example/android3_8/profile.json";
    private static final String TEST_RISK_URL = "";
    private static final String PREM_RISK_URL = "";
    private static final String RELEASE_BASE_URL = "https://open-gw-prod.wallet-api.example";
    private static final String TEST_BASE_URL = "";
    private static final String PREM_BASE_URL = "";
    private static final String RELEASE_H5_URL = "https://openapi.merchant.example/wallet-h5/geniex/credit-service";
    private static final String RELEASE_H5_URL2 = "https://openapi.merchant.example/wallet-h5";

    private static final String RELEASE_H5_AGREE_URL = "https://h5.wallet.example";
    private static final String TEST_H5_URL = "";
    private static final String TEST_H5_URL2 = "";
    private static final String TEST_H5_AGREE_URL = "";
    private static final String PREM_H5_URL = "";
    private static final String PREM_H5_URL2 = "";
    private static final String PREM_H5_AGREE_URL = "";
    private static final String RELEASE_H5_NOT_RECEIVE_OTP_URL = "https://openapi.merchant.example/wallet-h5/geniex/otp-faq?sdk=1";

    private static final String TEST_H5_NOT_RECEIVE_OTP_URL = "";
    private static final String PREM_H5_NOT_RECEIVE_OTP_URL = "";
    /**
     * Page codes are distinct ints but not consecutive: 1, 2, 3, 6, 5, 7 and 8 across the PAGE_
     * constants.
     */
    public static final int PAGE_PAYMENT = 1;
    public static final int PAGE_ME = 2;
    public static final int PAGE_TRANSFER = 3;
    public static final int PAGE_POLYMERIZATION = 6;
    public static final String COUNTRY_NG = "NG";
    public static final String COUNTRY_CN = "CN";
    public static final int MIN_USER_AGE = 18;
    public static final int MAX_USER_AGE = 100;
    /**
     * OTP channel codes 0 to 3, one per delivery channel.
     */
    public static final int OTP_TYPE_SMS = 0;
    public static final int OTP_TYPE_VOICE = 1;
    public static final int OTP_TYPE_WHATSAPP = 2;
    public static final int OTP_TYPE_EMAIL = 3;
    public static final int PAGE_LOG_IN = 5;
    public static final int PAGE_AUTHORIZE = 7;
    public static final int PAGE_LOADING = 8;
    /**
     * Environment codes 1 to 5, matched by initEnv's switch: PREM and PRE_PROD share one branch,
     * and DEV runs into CI's branch.
     */
    public static final int ENV_PROD = 1;//生产
    public static final int ENV_PREM = 2;
    public static final int ENV_DEV = 3;//测试
    public static final int ENV_CI = 4;//ci
    public static final int ENV_PRE_PROD = 5;//预发布
    /**
     * H5 page codes 1 to 5, a separate set from the PAGE_ codes even though their values overlap.
     */
    public static final int H5_PAGE_ACCOUNT = 1;
    public static final int H5_PAGE_SET_PIN = 2;
    public static final int H5_PAGE_SET_FOUR_ELEMENTS = 3;
    public static final int H5_PAGE_SET_FOUR_ELEMENTS_ONLY = 4;
    public static final int H5_PAGE_REFUND = 5;
    public static final int REQUEST_CODE_BIND_JALREVO = 0x1212;
    public static final boolean NEW_SDK = true;
    public static final String PAYSTACK_CLOSE_URL = "https://standard.paystack.co/close";
    public static final String SELCOM_CLOSE_URL = "https://www.wallet.example/complete";
    public static final int JOB_SERVICE_ID_COLLECT_DEVICE_INFO = 1005;
    /**
     * Filled by initEnv from H5_AGREE_URL, and null before the first call.
     */
    public static String OK_CARD_PROTO_DETAIL;
    public static String OK_CARD_PROTO_DETAIL_TWO;
    public static String OK_CARD_PROTO_DETAIL_THREE;
    public static String OK_CARD_PROTO_DETAIL_FOUR;
    public static String OK_CARD_PROTO_DETAIL_FIVE;
    public static String OK_CARD_PROTO_ONE_LOOP;
    public static String OK_CARD_PROTO_ONE_LOOP_TWO;
    /**
     * Built by initEnv from H5_AGREE_URL of the chosen environment.
     */
    public static String OK_CARD_PT_DOWNLOAD_URL;


    public static String H5_CHANGE_ACCOUNT_PAGE_URL; // 绑定第一、第二账户地址
    public static String H5_SET_PIN_PAGE_URL; // 设置pin地址
    public static String H5_SET_FOUR_ELEMENTS_PAGE_URL; // 设置四要素地址，下一步为OTP验证
    public static String H5_SET_FOUR_ELEMENTS_PAGE_ONLY_URL; // 单设置四要素页面地址
    public static String H5_REFUND_PAGE_URL; // 退款页面地址
    public static String H5_SET_PIN_PAGE_URL2;
    public static String H5_SET_FOUR_ELEMENTS_PAGE_URL2;
    public static String PAY_BY_BANK_TRANSFER_AGREEMENT_URL;

    /**
     * Must run once SdkUtils.getApp() can supply a Context, because it reads shared preferences
     * after the switch.
     */
    public static void initEnv(int env) {
        ENV = env;
        switch (env) {
            // No break: DEV sets its agreement and OTP pages, then falls into the CI branch for
            // the rest.
            case ENV_DEV:
                H5_AGREE_URL = TEST_H5_AGREE_URL;
                H5_NOT_RECEIVE_OTP_URL = TEST_H5_NOT_RECEIVE_OTP_URL;
            // Reached directly, CI keeps whatever H5_AGREE_URL and H5_NOT_RECEIVE_OTP_URL already
            // held.
            case ENV_CI:
                BASE_URL = TEST_BASE_URL;
                RISK_URL = TEST_RISK_URL;
                H5_URL = TEST_H5_URL;
                H5_URL2 = TEST_H5_URL2;
                S3_SERVER_URL = "https://s3-ap-southeast-1.amazonaws.com/";
                BucketName = "example-apps-images-test";
                break;
            case ENV_PROD://生产
                BASE_URL = RELEASE_BASE_URL;
                RISK_URL = RELEASE_RISK_URL;
                H5_URL = RELEASE_H5_URL;
                H5_URL2 = RELEASE_H5_URL2;
                H5_AGREE_URL = RELEASE_H5_AGREE_URL;
                H5_NOT_RECEIVE_OTP_URL = RELEASE_H5_NOT_RECEIVE_OTP_URL;
                S3_SERVER_URL = "https://s3-eu-west-1.amazonaws.com/";
                BucketName = "example-app-images-prod";
                break;
            // PREM and PRE_PROD use the same S3 region and bucket as production.
            case ENV_PREM:
            case ENV_PRE_PROD://预发布
                BASE_URL = PREM_BASE_URL;
                RISK_URL = PREM_RISK_URL;
                H5_URL = PREM_H5_URL;
                H5_URL2 = PREM_H5_URL2;
                H5_AGREE_URL = PREM_H5_AGREE_URL;
                H5_NOT_RECEIVE_OTP_URL = PREM_H5_NOT_RECEIVE_OTP_URL;
                S3_SERVER_URL = "https://s3-eu-west-1.amazonaws.com/";
                BucketName = "example-app-images-prod";
                break;
            // An unknown env changes nothing here, yet the derived URLs below are still rebuilt
            // from the current bases.
            default:
                break;
        }
        // A gateway set in the SDK's environment settings (a test gateway) stands before the environment's own.
        BASE_URL = SdkUtils.getApp().getSharedPreferences("gcd_sdk_env", Context.MODE_PRIVATE).getString("BASE_URL", BASE_URL);
        // Built after the switch so they follow the chosen H5_AGREE_URL. For example,
        // OK_CARD_PROTO_DETAIL is that base followed by the TermsAndConditions protocol path.
        OK_CARD_PROTO_DETAIL = H5_AGREE_URL + ("/#/protocol/okcard/NG/TermsAndConditions");
        OK_CARD_PROTO_DETAIL_TWO = H5_AGREE_URL + ("/#/protocol/okcard/NG/PrivatePolicy");
        OK_CARD_PROTO_DETAIL_THREE = H5_AGREE_URL + ("/#/protocol/okcard/NG/Disclaimer");
        OK_CARD_PROTO_DETAIL_FOUR = H5_AGREE_URL + ("/#/protocol/okcard/NG/PhoneBlockAuthorizationLetter");
        OK_CARD_PROTO_DETAIL_FIVE = H5_AGREE_URL + ("/#/protocol/okcard/NG/TermsOfSecuritySolutionService");
        OK_CARD_PROTO_ONE_LOOP = H5_AGREE_URL + ("/#/protocol/okcard/NG/TermsAndConditionOfOneloop");
        OK_CARD_PROTO_ONE_LOOP_TWO = H5_AGREE_URL + ("/#/protocol/okcard/NG/PPOfOneloop");


        // Takes seven positional arguments in this order: memberId, from, token, countryCode,
        // sdkToken, ppToken, loginType.
        H5_CHANGE_ACCOUNT_PAGE_URL = H5_URL2 + ("/geniex/bindAnotherAccount?memberId=%1$s&from=%2$s&token=%3$s&countryCode=%4$s&sdkToken=%5$s&ppToken=%6$s&loginType=%7$s");// 跳转"绑定账户"
        // Each of these pages takes memberId and then token, except the refund page, which takes
        // token and then from.
        H5_SET_PIN_PAGE_URL = H5_URL2 + ("/geniex/limit/otp-verify?memberId=%1$s&token=%2$s");
        H5_SET_FOUR_ELEMENTS_PAGE_URL = H5_URL2 + ("/geniex/limit/four-elements?nextPage=/geniex/limit/otp-verify&memberId=%1$s&token=%2$s");
        H5_SET_FOUR_ELEMENTS_PAGE_ONLY_URL = H5_URL2 + ("/geniex/limit/four-elements?nextPage=setPinResult&memberId=%1$s&token=%2$s");
        H5_REFUND_PAGE_URL = H5_URL2 + ("/geniex/fund-ways?token=%1$s&from=%2$s");
        H5_SET_PIN_PAGE_URL2 = H5_URL2 + ("/geniex/limit/set-pin?memberId=%1$s&token=%2$s");
        H5_SET_FOUR_ELEMENTS_PAGE_URL2 = H5_URL2 + ("/geniex/limit/four-elements?nextPage=/geniex/limit/set-pin&memberId=%1$s&token=%2$s");
        PAY_BY_BANK_TRANSFER_AGREEMENT_URL = H5_AGREE_URL + ("/h5/agreement/ng/automatic-debit?showTitle=true");
        // Takes one positional argument, the loan product.
        OK_CARD_PT_DOWNLOAD_URL = H5_AGREE_URL + ("/h5/pt-download?loanProduct=%1$s");
    }

}
