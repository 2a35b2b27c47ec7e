/*
 * Overlays a single type-4 web game on the live room, together with a seat strip and minimize,
 * close and reload buttons. bindGame is the entry point: based on the incoming game data and
 * whether the user is the room host, it hides the room, restarts the game, reloads it, or shows a
 * "new game starting" state. showGameWebView builds a fresh LeaderCCGameWebView, and loadGame then
 * starts it; readiness arrives through the webview's onSecondaryAction. Minimizing scrolls the
 * content off to the side instead of hiding the view. Game-icon changes and the right-side toolbar
 * visibility are announced through LiveEventBus, and lifecycle ON_DESTROY tears everything down.
 */
package com.obrerel.ui.live.game.leadercc;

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
import app.live.state.LiveRoomState;
import skin.SkinHelper;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.game.LiveGameCallback;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.LiveDialogUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveLeaderCCRoomView extends FrameLayout implements LifecycleEventObserver {

    private ImageView reloadIcon, miniIcon, closeIcon;

    private FrameLayout webParent;
    private ViewStub loadingStub;
    private View loadingLayout;
    private LeaderCCGameWebView gameWebView;
    private LiveLeaderCCSeatView seatView;

    /**
     * Holds this view's own requests, such as the room-close call. resetGame clears it, which
     * cancels those requests while keeping the container usable for later ones.
     */
    public CompositeDisposable disposables;

    /**
     * 0 while the game is shown in place, and the view's width in pixels while minimized.
     * isMinimized and resetGame test it against 0.
     */
    private float scrollOffset = 0;

    /**
     * currentGame is the game being displayed. pendingGame is the last game received from a gift
     * message, kept so a status change from 0 to 1 can be detected.
     */
    private LiveGameListItemBean currentGame;
    private LiveGameListItemBean pendingGame;

    public LiveLeaderCCRoomView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLeaderCCRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLeaderCCRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_leader_cc_room_webview, this, true);
        initViews();
    }

    /**
     * Builds a new webview on every call, so callers release the old one first, as onReloadClick
     * does. Any type other than 4 resets the room instead. Only the host sees the close button.
     */
    private void showGameWebView() {
        if (currentGame != null) {
            if (currentGame.getType() == 4) {
                gameWebView = new LeaderCCGameWebView(getContext());
                setVisibility(VISIBLE);

                if (LiveRoomState.getInstance().isRoomHost()) {
                    closeIcon.setVisibility(View.VISIBLE);
                    closeIcon.setOnClickListener(this::onCloseGameClick);
                }else {
                    closeIcon.setVisibility(View.GONE);
                }
                reloadIcon.setVisibility(View.VISIBLE);
                reloadIcon.setOnClickListener(this::onReloadClick);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                gameWebView.setLayoutParams(params);
                webParent.removeAllViews();
                webParent.addView(gameWebView, 0);
                gameWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
                gameWebView.setOperationListener(new LiveGameCallback() {

                    @Override
                    public void onPrimaryAction() {

                    }

                    // Fired once the page reports it has loaded. It hides the loading view,
                    // reveals the minimize button and logs a load-success event, using "" for a
                    // missing name or source.
                    @Override
                    public void onSecondaryAction() {
                        setLoadingLayout(false);
                        miniIcon.setVisibility(VISIBLE);
                        // 游戏加载成功埋点
                        LiveEventTracker.getInstance().trackGameLoadSuccess(EventParamsBuilder.create()
                                .put("game_name", currentGame != null ? currentGame.getGameName() : "")
                                .setSource(currentGame != null && currentGame.getLiveGameEvtParams() != null
                                        && currentGame.getLiveGameEvtParams().getEvtSource() != null ? currentGame.getLiveGameEvtParams().getEvtSource() : "")
                                .build("live_game_loadSuccess", 3));
                    }
                });

            } else {
                resetGame(true);
            }
        }
    }

    /**
     * resetSeat false keeps the seat list when switching straight to another game. The steps undo
     * the minimized scroll, hide loading, destroy the webview, clear state and cancel pending
     * requests. An exception ends the remaining steps silently.
     */
    private void resetGame(boolean resetSeat) {
        try {
            if (scrollOffset != 0) {
                scrollTo(0,0);
                scrollOffset = 0;
            }
            setLoadingLayout(false);
            releaseWebView();
            if (null != seatView && resetSeat) {
                seatView.clearSeats();
            }
            // Posting the type with an empty minimize URL restores the default game icon
            // elsewhere.
            if (null != currentGame) {
                // 更新游戏图标为默认图标
                LiveGameListItemBean newGameInfo = new LiveGameListItemBean();
                newGameInfo.setType(currentGame.getType());
                newGameInfo.setMinimizeIconUrl("");
                LiveEventBus.get("live_event_change_game_icon").post(newGameInfo);

                currentGame = null;
            }
            if (null != disposables) {
                disposables.clear();
            }
        }catch (Exception e){

        }
    }

    private void initViews() {
        webParent = (FrameLayout) findViewById(R.id.fl_web_parent);
        loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub_game);

        miniIcon = (ImageView) findViewById(R.id.iv_mini);
        miniIcon.setOnClickListener(this::onMiniClick);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        reloadIcon = (ImageView) findViewById(R.id.iv_reload);

        // The layout must contain this seat view, because its background is set at once without a
        // null check.
        seatView = findViewById(R.id.ll_seat_view);
        seatView.setBackgroundColor(getResources().getColor(R.color.color_33000000));

        disposables = new CompositeDisposable();
    }

    private void closeGameRoom() {
        closeRoom(null);
    }

    private void onCloseGameClick(View v) {
        LiveDialogUtils.showConfirmDialog(getContext(), R.string.live_leader_cc_host_close_game, () -> {
            closeGameRoom();
        });
    }

    /**
     * A reload rebuilds the webview from scratch and loads it again. Without a current game it
     * does nothing.
     */
    private void onReloadClick(View v) {
        if (null != currentGame) {
            releaseWebView();
            showGameWebView();
            loadGame();
        }
    }

    private void onMiniClick(View v) {
        minimizeRoom();
    }

    private void loadGame() {
        // Nothing starts without a current game, a built webview and a non-empty game id.
        if (null == currentGame || null == gameWebView || TextUtils.isEmpty(currentGame.getGameId())) {
            return;
        }

        setVisibility(VISIBLE);
        postRightOperationVisibility(GONE);
        // The minimize button stays hidden until onSecondaryAction reports the page ready. Screen
        // mode 0 is passed.
        miniIcon.setVisibility(INVISIBLE);
        setLoadingLayout(true);
        gameWebView.load(currentGame.getGameUrl(), currentGame.getGameId(), currentGame.getType(), 0, currentGame.getLiveGameEvtParams());

        // 更新游戏图标
        LiveGameListItemBean newGameInfo = new LiveGameListItemBean();
        newGameInfo.setType(currentGame.getType());
        newGameInfo.setMinimizeIconUrl("");
        LiveEventBus.get("live_event_change_game_icon").post(newGameInfo);
    }

    private void setLoadingLayout(boolean isShow) {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // calls.
        if (loadingLayout == null) {
            loadingLayout = loadingStub.inflate();
            SkinHelper.getInstance().addSkinView(loadingLayout);
        }
        loadingLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void releaseWebView() {
        if (null != gameWebView) {
            gameWebView.destroyWebView();
            gameWebView = null;
        }
        if (null != webParent) {
            webParent.removeAllViews();
        }
    }

    public void hideRoom() {
        resetGame(true);
        setVisibility(GONE);
        postRightOperationVisibility(VISIBLE);
    }

    /**
     * Showing requires a current game, a webview, and the web container holding at least one
     * child.
     */
    public boolean isGameShowing() {
        return currentGame != null && gameWebView != null && webParent != null && webParent.getChildCount() > 0;
    }

    public boolean isMinimized() {
        return isGameShowing() && scrollOffset != 0;
    }

    public void bindGame(LiveGameListItemBean data, boolean isReceivedGiftMsg) {
        // The previous pending game is captured before it is overwritten, so the comparison below
        // uses the prior gift message. pendingGame is updated even when data is null or invalid.
        LiveGameListItemBean lastPendingGame = this.pendingGame;
        if (isReceivedGiftMsg) {
            this.pendingGame = data;
        }

        // 游戏ID为空，直接重置
        if(null == data || TextUtils.isEmpty(data.getGameId())) {
            hideRoom();
            return;
        }

        // 游戏类型不为 4，直接重置
        if (data.getType() != 4) {
            hideRoom();
            return;
        }

        // Example with the same game id: a gift message moving status from 0 to 1 makes a non-host
        // viewer show loading, drop the webview, hide reload and see a toast. No new webview is
        // built here. With the same id but any other status change, nothing happens.
        if (isReceivedGiftMsg) {
            // 游戏状态变更为开始
            if (null != lastPendingGame && TextUtils.equals(data.getGameId(), lastPendingGame.getGameId())) {
                if (lastPendingGame.getGameRoomStatus() == 0 && data.getGameRoomStatus() == 1 && !LiveRoomState.getInstance().isRoomHost()) {
                    setLoadingLayout(true);
                    releaseWebView();
                    reloadIcon.setVisibility(View.GONE);
                    ToastUtil.showToastByResId(R.string.live_leader_cc_will_start_new_game);
                }
            }else {
                // A host with a running game reloads only when the ids match. A host with a
                // different game id ignores the message. A non-host, or a host with no current
                // game, restarts with the new game.
                if (LiveRoomState.getInstance().isRoomHost() && null != currentGame) {
                    if (TextUtils.equals(data.getGameId(), currentGame.getGameId())) {
                        loadGame();
                    }
                }else {
                    resetGame(false);
                    currentGame = data;
                    showGameWebView();
                    loadGame();
                }
            }
        }else {
            // 接收到游戏ID和当前不一致，重置游戏
            if (null == currentGame || !TextUtils.equals(data.getGameId(), currentGame.getGameId())) {
                resetGame(false);
                currentGame = data;
                showGameWebView();
                loadGame();
            }
        }
    }

    /**
     * Acts only while minimized, reversing minimizeRoom and switching back to the default icon.
     */
    public void restoreRoom() {
        if (isMinimized()) {
            setVisibility(VISIBLE);
            postRightOperationVisibility(GONE);
            scrollTo(0,0);
            scrollOffset = 0;
            if (null != currentGame) {
                LiveGameListItemBean newGameInfo = new LiveGameListItemBean();
                newGameInfo.setType(currentGame.getType());
                newGameInfo.setMinimizeIconUrl("");
                LiveEventBus.get("live_event_change_game_icon").post(newGameInfo);
            }
        }
    }

    public void postRightOperationVisibility(int visibility) {
        LiveEventBus.get("LIVE_EVENT_show_or_hide_right_operation").post(visibility);
    }

    /**
     * Seat updates are ignored while no game is showing.
     */
    public void updateSeats(List<UiSeatModel> newSeats, SeatAdapter2.SeatClickListener seatClickListener) {
        if (isGameShowing() && seatView != null) {
            seatView.bindSeats(newSeats, seatClickListener);
        }
    }

    public void onUserStateChanged(int type, int status, String userId) {
        // The webview is told to leave the microphone only for state changes of the current user
        // where type is not 1. leaveMicrophone itself acts only for type 4 games.
        if (isGameShowing() && gameWebView != null && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                && TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId()) && type != 1) {
            gameWebView.leaveMicrophone();
        }
    }

    /**
     * The parameter shadows the pendingGame field. On success, a null argument hides the room, and
     * otherwise the given game is bound as a non-gift message. On failure, only the loading view
     * is hidden.
     */
    public void closeRoom(LiveGameListItemBean pendingGame) {
        setLoadingLayout(true);
        ApiManager.getMainApi().gameRoomClose()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        setLoadingLayout(false);
                        if (null != response && response.isSuccess()) {
                            if (pendingGame == null) {
                                hideRoom();
                            }else {
                                bindGame(pendingGame, false);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != disposables) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingLayout(false);
                    }
                });
    }

    public void minimizeRoom() {
        postRightOperationVisibility(VISIBLE);

        // Content scrolls by the full width. For example, with a width of 1080 the call is
        // scrollTo(-1080, 0), which moves the children out of sight while the view stays VISIBLE.
        // If the view has not been laid out, the width is 0, and isMinimized stays false.
        scrollOffset = getWidth();
        scrollTo(-(int)scrollOffset,0);

        if (null != currentGame) {
            LiveGameListItemBean newGameInfo = new LiveGameListItemBean();
            newGameInfo.setType(currentGame.getType());
            // While minimized, the game's own minimize icon URL is announced instead of the
            // default.
            newGameInfo.setMinimizeIconUrl(currentGame.getMinimizeIconUrl());
            LiveEventBus.get("live_event_change_game_icon").post(newGameInfo);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            resetGame(true);
        }
    }
}
