/*
 * A small text badge that starts hidden and shows a free, vip or excl label when setTagType is
 * called.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.font.TypefaceManager;

import com.belnelin.drarelia.R;

public class MusicPlayCoverExclView extends AppCompatTextView {
    public MusicPlayCoverExclView(Context context) {
        super(context);
        init();
    }

    public MusicPlayCoverExclView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicPlayCoverExclView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The text size is 8sp, and the padding of 5 by 1 is in raw pixels; the view stays hidden
        // until a known type is set.
        setTextSize(8);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        TypefaceManager.getInstance().applyTypeface(this,0);
        setPadding(5,1,5,1);
        setVisibility(View.GONE);
    }


    //TYPE_FREE 0
    //TYPE_VIP 1
    //TYPE_EXCL 2
    public void setTagType(int type) {
        // Types 0 and 1 each show a leading icon with their own background, while type 2 shows
        // text only on the vip background.
        if ((type==0)){
            setText(R.string.free);
            setTextColor(getResources().getColor(R.color.color_60CF84));
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.label_download_free, 0, 0, 0);
            setBackgroundResource(R.drawable.download_free_tag_bg);
            setVisibility(View.VISIBLE);
        }else if (type==1){
            setText(R.string.vip);
            setTextColor(getResources().getColor(R.color.color_FF8519));
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.label_download_vip, 0, 0, 0);
            setBackgroundResource(R.drawable.download_vip_tag_bg);
            setVisibility(View.VISIBLE);
        }else if (type==2){
            setText(R.string.excl);
            setPadding(5,1,5,1);
            setTextColor(getResources().getColor(R.color.color_FF8519));
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            setBackgroundResource(R.drawable.download_vip_tag_bg);
            setVisibility(View.VISIBLE);
        } else {
            // Any other value hides the view and resets text, color, icon and background, so a
            // reused view keeps nothing from an earlier type.
            setVisibility(View.GONE);
            setText("");
            setTextColor(getResources().getColor(R.color.transparent));
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            setBackgroundResource(0);
        }
    }
}
