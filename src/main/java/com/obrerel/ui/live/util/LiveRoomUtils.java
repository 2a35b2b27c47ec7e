/*
 * Small formatting and layout helpers for the live-room screens. They cover truncated possessive
 * names, an index-to-letter table, hashed cache keys, padding values that respect layout direction
 * and grouped number text. The helpers share no state apart from the fixed letter table.
 */
package com.obrerel.ui.live.util;

import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.obrerel.lib.util.HashUtil;
import com.obrerel.util.UserUtils;

import java.util.Locale;

public abstract class LiveRoomUtils {

    /**
     * 27 entries: A–Z at indices 0–25 and "#" at 26.
     */
    private static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public static String formatPossessiveName(String name) {
        // Names longer than 10 characters keep their first 10 and gain "...". For example,
        // "Christopher" becomes "Christophe...’s". A null name concatenates as the text "null",
        // giving "null’s".
        String prefix = (name != null && name.length() > 10) ? name.substring(0, 10) + "..." : name;
        return prefix + "\u2019s";
    }
    
    public static String getLetter(int index) {
        // Valid indices are 0–26. Any other index throws ArrayIndexOutOfBoundsException.
        return letters[index];
    }
    
    public static String buildCacheKey(String giftId, int skinIndex) {
        String userId = UserUtils.getInstance().getDeviceId2();
        // Null parts become empty, so the raw text is always giftId_deviceId_skinIndex. For
        // example, ("g1", null, 2) gives "g1__2" before hashing.
        String raw = (giftId == null ? "" : giftId) + "_" + (userId == null ? "" : userId) + "_" + skinIndex;
        return HashUtil.hash(raw);
    }
    public static int getRtlPaddingStart(View view){
        // Direction comes from the default locale, not from the view's own layout direction. In
        // RTL the start value is read from paddingEnd; otherwise paddingStart is used. Either
        // falls back to paddingLeft when it is 0.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        int start = view.getPaddingStart();
        int end = view.getPaddingEnd();
        int padding3 = view.getPaddingLeft();
        return isRtl ? (end!=0?end:padding3 ): (start!=0?start:padding3);
    }

    /**
     * 获取适配RTL的末尾内边距
     */
    public static int getRtlPaddingEnd(View view) {
        // Mirrors getRtlPaddingStart. In RTL the end value is read from paddingStart; otherwise
        // paddingEnd is used. The fallback for a 0 value is paddingRight.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        int start = view.getPaddingStart();
        int end = view.getPaddingEnd();
        int padding = view.getPaddingRight();
        return isRtl ? (start!=0?start:padding ): (end!=0?end:padding);
    }

    public static String formatCount(long count) {
        // Group separators follow the default locale. For example, 1234567 gives "1,234,567" under
        // an English locale.
        return String.format("%,d", count);
    }
}
