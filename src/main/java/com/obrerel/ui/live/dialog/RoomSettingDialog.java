/*
 * Shows a short bottom sheet with a seat display entry. Tapping the entry closes the sheet and
 * passes the seat display type to the IntListener. showRoomSetting creates the sheet, sets the
 * listener and shows it on the activity's fragment manager.
 */
package com.obrerel.ui.live.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.model.RoomSettingItemType;
import com.belnelin.drarelia.R;

import app.live.listener.IntListener;
import app.sheet.LoadingBottomSheetDialog;

public class RoomSettingDialog extends LoadingBottomSheetDialog {

    private IntListener callback;

    @Override
    public int getContentHeight() {
        // 120dp converted to pixels through the application context, so the value does not depend
        // on this fragment being attached.
        return DensityUtil.dpToPx(MusicApplication.getInstance(), 120.0F);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_room_setting;
    }

    public void setCallback(IntListener callback) {
        this.callback = callback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSeatDisplayClick();
    }

    private void bindSeatDisplayClick() {
        // The entry is looked up through the dialog after super.onViewCreated. Without a dialog or
        // without that view, the entry gets no click handler.
        if (getDialog() == null) return;
        View view = getDialog().findViewById(R.id.seat_display_tit);
        if (view != null) {
            view.setOnClickListener(this::onSeatDisplayClick);
        }
    }

    private void onSeatDisplayClick(View view) {
        dismissWithSeatDisplay();
    }

    private void dismissWithSeatDisplay() {
        // The sheet closes before the callback runs, and a null callback only closes it.
        dismiss();
        if (callback != null) {
            callback.onIndexChanged(RoomSettingItemType.TYPE_SEAT_DISPLAY.type);
        }
    }

    public static void showRoomSetting(FragmentActivity activity, IntListener callback) {
        RoomSettingDialog dialog = new RoomSettingDialog();
        dialog.setCallback(callback);
        dialog.show(activity.getSupportFragmentManager(), "RoomSettingDialog");
    }
}
