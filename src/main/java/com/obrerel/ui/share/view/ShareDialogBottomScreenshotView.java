/*
 * Bottom panel of the screenshot share dialog, holding only a horizontal row of share targets from
 * DialogShareScreenshotAdapter. setupContent must run before setTrackTemplate, which uses the
 * adapter it creates. hide and show slide the panel with the same animations as the template
 * panel. Both may be called from a background thread, in which case the animation start is posted
 * to this view's message queue.
 */
package com.obrerel.ui.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.share.DialogShareScreenshotAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.util.SkinFactory;
import com.jeremyliao.liveeventbus.utils.ThreadUtils;
import com.belnelin.drarelia.R;

import app.share.BaseShareDialog;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareViewProvider;
import skin.SkinHelper;

public class ShareDialogBottomScreenshotView extends ConstraintLayout {
    private Context context;
    private ConstraintLayout rootLayout;
    private RecyclerView shareRecycler;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True from construction; it tracks the state requested by the last hide or show, and is set
     * even when the animation start is posted and has not run yet.
     */
    private boolean visible = true;
    private DialogShareScreenshotAdapter screenshotAdapter;

    public ShareDialogBottomScreenshotView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareDialogBottomScreenshotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareDialogBottomScreenshotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        rootLayout = (ConstraintLayout) inflate.inflate(R.layout.view_share_dialog_screenshot_bottom, this, false);
        this.context = context;
        this.addView(rootLayout);
        bindViews();
    }

    private void bindViews() {
        // rootLayout is re-resolved by the rootView id; hide and show change that view's
        // visibility while the animations run on this outer view.
        rootLayout = findViewById(R.id.rootView);
        shareRecycler = findViewById(R.id.rv_share);
        SkinHelper.getInstance().applySkin(rootLayout);
        //设置换肤
        SkinHelper.getInstance().applySkin(findViewById(R.id.tv_hide));
    }

    /**
     * Each call adds another item decoration to the share row; the other arguments go straight to
     * the adapter.
     */
    public void setupContent(Context context, BaseShareDialog baseShareDialog, ShareContent shareContent, ShareHandlerRegistry shareHandlerRegistry,
                             ShareBeanListener shareBeanListener, String fromPage,
                             ShareViewProvider viewProvider
    ) {

        SkinHelper.getInstance().apply(rootLayout);
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        screenshotAdapter = new DialogShareScreenshotAdapter(context, baseShareDialog, shareContent, shareHandlerRegistry,
                                                             shareBeanListener, viewProvider, fromPage
                                                             );
        shareRecycler.setAdapter(screenshotAdapter);
        shareRecycler.addItemDecoration(new SpacingItemDecoration(20.0F, 30.0F));

    }

    /**
     * Unlike the template panel, hiding here fires no dismiss callback. A panel on screen goes GONE
     * when its hide animation ends; one not shown yet (hidden as the dialog is built) at once.
     */
    public void hide() {
        // isShown is false when this view or an ancestor is not visible, or when the view is not
        // attached to a window, so the panel goes GONE without animating.
        if (visible && !isShown()) {
            rootLayout.setVisibility(View.GONE);
            visible = false;
        } else if (visible) {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.share_bottom_out);
            }
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // startAnimation runs directly only on the main thread; otherwise playHideAnimation is
            // posted so the start happens there, while visible flips right away.
            if (ThreadUtils.isMainThread()) {
                startAnimation(hideAnimation);
            } else {
                post(() -> playHideAnimation());
            }
            visible = false;
        }
    }

    /**
     * Posted from hide; it reads hideAnimation when it runs, and hide has already loaded it by
     * then.
     */
    private void playHideAnimation() {
        startAnimation(hideAnimation);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Delegates to the adapter to drop its share-to-friend items; calling it before setupContent
     * fails because the adapter is still null.
     */
    public void setTrackTemplate() {
        screenshotAdapter.removeShareToFriendItems();
    }

    /**
     * Mirrors hide without the isShown shortcut: rootLayout turns VISIBLE when the animation
     * starts, and the start is posted when called off the main thread.
     */
    public void show() {
        if (!visible) {
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(context, R.anim.share_bottom_in);
            }
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rootLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (ThreadUtils.isMainThread()) {
                startAnimation(showAnimation);
            } else {
                post(() -> playShowAnimation());
            }
            visible = true;
        }
    }

    private void playShowAnimation() {
        startAnimation(showAnimation);
    }
}
