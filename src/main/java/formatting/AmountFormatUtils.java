package formatting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Separators of typed amounts by the UI language (Portuguese writes 1.234,56, others 1,234.56) and
 * the grouping of a typed amount.
 */
public final class AmountFormatUtils {

    private AmountFormatUtils() {
    }

    private static boolean isPortuguese(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
        return "pt".equalsIgnoreCase(locale.getLanguage());
    }

    public static String getDecimalSeparator(Context context) {
        return isPortuguese(context) ? "," : ".";
    }

    public static String getGroupingSeparator(Context context) {
        return isPortuguese(context) ? "." : ",";
    }

    /**
     * Groups the integer digits of an amount typed without grouping separators, e.g. 1234567.5
     * gives 1,234,567.5; the decimal part is kept as typed.
     */
    public static String formatAmount(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String decimal = getDecimalSeparator(context);
        String grouping = getGroupingSeparator(context);
        int point = value.indexOf(decimal);
        String integerPart = point >= 0 ? value.substring(0, point) : value;
        String rest = point >= 0 ? value.substring(point) : "";
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (int i = integerPart.length() - 1; i >= 0; i--) {
            if (count > 0 && count % 3 == 0) {
                builder.append(grouping);
            }
            builder.append(integerPart.charAt(i));
            count++;
        }
        return builder.reverse().toString() + rest;
    }
}
