/*
 * Lets the user pick lite, standard or premium audio quality, separately for streaming and for
 * downloads, and keeps the check icons matched to the stored choice. onCreate builds a 2×3 grid of
 * icons, loads both stored qualities through loadQuality, and subscribes to login and logout
 * broadcasts that reload them. A tap on a row goes to onClick, which stores the new value with
 * saveQuality, redraws that row with updateQualityViews and reports an analytics event. The
 * streamingQuality and downloadQuality fields mirror the stored preferences. finish() tells other
 * screens about a changed download quality.
 */
package com.obrerel.ui.setting;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.MusicQualityPrefs;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.NetworkUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import ui.live.playbar.PlayCtrlBarFragment;

public class AudioSettingActivity extends TransBaseActivity implements View.OnClickListener {
    // 0: streaming, 1: download
    private ImageView[][] qualityViews;
    /**
     * Current streaming quality code, "ld", "md" or "hd"; updateQualityViews shows any other
     * value, including null, as lite.
     */
    private String streamingQuality;
    private String downloadQuality;
    /**
     * Set only when a download quality is saved during this visit; finish() checks it to decide
     * whether to set RESULT_OK and broadcast.
     */
    private boolean downloadChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initView, because both look views up
        // by id; bind installs the row click listeners that route to onClick.
        setContentView(R.layout.audio_setting_layout);
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so a reload triggered by login or logout finds qualityViews already
        // filled.
        registerUserObservers();
        // Puts the play control bar into its container; commitAllowingStateLoss lets the
        // transaction go through even if the state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.container_play_ctrl_bar,
                        PlayCtrlBarFragment.newInstance(true),
                        "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // When this returns true, the rows keep their current backgrounds and only the base skin
        // change applies.
        if (NetworkUtils2.skipThemedBackground()) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.bg_more_main_title);
        // The cast assumes the drawable resource is a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
        gradientDrawable.setColor(SkinAttribute.imgColor4);
        // One drawable instance becomes the background of all six rows, so they all get the
        // imgColor4 fill.
        findViewById(R.id.cl_streaming_lite).setBackground(drawable);
        findViewById(R.id.cl_streaming_standard).setBackground(drawable);
        findViewById(R.id.cl_streaming_premium).setBackground(drawable);
        findViewById(R.id.cl_download_lite).setBackground(drawable);
        findViewById(R.id.cl_download_standard).setBackground(drawable);
        findViewById(R.id.cl_download_premium).setBackground(drawable);
    }

    /**
     * Looks up the six check icons, then draws both rows from the stored preferences; it must run
     * after setContentView.
     */
    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.audio_quality);
        // streaming
        qualityViews = new ImageView[2][3];
        // Column index follows quality order: 0 lite, 1 standard, 2 premium, which matches the
        // index that updateQualityViews computes.
        qualityViews[0][0] = findViewById(R.id.iv_streaming_lite);
        qualityViews[0][1] = findViewById(R.id.iv_streaming_standard);
        qualityViews[0][2] = findViewById(R.id.iv_streaming_premium);

        // download
        qualityViews[1][0] = findViewById(R.id.iv_download_lite);
        qualityViews[1][1] = findViewById(R.id.iv_download_standard);
        qualityViews[1][2] = findViewById(R.id.iv_download_premium);

        loadQuality(0);
        loadQuality(1);
    }

    @Override
    public void finish() {
        // Only download changes are announced; a new streaming quality is saved but sends no
        // result and no event. The posted value is the last download code saved, such as "md".
        if (downloadChanged) {
            setResult(RESULT_OK);
            LiveEventBus.get("music_quality_changed").post(downloadQuality);
        }
        super.finish();
    }

    @Override
    @OnClick({
        R.id.btn_back,
        R.id.cl_streaming_lite,
        R.id.cl_download_premium,
        R.id.cl_streaming_premium,
        R.id.cl_streaming_standard,
        R.id.cl_download_lite,
        R.id.cl_download_standard
    })
    public void onClick(View view) {
        // Drops the tap when CommonUtils.checkClickInterval(200) returns true, in addition to
        // ButterKnife's own debouncing.
        if (CommonUtils.checkClickInterval(200)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.cl_streaming_lite) {
            // Tapping the row that is already selected does nothing: no save, no redraw, no
            // tracking.
            if ("ld".equals(streamingQuality)) {
                return;
            }
            saveQuality("ld", 0);
            updateQualityViews(0);
            trackQualityClick(0, "ld");
        } else if (i == R.id.cl_streaming_standard) {
            if ("md".equals(streamingQuality)) {
                return;
            }
            saveQuality("md", 0);
            updateQualityViews(0);
            trackQualityClick(0, "md");
        } else if (i == R.id.cl_streaming_premium) {
            if ("hd".equals(streamingQuality)) {
                return;
            }
            // Premium needs a signed-in user; a guest gets the login dialog, and no event is
            // tracked.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialogWithSource(this, 1);
                return;
            }
            // Premium is stored only when hasSubscriptionState() is true and isSubscribed() is
            // false. Every other combination opens the subscribe page with source 9 and leaves the
            // stored quality unchanged. The click is tracked in both cases.
            if (UserSessionManager.getInstance().hasSubscriptionState()
                    && !UserSessionManager.getInstance().isSubscribed()) {
                saveQuality("hd", 0);
                updateQualityViews(0);
            } else {
                NavigationUtils.openSubscribePageDefault(this, 9);
            }
            trackQualityClick(0, "hd");
        } else if (i == R.id.cl_download_lite) {
            if ("ld".equals(downloadQuality)) {
                return;
            }
            saveQuality("ld", 1);
            updateQualityViews(1);
            trackQualityClick(1, "ld");
        } else if (i == R.id.cl_download_standard) {
            if ("md".equals(downloadQuality)) {
                return;
            }
            saveQuality("md", 1);
            updateQualityViews(1);
            trackQualityClick(1, "md");
        } else if (i == R.id.cl_download_premium) {
            if ("hd".equals(downloadQuality)) {
                return;
            }
            // Same login gate as streaming premium.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialogWithSource(this, 1);
                return;
            }
            // Same subscription test as streaming premium, but the subscribe page gets source 10;
            // on that path downloadChanged stays false.
            if (UserSessionManager.getInstance().hasSubscriptionState()
                    && !UserSessionManager.getInstance().isSubscribed()) {
                saveQuality("hd", 1);
                updateQualityViews(1);
            } else {
                NavigationUtils.openSubscribePageDefault(this, 10);
            }
            trackQualityClick(1, "hd");
        }
    }

    /**
     * Stores the selected quality.
     *
     * @param quality quality level
     * @param type 0, streaming;1, download
     */
    private void saveQuality(String quality, int type) {
        // The streaming choice is written with setAudioQuality and the download choice with
        // setMusicQuality; any type other than 0 or 1 changes nothing.
        if (type == 0) {
            MusicQualityPrefs.setAudioQuality(quality);
            streamingQuality = quality;
        } else if (type == 1) {
            MusicQualityPrefs.setMusicQuality(quality);
            downloadQuality = quality;
            // Marks the change so finish() broadcasts it, even if the user later switches back to
            // the first value.
            downloadChanged = true;
        }
    }

    /**
     * When the user logs in or logs out, the interface music quality should be dynamically refreshed
     */
    private void registerUserObservers() {
        // One observer serves both broadcasts. It ignores the message and reloads both rows from
        // preferences, because premium access can change with the account.
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                onUserStateChanged(s);
            }

            public void onUserStateChanged(String message) {
                loadQuality(0);
                loadQuality(1);
            }
        };

        // Observing with the activity as lifecycle owner ties both subscriptions to the activity's
        // lifecycle, so they need no manual unregister.
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observe(this, observer);
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class).observe(this, observer);
    }

    /**
     * Reports the quality click event.
     *
     * @param type 0, streaming;1, download
     * @param quality quality level
     */
    private void trackQualityClick(int type, String quality) {
        EvtData data = new EvtData();
        // Records the network state on the event data before the type label is set.
        data.setNetworkState();
        if (type == 0) {
            // Any code other than "hd" or "md" is reported as "Lite".
            if ("hd".equals(quality)) {
                data.setType("Premium");
            } else if ("md".equals(quality)) {
                data.setType("Standard");
            } else {
                data.setType("Lite");
            }
            EvlEvent event = EvlEventFactory.clickEventWithData("STREAMQUALITY_CLICK", data);
            EvlTracker.getInstance().dispatchEvent(event);
        } else if (type == 1) {
            if ("hd".equals(quality)) {
                data.setType("Premium");
            } else if ("md".equals(quality)) {
                data.setType("Standard");
            } else {
                data.setType("Lite");
            }
            EvlEvent event = EvlEventFactory.clickEventWithData("DOWNLOADQUALITY_CLICK", data);
            EvlTracker.getInstance().dispatchEvent(event);
        }
    }

    private void loadQuality(int type) {
        if (type == 0) {
            // Streaming falls back to "md" when no "audioLevel" value is stored.
            streamingQuality = MusicQualityPrefs.getQualityValue("audioLevel", "md");
        } else if (type == 1) {
            downloadQuality = MusicQualityPrefs.getMusicQuality();
        }
        // Redraws right after reading, so the icons show the value just loaded.
        updateQualityViews(type);
    }

    /**
     * Maps the stored code to a column, then marks only that icon as chosen. Example: a
     * downloadQuality of "hd" gives index 2, so qualityViews[1][2] is chosen and [1][0] and [1][1]
     * are not. type must be 0 or 1, because qualityViews has only two rows.
     */
    private void updateQualityViews(int type) {
        int index;
        if (type == 0) {
            if ("hd".equals(streamingQuality)) {
                index = 2;
            } else if ("md".equals(streamingQuality)) {
                index = 1;
            } else {
                index = 0;
            }
        } else if (type == 1) {
            if ("hd".equals(downloadQuality)) {
                index = 2;
            } else if ("md".equals(downloadQuality)) {
                index = 1;
            } else {
                index = 0;
            }
        } else {
            index = 0;
        }

        // Each icon gets an explicit true or false, so an icon that was chosen before is cleared.
        for (int i = 0, length = qualityViews[type].length; i < length; i++) {
            ImageView view = qualityViews[type][i];
            SkinFactory.getInstance().setEditChoseIcon(view, i == index);
        }
    }
}
