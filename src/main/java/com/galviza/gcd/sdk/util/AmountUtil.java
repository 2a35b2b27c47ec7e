/*
 * Turns amounts held in cents into display text. Each public formatter scales the cents to a
 * two-decimal value and picks a DecimalFormat pattern by the value's size. It then formats through
 * parseNumber, with separators taken from the app's current language: Portuguese uses "," for
 * decimals and "." for grouping, and every other language the reverse. The currency variants put
 * the ConfigCenter symbol in front, and the spanned variant resizes only that symbol. Formatting
 * errors are logged and yield an empty string.
 */
package com.galviza.gcd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.galviza.gcd.sdk.config.ConfigCenter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AmountUtil {

    private static final String TAG = "AmountUtil";

    /**
     * 带币种的金额，币种符号字号设置为 20sp
     *
     * @param amount 金额（分）
     * @return CharSequence
     */
    public static CharSequence getFormatAmountWithCurrency(long amount) {
        // Delegates with a fixed size of 20 sp.
        return getFormatAmountWithCurrency(amount, 20);
    }

    /**
     * 带币种的金额，设置币种符号的字号
     *
     * @param amount     金额（分）
     * @param numberSize 币种符号文字大小（sp）
     * @return CharSequence
     */
    public static CharSequence getFormatAmountWithCurrency(long amount, int numberSize) {

        SpannableString spannableStr = new SpannableString(getAmountWithCurrency(amount));
        String currencySymbol = ConfigCenter.get().currencySymbol;
        // The span runs from index 0 to the symbol's length because getAmountWithCurrency puts the
        // symbol first, so only the symbol is resized and the digits keep the text's own size.
        spannableStr.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(numberSize)), 0, currencySymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStr;
    }

    /**
     * 分转换为元，保留两位小数
     *
     * @param amount amount (cent)
     */
    private static double amountMicrifyDefault(long amount) {
        // Example: 123456 cents gives 1234.56; the rounding trims binary noise left by multiplying
        // by 0.01.
        return getTwoDecimal(2, 0.01 * amount);   // 最后格式化 保留两位小数
    }

    /**
     * 金额千位分隔符格式化，保留分部分
     *
     * @param amount 金额（分）
     * @return 6,000,000.00
     */
    public static String getAmountStringWithThousandCharacter(long amount) {
        String amountStr = "";
        try {
            // Zero returns the pattern text itself, which reads the same as a formatted zero:
            // "0.00", or "0,00" in Portuguese.
            if (amount == 0) {
                amountStr = getPattern0_00();	// 金额为0时 直接返回 0.00 样式；
            } else {
                double scaledAmount = amountMicrifyDefault(amount);
                BigDecimal amountBigDecimal = BigDecimal.valueOf(scaledAmount);
                // Below 100 the "0.00" pattern keeps a leading zero, since the grouped pattern has
                // only optional integer digits and would render 0.5 as ".50". Example: 600000000
                // cents gives 6000000.0 and then "6,000,000.00"; -4550 cents gives "-45.50".
                if (Math.abs(scaledAmount) < 100) {
                    amountStr = parseNumber(getPattern0_00(), amountBigDecimal);	// 金额小于100元时 去掉千位分隔符；
                } else {
                    amountStr = parseNumber(getPatternAmount1(), amountBigDecimal);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "format amount failed", e);
        }
        return amountStr;
    }

    /**
     * 金额千位分隔符格式化，不保留元以下部分
     */
    public static String getAmountStringWithThousandCharacterNoPoint(long amount) {
        String amountStr = "";
        if (amount == 0) {
            amountStr = "0";	// 金额为0时 直接返回 0；
        } else {
            try {
                double scaledAmount = amountMicrifyDefault(amount);
                BigDecimal amountBigDecimal = BigDecimal.valueOf(scaledAmount);
                if (Math.abs(scaledAmount) < 100) {
                    // DecimalFormat rounds half-even here, so 250 cents (2.5) becomes "2" while
                    // 350 cents (3.5) becomes "4".
                    amountStr = parseNumber("0", amountBigDecimal);	// 金额小于100元时 去掉千位分隔符；
                } else {
                    // Example: 123456789 cents is 1234567.89, shown as "1,234,568".
                    amountStr = parseNumber(getPatternAmount2(), amountBigDecimal);
                }
            } catch (Exception e) {
                Log.e(TAG, "format amount failed", e);
            }
        }
        return amountStr;
    }

    /**
     * 金额千位分隔符带币种格式化，保留元以下部分
     *
     * @param amount(cent)
     * @return 币种符号 + 6,000,000.29
     */
    public static String getAmountWithCurrency(long amount) {
        return ConfigCenter.get().currencySymbol + AmountUtil.getAmountStringWithThousandCharacter(amount);
    }

    /**
     * 获取小数点分隔符
     */
    public static String getDecimalPoint(Context context) {
        if ("pt".equalsIgnoreCase(getLanguage(context))) {
            return ",";
        } else {
            return ".";
        }
    }

    /**
     * 获取语言
     */
    private static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    private static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // LocaleList exists from API 24; older releases only expose the single deprecated locale
        // field. Only the first, preferred locale is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }

    private static String getPattern0_00() {
        return "0" + getDecimalPoint(SdkUtils.getApp()) + "00";
    }

    private static String getPatternAmount1() {
        String decimalPoint = getDecimalPoint(SdkUtils.getApp());
        String thousandsSeparators = getThousandsSeparators(SdkUtils.getApp());
        // In Portuguese this yields ".###.###,00", which parseNumber reads as a localized pattern
        // with the matching symbols.
        return String.format("%1$s###%2$s###%3$s00",
                thousandsSeparators,
                thousandsSeparators,
                decimalPoint);
    }

    private static String getPatternAmount2() {
        getDecimalPoint(SdkUtils.getApp());
        String thousandsSeparators = getThousandsSeparators(SdkUtils.getApp());
        return String.format("%1$s###%2$s###",
                thousandsSeparators,
                thousandsSeparators);
    }

    /**
     * 获取千位分隔符
     */
    public static String getThousandsSeparators(Context context) {
        if ("pt".equalsIgnoreCase(getLanguage(context))) {
            return ".";
        } else {
            return ",";
        }
    }

    /**
     * 保留自定位小数
     *
     * @param decimalPlaces ：要保留的小数位数
     * @param number        ：4.1415926；
     * @return 4.14
     */
    private static double getTwoDecimal(int decimalPlaces, double number) {
        BigDecimal bigDecimal = BigDecimal.valueOf(number);
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.005 rounds
        // half-up to 1.01 rather than following its binary value.
        return bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 数字解析
     */
    private static String parseNumber(String pattern, BigDecimal amount) {
        // Symbols start from Locale.US with the decimal and grouping separators of the device
        // language, and the pattern is read as a localized pattern using those separators.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.US);
        dfs.setDecimalSeparator(getDecimalPoint(SdkUtils.getApp()).charAt(0));
        dfs.setGroupingSeparator(getThousandsSeparators(SdkUtils.getApp()).charAt(0));

        // The "0" pattern is replaced on the next line; only the symbols passed here carry over.
        DecimalFormat form = new DecimalFormat("0", dfs);
        form.applyLocalizedPattern(pattern);
        // Formatting the BigDecimal avoids another double conversion; rounding uses
        // DecimalFormat's default, half-even.
        return form.format(amount);
    }
}
