/*
 * Bottom sheet that lists live share targets in a horizontal RecyclerView and forwards the chosen
 * target to the caller. The constructor inflates and binds the views. setupShare must then run
 * before the dialog is shown, to attach the adapter, whose selections come back through
 * handleShareBean. Each selection goes to the caller's callback, is reported to a
 * ShareEventReporter and counts as a first interaction. Cancelling the dialog is reported to the
 * same reporter.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ShareEventReporter;
import analytics.ShareListener;
import analytics.Updatable;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils2;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.widget.EdgeSpacingDecoration;
import com.obrerel.ui.live.widget.LiveEndShareView;
import com.obrerel.ui.share.DialogShareLiveAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class LiveShareDialog extends BaseShareDialog implements View.OnClickListener, Updatable {

    private ShareListener shareListener;
    private ConstraintLayout rootLayout;
    private RecyclerView shareRecycler;

    public LiveShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inherited tracking key, fixed to DEFAULT for this dialog.
        trackKey = "DEFAULT";
        initView();
    }


    private ShareBeanListener createBeanCallback(final ValueCallback2 callback) {

        // Wraps the caller's callback in the adapter's ShareBeanListener so that every selection
        // passes through handleShareBean.
        return bean -> handleShareBean(callback, bean);
    }

    private void initView() {
        setContentView(R.layout.view_share_live_dialog);
        DialogUtils2.setWindowFlagsCompat(this);
        bindViews();
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.rootView);
        shareRecycler = findViewById(R.id.rv_share_top);

        // Tapping the full-screen background closes the dialog.
        findViewById(R.id.cl_root_bg).setOnClickListener(this);

        SkinFactory.getInstance().setBlurredBackground(rootLayout);
    }

    private void handleShareBean(ValueCallback2 callback, DialogShareBean bean) {
        // A null bean is dropped entirely, with no callback and no reports.
        if (bean == null) return;
        callback.onValue(bean);
        // A bean with request code 315 still reaches the caller's callback but is not reported as
        // a share event.
        if (bean.getShareRequestCode() != 315) {
            if (shareListener != null) {
                shareListener.onShare(bean);
            }
        }
        InteractiveReportUtils.reportFirstInteractive(3);
    }

    public void setupShare(Activity activity,
                           ShareContent shareContent,
                           ShareHandlerRegistry registry,
                           ValueCallback2 listener,
                           String tag,
                           LiveEndShareView view) {
        // Each call creates a new reporter that replaces any earlier one. Until the first call,
        // cancel() has no reporter to notify.
        this.shareListener = new ShareEventReporter();

        SkinHelper.getInstance().apply(rootLayout);
        shareRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        DialogShareLiveAdapter adapterTop = new DialogShareLiveAdapter(activity, this, shareContent, registry, createBeanCallback(listener), tag, view);
        shareRecycler.setAdapter(adapterTop);

        // Builds the target list only after the adapter is attached to the RecyclerView.
        adapterTop.buildShareItems2();

        shareRecycler.addItemDecoration(new EdgeSpacingDecoration(20,26));
    }



    @Override
    public void onUpdate() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cl_root_bg) {
            // dismiss() does not go through cancel(), so closing the dialog with this tap is not
            // reported to shareListener as a cancel.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stretches the window to fill the screen with no decor padding, so the layout controls
        // its own placement, and applies the bottom slide animation.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp;
            window.setWindowAnimations(R.style.AnimBottom);
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        // Runs the base cancel first, then reports the cancel to the reporter if setupShare has
        // created one.
        super.cancel();
        if (shareListener != null) {
            shareListener.onCancel();
        }
    }

}
