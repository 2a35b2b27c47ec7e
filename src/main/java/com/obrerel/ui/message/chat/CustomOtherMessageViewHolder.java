/*
 * Binds an incoming prompt message that asks the user to update the app. For messages not sent by
 * the current user, the text is built from three string resources, each with its own colour span,
 * and the third one is clickable. Clicking it opens the store for this package when a newer
 * version is cached, or shows a no-new-version toast. The row is registered with the skin helper
 * when inflated, and tapping the avatar opens the sender's profile.
 */
package com.obrerel.ui.message.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Chat;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

public class CustomOtherMessageViewHolder extends BaseViewHolderEx {

  private final View incomingLayout;
  private final TextView messageText;
  private final ImageView circleImageView;

  public CustomOtherMessageViewHolder(View itemView) {
    super(itemView);
    incomingLayout = itemView.findViewById(R.id.incoming_text);
    messageText = itemView.findViewById(R.id.messageText1);
    circleImageView = itemView.findViewById(R.id.messageUserAvatar);
  }

  public static View getOtherMessageView(Context context) {
    View view = View.inflate(context, R.layout.item_custom_other_message, null);
    SkinHelper.getInstance().addView(view);
    return view;
  }

  /**
   * Compares the cached latest version code with the installed one. Only a strictly higher cached
   * code leads to the store, and a missing cache entry falls through to the toast. The store app
   * package is opened directly if it is installed; otherwise the web store page for this package
   * name is opened.
   */
  private void showUpdateDialog(Context context) {
    NewClientVersionInfo vInfo = ItemCache.getInstance().getNewClientVersionInfo();
    if (vInfo != null && vInfo.getVersionCode() > DeviceUtil.getVersionCode()) {
      if (DeviceUtil.isPackageInstalled(context, "com.android.vending")) {
        DeviceUtil.openMarket(context.getPackageName(), "com.android.vending");
      } else {
        DeviceUtil.openGooglePlayWeb(context.getPackageName());
      }
    } else {
      ToastUtil.showToastByResId(R.string.prompt_no_new_version);
    }
  }

  /**
   * Concatenates the three update strings in order. The first two carry only colour spans. The
   * third also carries an AgreementClickSpan that calls showUpdateDialog, so only that segment
   * reacts to taps.
   */
  public SpannableStringBuilder getMarketBuyUserAgreeTextStyle(Context context) {
    String updateOne = context.getResources().getString(R.string.update_now_one);
    String updateTwo = context.getResources().getString(R.string.update_now_two);
    String updateThree = context.getResources().getString(R.string.update_now_three);

    SpannableStringBuilder ssb = new SpannableStringBuilder();

    SpannableString ssUpdateOne = new SpannableString(updateOne);
    ssUpdateOne.setSpan(
        new ForegroundColorSpan(Color.parseColor("#e60012")),
        0,
        ssUpdateOne.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ssb.append(ssUpdateOne);

    SpannableString ssUpdateTwo = new SpannableString(updateTwo);
    ssUpdateTwo.setSpan(
        new ForegroundColorSpan(Color.parseColor("#ffffff")),
        0,
        ssUpdateTwo.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ssb.append(ssUpdateTwo);

    SpannableString ssUpdateThree = new SpannableString(updateThree);
    ssUpdateThree.setSpan(
        new AgreementClickSpan(
            new AgreementClickSpan.OnClickCallback() {
              @Override
              public void onClick() {
                showUpdateDialog(context);
              }
            }),
        0,
        ssUpdateThree.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    // The colour span and the click span both cover the whole third segment, so the coloured text
    // and the tap target are the same characters.
    ssUpdateThree.setSpan(
            new ForegroundColorSpan(Color.parseColor("#0c9cf3")),
            0,
            ssUpdateThree.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    ssb.append(ssUpdateThree);

    return ssb;
  }

  public void onBind(Chat chat, Context context) {
    ImageLoader.setImage(
        circleImageView,
        ItemCache.getInstance().getFullUrl(chat.getSender().getAvatar()),
        R.drawable.icon_user_default);

    // Messages sent by the current user keep whatever text the view already holds. Only others'
    // messages get the update prompt.
    if (!chat.isSendedByMe()) {
      messageText.setText(getMarketBuyUserAgreeTextStyle(context));
    }
    // The movement method is needed for the AgreementClickSpan to receive taps.
    messageText.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight colour keeps the tapped segment from showing a coloured press
    // background.
    messageText.setHighlightColor(
        context.getResources().getColor(android.R.color.transparent));
    // The incoming layout is made visible on every bind, whatever state a recycled holder had.
    incomingLayout.setVisibility(View.VISIBLE);
    circleImageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NavigationUtils.openUserProfile(
                context, "" + chat.getSender().getAfid(), "", null);
          }
        });
  }
}
