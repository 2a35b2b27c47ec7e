/*
 * Bottom bar of four image buttons for previous, play, next and settings in a live room.
 * setOnPreClickListener wires all four to one PlayControlListener, so no button responds until it
 * is called. The playing flag is shared by the play button, which flips it and its icon, and by
 * setPlayingStatus, which sets both from outside without a callback.
 */
package com.obrerel.ui.live.widget.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import app.live.state.LiveRoomState;

public class LiveBottomPlayView extends ConstraintLayout {

    private final View rootView;
    private ImageView preButton;
    private ImageView nextButton;
    private ImageView playButton;
    private ImageView settingButton;
    private boolean playing = false;

    public interface PlayControlListener {
        void onPreClick();

        void onNextClick();

        void onPlayClick(boolean playClick);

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
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_bottom_play, this);
        bindViews();
    }

    private void bindViews() {
        preButton = rootView.findViewById(R.id.image_pre);
        nextButton = rootView.findViewById(R.id.image_next);
        playButton = rootView.findViewById(R.id.image_play);
        settingButton = rootView.findViewById(R.id.image_setting);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setOnPreClickListener(@NonNull PlayControlListener listener) {
        preButton.setOnClickListener(v -> {
            listener.onPreClick();
        });
        // Example: with playing false and the host in special mode, the icon becomes live_play and
        // playing becomes true. With playing false in any other state, the toast is shown and the
        // icon and flag stay as they were.
        playButton.setOnClickListener(v -> {
            // Starting playback is only allowed in that state; stopping is always allowed
            if (LiveRoomState.getInstance().isHostInSpecialMode() || playing) {
                if (playing) {
                    playButton.setImageResource(R.drawable.live_stop);
                } else {
                    playButton.setImageResource(R.drawable.live_play);
                }
                playing = !playing;
            } else {
                ToastUtil.showToastByResId(R.string.live_need_on_mic_to_play_music);
            }

            // Runs on every click, the refused case included, and passes the flag after any flip,
            // so a refused start reports false.
            listener.onPlayClick(playing);

        });
        nextButton.setOnClickListener(v -> {
            listener.onNextClick();
        });

        settingButton.setOnClickListener(v -> {
            listener.onSettingClick();
        });
    }

    /**
     * Uses the same icon mapping as the click handler, live_play while playing and live_stop
     * otherwise, but never calls the listener.
     */
    public void setPlayingStatus(boolean playing) {
        this.playing = playing;
        if (this.playing) {
            playButton.setImageResource(R.drawable.live_play);
        } else {
            playButton.setImageResource(R.drawable.live_stop);
        }
    }
}
