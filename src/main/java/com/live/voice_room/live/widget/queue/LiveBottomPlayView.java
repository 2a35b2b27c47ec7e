/*
 * Bottom bar with previous, play, next and setting buttons that passes taps to a single
 * PlayControlListener. The play button keeps its own isPlaying flag: a tap flips the flag, swaps
 * the icon and reports the new value. setPlayingStatus lets the owner set the flag and icon from
 * outside without a callback. Click handlers are attached only in setOnPreClickListener, so until
 * it is called the buttons do nothing.
 */
package com.live.voice_room.live.widget.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

public class LiveBottomPlayView extends ConstraintLayout {
    public final View layoutView;
    public ImageView preView, nextView, playView, settingView;
    /**
     * Shared by onPlayClick and setPlayingStatus; in both places true goes with the live_play icon
     * and false with live_stop.
     */
    public boolean isPlaying = false;

    public interface PlayControlListener {
        void onPreClick();
        void onPlayStateChanged(boolean isPlayingState);
        void onNextClick();
        void onSettingClick();
    }

    public LiveBottomPlayView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBottomPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBottomPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_bottom_play, this);
        initViews();
    }

    public final void initViews() {
        preView = layoutView.findViewById(R.id.image_pre);
        nextView = layoutView.findViewById(R.id.image_next);
        playView = layoutView.findViewById(R.id.image_play);
        settingView = layoutView.findViewById(R.id.image_setting);
    }

    /**
     * The clicked view is passed in but not used by any of the three dispatch methods.
     */
    public static void dispatchPreClick(PlayControlListener listener, View v) {
        listener.onPreClick();
    }

    public static void dispatchNextClick(PlayControlListener listener, View v) {
        listener.onNextClick();
    }

    public static void dispatchSettingClick(PlayControlListener listener, View v) {
        listener.onSettingClick();
    }

    /**
     * Despite its name, this wires all four buttons to the one listener, and each lambda captures
     * it, so calling again replaces all four handlers. A null listener is accepted here, but any
     * later tap then throws a NullPointerException.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setOnPreClickListener(PlayControlListener listener) {
        preView.setOnClickListener(v -> dispatchPreClick(listener, v));
        playView.setOnClickListener(v -> onPlayClick(listener, v));
        nextView.setOnClickListener(v -> dispatchNextClick(listener, v));
        settingView.setOnClickListener(v -> dispatchSettingClick(listener, v));
    }

    private void onPlayClick(PlayControlListener listener, View v) {
        // The icon is chosen from the value before the flip: a tap while true shows live_stop and
        // reports false, and a tap while false shows live_play and reports true.
        if (isPlaying) {
            playView.setImageResource(R.drawable.live_stop);
        } else {
            playView.setImageResource(R.drawable.live_play);
        }
        isPlaying = !isPlaying;
        listener.onPlayStateChanged(isPlaying);
    }

    /**
     * Unlike a tap, this does not notify the listener, so it can mirror the player's state without
     * sending it back.
     */
    public void setPlayingStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if(isPlaying) {
            playView.setImageResource(R.drawable.live_play);
        } else {
            playView.setImageResource(R.drawable.live_stop);
        }
    }


}
