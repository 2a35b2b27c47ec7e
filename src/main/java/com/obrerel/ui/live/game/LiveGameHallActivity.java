/*
 * Hosts the game lobby screen: a header with back, wallet and invite buttons above one
 * LiveGameHallContainerFragment, which receives the event params passed to start. The activity
 * registers itself in WeakRefStack for its lifetime. It finishes when the hall-close or logout bus
 * events arrive, and prompts for login each time it resumes without an authenticated session.
 * onUpdate reports a lobby page visit to LiveEventTracker.
 */
package com.obrerel.ui.live.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class LiveGameHallActivity extends TransBaseActivity implements Updatable {

    /**
     * Added to WeakRefStack in onCreate and removed in onDestroy. The weak reference lets the
     * stack refer to the activity without holding it strongly.
     */
    protected WeakReference<LiveGameHallActivity> selfRef = new WeakReference<>(this);
    private LiveGameHallContainerFragment hallFragment;

    /**
     * Does nothing when the context is unusable. The params travel as a Serializable extra under
     * live_game_evt_params and are read back in showHallFragment.
     */
    public static void start(Context context, LiveGameEvtParams evtParams) {
        if (ImageLoader.isContextInvalid(context)) {
            return;
        }
        Intent intent = new Intent(context, LiveGameHallActivity.class);
        intent.putExtra("live_game_evt_params", evtParams);
        context.startActivity(intent);
    }

    private void showHallFragment() {
        // Reuses a restored fragment if present, otherwise builds a new one, forwarding the launch
        // evtParams with 1 as the first argument.
        FragmentManager fragmentManager = getSupportFragmentManager();
        hallFragment = (LiveGameHallContainerFragment) fragmentManager.findFragmentById(R.id.fl_fragment);
        if (hallFragment == null) {
            hallFragment = LiveGameHallContainerFragment.newInstance(1,
                    (LiveGameEvtParams) getIntent().getSerializableExtra("live_game_evt_params"));
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!hallFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment, hallFragment);
        } else {
            fragmentTransaction.show(hallFragment);
        }

        fragmentTransaction.commit();
        // Runs the commit immediately, so the fragment is attached before onCreate returns.
        fragmentManager.executePendingTransactions();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the wallet page of the web base URL in UWNCWebActivity; the part after # selects the
     * wallet route.
     */
    private void onWalletClick(View view) {
        String url = ApiHosts.webBaseUrl + "?bp_wvt=1&bp_noc=1#/myWallet";
        Intent intent = new Intent(this, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        startActivity(intent);
    }

    /**
     * Follows the same pattern as the wallet button, for the invite page.
     */
    private void onInviteClick(View view) {
        String url = ApiHosts.webBaseUrl + "other/fission/?bp_wvt=1&bp_noc=2";
        Intent intent = new Intent(this, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        startActivity(intent);
    }

    /**
     * Triggered by the live_game_hall_close bus event registered in onCreate.
     */
    private void onHallCloseEvent(String event) {
        try {
            finish();
        } catch (Exception ignored) {

        }
    }

    private void onLogoutEvent(String event) {
        try {
            finish();
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(
                11141,
                1,
                EventParamsBuilder.create()
                        .setSource("list")
                        .build("page_gamelobby_visit", 3));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_game_hall);
        WeakRefStack.getInstance().add(selfRef);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_wallet).setOnClickListener(this::onWalletClick);
        // The invite button is shown only when AppConfig.inviteSwitch is 1, though its click
        // listener is attached in either case.
        findViewById(R.id.iv_invent).setVisibility(AppConfig.inviteSwitch == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_invent).setOnClickListener(this::onInviteClick);

        // The bus observers are tied to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        LiveEventBus.get("live_game_hall_close", String.class)
                .observe(this, this::onHallCloseEvent);
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class)
                .observe(this, this::onLogoutEvent);

        // Called after setContentView so the fl_fragment container exists.
        showHallFragment();
    }

    @Override
    protected void onDestroy() {
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from a login screen without signing in shows the
        // dialog again.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(this, 0);
        }
    }

}
