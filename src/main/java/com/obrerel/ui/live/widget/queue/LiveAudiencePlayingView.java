/*
 * Shows the track the audience hears in a live room: title and singer text, a note or loading
 * Lottie animation chosen from the playback status, and a favourite heart. The view inflates its
 * layout into itself, binds the children and records the layout's text colours so setPlaying can
 * restore them. setFavouriteStatus sets the heart for a track and installs its click handler. That
 * handler toggles the favourite in the session's FavoriteCache, plays an animation and reports a
 * click event, and an animator listener puts the static heart back when the animation ends.
 */
package com.obrerel.ui.live.widget.queue;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.model.Music;
import com.obrerel.storage.cache.FavoriteCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.ToastUtil;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import app.player2.LivePlaybackManager;

public class LiveAudiencePlayingView extends ConstraintLayout {

    /**
     * LayoutInflater.inflate with a non-null parent attaches the layout to that parent and returns
     * it, so this is the view itself, and bindViews finds the children through it.
     */
    private final View rootView;

    private TextView titleView;
    private TextView singerView;
    private LottieAnimationView noteAnimation;
    private LottieAnimationView loadingAnimation;
    private View favouriteContainer;
    private LottieAnimationView favouriteAnimation;
    private ImageView favouriteIcon;
    /**
     * Taken in bindViews before any colour change, so the not-playing branch of setPlaying brings
     * back the layout's own colours rather than a fixed value.
     */
    private ColorStateList titleDefaultColors, singerDefaultColors;

    public LiveAudiencePlayingView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudiencePlayingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudiencePlayingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_audience_playing, this);
        bindViews();
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_name);
        singerView = rootView.findViewById(R.id.tv_singer);
        noteAnimation = rootView.findViewById(R.id.image_note);
        loadingAnimation = rootView.findViewById(R.id.image_loading);
        favouriteAnimation = rootView.findViewById(R.id.lavFavourite);
        favouriteIcon = rootView.findViewById(R.id.ivFavourite);
        favouriteContainer = rootView.findViewById(R.id.rl_favourite);
        // Must run after the finds above and before setPlaying first recolours the text; captured
        // later, it would record the highlight colour instead of the default.
        titleDefaultColors = titleView.getTextColors();
        singerDefaultColors = singerView.getTextColors();
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it reaches an Activity. It
     * returns null for a null context or one that is neither. For example, a ContextThemeWrapper
     * around an Activity takes one recursive step.
     */
    public Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public LiveAudiencePlayingView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * A null playStatus falls back to the status held by LivePlaybackManager. The not-playing
     * branch hides the animations and puts the text colours back to the layout's.
     */
    public LiveAudiencePlayingView setPlaying(boolean playing, PlayStatus playStatus) {
        if (playing) {
            titleView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            singerView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            if (playStatus != null) {
                updateAnimations(playStatus);
            } else {
                updateAnimations(LivePlaybackManager.getInstance().getPlayStatus());
            }
        } else {
            titleView.setTextColor(titleDefaultColors);
            singerView.setTextColor(singerDefaultColors);
            noteAnimation.setVisibility(GONE);
            loadingAnimation.setVisibility(GONE);
            // Pausing as well as hiding leaves both animations stopped, so a later STARTED or
            // PREPARING status starts the right one again with playAnimation.
            noteAnimation.pauseAnimation();
            loadingAnimation.pauseAnimation();
        }
        return this;
    }

    /**
     * Shows at most one animation: STARTED plays the note, PREPARING plays the loading spinner,
     * and PAUSED shows the note frozen. Every other value, null included because the checks use
     * ==, hides and pauses both.
     */
    private void updateAnimations(PlayStatus playStatus) {
        if (playStatus == PlayStatus.STARTED) {
            noteAnimation.setVisibility(VISIBLE);
            loadingAnimation.setVisibility(GONE);
            noteAnimation.playAnimation();
            loadingAnimation.pauseAnimation();
        } else if (playStatus == PlayStatus.PREPARING) {
            noteAnimation.setVisibility(GONE);
            loadingAnimation.setVisibility(VISIBLE);
            noteAnimation.pauseAnimation();
            loadingAnimation.playAnimation();
        } else if (playStatus == PlayStatus.PAUSED) {
            noteAnimation.setVisibility(VISIBLE);
            loadingAnimation.setVisibility(GONE);
            noteAnimation.pauseAnimation();
            loadingAnimation.pauseAnimation();
        } else {
            noteAnimation.setVisibility(GONE);
            loadingAnimation.setVisibility(GONE);
            noteAnimation.pauseAnimation();
            loadingAnimation.pauseAnimation();
        }
    }

    public LiveAudiencePlayingView setSinger(String singer) {
        singerView.setText(singer);
        return this;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the container
     * that holds both the heart icon and its animation.
     */
    public void setFavouriteVisibility(int visibility) {
        favouriteContainer.setVisibility(visibility);
    }

    /**
     * A null music returns at once and leaves the previous icon, click handler and animator
     * listener in place. Otherwise the heart is reset to the static icon drawn from isFavourite,
     * and both handlers are replaced with ones bound to this music, roomId and hostId.
     */
    public void setFavouriteStatus(boolean isFavourite, Music music, String roomId, String hostId) {
        if (music == null) return;
        favouriteAnimation.setVisibility(GONE);
        favouriteIcon.setVisibility(VISIBLE);
        if (isFavourite) {
            favouriteIcon.setImageResource(R.drawable.icon_favorite_p);
        } else {
            favouriteIcon.setImageResource(R.drawable.icon_favorite_n);
        }
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user with a reachable Activity gets the sign-up dialog and nothing
                // is toggled. If findActivity returns null, the click carries on to the toggle
                // below.
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        LoginGuideDialog.showSignupDialog(activity, 0);
                        return;
                    }
                }
                // The static icon is swapped for the animation view only when the cache is there.
                // onAnimationEnd swaps them back.
                FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
                if (favoriteCache != null) {
                    favouriteIcon.setVisibility(GONE);
                    favouriteAnimation.setVisibility(VISIBLE);
                    JsonObject options = new JsonObject();
                    options.addProperty("roomId", roomId);
                    options.addProperty("hostId", hostId);
                    // The toggle runs before the isFavorite check, so the animation and toast
                    // follow the state the cache reports after toggling. A track that was a
                    // favourite and is no longer plays the cancel animation and shows the removal
                    // toast.
                    favoriteCache.toggleFavorite(music, options);
                    if (favoriteCache.isFavorite(music.getMusicID(), "MUSIC")) {
                        favouriteAnimation.setAnimation(R.raw.song_favourite_ing);
                    } else {
                        favouriteAnimation.setAnimation(R.raw.song_favourite_cancel);
                        ToastUtil.showToastWithFlag(getContext().getString(R.string.remove_from_my_favourites), false);
                    }
                    favouriteAnimation.playAnimation();
                    // Without a room info manager no click event is sent, but the icon swap and
                    // animation above have already happened.
                    LiveRoomInfoManager infoManager = LiveRoomInfoManager.getInstance();
                    if (infoManager != null) {
                        SourceEvtData sourceEvtData = new SourceEvtData();
                        // Example: room "42" with suffix "home" gives "DrareLia_42_home".
                        sourceEvtData.setClickSource("DrareLia_" + roomId + "_" + infoManager.getLiveNumberText());
                        favouriteAnimation.playAnimation();
                        EvlEventFactory.sendItemClickEvent("BUT_FAVORITES_CLICK", music.getItemID(), music.getBeanType(), sourceEvtData);
                    }
                }
            }
        });

        // Clearing first keeps a single listener. Without it, each call would stack another end
        // handler, and handlers bound to earlier music would run too.
        favouriteAnimation.removeAllAnimatorListeners();
        favouriteAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redraws the heart from the cache rather than from isFavourite, so it shows the
                // toggled state. With no cache, the icon keeps the drawable it had before the
                // click.
                favouriteIcon.setVisibility(VISIBLE);
                favouriteAnimation.setVisibility(GONE);
                FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
                if (favoriteCache != null) {
                    if (favoriteCache.isFavorite(music.getMusicID(), "MUSIC")) {
                        favouriteIcon.setImageResource(R.drawable.icon_favorite_p);
                    } else {
                        favouriteIcon.setImageResource(R.drawable.icon_favorite_n);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
