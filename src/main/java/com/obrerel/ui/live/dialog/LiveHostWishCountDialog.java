/*
 * Bottom sheet that offers fixed wish counts for one wish. A caller sets the wish id and a
 * listener; an option click reports the id and the chosen count to the listener, and any click
 * closes the sheet.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import app.sheet.BaseBottomSheetDialog;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;

public class LiveHostWishCountDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public LiveHostWishCountDialog() {
        super(R.layout.dialog_live_host_wish_custom_count);
    }

    public static LiveHostWishCountDialog newInstance() {
        return new LiveHostWishCountDialog();
    }

    /**
     * Created in setupContentView and cleared on dismiss; nothing in this class adds to it.
     */
    public CompositeDisposable disposables;
    private String wishId;

    @Override
    protected int getFixedHeight() {
        // The sheet height is fixed at 270dp, converted to pixels.
        return DisplayUtils.dpToPx(270.0F);
    }

    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        view.findViewById(R.id.tv_count_10).setOnClickListener(this);
        view.findViewById(R.id.tv_count_50).setOnClickListener(this);
        view.findViewById(R.id.tv_count_100).setOnClickListener(this);
        view.findViewById(R.id.tv_count_customize).setOnClickListener(this);
    }


    /**
     * Implemented by the caller to receive the choice. The count is 10, 50 or 100, or -1 when the
     * customize option was tapped.
     */
    public interface OnCountSelectedListener {
        void onCountSelected(String wishId, int count);
    }


    @Override
    public void onUpdate() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public LiveHostWishCountDialog setWishId(String wishId) {
        this.wishId = wishId;
        return this;
    }

    private OnCountSelectedListener countListener;

    public LiveHostWishCountDialog setCountListener(OnCountSelectedListener countListener) {
        this.countListener = countListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each known option calls the listener only if one was set. Every click, including one
        // from an unknown view id, ends with the sheet closed; the state-loss variant lets the
        // dismissal go through even after the host's state has been saved.
        if (v.getId() == R.id.tv_count_10) {
            if (countListener != null) {
                countListener.onCountSelected(wishId, 10);
            }
        } else if (v.getId() == R.id.tv_count_50) {
            if (countListener != null) {
                countListener.onCountSelected(wishId, 50);
            }
        } else if (v.getId() == R.id.tv_count_100) {
            if (countListener != null) {
                countListener.onCountSelected(wishId, 100);
            }
        } else if (v.getId() == R.id.tv_count_customize) {
            if (countListener != null) {
                countListener.onCountSelected(wishId, -1);
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (disposables != null) {
            disposables.clear();
        }
    }

}
