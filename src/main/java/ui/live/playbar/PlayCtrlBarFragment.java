/*
 * Fragment that shows or hides a mini player bar for a live room inside its host activity. The bar
 * view sits in a ViewStub that is inflated on first show. A lifecycle-bound LiveEventBus observer
 * on "live_start_over" and the initial check in initView both drive updatePlayBar. That method
 * fills the bar from LiveRoomState, pauses the fallback engine, can leave the current room when
 * hiding, and tells a BaseActivity host the resulting visibility.
 */
package ui.live.playbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.equalizer.activity.AudioEffectActivity;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.LiveMiniPlayView;
import com.obrerel.ui.setting.GetFreebiesActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.live.home.LiveInitializer;
import app.live.state.LiveRoomState;
import app.player2.LivePlaybackManager;
import skin.SkinHelper;

public class PlayCtrlBarFragment extends BaseEventFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores its boolean flag.
     */
    public static String KEY_FRESH_SKIN = "onFreshSkinToPlayList";
    private Activity mActivity;
    private View rootView;
    private ViewStub vsLiveMinPlay;
    private LiveMiniPlayView liveMiniPlayView;
    /**
     * Bound to the main looper, and onDestroy drops everything queued on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isHiddenPlayCtrlBar;
    private Observer<Boolean> liveStartOverObserver;

    private void resetState() {
    }

    private void registerObserver() {
        // The null check keeps repeated initView calls from registering a second observer.
        // Observing with this fragment as owner ties delivery to its lifecycle.
        if (liveStartOverObserver == null) {
            liveStartOverObserver = (startOver) -> {
                onStartOverChanged(startOver);
            };
            LiveEventBus.get("live_start_over", Boolean.class)
                    .observe(this, liveStartOverObserver);
        }
    }

    public static PlayCtrlBarFragment newInstance(boolean autoTurnActivity) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_FRESH_SKIN, autoTurnActivity);
        PlayCtrlBarFragment fragment = new PlayCtrlBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onStartOverChanged(Boolean startOver) {
        updatePlayBar(startOver,false,"live_start_over");
    }

    private void onMiniPlayClicked(View view) {
        // Reopens the room activity with the launch intent held by LiveRoomState.
        LantaRenActivity.startRoomFromIntent(
                requireActivity(),
                LiveRoomState.getInstance().getLaunchIntent()
        );
    }

    @Override
    public void onSkinChanged() {
        if (liveMiniPlayView != null) {
            liveMiniPlayView.applySkinColors();
        }
    }

    public void initView(View baseViewImpl) {
        vsLiveMinPlay = (ViewStub) baseViewImpl.findViewById(R.id.vs_live_min_play);
        registerObserver();
        // The bar starts visible only when the device passes the support check and the playback
        // manager reports looping. Passing fromInit as true keeps the hide path from leaving a
        // room.
        updatePlayBar(LiveInitializer.getInstance().checkDeviceSupported(false) && LivePlaybackManager.getInstance().isLooping(), true,"initView");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;

        // Set before onCreateView runs, so the skin is not applied to the bar under these two
        // hosts.
        isHiddenPlayCtrlBar = mActivity instanceof AudioEffectActivity || mActivity instanceof GetFreebiesActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. On reuse it is detached from its
        // old parent, because an Android view can have only one parent and adding it while it is
        // still attached throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_play_ctrl_bar, container, false);
            if(!isHiddenPlayCtrlBar) {
                SkinHelper.getInstance().applySkin(rootView);
            }
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same bus key as registerObserver, so the same observer is removed.
        if (liveStartOverObserver != null) {
            LiveEventBus.get("live_start_over", Boolean.class)
                    .removeObserver(liveStartOverObserver);
        }
        liveStartOverObserver = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void updatePlayBar(boolean show ,boolean fromInit , String source) {
        // Returns early when the fragment is not added or the activity fails ImageLoader's
        // validity check.
        if(!isAdded() || ImageLoader.isContextInvalid(mActivity)){
            return;
        }
        if (show) {
            // A ViewStub can be inflated only once, so later shows just make the kept view visible
            // again.
            if(liveMiniPlayView == null) {
                liveMiniPlayView = (LiveMiniPlayView) vsLiveMinPlay.inflate();
                liveMiniPlayView.setOnClickListener(this::onMiniPlayClicked);
            }else{
                liveMiniPlayView.setVisibility(View.VISIBLE);
            }

            PlayManager.getInstance().getFallbackEngine().pause();
            resetState();

            LantaRenBean.LantaRen lantaRen = LiveRoomState.getInstance().getRoom();
            // Without a room, the bar keeps its previous cover and texts and no play-or-pause
            // event is posted.
            if (ObjectUtils.isNotNull(lantaRen)) {
                liveMiniPlayView.setCoverUrl(lantaRen.getThemePictureUrl());
                liveMiniPlayView.setMusicName(lantaRen.getRoomName());
                liveMiniPlayView.setSingerName(lantaRen.getHostName());
                LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(Boolean.TRUE);
            }
        } else {
            if(liveMiniPlayView != null) {
                liveMiniPlayView.setVisibility(View.GONE);
            }

            // A room is left only when the hide did not come from initView, the device is
            // supported, and both a room code and a launch intent are present. The source string
            // is passed to leaveRoom.
            if(!fromInit && LiveInitializer.getInstance().checkDeviceSupported(false) && LiveRoomState.getInstance().hasRoomCode()) {
                if (LiveRoomState.getInstance().hasLaunchIntent()) {
                    LiveRoomState.getInstance().leaveRoom(
                            null,
                            false,
                            source
                    );
                }
            }
        }

        // Runs for both show and hide, with show mapped to VISIBLE and hide to GONE.
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setPlayCtrlBarVisibility(show?View.VISIBLE:View.GONE);
        }
    }

}
