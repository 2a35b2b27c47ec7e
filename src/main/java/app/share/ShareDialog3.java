/*
 * Full-screen bottom share dialog that lists share platforms in a horizontal RecyclerView. The
 * constructor inflates the layout and creates the adapter. It hands the adapter this dialog, an
 * item listener that records click stats, a callback that toggles the loading overlay, and the
 * platform list. Callers must call showShare before show, because showShare creates the stats
 * event that show and item clicks report to. showShare refills the platform list, applies the skin
 * and resets the scroll position.
 */
package app.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.obrerel.ui.share.DialogShareUWNCWebViewAdapter;
import com.obrerel.ui.share.view.SpacingItemDecoration;
import com.obrerel.ui.skin.util.SkinFactory;
import com.google.android.gms.common.util.CollectionUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.share.report.ShareStatsEvent;
import skin.SkinHelper;

public class ShareDialog3 extends BaseShareDialog implements View.OnClickListener {

    private DialogShareUWNCWebViewAdapter adapter;
    private RecyclerView recyclerView;
    private ConstraintLayout rootLayout;
    private ConstraintLayout loadingLayout;
    private ShareStatsEvent shareReport;
    /**
     * Raw list passed to the adapter once in findViews. bindPlatforms refills this same object
     * instead of replacing it, so that reference stays valid.
     */
    private final ArrayList platformList = new ArrayList();

    public ShareDialog3(Context context, int themeResId) {
        super(context, themeResId);
        this.trackKey  = "DEFAULT";
        // Views and the adapter exist from construction, so showShare and setSelectListener can
        // use them right away.
        initView();
    }

    private ShareBeanListener createItemListener() {
        return shareBean -> reportTrack(shareBean);
    }

    private ShareDialogCallback createDismissCallback() {
        // onShow reveals the loading overlay; dismiss hides it and closes the dialog only if it is
        // still showing.
        return new ShareDialogCallback() {
            @Override
            public void onShow() {
                if (ObjectUtils.isNotNull(loadingLayout)) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void dismiss() {
                if (ObjectUtils.isNotNull(loadingLayout)) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (isShowing()) {
                    ShareDialog3.this.dismiss();
                }
            }
        };
    }

    private void bindPlatforms(UWNCWebViewShareBean webViewShareBean) {
        String sourceId = webViewShareBean.getSourceID();
        List<UWNCWebViewShareBean.PlatformShareBean> platformList = webViewShareBean.getPlatformList();

        // An empty list returns early and leaves the previous entries in place.
        if (CollectionUtils.isEmpty(platformList)) {
            return;
        }

        this.platformList.clear();
        // Null entries are skipped and every kept entry gets the bean's source ID. For example,
        // [A, null, B] leaves two items, both tagged with that ID.
        for (int i = 0; i < platformList.size(); i++) {
            UWNCWebViewShareBean.PlatformShareBean item = platformList.get(i);
            if (item != null) {
                item.setSourceID(sourceId);
                this.platformList.add(item);
            }
        }

        // Both adapter calls follow the list refill, so they see the new entries.
        if (adapter != null) {
            adapter.loadPlatformShares();
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        setContentView(R.layout.view_uwnc_webview_share_normal_dialog);
        DialogUtils2.setWindowFlagsCompat(this);
        findViews();
    }

    private void findViews() {
        rootLayout = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.rv_share_top);
        loadingLayout = findViewById(R.id.cl_loading);

        ConstraintLayout clRootBg = findViewById(R.id.cl_root_bg);
        clRootBg.setOnClickListener(this);
        SkinFactory.getInstance().setBlurredBackground(rootLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DialogShareUWNCWebViewAdapter(context, this, createItemListener(), createDismissCallback(), platformList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20F, 26F));
    }


    private void reportTrack(DialogShareBean bean) {
        // Stores the clicked bean's track tag in trackValue and reports it under the DEFAULT key.
        // shareReport must already exist, which only showShare guarantees.
        if (bean != null) {
            trackValue = bean.getTrackTag();
            shareReport.reportShareClick("DEFAULT", trackValue);
        }
    }

    public ShareDialog3 showShare(UWNCWebViewShareBean webViewShareBean) {
        // Creates a new stats event on each call, keyed by source ID with share type link.
        shareReport = new ShareStatsEvent(webViewShareBean.getSourceID(), "link");
        SkinHelper.getInstance().applySkin(rootLayout);
        bindPlatforms(webViewShareBean);
        recyclerView.scrollToPosition(0);
        // Clears any loading overlay left visible by an earlier onShow.
        loadingLayout.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_root_bg) {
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
        Window window = getWindow();
        // The window matches its parent in both directions, with zero decor padding and the
        // AnimBottom animation style.
        if (window != null) {
            window.setWindowAnimations(R.style.AnimBottom);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    public void setSelectListener(ShareHandlerRegistry shareListener) {
        if (adapter != null) {
            adapter.setShareListener(shareListener);
        }
    }

    @Override
    public void show() {
        if (context instanceof BaseActivity && isActivityAlive((BaseActivity) context)) {
            super.show();
            shareReport.reportImpress();
        }
    }
}
