/*
 * Binds an incoming text message. The sender avatar is loaded, and the message text is scanned for
 * URLs, which become underlined, tappable links. The sending and failed indicators follow the chat
 * status. A tapped link opens either in the in-app web view activity or through WebManager,
 * depending on what WebManager.isWvtEnabled returns for that URL.
 */
package com.obrerel.ui.message.chat;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.image.ImageLoader;
import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.util.NavigationUtils;
import com.belnelin.drarelia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomIncomingTextMessageViewHolder extends BaseViewHolderEx {

  private final EmojiconTextView messageText;
  private final ImageView circleImageView;
  private final ImageButton messageSending;
  private final ImageButton ib_message_fail;

  public CustomIncomingTextMessageViewHolder(View itemView) {
    super(itemView);

    messageText = itemView.findViewById(R.id.messageText);
    circleImageView = itemView.findViewById(R.id.messageUserAvatar);
    messageSending = itemView.findViewById(R.id.sending_message);
    ib_message_fail = itemView.findViewById(R.id.message_fail);
  }

  public static View getIncomingTextView(Context context) {
    return View.inflate(context, R.layout.item_custom_incoming_text_message, null);
  }

  /**
   * Sets the message text itself rather than returning a result. Each regex match gets a
   * ClickableSpan over exactly the matched range, and text without matches is shown as plain text.
   */
  private void isUrl(final String text) {
    String urlText = text;
    String regex =
        "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    Pattern patten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = patten.matcher(urlText);
    SpannableStringBuilder style = new SpannableStringBuilder(text);
    while (matcher.find()) {
      String url = matcher.group();
      style.setSpan(
          new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              // When isWvtEnabled is false, the URL opens in WebViewCommonActivity with an empty
              // title. Otherwise WebManager opens it.
              if (!WebManager.isWvtEnabled(url)) {
                Intent intent = new Intent(messageText.getContext(), WebViewCommonActivity.class);
                intent.putExtra("title_key", "");
                intent.putExtra("url_key", url);
                messageText.getContext().startActivity(intent);
              } else {
                WebManager.openUwncWebUrl(messageText.getContext(), url, null);
              }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
              // Links keep the text's current colour and only gain an underline.
              ds.setColor(messageText.getCurrentTextColor());
              ds.setUnderlineText(true);
            }
          },
          matcher.start(),
          matcher.end(),
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    // Without LinkMovementMethod, the ClickableSpans would not receive taps.
    messageText.setMovementMethod(LinkMovementMethod.getInstance());
    messageText.setText(style);
  }

  public void onBind(Chat chat, Context context) {
    ImageLoader.setImage(
        circleImageView,
        ItemCache.getInstance().getFullUrl(chat.getSender().getAvatar()),
        R.drawable.icon_user_default);
    isUrl(chat.getContent());
    // Both indicators are cleared before the status check, so a recycled holder does not keep the
    // previous message's indicator. Statuses other than 0 and 2 show neither.
    messageSending.setVisibility(View.GONE);
    ib_message_fail.setVisibility(View.GONE);
    // 0: sending, 2: failed
    if (chat.getStatus() == 0) {
      messageSending.setVisibility(View.VISIBLE);
    } else if (chat.getStatus() == 2) {
      ib_message_fail.setVisibility(View.VISIBLE);
    }
    circleImageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new SourceEvtData().setVisitSource("Charts");
            NavigationUtils.openUserProfile(
                context, "" + chat.getSender().getAfid(), "", null);
          }
        });
  }
}
