/*
 * Shows one gift's static image over the content for a limited time, then hides it and reports
 * back through GiftAnimListener. showGift is the entry point and moves work to the main thread
 * when needed. showStaticGift replaces any gift still on screen and schedules hideRunnable on the
 * image view. hideGift clears the view and currentGift. On a lifecycle ON_DESTROY event, the
 * pending hide is cancelled and the listener is dropped.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.image.ImageLoader;

import com.blankj.utilcode.util.ThreadUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.belnelin.drarelia.R;

public class LiveStaticGiftAnimView extends FrameLayout implements LifecycleEventObserver {

    private AppCompatImageView giftImageView;
    private LiveChatroomGift currentGift;
    /**
     * One shared instance, so removeCallbacks can cancel exactly the hide that was scheduled
     * earlier.
     */
    private Runnable hideRunnable = this::hideGift;
    private GiftAnimListener listener;

    public LiveStaticGiftAnimView(@NonNull Context context) {
        this(context, null);
    }

    public LiveStaticGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStaticGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_static_gift_anim, this, true);
        giftImageView = findViewById(R.id.iv_static_anim);
        giftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The listener is told before currentGift is cleared, so it receives the gift that was on
     * screen. setImageResource(0) drops the displayed image.
     */
    private void hideGift() {
        setVisibility(View.GONE);
        if (giftImageView != null) {
            giftImageView.setImageResource(0);
        }
        if (listener != null) {
            listener.onGiftHidden(currentGift);
        }
        currentGift = null;
    }

    private void showGiftOnUiThread(LiveChatroomGift gift) {
        showStaticGift(gift);
    }

    private void showStaticGift(LiveChatroomGift gift) {
        // A rejected gift, possibly null, is still reported through onGiftHidden, and nothing is
        // shown.
        if (gift == null || TextUtils.isEmpty(gift.getStaticEffect()) || giftImageView == null) {
            if (listener != null) {
                listener.onGiftHidden(gift);
            }
            return;
        }

        // Cancels the earlier timer so it cannot hide the new gift early. A gift still on screen
        // is then hidden, which reports it to the listener before the new one replaces it.
        giftImageView.removeCallbacks(hideRunnable);
        if (currentGift != null) {
            hideGift();
        }
        currentGift = gift;
        setVisibility(View.VISIBLE);
        String giftUrl = ItemCache.getInstance().getApiUrl(gift.getStaticEffect());
        ImageLoader.setImage(giftImageView, giftUrl,0);
        if (listener != null) {
            listener.onGiftShown();
        }

        // Duration comes in seconds; default to 2 seconds
        int duration = gift.getStaticEffectDuration() > 0 ? gift.getStaticEffectDuration() * 1000 : 2000;
        // Example: a duration of 3 seconds hides the gift after 3000 ms; 0 or a negative value
        // falls back to 2000 ms.
        giftImageView.postDelayed(hideRunnable, duration);
    }

    public void showGift(LiveChatroomGift gift) {
        if (gift == null || TextUtils.isEmpty(gift.getStaticEffect())) {
            if (listener != null) {
                listener.onGiftHidden(gift);
            }
            return;
        }

        // Off the main thread, the display is posted to this view's message queue; on it, the gift
        // is shown immediately.
        if (!ThreadUtils.isMainThread()) {
            post(() -> showGiftOnUiThread(gift));
        } else {
            showStaticGift(gift);
        }
    }

    /**
     * Cancels the pending hide and drops the listener. Visibility and currentGift are left
     * unchanged, so no onGiftHidden follows.
     */
    public void onDestroy() {
        try {
            if (giftImageView != null) {
                giftImageView.removeCallbacks(hideRunnable);
            }
            listener = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    public void setListener(GiftAnimListener listener) {
        this.listener = listener;
    }

    public interface GiftAnimListener {
        void onGiftShown();

        void onGiftHidden(LiveChatroomGift gift);
    }
}
