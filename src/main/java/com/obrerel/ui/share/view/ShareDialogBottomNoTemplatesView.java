/*
 * Bottom panel of the share dialog: a horizontal row of share targets from DialogShareAdapter,
 * plus a template row and its heading that stay GONE. Construction inflates and skins the layout.
 * setupContent must then be called to attach the adapters, add the DEFAULT template and make index
 * 0 the initial choice. Each selection, initial or clicked, updates the templates' selected flags,
 * reports to the ResultCallback and filters the share targets. hide and show slide the panel out
 * and in, and hide reports to the DismissListener when its animation ends.
 */
package com.obrerel.ui.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.model.ShareTemplate;
import com.obrerel.ui.share.DialogShareAdapter;
import com.obrerel.ui.share.TemplateShareAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.util.SkinFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

import app.share.BaseShareDialog;
import app.share.DismissListener;
import app.share.ResultCallback;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareViewProvider;
import skin.SkinHelper;

public class ShareDialogBottomNoTemplatesView extends ConstraintLayout implements View.OnClickListener {
    private Context context;
    private ConstraintLayout rootLayout;
    private RecyclerView shareRecycler;
    private RecyclerView templateRecycler;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Starts true because the panel is shown when built; hide and show flip it as soon as their
     * animation starts, not when it ends.
     */
    private boolean visible = true;
    private ResultCallback templateSelectListener;
    private DismissListener templateCallback;
    /**
     * Raw list of ShareTemplate objects shared with TemplateShareAdapter; updateSelection casts
     * each entry.
     */
    private ArrayList templates;
    private int selectedIndex;
    private TemplateShareAdapter templateAdapter;
    private DialogShareAdapter shareAdapter;
    private ShareContent shareContent;
    private TextView chooseTemplatesText;

    public ShareDialogBottomNoTemplatesView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareDialogBottomNoTemplatesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareDialogBottomNoTemplatesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        rootLayout = (ConstraintLayout) inflate.inflate(R.layout.view_share_dialog_bottom_no_templates, this, false);
        this.context = context;
        this.addView(rootLayout);
        bindViews();
    }

    /**
     * Creates the list on first use and appends one selected DEFAULT entry; the list is never
     * cleared, so each call to setupContent adds another entry.
     */
    private void addDefaultTemplate() {
        if( null == templates ) {
            templates = new ArrayList<>();
        }
        ShareTemplate defaultTemplate = new ShareTemplate(getContext().getString(R.string.share_default),
                                                          true, R.drawable.icon_default_share, "DEFAULT");

        templates.add(defaultTemplate);
    }

    /**
     * rootLayout is re-resolved by the rootView id, so skinning and later visibility changes act
     * on that view; the template row and heading are hidden here, and nothing in this class shows
     * them again.
     */
    private void bindViews() {
        TextView hiddenBt = findViewById(R.id.tv_hide);
        rootLayout = findViewById(R.id.rootView);
        shareRecycler = findViewById(R.id.rv_share);
        templateRecycler = findViewById(R.id.rv_templates);
        this.chooseTemplatesText = findViewById(R.id.tv_choose_templates);
        templateRecycler.setVisibility(View.GONE);
        this.chooseTemplatesText.setVisibility(View.GONE);
        hiddenBt.setOnClickListener(this);

        SkinHelper.getInstance().applySkin(rootLayout);
        //设置换肤
        SkinHelper.getInstance().applySkin(findViewById(R.id.tv_hide));
    }

    /**
     * Each call adds another item decoration to both rows and another DEFAULT template;
     * templateSelectListener must be non-null because selectTemplate calls it without a check.
     */
    public void setupContent(Context context, BaseShareDialog baseShareDialog, ShareContent shareContent,
                             ShareHandlerRegistry shareHandlerRegistry, ShareBeanListener shareBeanListener, String fromPage,
                             ResultCallback templateSelectListener, DismissListener dismissListener,
                             ShareViewProvider viewProvider, int selectedIndex
    ) {
        this.templateCallback = dismissListener;
        this.templateSelectListener = templateSelectListener;
        this.selectedIndex = selectedIndex;
        this.shareContent = shareContent;
        SkinHelper.getInstance().apply(rootLayout);
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareAdapter = new DialogShareAdapter(context, baseShareDialog, shareContent, shareHandlerRegistry,
                                              shareBeanListener, viewProvider, fromPage);
        shareRecycler.setAdapter(shareAdapter);
        shareRecycler.addItemDecoration(new SpacingItemDecoration(20.0F, 30.0F));

        this.addDefaultTemplate();
        templateRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        templateAdapter = new TemplateShareAdapter(R.layout.item_share_templates, this.templates, shareContent);
        templateRecycler.setAdapter(templateAdapter);
        templateRecycler.addItemDecoration(new SpacingItemDecoration(16.0F, 26.0F));
        templateAdapter.setOnItemClickListener((adapter, view, position) ->
                this.onTemplateClick(templateSelectListener, adapter, view, position)
        );

        // The initial selection uses index 0 with isInit true, so the callback can tell it apart
        // from a user click, which passes false.
        selectTemplate(templateSelectListener, shareAdapter, 0, true);
    }

    private void onTemplateClick(ResultCallback templateSelectListener, BaseQuickAdapter adapter, View view, int position) {
        selectTemplate(templateSelectListener, shareAdapter, position, false );
    }

    /**
     * Order matters: the flags are updated before the callback so it receives the list with the
     * new selection, then the template row is redrawn and the share row is filtered for the same
     * position.
     */
    private void selectTemplate(
        ResultCallback templateSelectListener, DialogShareAdapter shareAdapter, int position, boolean isInit
    ) {
        this.updateSelection(position);
        templateSelectListener.onResult(position, this.templates, isInit);
        templateAdapter.notifyDataSetChanged();
        shareAdapter.filterShareTargets(position);
    }

    /**
     * Sets selected on the entry at position and clears it on every other non-null entry; for a
     * position outside the list, e.g. 3 with one template, all entries end up unselected.
     */
    private void updateSelection(int position) {
        if (templates == null) {
            return;
        }

        for (int i = 0; i < templates.size(); i++) {
            ShareTemplate shareTemplate = (ShareTemplate) templates.get(i);
            if (shareTemplate != null) {
                shareTemplate.setSelected(position == i);
            }
        }
    }

    /**
     * A no-op unless visible. The animation is loaded once and reused, and fillAfter holds the
     * final frame until rootLayout goes GONE in onAnimationEnd, after which the DismissListener,
     * if set, is told.
     */
    public void hide() {
        if (visible) {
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
                    if ( null != templateCallback ) {
                        templateCallback.onDismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }
            });
            startAnimation(hideAnimation);
            // Cleared before the animation ends, so a second hide during the animation does
            // nothing.
            visible = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_hide) {
            hide();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * rootLayout is made VISIBLE when the animation starts so the slide-in is seen; the listener
     * is replaced on each call.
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
            startAnimation(showAnimation);
            visible = true;
        }
    }
}
