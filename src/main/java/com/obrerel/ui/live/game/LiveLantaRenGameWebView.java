/*
 * A FrameLayout that hosts one in-room game WebView at a time, picks the LiveGameBaseWebView
 * subclass from the game item's type, and shows, minimizes, restores and releases it. showGame is
 * the entry point: a new item, or one of a different type, releases the old view, creates a
 * matching one and loads it. The same type with a different URL only reloads, and the same URL
 * does nothing. Visibility doubles as the minimized state, and each change posts a
 * LiveGameListItemBean on "live_event_change_game_icon" that carries the minimize icon URL only
 * when minimizing. As a lifecycle observer, it releases the game on ON_DESTROY.
 */
package com.obrerel.ui.live.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.obrerel.ui.live.game.baishun.BaishunGameWebView;
import com.obrerel.ui.live.game.leadercc.LeaderCCGameWebView;
import com.obrerel.ui.live.game.tt.TTGameWebView;
import com.obrerel.ui.live.game.yomi.YomiGameWebView;
import com.obrerel.ui.live.game.zego.LiveZegoGameWebView;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

public class LiveLantaRenGameWebView extends FrameLayout implements LifecycleEventObserver {

    /**
     * Holds at most one game view, because createGameView clears it before adding.
     */
    private FrameLayout webParent;
    private View loadingLayout;
    /**
     * Inflated on the first setLoadingLayout call. After that, the result is kept in
     * loadingLayout.
     */
    private ViewStub loadingStub;
    private ImageView miniIcon;
    private LiveGameBaseWebView gameWebView;

    /**
     * The current game; null means no game. releaseGame clears it, and showGame replaces it.
     */
    private LiveGameListItemBean gameItem;

    public LiveLantaRenGameWebView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLantaRenGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLantaRenGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_voice_room_game_webview, this, true);
        bindViews();
    }

    private void bindViews() {
        webParent = findViewById(R.id.fl_web_parent);
        loadingStub = findViewById(R.id.loading_progressbar_stub_game);
        miniIcon = findViewById(R.id.iv_mini);
        miniIcon.setOnClickListener((v) -> {
            onMiniIconClick(v);
        });
    }

    private void onMiniIconClick(View v) {
        minimizeGame();
    }

    /**
     * Types 1, 2, 3, 5 and 6 each map to a view class. Any other type, such as 4, goes through
     * releaseGame, which also nulls gameItem, so the following loadGame returns early.
     */
    private void createGameView() {
        if (this.gameItem == null) return;
        if (this.gameItem.getType() == 1) {
            gameWebView = new TTGameWebView(getContext());
        } else if (this.gameItem.getType() == 2) {
            gameWebView = new YomiGameWebView(getContext());
        } else if (this.gameItem.getType() == 3) {
            gameWebView = new BaishunGameWebView(getContext());
        } else if (this.gameItem.getType() == 5) {
            gameWebView = new LeaderCCGameWebView(getContext());
        } else if (this.gameItem.getType() == 6) {
            gameWebView = new LiveZegoGameWebView(getContext());
        } else {
            // Unsupported game type
            releaseGame();
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameWebView.setLayoutParams(layoutParams);
        webParent.removeAllViews();
        webParent.addView(gameWebView, 0);

        gameWebView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The primary action closes the game. The secondary action marks loading as finished: it
        // hides the loader, shows the minimize icon and tracks "live_game_loadSuccess", using
        // empty strings for a missing name or source.
        gameWebView.setOperationListener(new LiveGameCallback() {
            @Override
            public void onPrimaryAction() {
                closeGame();
            }

            @Override
            public void onSecondaryAction() {
                setLoadingLayout(false);
                miniIcon.setVisibility(View.VISIBLE);
                LiveEventTracker.getInstance().trackGameLoadSuccess(EventParamsBuilder.create()
                        .put("game_name", gameItem != null ? gameItem.getGameName() : "")
                        .setSource(gameItem != null && gameItem.getLiveGameEvtParams() != null && gameItem.getLiveGameEvtParams().getEvtSource() != null ? gameItem.getLiveGameEvtParams().getEvtSource() : "")
                        .build("live_game_loadSuccess", 3));
            }
        });
    }

    /**
     * Destroys the view, empties the container, posts the type with an empty icon URL and only
     * then clears gameItem, since the post reads its type. An exception in any step silently skips
     * the remaining steps.
     */
    private void releaseGame() {
        try {
            setLoadingLayout(false);
            if (gameWebView != null) {
                gameWebView.destroyWebView();
                gameWebView = null;
            }
            if (webParent != null) {
                webParent.removeAllViews();
            }
            if (gameItem != null) {
                LiveGameListItemBean item = new LiveGameListItemBean();
                item.setType(gameItem.getType());
                item.setMinimizeIconUrl("");
                LiveEventBus.get("live_event_change_game_icon").post(item);
                gameItem = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs an item, a created view and a non-empty URL. The minimize icon stays invisible until
     * the secondary callback reports that loading succeeded.
     */
    private void loadGame() {
        if (gameItem == null || gameWebView == null || TextUtils.isEmpty(gameItem.getGameUrl())) {
            return;
        }
        setVisibility(View.VISIBLE);
        miniIcon.setVisibility(View.INVISIBLE);
        setLoadingLayout(true);
        gameWebView.load(gameItem.getGameUrl(), gameItem.getGameId()
                , gameItem.getType(), 0, gameItem.getLiveGameEvtParams());

        LiveGameListItemBean item = new LiveGameListItemBean();
        item.setType(gameItem.getType());
        item.setMinimizeIconUrl("");
        LiveEventBus.get("live_event_change_game_icon").post(item);
    }

    /**
     * The stub can be inflated only once, so the inflated view is cached and later calls just
     * toggle its visibility.
     */
    private void setLoadingLayout(boolean show) {
        if (loadingLayout == null) {
            loadingLayout = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingLayout);
        }
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void closeGame() {
        releaseGame();
        setVisibility(View.GONE);
    }

    /**
     * A child in webParent is required as well, because releaseGame empties the container even
     * when the other fields are reset separately.
     */
    public boolean hasGameLoaded() {
        return gameItem != null && gameWebView != null && webParent.getChildCount() > 0;
    }

    /**
     * For example, a loaded game after minimizeGame is GONE, so this returns true. After
     * closeGame, hasGameLoaded is false, so it returns false.
     */
    public boolean isGameMinimized() {
        return hasGameLoaded() && getVisibility() != View.VISIBLE;
    }

    /**
     * A null item closes everything. A new game, or one of a different type, needs a fresh view.
     * The same type with a different URL reuses the view, and an identical URL is ignored.
     */
    public void showGame(LiveGameListItemBean gameItem) {
        if (gameItem == null) {
            closeGame();
        } else {
            if (this.gameItem == null || gameItem.getType() != this.gameItem.getType()) {
                releaseGame();
                this.gameItem = gameItem;
                createGameView();
                loadGame();
            } else if (!TextUtils.equals(gameItem.getGameUrl(), this.gameItem.getGameUrl())) {
                this.gameItem = gameItem;
                loadGame();
            }
        }
    }

    /**
     * Acts only on a minimized game. It posts an empty icon URL so that the minimized icon
     * elsewhere is cleared.
     */
    public void restoreGame() {
        if (isGameMinimized()) {
            setVisibility(View.VISIBLE);
            if (gameItem != null) {
                LiveGameListItemBean item = new LiveGameListItemBean();
                item.setType(gameItem.getType());
                item.setMinimizeIconUrl("");
                LiveEventBus.get("live_event_change_game_icon").post(item);
            }
        }
    }

    /**
     * The balance is forwarded only under the same conditions that hasGameLoaded checks, plus a
     * non-null bean.
     */
    public void updateBalance(LiveRechargeSuccessBean liveRechargeSuccessBean) {
        if (liveRechargeSuccessBean != null && gameItem != null && gameWebView != null && webParent.getChildCount() > 0) {
            gameWebView.updateBalance(liveRechargeSuccessBean.getBcionBalance());
        }
    }

    /**
     * Takes effect only once this view is added as an observer to a lifecycle. Every other event
     * is ignored.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            releaseGame();
        }
    }

    /**
     * Hides the view without releasing it, so hasGameLoaded stays true and isGameMinimized becomes
     * true. It posts the item's minimize icon URL.
     */
    public void minimizeGame() {
        setVisibility(View.GONE);

        if (gameItem != null) {
            LiveGameListItemBean item = new LiveGameListItemBean();
            item.setType(gameItem.getType());
            item.setMinimizeIconUrl(gameItem.getMinimizeIconUrl());
            LiveEventBus.get("live_event_change_game_icon").post(item);
        }
    }
}
