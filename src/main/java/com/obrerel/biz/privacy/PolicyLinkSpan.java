/*
 * Draws one policy link in a set color and reports taps to a LinkClickListener with the link's
 * text and URL, instead of opening the URL. The constructor that takes colorRes rewrites lan=en to
 * the current language. The other constructor keeps the URL as given and leaves colorRes at 0,
 * which selects the default color.
 */
package com.obrerel.biz.privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrerel.util.NetworkUtils2;
import com.belnelin.drarelia.R;

public class PolicyLinkSpan extends ClickableSpan {
  private String url;
  private String text;
  private Context context;
  int  colorRes;
  private LinkClickListener listener;

  PolicyLinkSpan(Context context,  String text, String url,
                 LinkClickListener listener) {
    this.context = context;
    this.url = url;
    this.text = text;
    this.listener = listener;
  }

  PolicyLinkSpan(Context context, int colorRes, String text, String url,
                 LinkClickListener listener) {
    this.context = context;
    this.url = localizeUrl(url);
    this.text = text;
    this.colorRes = colorRes;
    this.listener = listener;
  }

  public String localizeUrl(String url) {
    if (!TextUtils.isEmpty(url) && url.contains("lan=en")) {
      String language = NetworkUtils2.getCurrentLanguage();
      // Every occurrence is replaced, so with language fr the URL ?lan=en#/eulaNew becomes
      // ?lan=fr#/eulaNew.
      return url.replace("lan=en", "lan=" + language);
    }
    return url;
  }


  @Override
  public void onClick(View widget) {
    if (listener != null) {
      listener.onLinkClick(text, url);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    if (context != null) {
      // A colorRes of 0 means no color was given, so the link falls back to color_00A0BF. With a
      // null context the paint keeps the link color set by super.
      if(colorRes != 0){
        ds.setColor(ContextCompat.getColor(context,colorRes));
      }else {
        ds.setColor(ContextCompat.getColor(context, R.color.color_00A0BF));
      }
    }
  }
}
