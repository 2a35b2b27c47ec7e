/*
 * Formats byte sizes, counts and dates into display strings, and holds a few shared constants,
 * flags and a locale lookup. Size formatting picks K, M or G by binary thresholds and rounds to
 * two decimals. Compact counts look up a TreeMap of powers of 1000, built in a static block, and
 * use comma grouping below ten thousand. Date-time formatting reads the system 12/24-hour setting
 * and takes its locale from resolveLocale, which falls back from the given context to the top
 * activity and then to the application context. All members are static.
 */
package com.obrerel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.core.ActivityStack;

public abstract class FormatUtils {

	public static int smallSize = 256;
	public static int mediumSize = 512;
	public static int largeSize = 1024;

	/**
	 * 28 labels: an ALL entry, the letters A to Z in order, and a trailing # bucket.
	 */
	public final static String[] alphabetIndexLabels = new String[] { "ALL", "A",
			"B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public static boolean releaseEnabled = false;

	public static boolean debugEnabled = false;

	public static String googleAdIdKey = "GoogleAdId";

	/**
	 * Returns the open shuffle drawable when isPic is true, otherwise the off drawable.
	 */
	public static int getShuffleIcon(boolean isPic) {
		return isPic ? R.drawable.shuffle_open_full_icon
				: R.drawable.shuffle_off_full_icon;
	}

	public static String formatFileSizeShort(long fileSize) {
		String fileSizeString;
		double conversionRate;
		String unit;
		// Binary thresholds: under 2^20 bytes is shown in K, under 2^30 in M, and anything larger
		// in G. Sizes below 1024 still come out in K, so 512 gives 0.5K.
		if (fileSize < 1048576) {
			conversionRate = 1024.0D;
			unit = "K";
		} else if (fileSize < 1073741824) {
			conversionRate = 1048576.0D;
			unit = "M";
		} else {
			conversionRate = 1073741824.0D;
			unit = "G";
		}
		double tmp = fileSize / conversionRate;

		BigDecimal b = new BigDecimal(tmp);
		// Rounding half-up to two places and converting back to double drops trailing zeros, so
		// 1536 bytes gives 1.5 and then "1.5K", and 1,572,864 gives "1.5M".
		tmp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		fileSizeString = tmp + unit;

		return fileSizeString;
	}

	public static String formatFileSize(long fileSize) {
		double conversionRate;
		String unit;
		if (fileSize < 1048576) {
			conversionRate = 1024.0D;
			unit = " KB";
		} else if (fileSize < 1073741824) {
			conversionRate = 1048576.0D;
			unit = " MB";
		} else {
			conversionRate = 1073741824.0D;
			unit = " GB";
		}
		double tmp = fileSize / conversionRate;

		BigDecimal b = new BigDecimal(tmp);
		// The BigDecimal string keeps both decimals and adds a spaced unit, so 1536 bytes gives
		// "1.50 KB".
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + unit;
	}



	public static String formatCompactCount(long count) {
		// Long.MIN_VALUE cannot be negated without overflow, so it is formatted as MIN_VALUE + 1
		// instead.
		if (count == Long.MIN_VALUE) {
			return formatCompactCount(Long.MIN_VALUE + 1);
		}
		if (count < 0) {
			// A negative value is formatted by its magnitude and prefixed with a minus sign, so
			// -12345 gives "-12.3k".
			return "-" + formatCompactCount(-count);
		}
		// Below 10,000 the full number is comma-grouped, so 9876 gives "9,876"; only larger counts
		// get a suffix.
		if (count < 10000) {
			return formatGroupedNumber(count);
		}

		// floorEntry picks the largest power of 1000 not above count; because count is at least
		// 10,000 here, an entry always exists.
		Map.Entry<Long, String> e = unitSuffixMap.floorEntry(count);
		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// Long division by a tenth of the unit truncates to one decimal place rather than
		// rounding: 12345 / 100 = 123, and 1,999,999 / 100,000 = 19.
		double truncated = count / (divideBy / 10); // the number part of the output times 10
		double shortValue;
		boolean hasDecimal = truncated < 100 && (shortValue = truncated / 10d) != shortValue;
		NumberFormat countShortFormat = NumberFormat.getInstance(Locale.ENGLISH);
		// Dividing by ten restores one decimal: 123 gives "12.3k", 19 gives "1.9m", and 150 prints
		// as "15k" through the English NumberFormat.
		return hasDecimal
				? (truncated / 10d) + suffix
				: countShortFormat.format(truncated / 10d) + suffix;
	}

	public static String formatShortNumber(long number) {
		// Delegates unchanged to formatCompactCount.
		return formatCompactCount(number);
	}

	//千分位分割
	public static String formatGroupedNumber(long number) {
		// Uses the default locale's symbols, so 1234567 gives "1,234,567" in an English locale but
		// may use another separator elsewhere.
		return new DecimalFormat("#,###").format(number);
	}



	public static String formatDate(long time, ContentResolver cv) {
		String formatStr = "yyyy-MM-dd";
		// Epoch milliseconds are formatted with a fixed pattern and English symbols in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.ENGLISH);

		return sdf.format(time);
	}

	public static String formatDateWithPattern(long time,ContentResolver cv, String pattern) {
		// The caller supplies the pattern; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return sdf.format(time);

	}

	public static String formatDateTime(long time,ContentResolver cv) {
		//根据系统设置的12小时制或24小时制选择格式
		String timeFormatStr = Settings.System.getString(cv,Settings.System.TIME_12_24);
		String formatStr = "yyyy-MM-dd hh:mm aa";
		// Only the exact value "24" selects the 24-hour HH:mm pattern; a null, empty or "12"
		// setting keeps the 12-hour pattern with an am/pm marker.
		if (!TextUtils.isEmpty(timeFormatStr) && timeFormatStr.equals("24")) {
			formatStr = "yyyy-MM-dd HH:mm";
		}
		// Passing null lets resolveLocale find a context itself, so the am/pm text follows the
		// current UI locale.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr, resolveLocale(null));

		return sdf.format(time);
	}

	/**
	 * Replaces every occurrence of target with source in msg. A null or empty msg or source
	 * returns msg unchanged; ("%d", "5", "Got %d") gives "Got 5".
	 */
	public static String replaceIfNotEmpty(String target,String source,String msg){
		if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(source)) {
			return msg;
		} else {
			msg = msg.replace(target, source);
		}
		return msg;
	}

	/**
	 * Maps each power of 1000, from thousand to quintillion, to a lowercase suffix; the sorted
	 * TreeMap lets floorEntry find the unit for a count.
	 */
	private static final NavigableMap<Long, String> unitSuffixMap = new TreeMap<Long, String>();
	static {
		// K: 千
		unitSuffixMap.put(1_000L, "k");
		// M: 百万
		unitSuffixMap.put(1_000_000L, "m");
		// B: 十亿
		unitSuffixMap.put(1_000_000_000L, "b");
		// T: 万亿
		unitSuffixMap.put(1_000_000_000_000L, "t");
		// P: 千万亿
		unitSuffixMap.put(1_000_000_000_000_000L, "p");
		// E: 百亿亿
		unitSuffixMap.put(1_000_000_000_000_000_000L, "e");
	}
	/**
	 * A null context falls back to the top activity and then to the application's base context.
	 */
	public static Locale resolveLocale(Context context) {
		if (context == null){
			context = ActivityStack.getInstance().getTopActivity();
		}
		if (context == null){
			context =MusicApplication.getApplication2().getBaseContext();
		}
		Locale locale;
		// API 24 and later can hold several locales; the first entry is the user's primary one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = context.getResources().getConfiguration().getLocales();
			locale = localeList.get(0);

		} else {
			locale = context.getResources().getConfiguration().locale;
		}
		return locale;
	}
}
