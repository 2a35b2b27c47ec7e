/*
 * Shows a noble description with two buttons: one cancels and the other opens a web page at a
 * given URL, and each logs a click event before the dialog closes. newInstance puts the
 * description and URL into the arguments, and initView reads them back and wires both buttons.
 * initView also adds a weak reference to the dialog to WeakRefStack, and onDismiss removes it.
 * onUpdate logs an impression event.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.util.LiveDensityUtil;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

import analytics.Updatable;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;

public class BecomeNobleDialog extends LiveBaseDialog2 implements Updatable {

    /**
     * Created once per instance, so add and remove get the same reference object; being weak, it
     * does not keep the dialog reachable by itself.
     */
    private final WeakReference<Updatable> selfRef = new WeakReference<>(this);

    /**
     * Either value may be null; a null description shows as empty text, and the URL is passed to
     * the web page as given.
     */
    public static BecomeNobleDialog newInstance(String desc, String noble_url) {
        BecomeNobleDialog dlg = new BecomeNobleDialog();
        Bundle bun = new Bundle();
        bun.putString("noble_desc", desc);
        bun.putString("noble_url", noble_url);
        dlg.setArguments(bun);
        return dlg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_become_noble;
    }

    @Override
    public int getHeight() {
        // Fixed height of 269 dp, converted to pixels for the current screen density.
        return LiveDensityUtil.dpToPx(269.0F);
    }

    @Override
    public void initView() {
        View rootView = getView();
        // With no view or no arguments there is nothing to show, so the dialog closes before it
        // registers on the stack.
        if (rootView == null || getArguments() == null) {
            dismiss();
            return;
        }

        WeakRefStack.getInstance().add(selfRef);

        TextView tvNobleDesc = rootView.findViewById(R.id.tv_noble_desc);
        TextView tvBecome = rootView.findViewById(R.id.tv_become);
        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        String descStr = getArguments().getString("noble_desc");
        tvNobleDesc.setText(descStr == null ? "" : descStr);
        tvCancel.setOnClickListener(this::onCancelClicked);
        // The URL is read once here and captured by the click lambda.
        String url = getArguments().getString("noble_url");
        tvBecome.setOnClickListener(v -> onBecomeNobleClicked(url, v));
    }

    private void onCancelClicked(View view) {
        LiveEventTracker.getInstance().trackButtonClickWithParams(21143, EventParamsBuilder.create()
                .put("button_name", "Cancel")
                .build("popup_setRoomlLock_click", 3));
        dismissSafely();
    }

    private void onBecomeNobleClicked(String url, View view) {
        // The web page gets the URL and the current live user id as extras; the click is logged
        // and the dialog dismissed only after the activity is started.
        Intent intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        intent.putExtra("live_user_id", LiveUserInfoManager.getCurrentUserId());
        getContext().startActivity(intent);

        LiveEventTracker.getInstance().trackButtonClickWithParams(21143, EventParamsBuilder.create()
                .put("button_name", "BecomeNoble")
                .build("popup_setRoomlLock_click", 3));
        dismissSafely();
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(11143, 1,
                EventParamsBuilder.create().build("popup_setRoomlLock_impress", 3));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the same reference that initView added, so it is dropped however the dialog
        // closes.
        WeakRefStack.getInstance().remove(selfRef, false);
    }

    private void dismissSafely() {
        // Any exception from dismiss is swallowed, so a button tap never fails because of it.
        try {
            dismiss();
        } catch (Exception ignore) {
        }
    }
}
