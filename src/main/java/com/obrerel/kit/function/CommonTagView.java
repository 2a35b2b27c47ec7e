/*
 * Image tag that stays hidden until setTagType selects one of two drawables and shows it.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belnelin.drarelia.R;

public class CommonTagView extends AppCompatImageView {
    public CommonTagView(Context context) {
        super(context);
        init();
    }

    public CommonTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setVisibility(GONE);
    }

    /**
     * Types 1 and 2 show their drawable. Any other value hides the view and clears the image with
     * resource 0.
     */
    public void setTagType(int type) {
        switch (type){
            case 1:
                setImageResource(R.drawable.label_download_vip_icon);
                setVisibility(VISIBLE);
                break;
            case 2:
                setImageResource(R.drawable.excl_icon);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                setImageResource(0);
                break;
        }
    }
}
