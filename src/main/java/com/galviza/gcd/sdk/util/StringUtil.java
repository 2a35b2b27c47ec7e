package com.galviza.gcd.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Phone numbers, card numbers, dates and other text the pages show or send.
 */
public final class StringUtil {

    private StringUtil() {
    }

    private static String countryCode() {
        return Constants.COUNTRY_CN.equals(ConfigCenter.get().country) ? "86" : "234";
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /**
     * The local number with the country code in front, e.g. 08012345678 gives 2348012345678.
     */
    public static String getPhoneWithCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        return countryCode() + getPhoneWithoutCode(phone);
    }

    /**
     * The number without country code and leading 0, e.g. +2348012345678 gives 8012345678.
     */
    public static String getPhoneWithoutCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String number = digits(phone);
        String code = countryCode();
        if (number.startsWith(code) && number.length() > code.length() + 7) {
            number = number.substring(code.length());
        }
        while (number.startsWith("0")) {
            number = number.substring(1);
        }
        return number;
    }

    /**
     * The local number with its leading 0, e.g. 8012345678 gives 08012345678.
     */
    public static String phoneWithZero(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        return "0" + getPhoneWithoutCode(phone);
    }

    public static String getFormatPhone(String phone) {
        return getFormatPhone(phone, false);
    }

    /**
     * Groups the digits 3-3-rest with spaces; hideMiddle masks the middle group with '*'.
     */
    public static String getFormatPhone(String phone, boolean hideMiddle) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String number = phone.replace(" ", "");
        if (number.length() <= 6) {
            return number;
        }
        String middle = number.substring(3, 6);
        if (hideMiddle) {
            middle = "***";
        }
        return number.substring(0, 3) + " " + middle + " " + number.substring(6);
    }

    /**
     * Shows only the last four digits of a card, e.g. **** 1234.
     */
    public static String getCipherCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        String number = cardNo.replace(" ", "");
        if (number.length() <= 4) {
            return number;
        }
        return "**** " + number.substring(number.length() - 4);
    }

    /**
     * Bank name with the last four digits of the account, e.g. Bank(1234).
     */
    public static String getSecurityBankNameAndAccountNo(String bankName, String accountNo) {
        String name = bankName == null ? "" : bankName;
        if (TextUtils.isEmpty(accountNo)) {
            return name;
        }
        String number = accountNo.replace(" ", "");
        String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return name + "(" + tail + ")";
    }

    /**
     * The text with one colour over its whole length; null gives empty text.
     */
    public static SpannableString getStyleColorString(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * e.g. Mar 5, 2024.
     */
    public static String getDateFormat_MM_d_y(long time) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * e.g. 05/03/2024 14:07:09.
     */
    public static String getDateFormatAbsolute(long time) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * Bank name and account for a card or account; the remark or bank name otherwise.
     */
    public static String getPaymentMethodDesc(PaymentMethodItem item) {
        if (item == null) {
            return "";
        }
        if (PaymentCheck.Judgement.isBankCardBean(item)) {
            return getSecurityBankNameAndAccountNo(item.bankName, item.cardNo);
        }
        if (PaymentCheck.Judgement.isBankAccountBean(item)) {
            return getSecurityBankNameAndAccountNo(item.bankName,
                    TextUtils.isEmpty(item.bankAccountNo) ? item.cardNo : item.bankAccountNo);
        }
        if (!TextUtils.isEmpty(item.bankName)) {
            return item.bankName;
        }
        return item.remark == null ? "" : item.remark;
    }

    /**
     * Copies the text to the clipboard and tells the user; null copies nothing.
     */
    public static void copyText(String text) {
        if (text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) SdkUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showShort("Copied");
        }
    }

    /**
     * Encrypts the PIN with RSA/ECB/PKCS1 under the merchant's sign key (X.509, Base64) and
     * returns the Base64 text; "" when the key is missing or unusable.
     */
    public static String pEncypt(String pin) {
        try {
            byte[] keyBytes = Base64.decode(ConfigCenter.get().signKey, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(pin.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds the device fingerprint as "blackBox" to a JSON object body; other bodies stay as they
     * are.
     */
    public static String addZenbeDexBlackCode(String body) {
        try {
            JSONObject json = new JSONObject(body);
            json.put("blackBox", SdkUtils.getBlackBox());
            return json.toString();
        } catch (Exception e) {
            return body;
        }
    }
}
