/*
 * Bottom sheet shown after a recharge, with the paid value, the new balance, a success animation
 * and a sound. showRechargeSuccess packs both numbers into the fragment arguments, and
 * setupContentView reads them back, starts the animation and starts the sound. The send button
 * posts an event under the gift-box key and closes the sheet, and onDismiss releases the sound and
 * stops the animation.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.base.AppConfig;
import com.obrerel.ui.live.manager.LiveRechargeSoundPlayer;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

public class LiveRechargeSuccessDialog extends BaseBottomSheetDialog {
    private int balance;
    private int rechargeValue;
    private CommonLottieView successLottie;

    public LiveRechargeSuccessDialog() {
        super(R.layout.dialog_live_recharge_success);
    }

    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or keys leave both values at 0; the keys must match those written
            // in showRechargeSuccess.
            balance = bundle.getInt("live_balance", 0);
            rechargeValue = bundle.getInt("live_recharge_Value", 0);
        }
        TextView rechargeValueView = view.findViewById(R.id.tv_pay_count);
        rechargeValueView.setText(String.valueOf(rechargeValue));
        TextView balanceView = view.findViewById(R.id.tv_balance);
        successLottie = view.findViewById(R.id.lottie_success);
        // When Lottie is disabled, the animation is not played but is shown frozen at its halfway
        // point.
        if (AppConfig.useLottie) {
            successLottie.playAnimation();
        } else {
            successLottie.setProgress(0.5f);
        }
        // The balance follows the localized label after a space; for example, a balance of 120
        // shows as the label followed by 120.
        balanceView.setText(String.format("%s %d", getResources().getString(R.string.Live_room_recharge_balance), balance));
        view.findViewById(R.id.tv_send).setOnClickListener(this::onSendClicked);
        LiveRechargeSoundPlayer.getInstance().start();
    }


    @Override
    public void onUpdate() {

    }


    private void onSendClicked(View view) {
        // The event carries an empty string, so only its key identifies the request.
        LiveEventBus.get("notification.live.show.gift.box").post("");
        dismiss();
    }

    public static void showRechargeSuccess(int balance, int rechargeValue, FragmentManager fragmentManager) {
        LiveRechargeSuccessDialog dialog = new LiveRechargeSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("live_balance", balance);
        bundle.putInt("live_recharge_Value", rechargeValue);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "LiveRechargeSuccessDialog");
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Releases the sound started in setupContentView and cancels a running animation before
        // the base dismissal handling runs.
        LiveRechargeSoundPlayer.getInstance().release();
        if (successLottie != null && successLottie.isAnimating()) {
            successLottie.cancelAnimation();
        }
        super.onDismiss(dialog);

    }
}
