/*
 * Picks a share image for a buzz and fills the title and content views of a share card.
 * loadBuzzImage tries image sources one after another and gives the first non-empty URL to
 * ImageLoader, with a placeholder drawable. bindBuzzText chooses which views are visible and how
 * many lines each may show. The two static methods share no state and can be called in either
 * order.
 */
package com.obrerel.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import com.obrerel.biz.emoj.EmojiconTextView;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.buzz.BuzzItemData;
import com.obrerel.model.buzz.BuzzTagInfo;
import com.belnelin.drarelia.R;

import java.util.List;

public abstract class BuzzShareHelper {
    /**
     * Resolves the share image URL of a buzz, loads it into the given view and returns it.
     */
    public static String loadBuzzImage(Context context, Buzz buzz, ImageView img) {
        // url starts null, and each later stage runs only while it is still empty, so the first
        // non-empty source wins: inner source image, inner cover, page source image, own source
        // image, own cover.
        String url = null;

        Buzz innerBuzz = buzz.getInnerBuzz();
        if (innerBuzz != null) {
            // The inner source URL comes from a getter on the outer buzz; only the cover fallback
            // reads innerBuzz directly.
            url = buzz.getInnerSourceListFirstSourceImageUrl();
            if (TextUtils.isEmpty(url)) {
                url = BuzzImageUtils.getBuzzCoverPath(innerBuzz);
            }
        }

        if (TextUtils.isEmpty(url)) {
            BuzzItemData data = buzz.getData();
            if (data != null) {
                BuzzTagInfo page = data.getPage();
                if (page != null) {
                    List<BuzzTagInfo.BuzzTagSource> sources = page.getSources();
                    // Only the first page source is used; a null or empty source list falls
                    // through to the buzz's own images.
                    if (sources != null && sources.size() > 0) {
                        url = sources.get(0).getImgUrl();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(url)) {
            url = buzz.getSourceListFirstSourceImageUrl();
            if (TextUtils.isEmpty(url)) {
                url = BuzzImageUtils.getBuzzCoverPath(buzz);
            }
        }

        // When every stage is empty, ImageLoader gets the empty URL with buzz_share_icon as
        // placeholder, and that empty or null URL is also what the caller gets back.
        ImageLoader.setImage(img, url, R.drawable.buzz_share_icon);

        return url;
    }

    public static void bindBuzzText(Context context,Buzz buzz, TextView title, TextView content) {
        // A null buzz leaves both views exactly as they were.
        if (null != buzz) {
            String buzzTitle = buzz.getTitle();
            String buzzContent = buzz.getContent();
            // Without a title the content gets two lines; with a title each view gets one line, so
            // the card shows at most two lines either way.
            if(TextUtils.isEmpty(buzzTitle)){
                title.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setMaxLines(2);
            }else{
                title.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                title.setMaxLines(1);
                content.setMaxLines(1);
                title.setText(buzzTitle);
            }

            // Emoji-capable views get the content as a SPANNABLE buffer; plain TextViews get
            // ordinary text.
            if (content instanceof EmojiconTextView) {
                ((EmojiconTextView) content).setText(buzzContent, TextView.BufferType.SPANNABLE);
            } else {
                content.setText(buzzContent);
            }
        }
    }

}
