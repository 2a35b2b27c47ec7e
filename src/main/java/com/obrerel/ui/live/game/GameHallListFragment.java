/*
 * Shows a hall of game tiles, either from a list passed in at creation or fetched from the server
 * by tag and hall type, and reacts to taps. A tap can launch a game, open a game web page, or look
 * up a game room and enter it. newInstance packs the arguments into a Bundle, and onCreateView
 * inflates the layout once and calls initGameList, which reads them back and wires the adapter.
 * screenSize sets the mode: zero means inside a room, driven by LiveRoomState and LiveEventBus
 * messages, and any other value opens pages or rooms directly. Requests share the base fragment's
 * disposables and a lazily inflated loading view.
 */
package com.obrerel.ui.live.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.LiveGameHallListAdapter;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameHallListBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LiveLeaderCCGameRoomInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.LiveDialogUtils;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GameHallListFragment extends BaseEventFragment {
    /**
     * 0 means the hall is shown inside a live room (source "room", games launched in place); any
     * other value is list mode.
     */
    private int screenSize;
    /**
     * Sent with the menu request; 1 and 0 also pick the empty-list tip text in showEmptyView.
     */
    private int gameHallType;
    private int tagId;
    /**
     * Analytics source given to the adapter and click events, set once in initGameList.
     */
    private String evtSource = "";
    private LiveGameEvtParams liveGameEvtParams;
    private View rootView;
    private RecyclerView gameListView;
    /**
     * The stub is inflated on the first showLoading call; after that loadingView holds the result
     * and the stub is not used again.
     */
    private ViewStub loadingStub;
    private View loadingView;
    private LiveGameHallListAdapter gameAdapter;
    /**
     * When non-null, the list came in the arguments and the menu request is skipped.
     */
    private LiveGameHallListBean gameListDetail;

    /**
     * Asks the first fragment of the host LantaRenActivity to reset its room view before another
     * room is started. Only index 0 is checked, so nothing happens unless the LiveRoomFragment is
     * first in the manager's list or the host is that activity.
     */
    private void refreshGameFragment() {
        if(getHostActivity() instanceof LantaRenActivity){
            LantaRenActivity activity = (LantaRenActivity) getHostActivity();
            if (ObjectUtils.isNotNull(activity)){
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                if(ObjectUtils.isNotEmpty(fragments)){
                    Fragment fragment = fragments.get(0);
                    if(fragment instanceof LiveRoomFragment){
                        LiveRoomFragment roomFragment = (LiveRoomFragment) fragment;
                        roomFragment.resetRoomView();
                    }
                }
            }
        }
    }

    /**
     * The arguments are kept in a Bundle so they come back after the fragment is recreated; both
     * beans go in as Serializable, and initGameList reads them back by the same keys.
     */
    public static GameHallListFragment newInstance(int gameHallType, int tagId, int screenSize,
                                                   LiveGameHallListBean gameListDetail, LiveGameEvtParams liveGameEvtParams) {
        GameHallListFragment gameHallListFragment = new GameHallListFragment();
        Bundle args = new Bundle();
        args.putInt("game_hall_type", gameHallType);
        args.putInt("tag_id", tagId);
        args.putInt("screen_size", screenSize);
        args.putSerializable("game_list_detail", gameListDetail);
        args.putSerializable("live_game_evt_params", liveGameEvtParams);
        gameHallListFragment.setArguments(args);
        return gameHallListFragment;
    }

    /**
     * Needs rootView to be inflated already, since it looks up views in it; onCreateView calls it
     * only on first inflation.
     */
    private void initGameList() {
        if (getArguments() != null) {
            gameHallType = getArguments().getInt("game_hall_type");
            tagId = getArguments().getInt("tag_id");
            screenSize = getArguments().getInt("screen_size");
            gameListDetail = (LiveGameHallListBean) getArguments().getSerializable("game_list_detail");
            liveGameEvtParams = (LiveGameEvtParams) getArguments().getSerializable("live_game_evt_params");
            // Example: with no event params, or an empty source in them, screenSize 0 gives "room"
            // and screenSize 2 gives "list".
            if (liveGameEvtParams != null && !TextUtils.isEmpty(liveGameEvtParams.getEvtSource())) {
                evtSource = liveGameEvtParams.getEvtSource();
            } else {
                if (screenSize == 0) {
                    evtSource = "room";
                } else {
                    evtSource = "list";
                }
            }
        }
        gameListView = rootView.findViewById(R.id.rv_game_list);
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        gameAdapter = new LiveGameHallListAdapter();
        gameAdapter.setEvtSource(evtSource);
        //设置埋点
        getTrackPoint().bind(gameListView, gameAdapter, null, null);
        gameAdapter.initTrackPointData(gameListView, "", "", true);
        // bind click listener of Game item
        gameListView.setAdapter(gameAdapter);
        // Taps go to onGameItemClick, which reads the item from gameAdapter by position.
        gameAdapter.setOnItemClickListener(this::onGameItemClick);

        // With a preloaded list the adapter is filled directly and tracked views reset as after a
        // fetch; an empty preloaded list does not set the empty view.
        if (gameListDetail == null) {
            loadGameMenu();
        } else {
            gameAdapter.setList(gameListDetail.getGameConfigInfoList());
            if (gameAdapter != null) {
                gameAdapter.resetTrackView(false);
            }
        }
    }

    /**
     * Posts the item for loading and closes the hall, but only when the item has a game id; an
     * empty id does nothing.
     */
    private static void loadLeaderCcGame(LiveGameListItemBean itemBean) {
        if (!TextUtils.isEmpty(itemBean.getGameId())) {
            LiveGameLauncher.postLeaderCcGameLoad(itemBean);
            LiveEventBus.get("live_game_hall_close").post("");
        }
    }

    /**
     * Only items of item type 0 react. Each tap is tracked first, then a signed-out user gets a
     * login dialog and stops there. Types 1, 2, 3, 5 and 6 are opened by URL; type 4 goes through
     * room state in room mode or a server room lookup otherwise; other types do nothing.
     */
    private void onGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveGameListItemBean item = gameAdapter.getItem(position);
        if (item.getItemType() == 0) {
            LiveEventTracker.getInstance().trackGamesClick(EventParamsBuilder.create().put("game_name", item.getGameName() == null ? "" : item.getGameName()).setSource(evtSource).build("live_games_click", 3));
            // The login dialog needs an Activity context; without one a signed-out tap carries on
            // to the launch.
            if (!UserSessionManager.getInstance().isAuthenticated() && getContext() instanceof Activity) {
                DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
                return;
            }
            // The fragment's event params ride along with the item into the launchers.
            item.setLiveGameEvtParams(liveGameEvtParams);
            if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3 || item.getType() == 6 || item.getType() == 5) {
                if(item.getType() == 5){
                    // For type 5 an empty URL falls back to the game id, e.g. url "" and id "g1"
                    // give url "g1".
                    item.setGameUrl(TextUtils.isEmpty(item.getGameUrl()) ? item.getGameId(): item.getGameUrl());
                }
                if (!TextUtils.isEmpty(item.getGameUrl())) {
                    // Room mode: LiveGameLauncher chooses by display type, and for display type 3
                    // the hall is closed after the load is posted.
                    if (screenSize == 0) {
                        LiveGameLauncher.launchGame(item, getHostActivity());
                        if(item.getScreenDisplayType() == 3){
                            LiveEventBus.get("live_game_hall_close").post("");
                        }
                    } else {
                        if (TextUtils.isEmpty(item.getGameUrl())) {
                            return;
                        }
                        // List mode opens the game in a web view activity and then tells the
                        // in-room voice and dialog games to stop.
                        LiveGameWebViewActivity.start(getHostActivity(), item);
                        LiveEventBus.get("live_event_stop_voice_room_game").post("");
                        LiveEventBus.get("live_event_stop_dialog_game").post("");
                    }
                }
            } else if (item.getType() == 4) {
                // In list mode a type-4 game always looks up its room on the server.
                if (screenSize != 0) {
                    loadGameRoom(item.getGameId());
                    return;
                }
                // In room mode only the host goes through the state checks below; a viewer looks
                // up the game room instead.
                if (LiveRoomState.getInstance().isRoomHost()) {
                    // The checks run in order: a ready delegate blocks starting; a running game
                    // with the same id just closes the hall, a different one is swapped after
                    // confirmation; a matched host with delegate role 0 may start unless the room
                    // is locked; otherwise the host is asked to take a seat.
                    if (LiveRoomState.getInstance().isDelegateReady()) {
                        ToastUtils2.showToastByResId(R.string.live_leader_cc_pking_to_start_game);
                    } else if (LiveRoomState.getInstance().isGameMode()) {
                        if (TextUtils.equals(item.getGameId(), LiveRoomState.getInstance().getGameId())) {
                            LiveEventBus.get("live_game_hall_close").post("");
                        } else {
                            LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_change_game, () -> {
                                loadLeaderCcGame(item);
                            });
                        }
                    } else if (LiveRoomState.getInstance().isRoleMatched() &&
                            LiveRoomState.getInstance().getDelegateRole() == 0) {
                        if (LiveRoomState.getInstance().isRoomLocked()) {
                            ToastUtils2.showToastByResId(R.string.live_leader_cc_unlock_the_room);
                        } else if (!TextUtils.isEmpty(item.getGameId())) {
                            // Same steps as loadLeaderCcGame.
                            LiveGameLauncher.postLeaderCcGameLoad(item);
                            LiveEventBus.get("live_game_hall_close").post("");
                        }
                    } else {
                        ToastUtils2.showToastByResId(R.string.live_leader_cc_take_a_seat_first);
                    }
                } else {
                    loadGameRoom(item.getGameId());
                }
            }
        }
    }


    /**
     * Resets the current room view first, then starts LantaRenActivity with a one-room list and
     * visit source "Game_List"; the other arguments are fixed values.
     */
    private void enterLantaRen(String roomId) {

        refreshGameFragment();

        ArrayList<String> roomIds = new ArrayList<>();
        roomIds.add(roomId);
        EnterLiveRoomOtherParams lantaRenParams = new EnterLiveRoomOtherParams();
        lantaRenParams.setVisitSource("Game_List");
        LantaRenActivity.startRoom(getHostActivity(), roomIds, false, -1, false, 0, 0, lantaRenParams);
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. Success
     * with data fills the adapter; a null or empty list, a failed response or an exception shows
     * the empty view. Loading is hidden on every outcome.
     */
    private void loadGameMenu() {
        showLoading(true);
        ApiManager.getMainApi().getGameCenterMenu(tagId, gameHallType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveGameHallListBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // If disposables is null the subscription is not recorded.
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveGameHallListBean> response) {
                        showLoading(false);
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            gameAdapter.setList(response.getData().getGameConfigInfoList());
                            if (gameAdapter != null) {
                                gameAdapter.resetTrackView(false);
                            }
                            if (response.getData().getGameConfigInfoList() == null || response.getData().getGameConfigInfoList().size() == 0) {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        showLoading(false);
                        showEmptyView();
                    }
                });
    }

    /**
     * get room by gameId
     *
     * @param gameId
     */
    private void loadGameRoom(String gameId) {
        showLoading(true);
        ApiManager.getMainApi().getGameRoomId(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveLeaderCCGameRoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveLeaderCCGameRoomInfo> response) {
                        showLoading(false);
                        // Also stops when the fragment is no longer added, so no dialog or
                        // activity start comes from a detached fragment.
                        if (response == null || response.getData() == null || !response.isSuccess() || !isAdded() || isDetached()) {
                            return;
                        }
                        String roomId = response.getData().getRoomId();
                        // List mode: a room id enters that room directly; an empty id posts
                        // live_goto_game and closes the hall.
                        if (screenSize != 0) {
                            if (!TextUtils.isEmpty(roomId)) {
                                enterLantaRen(roomId);
                            } else {
                                LiveEventBus.get("live_goto_game").post("");
                                LiveEventBus.get("live_game_hall_close").post("");
                            }
                        } else {
                            // Room mode: nothing happens for the room host.
                            if (LiveRoomState.getInstance().isRoomHost()){
                                return;
                            }
                            if (!TextUtils.isEmpty(roomId)) {
                                // The user is already in the game's room, so the hall just closes.
                                if (TextUtils.equals(LiveRoomState.getInstance().getRoomCode(), roomId)) {
                                    LiveEventBus.get("live_game_hall_close").post("");
                                }else {
                                    // With an active game role, a leave-room confirmation comes
                                    // first and confirmRoomSwitch then asks a second time; without
                                    // one a single dialog asks, its text chosen by isHost.
                                    if(LiveRoomState.getInstance().isGameRoleActive()){
                                        LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_viewer_leave_room, () -> {
                                            confirmRoomSwitch(response,roomId);
                                        });
                                    }else {
                                        if(response.getData().getIsHost() == 1){
                                            LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_return_to_my_room, () -> {
                                                enterLantaRen(roomId);
                                            });
                                        }else {
                                            LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_go_to_other_room, () -> {
                                                enterLantaRen(roomId);
                                            });
                                        }
                                    }
                                }
                            } else {
                                // No room id: after confirmation, notifyGoToGame posts the
                                // go-to-game and leave-room events.
                                if(LiveRoomState.getInstance().isGameRoleActive()){
                                    LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_viewer_leave_room, () -> {
                                        notifyGoToGame();
                                    });
                                }else {
                                    LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_go_to_other_room, () -> {
                                        notifyGoToGame();
                                    });
                                }

                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // A failure only hides the loading view; no message is shown.
                        showLoading(false);
                    }
                });
    }

    /**
     * Posts live_goto_game and then live_user_leave_room, both with empty payloads.
     */
    private static void notifyGoToGame() {
        LiveEventBus.get("live_goto_game").post("");
        LiveEventBus.get("live_user_leave_room").post("");
    }

    /**
     * Second confirmation after the leave-room one: isHost 1 picks the return-to-my-room text, any
     * other value the go-to-other-room text, and both enter roomId on confirm. Relies on onDone
     * having checked that the data is non-null.
     */
    private void confirmRoomSwitch(BaseResponse<LiveLeaderCCGameRoomInfo> response, String roomId) {
        if (response.getData().getIsHost() == 1) {
            LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_return_to_my_room, () -> enterLantaRen(roomId));
        } else {
            LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_go_to_other_room, () -> enterLantaRen(roomId));
        }
    }

    /**
     * Passes the active state on to the adapter's tracked views; any exception is caught and
     * ignored.
     */
    @Override
    public void setTrackPointActive(boolean activeState) {
        try {
            super.setTrackPointActive(activeState);
            if (gameAdapter != null)
                gameAdapter.resetTrackView(activeState);
        } catch (Exception e) {
        }
    }

    /**
     * Passes visibility to the adapter; before initGameList has created it this does nothing.
     */
    @Override
    public void setTrackPointUserVisible(boolean userVisible) {
        try {
            if (gameAdapter != null)
                gameAdapter.checkVisibility(userVisible);
        } catch (Exception e) {

        }
    }

    /**
     * The view is built once and kept in rootView; on later calls it is taken out of its old
     * parent first, as a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_game_hall_list, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initGameList();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Builds a new empty view on each call: hall type 1 gets the played-empty tip, 0 the
     * game-empty tip, any other type the layout's own text. Does nothing before the adapter
     * exists.
     */
    public void showEmptyView() {
        if (gameAdapter != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View emptyView = inflater.inflate(R.layout.layout_live_game_hall_list_empty, null, false);
            TextView tips = emptyView.findViewById(R.id.tv_tips);
            if (gameHallType == 1) {
                tips.setText(R.string.live_game_list_played_empty_tips);
            } else if (gameHallType == 0) {
                tips.setText(R.string.live_game_list_game_empty_tips);
            }
            gameAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Must not run before initGameList has found loadingStub. Hiding uses INVISIBLE, so the
     * loading view keeps its layout space.
     */
    protected void showLoading(boolean isShow) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
}
