/*
 * The sheet wires its views in setupContentView, loads saved preferences from AppSettings, and
 * seeds both sliders from LivePlayerManager. It then tracks audio-route changes to enable or
 * disable ear return. The delegate is looked up again on every call, so outside a LiveRoomFragment
 * the room itself is left alone, though labels and preferences still change. The route listener is
 * cleared in both dismiss and onDismiss, and every dismissal posts true to the "live_add_music"
 * event channel.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.play.AudioRouteType;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import app.sheet.BaseBottomSheetDialog;
import app.live.player.LivePlayerManager;
import app.prefs.AppSettings;

import java.util.HashMap;

/**
 * Settings sheet for a live voice room: music volume, speaking volume, ear return and K-song mode.
 * Changes reach the room through the parent LiveRoomFragment's LantaRenDelegate.
 */
public class LiveSettingDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private TextView musicVolumeText;
    private TextView speakingVolumeText;
    private ToggleButton earReturnToggle;
    private FrameLayout earReturnLayout;
    private TextView musicModeValueText;
    private Group musicModeGroup;
    /**
     * Mirrors the "live_mix_is_k_song_mode" preference. It is loaded in setupContentView and
     * flipped on each switch change.
     */
    private boolean isKSongMode;

    public LiveSettingDialog() {
        super(R.layout.dialog_live_setting);
    }

    /**
     * Returns null unless the parent fragment is a LiveRoomFragment, so every caller checks for
     * null before using it.
     */
    private LantaRenDelegate getLantaRenDelegate() {
        Fragment parentFragment = getParentFragment();
        if (getParentFragment() instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) parentFragment).getLantaRenDelegate();
        }
        return null;
    }

    /**
     * Applies the current route at once, so the toggle is correct before any change arrives, and
     * then subscribes for later routes.
     */
    private void bindAudioRouteListener() {
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            updateEarReturnForRoute(delegate.getAudioRouteType());
            delegate.setAudioRouteListener(this::onAudioRouteChanged);
        }
    }

    /**
     * Route updates are dropped once the fragment is detached, so views that belong to a closed
     * sheet are not touched.
     */
    private void onAudioRouteChanged(AudioRouteType type) {
        if (isDetached()) {
            return;
        }
        updateEarReturnForRoute(type);
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    /**
     * isPressed separates real taps from setChecked calls made by updateEarReturnForRoute, so only
     * taps are tracked. isClickable decides whether the state is saved, and the toggle is only
     * clickable on a headset route.
     */
    private void onEarReturnToggled(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            LiveEventTracker.getInstance().trackButtonClick(21025);
        }
        if (isChecked) {
            earReturnToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_checked));
        } else {
            earReturnToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_toggle_normal));
        }
        setEarReturn(isChecked, earReturnToggle.isClickable());
    }

    /**
     * Flips the stored flag instead of reading isChecked. It stays in step because
     * setupContentView sets the switch before attaching this listener. The new mode is passed to
     * the delegate's launch object as its loading state.
     */
    private void onKSongModeToggled(CompoundButton buttonView, boolean isChecked) {
        isKSongMode = !isKSongMode;
        AppSettings.putBoolean("live_mix_is_k_song_mode", isKSongMode);
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            delegate.getLiveLaunch().setLoading(isKSongMode);
        }
        updateMusicModeText();
    }

    private void updateMusicModeText() {
        if (isKSongMode) {
            musicModeValueText.setText(MusicApplication.getInstance().getString(R.string.live_music_mode_sing));
        } else {
            musicModeValueText.setText(MusicApplication.getInstance().getString(R.string.live_music_mode_listen));
        }
    }

    /**
     * isReport true saves the choice as the ear-return preference, while false only applies it to
     * the delegate.
     */
    private void setEarReturn(boolean isEnable, boolean isReport) {
        if (isReport) {
            AppSettings.putBoolean("key_save_live_ear_return", isEnable);
        }
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            delegate.setAudioEnabled(isEnable);
        }
    }

    // Ear return is only available while a headset is connected
    private void updateEarReturnForRoute(AudioRouteType routeType) {
        // On a headset route the saved preference is applied again and the toggle becomes
        // clickable. Clearing the layout listener lets taps reach the toggle itself.
        if (routeType == AudioRouteType.HEADSET_BLUETOOTH || routeType == AudioRouteType.HEADSET
        || routeType == AudioRouteType.HEADSET_BLUETOOTH_SCO) {
            boolean isEnable = AppSettings.getBoolean("key_save_live_ear_return", false);
            setEarReturn(isEnable, false);
            earReturnToggle.setChecked(isEnable);
            earReturnToggle.setClickable(true);
            earReturnLayout.setOnClickListener(null);
        } else {
            if (earReturnToggle != null) {
                // Clickability is turned off before setChecked(false). The toggle listener then
                // sees isClickable false and keeps the saved preference, so plugging in a headset
                // again restores it.
                setEarReturn(false, false);
                earReturnToggle.setClickable(false);
                earReturnToggle.setChecked(false);
            }
            // While no headset is connected, the layout takes clicks, and onClick shows a hint
            // toast in place of toggling.
            earReturnLayout.setOnClickListener(this);
        }
    }

    /**
     * The label always shows the new value. The delegate volume change and the "kv_music_volume"
     * event happen only when a delegate exists.
     */
    private void setMusicVolume(int volume) {
        musicVolumeText.setText(String.valueOf(volume));
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            delegate.setMusicVolume(volume);
            HashMap<String, String> map = new HashMap<>();
            map.put("musicVolume", String.valueOf(volume));
            LiveEventTracker.getInstance().trackRequest("kv_music_volume", 0L, 0, map);
        }
    }

    private void setSpeakingVolume(int volume) {
        speakingVolumeText.setText(String.valueOf(volume));
        LantaRenDelegate delegate = getLantaRenDelegate();
        // A muted current user keeps their audio effect unchanged. The LivePlayerManager limit is
        // still stored, and setupContentView reads that limit back the next time the sheet opens.
        if (delegate != null && !delegate.isUserMuted(LiveUserInfoManager.getCurrentUserId())) {
            delegate.setAudioEffect(volume);
        }
        LivePlayerManager.getInstance().setVolumeLimit(volume);
    }

    @Override
    public void setupContentView() {

        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
        musicVolumeText = view.findViewById(R.id.tv_music_volume_max);
        speakingVolumeText = view.findViewById(R.id.tv_speaking_volume_max);
        earReturnLayout = view.findViewById(R.id.fl_ear_return);
        earReturnToggle = view.findViewById(R.id.tb_ear_return);
        musicModeValueText = view.findViewById(R.id.music_mode_value_tv);
        Switch musicModeSwitch = view.findViewById(R.id.music_mode_switch);

        SeekBar musicVolumeSeekBar = view.findViewById(R.id.sb_music_volume);
        SeekBar speakingVolumeSeekBar = view.findViewById(R.id.sb_speaking_volume);
        musicModeGroup = view.findViewById(R.id.music_mode_group);

        view.findViewById(R.id.tv_back).setOnClickListener(this::onBackClicked);

        // The music mode group starts INVISIBLE and nothing in this class makes it visible again.
        musicModeGroup.setVisibility(View.INVISIBLE);
        earReturnToggle.setOnCheckedChangeListener(this::onEarReturnToggled);

        isKSongMode = AppSettings.getBoolean("live_mix_is_k_song_mode", false);
        // The switch is set before its listener is attached, so this initial value does not flip
        // isKSongMode.
        musicModeSwitch.setChecked(isKSongMode);
        musicModeSwitch.setOnCheckedChangeListener(this::onKSongModeToggled);

        // Both sliders act only when a drag ends, so each drag sends one volume change instead of
        // one per progress step.
        musicVolumeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        notifyMusicVolumeChanged(seekBar.getProgress());
                    }
                });
        speakingVolumeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        notifySpeakingVolumeChanged(seekBar.getProgress());
                    }
                });
        // Route binding runs before the volume setup, so ear return is settled first.
        bindAudioRouteListener();
        int speakingVolume = LivePlayerManager.getInstance().getVolumeLimit();
        speakingVolumeSeekBar.setProgress(speakingVolume);
        // setProgress does not reach the stop-tracking callback, so the volume is applied here
        // directly. The same holds for the music volume below.
        setSpeakingVolume(speakingVolume);
        LantaRenDelegate delegate = getLantaRenDelegate();
        // Without a delegate the music slider starts at 0, and LivePlayerManager is not read.
        int musicVolume = 0;
        if (delegate != null) {
            musicVolume = LivePlayerManager.getInstance().getVolumePercent();
        }
        setMusicVolume(musicVolume);
        musicVolumeSeekBar.setProgress(musicVolume);
        updateMusicModeText();
    }

    /**
     * Removes the route listener before closing. onDismiss does the same for sheets that close
     * without calling this method.
     */
    @Override
    public void dismiss() {
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            delegate.setAudioRouteListener(null);
        }
        super.dismiss();
    }

    private void notifyMusicVolumeChanged(int volume) {
        setMusicVolume(volume);
    }

    private void notifySpeakingVolumeChanged(int volume) {
        setSpeakingVolume(volume);
    }

    /**
     * Records a page visit under id 11018 whenever the sheet updates.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11018);
    }

    /**
     * Only reached through earReturnLayout, which has this listener only while no headset is
     * connected.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_ear_return) {
            LiveEventTracker.getInstance().trackButtonClick(21025);
            ToastUtil.showToastByResId(R.string.Live_host_music_setting_earreturn_open);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WeakRefStack.getInstance().remove(selfRef, false);
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null) {
            delegate.setAudioRouteListener(null);
        }
        // Posts true on "live_add_music" after every dismissal, whatever closed the sheet.
        LiveEventBus.get("live_add_music").post(true);
        super.onDismiss(dialog);
    }
}
