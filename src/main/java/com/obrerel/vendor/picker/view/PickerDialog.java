package com.obrerel.vendor.picker.view;

import android.content.Context;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;

import com.belnelin.drarelia.R;

/**
 * Bottom dialog of the profile pickers (age, gender, job). A picker inflates its layout into
 * contentContainer and may set loadBar to the layout's loading stub, which setLoadingLayout shows
 * while a request runs.
 */
public class PickerDialog extends Dialog {
    protected final Context context;
    protected final FrameLayout contentContainer;
    protected ViewStub loadBar;
    private View loadingView;

    public PickerDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        contentContainer = new FrameLayout(context);
        setContentView(contentContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows or hides the loading view; the stub is inflated the first time it is shown. Without
     * a loadBar nothing happens.
     */
    public void setLoadingLayout(boolean show) {
        if (loadingView == null) {
            if (!show || loadBar == null) {
                return;
            }
            loadingView = loadBar.inflate();
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
