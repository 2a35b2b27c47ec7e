/*
 * A bottom sheet that hosts an H5 game. It reads a game description from its arguments, picks a
 * game web view by the game's type, loads the game URL into it and shows a loading overlay until
 * the web view reports success. The web view observes the dialog's lifecycle, and two event bus
 * channels bound to the dialog pass recharge balances to the game or close the sheet. Missing
 * arguments, context, view or game info, or an unsupported type, close the sheet during setup.
 * setLoadingVisible depends on setupContentView having captured the loading stub first.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import skin.SkinHelper;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.game.LiveGameCallback;
import com.obrerel.ui.live.game.baishun.BaishunGameWebView;
import com.obrerel.ui.live.game.leadercc.LeaderCCGameWebView;
import com.obrerel.ui.live.game.tt.TTGameWebView;
import com.obrerel.ui.live.game.yomi.YomiGameWebView;
import com.obrerel.ui.live.game.zego.LiveZegoGameWebView;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;

public class LiveGameDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public CompositeDisposable compositeDisposable;

    private LiveGameBaseWebView gameWebView;

    private String gameUrl;

    private int gameType;

    private View loadingView;

    private ViewStub loadingStub;

    private String gameName;


    public LiveGameDialog() {
        super(R.layout.dialog_live_h5_game);

    }

    /**
     * Game info is stored in the arguments under "load_game_info" and read back in
     * setupContentView.
     */
    public static LiveGameDialog newInstance(LiveGameListItemBean gameInfo) {

        LiveGameDialog instance = new LiveGameDialog();
        Bundle b = new Bundle();
        b.putSerializable("load_game_info", gameInfo);
        instance.setArguments(b);
        return instance;
    }


    @Override
    public void setupContentView() {

        View view = getView();

        if(view==null||getArguments()==null||getContext()==null){
            dismiss();
            return;
        }
        LiveGameListItemBean gameInfo = (LiveGameListItemBean) getArguments().getSerializable("load_game_info");
        if(gameInfo==null){
            dismiss();
            return;
        }
        gameUrl = gameInfo.getGameUrl();
        gameType = gameInfo.getType();
        gameName = gameInfo.getGameName();

        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        // Types 1, 2, 3, 5 and 6 each map to a web view. Any other value, 4 included, gets no web
        // view and dismisses the sheet.
        if (gameType == 1) {
            gameWebView = new TTGameWebView(getContext());
        } else if (gameType == 2) {
            gameWebView = new YomiGameWebView(getContext());
        } else if (gameType == 3) {
            gameWebView = new BaishunGameWebView(getContext());
        } else if (gameType == 5) {
            gameWebView = new LeaderCCGameWebView(getContext());
        } else if (gameType == 6) {
            gameWebView = new LiveZegoGameWebView(getContext());
        }else {
            dismiss();
            return;
        }
        LiveGameEvtParams evtParams = gameInfo.getLiveGameEvtParams();
        FrameLayout flContainer = view.findViewById(R.id.fl_root);
        // The web view's 564dp height matches getFixedHeight, so it fills the sheet's fixed
        // height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(564));
        gameWebView.setLayoutParams(params);
        // Added at index 0, so it is drawn beneath any other children already in fl_root.
        flContainer.addView(gameWebView, 0);
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);

        gameWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The overlay is shown before the listener and load are set, and only onSecondaryAction
        // hides it, so it stays visible when the URL is empty and nothing is loaded.
        setLoadingVisible(true);
        gameWebView.setOperationListener(new LiveGameCallback() {
            @Override
            public void onPrimaryAction() {
                try {
                    dismiss();
                } catch (Exception ignore) {

                }
            }

            @Override
            public void onSecondaryAction() {

                // onSecondaryAction is handled as load success. It logs "live_game_loadSuccess"
                // with the game name and the event source, using an empty source when the params
                // or their source are null.
                LiveEventTracker.getInstance().trackGameLoadSuccess(EventParamsBuilder.create().
                        put("game_name", gameName).setSource(evtParams != null && evtParams.getEvtSource() != null ?
                                evtParams.getEvtSource() : "").
                        build("live_game_loadSuccess", 3));

                // The overlay is changed only while the fragment is still added and attached,
                // which guards against a callback that comes after the sheet is removed.
                if (isAdded() && !isDetached()) {
                    setLoadingVisible(false);
                }
            }
        });

        if (!TextUtils.isEmpty(gameUrl)) {
            gameWebView.load(gameUrl, gameInfo.getGameId(), gameType, 0, evtParams);
        }

        // Registering the web view as an observer passes the dialog's lifecycle events on to it.
        getLifecycle().addObserver(gameWebView);


        gameWebView.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, @NonNull Outline outline) {
                // Clips the web view to a rectangle with 8dp rounded corners, sized from the web
                // view's current width and height each time the outline is requested.
                outline.setRoundRect(0, 0, gameWebView.getWidth(), gameWebView.getHeight(), CommonUtils.dpToPx(8));
            }
        };
        gameWebView.setOutlineProvider(viewOutlineProvider);


        // Both observers use this dialog as their lifecycle owner, so their delivery follows the
        // dialog's lifecycle.
        LiveEventBus.get("notification.live.recharge.success", LiveRechargeSuccessBean.class).observe(this, this::onRechargeSuccess);


        // Any payload on the stop channel closes the sheet, and the string itself is ignored.
        LiveEventBus.get("live_event_stop_dialog_game", String.class).observe(this, this::onStopGameEvent);

    }

    private void onStopGameEvent(String s) {
        try {
            dismiss();
        } catch (Exception ignore) {

        }
    }


    private void onRechargeSuccess(LiveRechargeSuccessBean bean) {
        if (bean != null) {
            // The new balance is forwarded only while a web view exists and the fragment is added
            // and attached.
            if (gameWebView != null && isAdded() && !isDetached()) {
                gameWebView.updateBalance(bean.getBcionBalance());
            }
        }
    }



    @Override
    public void onUpdate() {

    }

    @Override
    protected int getFixedHeight() {
        return DisplayUtils.dpToPx(564);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * ViewStub.inflate works only once, so the overlay is cached with its skin applied, and later
     * calls only switch it between VISIBLE and GONE.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }


    }

    @Override
    public void onClick(View view) {

    }


}
