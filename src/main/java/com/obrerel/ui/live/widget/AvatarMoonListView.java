/*
 * Shows up to three round avatars, loaded from URLs, as an overlapping row built from the three
 * AvatarMoonView children of the inflated layout. setImages hides all three, sizes and offsets
 * them through setImagePosition, then fills them from the end view backwards. releaseAll frees
 * each child's image and pending load.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AvatarMoonListView extends FrameLayout{

    private AvatarMoonView startView;

    private AvatarMoonView centerView;

    private AvatarMoonView endView;

    public AvatarMoonListView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarMoonListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarMoonListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_avatar_moon_list, this, true);
        initViews();
    }


    private void initViews() {
        startView = findViewById(R.id.amv_start);
        centerView = findViewById(R.id.amv_center);
        endView = findViewById(R.id.amv_end);
    }

    /**
     * The first argument is used as the avatar radius in dp and the second as the image count.
     * Each view in use becomes a square two radii wide, and each view after the first is shifted
     * by one more radius, so neighbours overlap by half. For radius 10 dp at density 2 with three
     * images, the margins are 0 (start, left untouched), 20 and 40 px.
     */
    public void setImagePosition(int border, int size) {
        int borderPx = CommonUtils.dpToPx(border);
        if (size > 2) {
            FrameLayout.LayoutParams params = (LayoutParams) startView.getLayoutParams();
            params.width = params.height = 2*borderPx;
            startView.setLayoutParams(params);
        }

        if (size > 1) {
            FrameLayout.LayoutParams params = (LayoutParams) centerView.getLayoutParams();
            // With two images the center view is first in the row, so its start margin goes back
            // to zero.
            params.setMarginStart(size == 2 ? 0 : borderPx);
            params.width = params.height = 2*borderPx;
            centerView.setLayoutParams(params);
        }

        FrameLayout.LayoutParams params = (LayoutParams) endView.getLayoutParams();
        if (size > 2) {
            params.setMarginStart(2*borderPx);
        } else if (size == 2) {
            params.setMarginStart(borderPx);
        } else {
            params.setMarginStart(0);
        }

        params.width = params.height = 2*borderPx;
        endView.setLayoutParams(params);
    }

    public void setImages(List<String> urls,int size, float borderWidth) {
        startView.setVisibility(GONE);
        centerView.setVisibility(GONE);
        endView.setVisibility(GONE);
        if (urls == null || urls.isEmpty()) {
            return;
        }

        setImagePosition(size, urls.size());

        // A copy of the caller's list is reversed, leaving the caller's list untouched. The last
        // URL therefore goes to endView.
        urls = new ArrayList<>(urls);
        Collections.reverse(urls);

        // Views are filled end first: for [a, b, c], endView gets c, centerView b and startView a.
        // Every view except the one holding the first original URL gets hasBorder, and startView
        // never does. With four URLs there is no branch for the fourth index, so the first URL is
        // left out.
        for (int i = 0 ; i < urls.size(); i++) {
            if (i == 0) {
                endView.setVisibility(VISIBLE);
                endView.setImageBitmap(urls.get(i), size, borderWidth, i != urls.size()-1);
            } else if (i == 1) {
                centerView.setVisibility(VISIBLE);
                centerView.setImageBitmap(urls.get(i), size, borderWidth, i != urls.size()-1);
            } else if (i == 2){
                startView.setVisibility(VISIBLE);
                startView.setImageBitmap(urls.get(i), size, borderWidth, false);
            }
        }

    }

    /**
     * Each child is null-checked because findViewById returns null when the layout lacks that id.
     */
    public void releaseAll() {
        if (startView != null) {
            startView.release();
        }

        if (centerView != null) {
            centerView.release();
        }

        if (endView != null) {
            endView.release();
        }
    }
}
