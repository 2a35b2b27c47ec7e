/*
 * Static helpers for the privacy and terms screens: they return to the main screen, open the terms
 * page with a chosen heading, and turn the HTML links in a TextView into PolicyLinkSpans. Both
 * text setters parse the HTML and replace each URLSpan with a PolicyLinkSpan over the same range.
 * Taps then go to a LinkClickListener, which in PrivacyManager opens the terms page through
 * openTermsPage.
 */
package com.obrerel.biz.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obrerel.ui.main.MainActivity;
import com.obrerel.common.base.MusicApplication;
import app.core.ActivityStack;
import com.obrerel.ui.setting.TermsAndPrivacyActivity;
import com.belnelin.drarelia.R;

public abstract class PolicyLinkHelper {

  /**
   * Both URLs contain "lan=en", so setColoredPolicyText rewrites them to the current language.
   */
  public static String POLICY_URL = "https://terms.example/?lan=en#/policyNew";
  public static String EULA_URL = "https://terms.example/?lan=en#/eulaNew";

  public static void startMainActivity(Activity activity) {
    if (activity == null) return;
    // Under another app's Application (the second app runs these room pages) its own main screen is the
    // first page of its ActivityStack: the pages above it close.
    if (MusicApplication.getInstance() == null) {
      Activity main = ActivityStack.getInstance().getActivity(0);
      if (main != null) com.blankj.utilcode.util.ActivityUtils.finishToActivity(main, false);
      return;
    }
    // When the app's own Application is present, a new MainActivity is started on top of the
    // caller with no flags, so the caller stays on the stack.
    Intent intent = new Intent(activity, MainActivity.class);
    activity.startActivity(intent);
  }

  public static void openTermsPage(Activity context, String title, String ndpr_url) {
    if (context == null) return;
    String PRIVACY_POLICY_TITLE = context.getString(R.string.privacy_policy_title);
    Intent intent = new Intent(context, TermsAndPrivacyActivity.class);

    // The title picks the page heading: text equal to the privacy policy title gives
    // privacy_policy, and any other text, null included, gives login_dialog_center_hint.
    if (PRIVACY_POLICY_TITLE.equals(title)) {
      intent.putExtra("privacy_title", context.getString(R.string.privacy_policy));
    } else {
      intent.putExtra("privacy_title", context.getString(R.string.login_dialog_center_hint));
    }
    intent.putExtra("ndpr_url_key", ndpr_url);

    context.startActivity(intent);
  }

  public static void setColoredPolicyText(
      Context context, int colorRes,TextView textView, String htmlText, LinkClickListener listener) {
    textView.setText(Html.fromHtml(htmlText));
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    // The text is read back from the view; only a Spannable result is scanned, and otherwise the
    // parsed text is left as it is.
    CharSequence text = textView.getText();
    if (text instanceof Spannable) {
      String showText = text.toString();
      Spannable sp = (Spannable) text;
      // Spans are read from sp while edits go to the copy named style, so removing spans from
      // style cannot shift the start and end positions taken from sp.
      URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);
      SpannableStringBuilder style = new SpannableStringBuilder(text);

      for (URLSpan span : spans) {
        style.removeSpan(span);
        int start = sp.getSpanStart(span);
        int end = sp.getSpanEnd(span);
        String url = span.getURL();
        String span_text = showText.substring(start, end);
        // The text is trimmed because openTermsPage compares it with the privacy policy title, and
        // a link that reads " Privacy Policy " would otherwise miss the match.
        if (!TextUtils.isEmpty(span_text)) {
          span_text = span_text.trim();
        }

        // Passing colorRes selects the PolicyLinkSpan constructor that also rewrites lan=en in the
        // URL to the current language.
        style.setSpan(
            new PolicyLinkSpan(context, colorRes,span_text, url, listener),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }

      // Setting the copy drops the removed URLSpans, so taps reach only the PolicyLinkSpans.
      textView.setText(style);
    }
  }

  /**
   * Same as setColoredPolicyText, but it uses the default color and keeps each URL as written.
   */
  public static void setPolicyText(Context context, TextView textView, String htmlText, LinkClickListener listener) {
    textView.setText(Html.fromHtml(htmlText));
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    CharSequence text = textView.getText();
    if (text instanceof Spannable) {
      String showText = text.toString();
      Spannable sp = (Spannable) text;
      URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);
      SpannableStringBuilder style = new SpannableStringBuilder(text);

      for (URLSpan span : spans) {
        style.removeSpan(span);
        int start = sp.getSpanStart(span);
        int end = sp.getSpanEnd(span);
        String url = span.getURL();
        String span_text = showText.substring(start, end);
        if (!TextUtils.isEmpty(span_text)) {
          span_text = span_text.trim();
        }

        style.setSpan(
          new PolicyLinkSpan(context, span_text, url, listener),
          start,
          end,
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }

      textView.setText(style);
    }
  }
}
