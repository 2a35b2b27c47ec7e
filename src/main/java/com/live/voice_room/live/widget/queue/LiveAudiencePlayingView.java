/*
 * Shows the current track's name and singer to the audience and switches two Lottie views
 * according to a PlayStatus. The constructor inflates the layout into this view, and initViews
 * caches the child views along with the text colours they start with. setPlaying either highlights
 * both texts and passes a status to updatePlayStatus, or restores those saved colours and hides
 * both animation views. When setPlaying gets no status, it uses the player's current one. The
 * setters return this so calls can be chained.
 */
package com.live.voice_room.live.widget.queue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.drarelia.PlayStatus;
import com.drarelia.module.room.R;

import player.PlayerManager;

public class LiveAudiencePlayingView extends ConstraintLayout {
    public final View layoutView;
    public TextView nameView;
    public TextView singerView;
    public LottieAnimationView noteView, loadingView;
    /**
     * Captured in initViews before any highlight is applied, so they hold the layout's own
     * colours; setPlaying(false) puts them back.
     */
    private ColorStateList nameDefaultColors, singerDefaultColors;

    public LiveAudiencePlayingView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudiencePlayingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudiencePlayingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the layout is attached to this view, inflate returns this container, and lookups
        // on layoutView search the inflated children.
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_audience_playing, this);
        initViews();
    }

    public final void initViews() {
        nameView = layoutView.findViewById(R.id.tv_name);
        singerView = layoutView.findViewById(R.id.tv_singer);
        noteView = layoutView.findViewById(R.id.image_note);
        loadingView = layoutView.findViewById(R.id.image_loading);
        // Read here while the texts still carry the colours from the layout; a later highlight
        // overwrites the visible colour but not these saved lists.
        nameDefaultColors = nameView.getTextColors();
        singerDefaultColors = singerView.getTextColors();
    }

    public LiveAudiencePlayingView setName(String name) {
        nameView.setText(name);
        return this;
    }

    public LiveAudiencePlayingView setSinger(String singer) {
        singerView.setText(singer);
        return this;
    }

    public LiveAudiencePlayingView setPlaying(boolean needHighlight, PlayStatus playStatus) {
        if (needHighlight) {
            // Both texts get the same highlight colour, and the lists saved in initViews are the
            // only way back to the original colours.
            nameView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            singerView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            // Without an explicit status, fall back to the player's current one
            if(playStatus != null) {
                updatePlayStatus(playStatus);
            } else {
                updatePlayStatus(PlayerManager.getInstance().getPlayStatus());
            }
        } else {
            nameView.setTextColor(nameDefaultColors);
            singerView.setTextColor(singerDefaultColors);
            // Turning the highlight off hides both animation views whatever the current play
            // status is.
            noteView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            noteView.p();
            loadingView.p();
        }
        return this;
    }

    /**
     * Each branch shows at most one animation view: STARTED and PAUSED show the note, PREPARING
     * shows the loading view, and any other value, including null, hides both. Every branch also
     * calls p or q on both views, so neither view keeps a call from an earlier status.
     */
    public final void updatePlayStatus(PlayStatus playStatus) {
        if (playStatus == PlayStatus.STARTED) {
            noteView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            noteView.q();
            loadingView.p();
        } else if (playStatus == PlayStatus.PREPARING) {
            noteView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            noteView.p();
            loadingView.q();
        } else if (playStatus == PlayStatus.PAUSED) {
            noteView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            noteView.p();
            loadingView.p();
        } else {
            noteView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            noteView.p();
            loadingView.p();
        }
    }


}
