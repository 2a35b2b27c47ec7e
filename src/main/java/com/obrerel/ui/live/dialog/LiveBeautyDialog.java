/*
 * Bottom sheet 188dp high that hosts a TEPanelView beauty panel. setupContentView posts a show
 * event, builds the panel once with the last saved parameters, adds it to the root frame pinned to
 * the bottom, and then passes the activity and panel to LiveBeautyManager.obtainTrtcAdapter.
 * onDismiss detaches the panel, drops the reference so the next opening builds a new one, and
 * posts a close event; the paired show and close events tell bus listeners when the panel is open.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.util.DisplayUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.effect.beautykit.view.panelview.TEPanelView;
import com.belnelin.drarelia.R;

public class LiveBeautyDialog extends BaseBottomSheetDialog {
    private TEPanelView beautyPanel;
    private FrameLayout rootLayout;

    public LiveBeautyDialog() {
        super(R.layout.dialog_live_beauty_panel);
    }

    @Override
    protected int getFixedHeight() {
        return DisplayUtils.dpToPx(188);
    }


    /**
     * Any exception from building the panel or from the manager is swallowed, so a failure leaves
     * the sheet open instead of crashing.
     */
    private void applyBeauty() {
        try {
            ensurePanel();
            LiveBeautyManager.getInstance().obtainTrtcAdapter(getActivity(), beautyPanel);
        } catch (Exception ignored) {
        }
    }

    protected boolean isFullWidth() {
        return true;
    }

    /**
     * Builds the panel once per opening, and not at all when the activity is invalid, in which
     * case beautyPanel stays null.
     */
    private void ensurePanel() {
        if (beautyPanel != null) {
            return;
        }
        if (ImageLoader.isContextInvalid(getActivity())) {
            return;
        }
        beautyPanel = new TEPanelView(getActivity());
        // A null or empty saved config skips restoring previous parameters.
        if (!TextUtils.isEmpty(LiveBeautyManager.getInstance().loadLastConfig())) {
            beautyPanel.setLastParamList(LiveBeautyManager.getInstance().loadLastConfig());
        }
        beautyPanel.showView(LiveBeautyManager.getInstance());
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the frame detaches the panel before the reference is dropped.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        beautyPanel = null;
        LiveEventBus.get("live_close_beauty_dialog").post("");
    }

    @Override
    public void setupContentView() {
        View root = getView();
        // Without a content view there is nowhere to attach the panel, so the sheet closes.
        if (root == null) {
            dismiss();
            return;
        }
        LiveEventBus.get("live_show_beauty_dialog").post("");
        rootLayout = root.findViewById(R.id.fl_root);

        // Attaching runs before applyBeauty; both call ensurePanel, so the panel created here is
        // the one the manager receives.
        attachPanel();
        applyBeauty();
    }

    /**
     * Clears the frame first so a repeated call does not add the panel twice; the panel fills the
     * width, wraps its height and sits at the bottom.
     */
    public void attachPanel() {
        ensurePanel();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            rootLayout.addView(beautyPanel, params);
        }
    }

}
