/*
 * Builds styled, clickable text from a list of SplitText segments and opens their links.
 * buildSplitText appends each segment through appendSplitText. That method always attaches a color
 * span, plus a SplitClickableSpan unless the segment is of the no-click type. When tapped, those
 * spans call openUrl or openTermsPage.
 */
package com.obrerel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.SplitText;
import com.obrerel.ui.setting.TermsAndPrivacyActivity;
import com.belnelin.drarelia.R;

import java.util.List;

import kotlin.Unit;

public abstract class SplitTextSpanUtil {
    public static SpannableStringBuilder buildSplitText(List<SplitText> textList, Activity activity, SpanClickCallback callback) {
        // A null or empty list yields an empty builder.
        if (null == textList || textList.size() == 0) return new SpannableStringBuilder();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SplitText splitText : textList) {
            appendSplitText(activity, callback, builder, splitText);
        }
        return builder;
    }

    public static void openUrl(String url, Activity activity) {
        if (url == null) url = "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Launches only when some activity can handle the view intent, so an unresolvable url does
        // nothing instead of throwing. The chooser has an empty title.
        if (intent.resolveActivity(MusicApplication.getInstance().getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, ""));
        }
    }

    public static void openTermsPage(String url, Activity activity) {
        if (url == null) url = "";
        // Targets the in-app terms screen, passing the privacy title and the url (empty when null)
        // as extras.
        Intent intent = new Intent(MusicApplication.getInstance(), TermsAndPrivacyActivity.class);
        intent.putExtra("privacy_title", MusicApplication.getInstance().getString(R.string.privacy_policy));
        intent.putExtra("ndpr_url_key", url);
        activity.startActivity(intent);
    }


    private static Unit appendSplitText(Activity activity, SpanClickCallback clickCallback, SpannableStringBuilder builder, SplitText splitText) {
        if (splitText != null) {
            int type = splitText.type;
            boolean isUnderLine = splitText.isUnderLine;
            String text = splitText.text;
            // Null text becomes an empty span of length 0, so the setSpan calls still get a valid
            // range.
            if (text == null) {
                text = "";
            }
            SpannableString spannableString = new SpannableString(text);
            if (type != SplitTextType.TYPE_NO_CLICK.type) {
                spannableString.setSpan(new SplitClickableSpan(activity, type, splitText, clickCallback, isUnderLine), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int defTextColor = MusicApplication.getInstance().getResources().getColor(R.color.color_00A0BF);
            int color = splitText.textColor;
            // A textColor of 0 means unset and keeps the default color resource.
            if (color != 0) {
                defTextColor = color;
            }
            spannableString.setSpan(new ForegroundColorSpan(defTextColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        // Returns null for the Unit result on every path.
        return null;
    }
}
