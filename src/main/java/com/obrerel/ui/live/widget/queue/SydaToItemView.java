/*
 * Renders one entry of a queue list: title, singer, a delete button, a note or loading animation,
 * and a favourite heart. setPlaying highlights the entry and picks the animation, and it falls
 * back to the LivePlayerManager status when none is given. setFavouriteStatus resets the heart and
 * installs a click handler. That handler toggles the favourite in the session's FavoriteCache,
 * plays a Lottie animation and reports a click, and an animator listener restores the static heart
 * afterwards.
 */
package com.obrerel.ui.live.widget.queue;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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

import app.live.player.LivePlayerManager;

public class SydaToItemView extends ConstraintLayout {

    /**
     * Result of inflate with this as parent, which is this view itself; bindViews looks up the
     * children through it.
     */
    private final View rootView;
    private TextView titleView;
    private TextView singerView;
    private ImageView deleteButton;
    private LottieAnimationView noteAnimation;
    private LottieAnimationView loadingAnimation;
    private View favouriteContainer;
    private LottieAnimationView favouriteAnimation;
    private ImageView favouriteIcon;

    public interface QueueItemListener {
        void onDeleteClick();
    }

    public SydaToItemView(@NonNull Context context) {
        this(context, null);
    }

    public SydaToItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SydaToItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_queue_item, this);
        // The other two constructors chain here, so every instance inflates the queue item layout
        // and binds its children once.
        bindViews();
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_name);
        singerView = rootView.findViewById(R.id.tv_singer);
        deleteButton = rootView.findViewById(R.id.image_delete);
        noteAnimation = rootView.findViewById(R.id.image_note);
        loadingAnimation = rootView.findViewById(R.id.image_loading);
        favouriteAnimation = rootView.findViewById(R.id.lavFavourite);
        favouriteIcon = rootView.findViewById(R.id.ivFavourite);
        favouriteContainer = rootView.findViewById(R.id.rl_favourite);

    }

    public SydaToItemView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The listener is called inside the lambda, so a null listener only fails when the button is
     * tapped. Returns this for chaining.
     */
    public SydaToItemView setOnDeleteClickListener(QueueItemListener listener) {
        deleteButton.setOnClickListener(v -> {
            listener.onDeleteClick();
        });
        return this;
    }

    /**
     * A null playStatus is replaced by the LivePlayerManager status before the animations are
     * chosen. Both text lines share one highlight colour.
     */
    public SydaToItemView setPlaying(boolean playing, PlayStatus playStatus) {
        if (playing) {
            titleView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            singerView.setTextColor(getResources().getColor(R.color.color_00FFFF));
            if (playStatus != null) {
                updateAnimations(playStatus);
            } else {
                updateAnimations(LivePlayerManager.getInstance().getPlayStatus());
            }
        } else {
            // Non-playing entries use fixed colour resources, so the first call overwrites
            // whatever colours the layout set.
            titleView.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            singerView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
            noteAnimation.setVisibility(GONE);
            noteAnimation.setVisibility(GONE);
            loadingAnimation.setVisibility(GONE);
            noteAnimation.pauseAnimation();
            loadingAnimation.pauseAnimation();
        }
        return this;
    }

    /**
     * Keeps at most one animation visible. STARTED plays the note, PREPARING plays the loading
     * spinner, and PAUSED shows the note frozen. Any other value, null included, hides and pauses
     * both.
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

    /**
     * A null music returns at once and keeps the previous icon and handlers. Otherwise the heart
     * shows the static icon for isFavourite, and both handlers are rebound to this music, roomId
     * and hostId.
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
                // A signed-out user with a reachable Activity sees the sign-up dialog and nothing
                // is toggled. If findActivity returns null, the click goes on to the toggle.
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        LoginGuideDialog.showSignupDialog(activity, 0);
                        return;
                    }
                }
                // The icon is hidden only after the cache lookup. If the cache is null, nothing
                // changes.
                FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
                if (favoriteCache != null) {
                    favouriteIcon.setVisibility(GONE);
                    favouriteAnimation.setVisibility(VISIBLE);
                    JsonObject options = new JsonObject();
                    options.addProperty("roomId", roomId);
                    options.addProperty("hostId", hostId);
                    // isFavorite is asked after toggleFavorite, so the chosen animation follows
                    // the post-toggle state the cache reports. A track that stops being a
                    // favourite gets the cancel animation plus the removal toast.
                    favoriteCache.toggleFavorite(music, options);
                    if (favoriteCache.isFavorite(music.getMusicID(), "MUSIC")) {
                        favouriteAnimation.setAnimation(R.raw.song_favourite_ing);
                    } else {
                        favouriteAnimation.setAnimation(R.raw.song_favourite_cancel);
                        ToastUtil.showToastWithFlag(getContext().getString(R.string.remove_from_my_favourites), false);
                    }
                    favouriteAnimation.playAnimation();
                    // With no room info manager, the click event is skipped while the animation
                    // still plays.
                    LiveRoomInfoManager infoManager = LiveRoomInfoManager.getInstance();
                    if (infoManager != null) {
                        SourceEvtData sourceEvtData = new SourceEvtData();
                        // Example: room "42" with suffix "home" gives "DrareLia_42_home".
                        sourceEvtData.setClickSource("DrareLia_" + roomId + "_" + infoManager.getLiveNumberText());
                        EvlEventFactory.sendItemClickEvent("BUT_FAVORITES_CLICK", music.getItemID(), music.getBeanType(), sourceEvtData);
                    }
                }
            }
        });

        // Dropping old listeners first stops repeated calls from stacking end handlers bound to
        // earlier music.
        favouriteAnimation.removeAllAnimatorListeners();
        favouriteAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redraws the heart from the cache, not from isFavourite, so it shows the toggled
                // state. A null cache leaves the icon's previous drawable.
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

    /**
     * Follows getBaseContext through ContextWrapper layers until an Activity turns up. It returns
     * null for a null context or any other kind; the favourite click uses it to host the sign-up
     * dialog.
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

    /**
     * Returns this like setTitle, so an entry can be filled in one chained expression.
     */
    public SydaToItemView setSinger(String singer) {
        singerView.setText(singer);
        return this;
    }
}
