/*
 * Runs one game full screen. It reads the game info from the launch intent, picks a web view
 * implementation by the game's type, adds it beneath the loading overlay and loads the game URL.
 * The web view reports back through a LiveGameCallback, either closing the activity or, after
 * recording a load success, hiding the loading view. Because the web view observes this activity's
 * lifecycle, it destroys itself on ON_DESTROY. Bus events forward recharge balances to it or close
 * the activity.
 */
package com.obrerel.ui.live.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.live.game.baishun.BaishunGameWebView;
import com.obrerel.ui.live.game.leadercc.LeaderCCGameWebView;
import com.obrerel.ui.live.game.tt.TTGameWebView;
import com.obrerel.ui.live.game.yomi.YomiGameWebView;
import com.obrerel.ui.live.game.zego.LiveZegoGameWebView;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

public class LiveGameWebViewActivity extends TransBaseActivity {

    private LiveGameListItemBean gameInfo;
    private LiveGameBaseWebView gameWebView;
    private String gameUrl;
    private String gameName;
    private int gameType;
    /**
     * Analytics source taken from the launch params. It stays empty when they carry none, so
     * tracking never receives null.
     */
    private String evtSource = "";

    private ViewStub loadingStub;
    private View loadingView ;

    /**
     * Forwards the new balance after a recharge. This is skipped if the web view was never created
     * or the activity is no longer usable.
     */
    private void onRechargeSuccess(LiveRechargeSuccessBean event) {
        if (event != null && gameWebView != null && !ImageLoader.isContextInvalid(this)) {
            gameWebView.updateBalance(event.getBcionBalance());
        }
    }

    private void onStopEvent(String event) {
        try {
            finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * The whole game info travels as a Serializable extra; onCreate finishes at once if it is
     * missing.
     */
    public static void start(Context context, LiveGameListItemBean gameInfo) {
        Intent intent = new Intent(context, LiveGameWebViewActivity.class);
        intent.putExtra("load_game_info", gameInfo);
        context.startActivity(intent);
    }

    private void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        // Hiding uses GONE here, so the loading view releases its layout space.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_game_webview);
        gameInfo = (LiveGameListItemBean) getIntent().getSerializableExtra("load_game_info");
        if (gameInfo == null) {
            finish();
            return;
        }
        LiveGameEvtParams evtParams = gameInfo.getLiveGameEvtParams();
        if (evtParams != null && evtParams.getEvtSource() != null) {
            evtSource = evtParams.getEvtSource();
        }
        gameUrl = gameInfo.getGameUrl();
        gameType = gameInfo.getType();
        gameName = gameInfo.getGameName();
        // The type selects the implementation: 1, 2, 3, 5 and 6 each map to one web view. Any
        // other value, such as 4, finishes the activity before anything is added to the layout.
        if (gameType == 1) {
            gameWebView = new TTGameWebView(this);
        } else if (gameType == 2) {
            gameWebView = new YomiGameWebView(this);
        } else if (gameType == 3) {
            gameWebView = new BaishunGameWebView(this);
        } else if (gameType == 5) {
            gameWebView = new LeaderCCGameWebView(this);
        } else if (gameType == 6) {
            gameWebView = new LiveZegoGameWebView(this);
        } else {
            finish();
            return;
        }


        FrameLayout flRoot = findViewById(R.id.fl_root);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameWebView.setLayoutParams(layoutParams);

        // Index 0 places the web view below the other children of fl_root, so the loading view
        // inflated from the stub stays on top.
        flRoot.addView(gameWebView, 0);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        // A transparent background lets whatever lies behind the web view show through until the
        // page draws.
        gameWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        showLoading(true);

        // The primary action is what requestClose delivers. The secondary action records a load
        // success with the game name and source, then hides loading if the activity is still
        // usable.
        gameWebView.setOperationListener(new LiveGameCallback() {
            @Override
            public void onPrimaryAction() {
                try {
                    finish();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSecondaryAction() {
                LiveEventTracker.getInstance().trackGameLoadSuccess(EventParamsBuilder.create()
                        .put("game_name", gameName)
                        .setSource(evtSource)
                        .build("live_game_loadSuccess", 3));
                if (ImageLoader.isContextInvalid(LiveGameWebViewActivity.this)) {
                    return;
                }
                showLoading(false);
            }
        });

        // With an empty URL nothing loads, and the loading view stays visible.
        if (!TextUtils.isEmpty(gameUrl)) {
            gameWebView.load(gameUrl, gameInfo.getGameId(), gameType, 1, evtParams);
        }
        // Registering the web view as an observer makes ON_DESTROY run destroyWebView.
        getLifecycle().addObserver(gameWebView);
        LiveEventBus.get("notification.live.recharge.success", LiveRechargeSuccessBean.class)
                .observe(this, this::onRechargeSuccess);
        // Lets other screens close this game activity by posting to
        // live_event_stop_full_activity_game.
        LiveEventBus.get("live_event_stop_full_activity_game", String.class)
                .observe(this, this::onStopEvent);
    }

}
