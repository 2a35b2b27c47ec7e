/*
 * Compact now-playing card showing cover art, track name and artist, with a music-note indicator.
 * Construction inflates the layout, caches the child views, colors the text to match the current
 * skin, and loops the Lottie note or shows a static icon, depending on AppConfig.animationEnabled.
 * The setters return the view so calls can be chained.
 */
package com.obrerel.ui.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.image.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

public class LiveMiniPlayView extends ConstraintLayout {

    private ImageView albumImage;
    private TextView musicNameView;
    private TextView singerNameView;
    private LottieAnimationView noteAnimation;


    public LiveMiniPlayView(@NonNull Context context) {
        this(context, null);
    }

    public LiveMiniPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMiniPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this view, so the layout's children become direct children of this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_live_mini_play, this);
        albumImage = findViewById(R.id.image_music);
        musicNameView = findViewById(R.id.tv_live_music_name);
        singerNameView = findViewById(R.id.tv_live_singer);
        noteAnimation = findViewById(R.id.image_note);
        applySkinColors();
        // When animations are disabled, the Lottie view shows a static playing drawable instead.
        if (AppConfig.animationEnabled) {
            noteAnimation.setRepeatCount(ValueAnimator.INFINITE);
            noteAnimation.playAnimation();
        } else {
            Drawable playingIcon = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.icon_live_playing);
            noteAnimation.setImageDrawable(playingIcon);
        }
    }

    /**
     * Public so callers can recolor after a skin change; it does nothing if called before the text
     * views exist.
     */
    public void applySkinColors() {
        if (musicNameView == null || singerNameView == null) {
            return;
        }
        // The skins named "Color" and "White" get dark text; every other skin gets white text.
        if ("Color".equals(SkinFactory.getInstance().getSkinName()) || "White".equals(SkinFactory.getInstance().getSkinName())) {
            SkinFactory.getInstance().setTextColor2(musicNameView, Color.BLACK);
            SkinFactory.getInstance().setTextColor2(singerNameView, getResources().getColor(R.color.color_60000000));
        } else {
            SkinFactory.getInstance().setTextColor2(musicNameView, Color.WHITE);
            SkinFactory.getInstance().setTextColor2(singerNameView, getResources().getColor(R.color.color_60ffffff));
        }
    }

    public LiveMiniPlayView setCoverUrl(String url) {
        // Requests the 200x200 variant of the cover and shows the default icon until it loads or
        // if it fails.
        ImageLoader.setImage(albumImage, ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(url, "_200_200.")), R.drawable.default_col_icon);
        return this;
    }

    public LiveMiniPlayView setMusicName(String musicName) {
        musicNameView.setText(musicName);
        return this;
    }

    public LiveMiniPlayView setSingerName(String singerName) {
        singerNameView.setText(singerName);
        return this;
    }
}
