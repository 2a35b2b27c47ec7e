/*
 * Turns the album share card into a badge card that also shows a play count, bucketed into coarse
 * steps. The count comes from the shared Col or Music. For a Music whose count is zero, a default
 * supplied by the caller is used instead.
 */
package com.obrerel.ui.share.view;

import com.obrerel.lib.util.DensityUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.BitmapUtils3;
import com.belnelin.drarelia.R;

import java.text.DecimalFormat;

import app.share.OnShareClickListener;

@SuppressLint("ViewConstructor")
public class BadgeShareView extends AlbumShareView {
    /**
     * Neither field has an initializer, so the value findViews sets during the superclass
     * constructor is not reset when this class's fields are initialized.
     */
    private TextView playCountView;
    private int defaultPlayCount;


    public BadgeShareView(Context context, ShareContent content, OnShareClickListener listener, int defaultPlayCount) {
        super(context, content, listener);
        this.defaultPlayCount = defaultPlayCount;
        // findViews already ran updatePlayCount inside the superclass constructor, when
        // defaultPlayCount was still 0. This second call applies the real default.
        updatePlayCount();
    }

    // shows the stream count rounded down to a fixed step
    private void setPlayCount(long streamCount) {
        // Counts up to 4,999, including zero and negatives, show "1,000". Each higher range shows
        // its lower bound; for example, 73,000 falls in 50,000–99,999 and shows "50,000". From
        // 100,000,000 up, roundPlayCount is used.
        String streamCountText = streamCount > 4999 ? streamCount > 9999 ? streamCount > 49999 ? streamCount > 99999 ? streamCount > 499999 ? streamCount > 999999 ? streamCount > 4999999 ? streamCount > 9999999 ? streamCount > 49999999 ? streamCount > 99999999 ? roundPlayCount(streamCount) : "50,000,000" : "10,000,000" : "5,000,000" : "1,000,000" : "500,000" : "100,000" : "50,000" : "10,000" : "5,000" : streamCount <= 0 ? "1,000" : "1,000";
        playCountView.setText(getContext().getString(R.string.share_badge_plays, streamCountText));
    }

    private String roundPlayCount(long streamCount) {
        char[] count = String.valueOf(streamCount).toCharArray();

        for (int i = 0; i < count.length; i++) {
            if (i > 0) count[i] = '0';
        }
        String roundCount = new String(count);

        String nStr;
        if (roundCount.length() > 0) {

            String first = roundCount.substring(0, 1);
            // All digits after the first are already '0', so replace changes only the leading
            // digit: 1–4 become 1 and 5–9 become 5. For example, 734,512,000 becomes 700000000,
            // then 500000000, then "500,000,000".
            roundCount = roundCount.replace(first, Integer.parseInt(first) < 5 ? "1" : "5");
            nStr = new DecimalFormat("#,###").format(Long.parseLong(roundCount));
        } else {
            nStr = "";
        }
        return nStr;
    }

    private void updatePlayCount() {
        long streamCount = 0;
        if (content != null) {
            Object shareObj = content.getShareObj();
            if (shareObj != null) {
                // A Col's count is used as is. Other object types and a null content leave 0,
                // which displays "1,000".
                if (shareObj instanceof Col) {
                    Col col = (Col) shareObj;
                    streamCount = col.getStreamCount();
                } else if (shareObj instanceof Music) {
                    Music music = (Music) shareObj;
                    long count = music.getStreamCount();
                    streamCount = count == 0 ? defaultPlayCount : count;
                }
            }
        }

        setPlayCount(streamCount);
    }

    @Override
    protected void setupViews() {
        titleView.setText(R.string.share_badge_on_obrerel);
        shareBgView.setImageResource(R.drawable.bg_badge_share);
        coverView.setImageBitmap(BitmapUtils3.roundCorners(BitmapUtils.getBitmap(getContext(), getDefaultCover()), DensityUtil.dpToPx(context, 16.0F)));
        loadDefaultMask();
    }

    @Override
    protected void findViews() {
        super.findViews();
        playCountView = findViewById(R.id.tv_num);
        updatePlayCount();
    }

    @DrawableRes
    @Override
    protected int getDefaultCover() {
        return R.drawable.bg_share_default_img;
    }

    @LayoutRes
    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_item_viewpager_badge_share;
    }
}
