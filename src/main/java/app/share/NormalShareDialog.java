/*
 * Bottom sheet that shows share targets in a five-column grid and reports impressions and clicks.
 * Construction inflates and binds the views, and the four-argument constructor also keeps an extra
 * callback that is handed to the adapter. setupShare creates the click reporter and the adapter,
 * and it must run before show because show reports an impression through that reporter. A chosen
 * target goes to the caller's callback, its track tag is stored as the dialog's trackValue, and
 * the click is reported.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.report.ItemShareReporter;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.ui.share.DialogShareNormalAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class NormalShareDialog extends BaseShareDialog implements View.OnClickListener {

    private final boolean compact;
    private ConstraintLayout rootLayout;
    private RecyclerView shareRecycler;
    private ValueCallback2 shareListener;
    private ItemShareReporter shareHelper;

    public NormalShareDialog(Context context, int themeResId, boolean compact, ValueCallback2 valueCallback2) {
        this(context, themeResId, compact);
        // Set after the three-argument constructor has built the views. It is read only in
        // setupShare, so it must be set before that call.
        this.shareListener = valueCallback2;
    }

    public NormalShareDialog(Context context, int themeResId, boolean compact) {
        // The themeResId argument is not used; the dialog always uses
        // CustomBottomSheetDialogTheme.
        super(context, R.style.CustomBottomSheetDialogTheme);
        // Kept only to hand on to the adapter in setupShare.
        this.compact = compact;
        trackKey = "DEFAULT";
        initView(compact);
    }


    private ShareBeanListener createBeanCallback(final ValueCallback2 callback) {

        return bean -> handleShareBean(callback, bean);
    }

    private void initView(boolean compact) {
        setContentView(R.layout.view_share_normal_dialog);
        DialogUtils2.setWindowFlagsCompat(this);
        bindViews(compact);
    }

    private void bindViews(boolean compact) {
        rootLayout = findViewById(R.id.rootView);
        shareRecycler = findViewById(R.id.rv_share_top);

        findViewById(R.id.cl_root_bg).setOnClickListener(this);

        SkinFactory.getInstance().setBlurredBackground(rootLayout);
    }

    private void handleShareBean(ValueCallback2 callback, DialogShareBean bean) {
        // A null selection is dropped before any callback or report.
        if (bean == null) return;
        callback.onValue(bean);
        String trackTag = bean.getTrackTag();
        // Stores the tag in the inherited trackValue, so it holds the tag of the most recently
        // selected target.
        trackValue = trackTag;
        // Depends on setupShare having created shareHelper.
        shareHelper.reportShareClick("DEFAULT", trackTag);
    }

    public void setupShare(Activity activity,
                           ShareContent shareContent,
                           ShareHandlerRegistry registry,
                           ValueCallback2 listener,
                           String tag) {
        this.shareHelper = new ItemShareReporter(shareContent);

        SkinHelper.getInstance().apply(rootLayout);
        // Uses five columns, so the sixth target starts a second row.
        shareRecycler.setLayoutManager(new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false));
        DialogShareNormalAdapter adapterNormal = new DialogShareNormalAdapter(activity, this, shareContent, registry, createBeanCallback(listener), tag, 4, null, shareListener, compact);
        shareRecycler.setAdapter(adapterNormal);

        // Adds 15dp of padding on the left and right, converted to pixels for the activity's
        // density.
        shareRecycler.setPadding(DensityUtil.dpToPx(activity, 15), 0, DensityUtil.dpToPx(activity, 15), 0);
    }

    //<editor-fold desc="Click handler">
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cl_root_bg) {
            // Closing with a background tap dismisses the dialog directly.
            dismiss();
        }
    }
    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the window full-screen with no decor padding and applies the bottom slide
        // animation.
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
        // Requires setupShare to have run first: shareHelper is created there and is null before
        // that.
        shareHelper.reportImpress();
    }
}
