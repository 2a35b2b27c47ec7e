/*
 * Renders a date separator row in the chat. getDateMessageView inflates the row and registers it
 * with the skin helper, the constructor caches its time label, and onBind styles that label and
 * fills it from the chat timestamp. A timestamp on the current calendar day shows only hours and
 * minutes; older ones go through the shared date-time formatter, which is given the application's
 * content resolver.
 */
package com.obrerel.ui.message.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDateMessageViewHolder extends BaseViewHolderEx {

  private final TextView time;

  public CustomDateMessageViewHolder(View itemView) {
    super(itemView);
    time = itemView.findViewById(R.id.messageTime);
  }

  public static View getDateMessageView(Context context) {
    View view = View.inflate(context, R.layout.item_custom_date_message, null);
    SkinHelper.getInstance().addView(view);
    return view;
  }

  /**
   * Compares calendar days, not elapsed time, by formatting both dates as yyyyMMdd in the default
   * time zone. For example, 23:59 yesterday and 00:01 today are only two minutes apart but count
   * as different days.
   */
  private static boolean isNow(Date date) {
    Date now = new Date();
    SimpleDateFormat fmtDay = new SimpleDateFormat("yyyyMMdd");

    String nowDay = fmtDay.format(now);
    String otherDay = fmtDay.format(date);

    return otherDay.equals(nowDay);
  }

  public void onBind(Chat chat, Context context) {
    // Text colour and bubble background are set again on every bind, so a recycled row takes the
    // skin values current at bind time.
    time.setTextColor(SkinAttribute.textColor7);
    time.setBackground(BubbleBackgrounds.getBackground());
    Date date = new Date(chat.getTimestamp());
    if (isNow(date)) {
      SimpleDateFormat simpleDateFormat =
          new SimpleDateFormat("HH:mm", FormatUtils.resolveLocale(null));
      String dateString = simpleDateFormat.format(date);
      time.setText(dateString);
    } else {
      time.setText(
          FormatUtils.formatDateTime(
              chat.getTimestamp(),
              MusicApplication.getInstance().getApplicationContext().getContentResolver()));
    }
  }
}
