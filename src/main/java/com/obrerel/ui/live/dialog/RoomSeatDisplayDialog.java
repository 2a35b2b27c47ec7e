/*
 * A bottom sheet for choosing how room seats are displayed, with two options: Not_Display and
 * Paid_Gifts_Only. showDialog passes the current type in the arguments and sets the listener.
 * Picking an option reports that option's type to the listener and closes the sheet.
 */
package com.obrerel.ui.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.live.listener.IntListener;
import app.sheet.LoadingBottomSheetDialog;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.belnelin.drarelia.R;

public class RoomSeatDisplayDialog extends LoadingBottomSheetDialog {

    public static String KEY_TYPE = "TYPE";
    /**
     * Defaults to Paid_Gifts_Only. setupViews replaces it with the argument value when arguments
     * exist.
     */
    private int displayType;
    private IntListener listener;


    public RoomSeatDisplayDialog() {
        this.displayType = RoomSeatDisplay.Paid_Gifts_Only.type;
    }


    private void setupViews() {
       // Views are looked up through the Dialog, so nothing is bound when no dialog exists.
       if(getDialog()==null)
       return;
       Bundle intent = getArguments();
       if (intent != null) {
           this.displayType = intent.getInt(KEY_TYPE, RoomSeatDisplay.Paid_Gifts_Only.type);
       }

        RadioGroup radioGroup = getDialog().findViewById(R.id.choose_setting_rg);
        View tvCancel = getDialog().findViewById(R.id.cancel_tv);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this::onCancelClicked);
        }

        // A type that matches neither option leaves both radio buttons unchecked.
        if (this.displayType == RoomSeatDisplay.Not_Display.type) {
            radioGroup.check(R.id.not_display_rb);
        } else if (this.displayType == RoomSeatDisplay.Paid_Gifts_Only.type) {
            radioGroup.check(R.id.paid_gifts_only_rb);
        }
        // The listener is attached after the initial check, so showing the current choice does not
        // report it back or dismiss the sheet.
        radioGroup.setOnCheckedChangeListener(this::onOptionChecked);
    }

    private void onCancelClicked(View view) {
        RoomSeatDisplayDialog.this.dismiss();
    }


    private void onOptionChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.not_display_rb) {
            if (listener != null) {
                listener.onIndexChanged(RoomSeatDisplay.Not_Display.type);
            }
            dismiss();
        } else if (checkedId == R.id.paid_gifts_only_rb) {
            if (listener != null) {
                listener.onIndexChanged(RoomSeatDisplay.Paid_Gifts_Only.type);
            }
            dismiss();
        }
    }

    /**
     * Does nothing for a null activity. The type travels in the arguments, while the listener is
     * set directly on the new instance.
     */
    public static void showDialog(FragmentActivity fragmentActivity,int type, IntListener listener) {
        if (fragmentActivity == null) {
            return;
        }
        RoomSeatDisplayDialog dialog = new RoomSeatDisplayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "RoomSeatDisplayDialog");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }


    @Override
    public int getContentHeight() {
        return DensityUtil.dp2px(MusicApplication.getInstance(), 246.0f);
    }





    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_room_seat_display_setting;
    }

    public void setListener(IntListener listener) {
        this.listener = listener;
    }
}
