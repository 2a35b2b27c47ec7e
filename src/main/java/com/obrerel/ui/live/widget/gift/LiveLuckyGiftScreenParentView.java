/*
 * Hosts two lucky-gift banners and routes each incoming gift by its sender. Gifts sent by the
 * current user go to the continue item view, and all others go to the global item view, whose
 * queue shows them one at a time. suspend, resume and release are forwarded to both children, and
 * each call checks first that the child exists.
 */
package com.obrerel.ui.live.widget.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.belnelin.drarelia.R;

public class LiveLuckyGiftScreenParentView extends FrameLayout {

    /**
     * Shows the current user's own gifts; this class drives it with setData, lock, unlock and
     * reset.
     */
    private LiveLuckyGiftContinueItemView continueItemView;
    private LiveLuckyGiftGlobalItemView globalItemView;

    public LiveLuckyGiftScreenParentView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLuckyGiftScreenParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckyGiftScreenParentView(
        @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_lucky_gift_screen_parent, this, true);
        initViews();
    }

    /**
     * Either lookup may return null if the layout lacks that id, which is why every method checks
     * both children for null.
     */
    private void initViews() {
        globalItemView = findViewById(R.id.view_global);
        continueItemView = findViewById(R.id.view_person);
    }

    /**
     * The global view is released, which stops its queue chain for good, while the continue view
     * is only reset.
     */
    public void release() {
        if (globalItemView != null) {
            globalItemView.release();
        }
        if (continueItemView != null) {
            continueItemView.reset();
        }
    }

    /**
     * A non-empty current user id is required, so no gift counts as the user's own while no user
     * is known. Null data counts as not self, so showGift passes it to the global view, which
     * ignores it or hides itself.
     */
    public boolean isSelfGift(final LiveChatroomGift data) {
        return data != null
            && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
            && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), data.getUserInfoId());
    }

    public void suspend() {
        if (continueItemView != null) {
            continueItemView.lock();
        }
        if (globalItemView != null) {
            globalItemView.suspend();
        }
    }

    public void resume() {
        if (continueItemView != null) {
            continueItemView.unlock();
        }
        if (globalItemView != null) {
            globalItemView.resume();
        }
    }

    public void showGift(final LiveChatroomGift data) {
        if (isSelfGift(data)) {
            if (continueItemView != null) {
                continueItemView.setData(data);
            }
        } else {
            if (globalItemView != null) {
                globalItemView.setData(data);
            }
        }
    }
}
