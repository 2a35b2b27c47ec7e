/*
 * Builds the bottom panel of a share dialog: a horizontal row of share targets, a horizontal row
 * of share templates, a one-time guide overlay and slide animations for showing and hiding. bind()
 * stores the callbacks and content, creates both adapters, fills the template list from the share
 * type and selects template 0. Selecting a template, by tapping it or the guide, marks it in the
 * shared list, reports it through the ResultCallback, filters the share targets by its index and
 * sets the share mode from its name. bind() must run before refreshTemplates() or any template or
 * guide click, since those use the adapters it creates.
 */
package com.obrerel.ui.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.ShareTemplate;
import com.obrerel.ui.share.DialogShareAdapter;
import com.obrerel.ui.share.TemplateShareAdapter;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.DeviceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import app.image.ImageLoader;

import app.share.BaseShareDialog;
import app.share.DismissListener;
import app.share.ResultCallback;
import app.share.ShareBeanListener;
import app.share.ShareHandlerRegistry;
import app.share.ShareViewProvider;

import skin.SkinHelper;

import java.util.ArrayList;

public class ShareDialogBottomView extends ConstraintLayout implements View.OnClickListener {
   private RecyclerView shareRecycler;
   private RecyclerView templatesRecycler;
   private TemplateShareAdapter templateAdapter;
   private DialogShareAdapter shareAdapter;
   /**
    * One list object that initTemplates() clears and refills rather than replaces; bind() hands
    * this same object to the template adapter, so later rebuilds only need a notify.
    */
   private ArrayList templates;
   private Animation showAnimation;
   private Animation hideAnimation;
   /**
    * Starts true, so show() does nothing until hide() has run; both methods flip it at once rather
    * than when the animation ends.
    */
   private boolean visible = true;
   private ConstraintLayout rootLayout;
   private DismissListener listener;
   private ConstraintLayout guideLayout;
   private RoundImageView guideCover;
   private ResultCallback templateSelectListener;
   /**
    * Fallback used by shouldShowBadge() when a Music object reports zero streams; set by bind()
    * and refreshTemplates().
    */
   private int defaultStreamCount;
   private ShareContent shareContent;

   private ImageView guideHand;
   private Context context;

    public ShareDialogBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without attaching, so the returned view is the layout's own root, which is then
        // added as a child of this view.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_share_dialog_bottom, this, false);
        this.context=context;
        addView(rootLayout);
        initViews();
    }

    private void initTemplates(ShareContent shareContent) {
        boolean shouldShowBadge = shouldShowBadge(shareContent);
        // Reuses the existing list so the adapter created in bind() keeps reading the current
        // contents.
        if (templates == null) templates = new ArrayList();
        if (!templates.isEmpty()) templates.clear();

        // When DeviceUtil.alwaysFalse() returns true, only the default template is offered and the
        // per-type lists below are skipped.
        if (DeviceUtil.alwaysFalse()) {
            templates.add(new ShareTemplate(getContext().getString(R.string.share_default), true, R.drawable.icon_default_share, "DEFAULT"));
            return;
        }

        // In each branch the default template comes first and is the only one created selected;
        // the order fixes indices, e.g. MUSIC with badge gives DEFAULT, NOWPLAYING, ARTIST, BADGE
        // as 0 to 3, PLAYLIST without badge gives DEFAULT, NOWPLAYING. Any other type leaves the
        // list empty.
        String type = shareContent.getShareType();
        if ("MUSIC".equals(type) || "ALBUM".equals(type)) {
            if (isTemplateMissing(getContext().getString(R.string.share_default)))
                templates.add(new ShareTemplate(getContext().getString(R.string.share_default), true, R.drawable.icon_default_share, "DEFAULT"));
            if (isTemplateMissing(getContext().getString(R.string.share_now_playing)))
                templates.add(new ShareTemplate(getContext().getString(R.string.share_now_playing), false, R.drawable.icon_nowplaying_share, "NOWPLAYING"));
            if (isTemplateMissing(getContext().getString(R.string.share_artist)))
                templates.add(new ShareTemplate(getContext().getString(R.string.share_artist), false, R.drawable.icon_artist_share, "ARTIST"));
            if (shouldShowBadge && isTemplateMissing(getContext().getString(R.string.share_badge)))
                templates.add(new ShareTemplate(getContext().getString(R.string.share_badge), false, R.drawable.icon_badge_share, "BADGE"));
        } else if ("PLAYLIST".equals(type)) {
            if (isTemplateMissing(getContext().getString(R.string.share_default))) {
                templates.add(new ShareTemplate(getContext().getString(R.string.share_default), true, R.drawable.icon_default_share, "DEFAULT"));
            }
            if (isTemplateMissing(getContext().getString(R.string.share_now_playing))) {
                templates.add(new ShareTemplate(getContext().getString(R.string.share_now_playing), false, R.drawable.icon_nowplaying_share, "NOWPLAYING"));
            }
            if (shouldShowBadge && isTemplateMissing(getContext().getString(R.string.share_badge))) {
                templates.add(new ShareTemplate(getContext().getString(R.string.share_badge), false, R.drawable.icon_badge_share, "BADGE"));
            }
        } else if ("ARTIST".equals(type)) {
            if (isTemplateMissing(getContext().getString(R.string.share_default))) {
                templates.add(new ShareTemplate(getContext().getString(R.string.share_default), true, R.drawable.icon_default_share, "DEFAULT"));
            }
            if (isTemplateMissing(getContext().getString(R.string.share_artist))) {
                templates.add(new ShareTemplate(getContext().getString(R.string.share_artist), false, R.drawable.icon_artist_share, "ARTIST"));
            }
        }
    }

    private void initViews() {
        TextView tvHide = findViewById(R.id.tv_hide);
        rootLayout = findViewById(R.id.rootView);
        shareRecycler = findViewById(R.id.rv_share);

        templatesRecycler = findViewById(R.id.rv_templates);
        guideLayout = findViewById(R.id.cl_guide);
        guideCover = findViewById(R.id.iv_cover_guide);
        guideHand = findViewById(R.id.iv_hand);
        tvHide.setOnClickListener(this);
        SkinFactory.getInstance().setBlurredBackground(rootLayout);
        SkinFactory.getInstance().updateGradientColor(findViewById(R.id.tv_hide));
    }

    /**
     * A Col's stream count is used as is; a Music's zero count falls back to defaultStreamCount;
     * null content or other object types count as zero. For example a Music with 0 streams and
     * defaultStreamCount 1500 gets the badge, a Col with 0 streams does not.
     */
    private boolean shouldShowBadge(ShareContent shareContent) {
        long streamCount = 0;
        if (shareContent != null) {
            Object shareObj = shareContent.getShareObj();
            if (shareObj != null) {
                if (shareObj instanceof Col) {
                    streamCount = ((Col) shareObj).getStreamCount();
                } else if (shareObj instanceof Music) {
                    streamCount = ((Music) shareObj).getStreamCount();
                    if (streamCount == 0) streamCount = defaultStreamCount;
                }
            }
        }
        // Inclusive threshold: exactly 1000 streams qualifies.
        return streamCount >= 1000;
    }

    /**
     * Linear scan by display name; null entries and entries with empty names are skipped, so only
     * a non-empty matching name counts as present.
     */
    private boolean isTemplateMissing(String name) {
        for (int i = 0; i < templates.size(); i++) {
            ShareTemplate shareTemplate = (ShareTemplate) templates.get(i);
            if (ObjectUtils.isNotNull(shareTemplate)) {
                String name1 = shareTemplate.getName();
                if (ObjectUtils.isNotEmpty(name1) && name1.equals(name)) return false;
            }
        }
        return true;
    }

    /**
     * Passes initChangeTemplate false, which sets user taps apart from the initial selection made
     * in bind().
     */
    private void onTemplateItemClick(ResultCallback templateSelectListener, BaseQuickAdapter adapter, View view, int position) {
        applyTemplate(templateSelectListener, shareAdapter, position, false);
    }

    private void applyTemplate(ResultCallback templateSelectListener, DialogShareAdapter shareAdapter, int position, boolean initChangeTemplate) {
        // Selection flags are updated first so the callback and the adapter refresh both see the
        // new choice.
        updateSelection(position);
        templateSelectListener.onResult(position, templates, initChangeTemplate);
        templateAdapter.notifyDataSetChanged();
        shareAdapter.filterShareTargets(position);
        // The share mode only changes for an index inside the list; with 3 templates, position 2
        // passes while position 3 or -1 keeps the previous mode.
        if (templates != null && templates.size() - 1 >= position && position != -1) {
            ShareTemplate shareTemplate = (ShareTemplate) templates.get(position);
            if (shareTemplate != null && !TextUtils.isEmpty(shareTemplate.getName())) {
                this.shareAdapter.setShareMode(shareTemplate.getName());
            }
        }
    }

    /**
     * A position inside the list leaves exactly that non-null template selected; a position
     * outside it clears every flag.
     */
    private void updateSelection(int position) {
        if (templates != null) {
            for (int i = 0; i < templates.size(); i++) {
                ShareTemplate shareTemplate = (ShareTemplate) templates.get(i);
                if (shareTemplate != null) {
                    shareTemplate.setSelected(position == i);
                }
            }
        }
        // Choosing index 1 hides the guide, because the guide's cover shows template 1 and its
        // clicks apply it.
        if (position == 1 && guideLayout.getVisibility() == VISIBLE) guideLayout.setVisibility(GONE);
    }

    public void bind(Context context,
                     BaseShareDialog dialog,
                     ShareContent shareContent,
                     ShareHandlerRegistry shareHandlerRegistry,
                     ShareBeanListener shareBeanListener,
                     String sourceType,
                     ResultCallback templateSelectListener,
                     DismissListener listener,
                     ShareViewProvider shareViewProvider,
                     int defaultStreamCount
    ) {
        this.listener = listener;
        this.templateSelectListener = templateSelectListener;
        this.defaultStreamCount = defaultStreamCount;
        this.shareContent = shareContent;
        SkinHelper.getInstance().applySkin(rootLayout);
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareAdapter = new DialogShareAdapter(context, dialog, shareContent, shareHandlerRegistry, shareBeanListener, shareViewProvider, sourceType);
        shareRecycler.setAdapter(shareAdapter);
        shareRecycler.addItemDecoration(new SpacingItemDecoration(20, 30));
        // Templates are built before the template adapter is created, since the adapter is given
        // the templates list.
        initTemplates(shareContent);
        templatesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        templateAdapter = new TemplateShareAdapter( R.layout.item_share_templates, templates, shareContent);
        templatesRecycler.setAdapter(templateAdapter);
        templatesRecycler.addItemDecoration(new SpacingItemDecoration(16, 26));

        templateAdapter.setOnItemClickListener((adapter, view, position) -> onTemplateItemClick(templateSelectListener, adapter, view, position));
        // The guide cover previews template 1; with fewer than two templates, null is passed to
        // the adapter's avatar and default-image lookups.
        ShareTemplate template = null;
        if (templates != null && templates.size() > 1) {
            template = (ShareTemplate) templates.get(1);
        }
        String avatar = templateAdapter.getAvatar(template);
        int defaultImage = templateAdapter.getDefaultImage(template);
        ImageLoader.setImage(guideCover, avatar, defaultImage);

        // Initial state: template 0 is selected and reported with initChangeTemplate true.
        applyTemplate(templateSelectListener, shareAdapter, 0, true);

    }

    public void showGuideIfNeeded() {
        // The stored flag limits the guide to one appearance; it is written as soon as the guide
        // is shown, not when the user taps it.
        boolean guideIsShown = AppSettings.getBoolean("share_guide_templates_is_show", false);

        // When DeviceUtil.alwaysFalse() returns true, the flag is set without ever showing the
        // guide.
        if (DeviceUtil.alwaysFalse()) {
            AppSettings.putBoolean("share_guide_templates_is_show", true);
        } else {
            if (!guideIsShown) {
                guideLayout.setVisibility(VISIBLE);
                guideHand.setOnClickListener(this);
                guideCover.setOnClickListener(this);
                AppSettings.putBoolean("share_guide_templates_is_show", true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hand || id == R.id.iv_cover_guide) {
            // Applying template 1 here also hides the guide through updateSelection().
            applyTemplate(templateSelectListener, shareAdapter, 1, false);
        } else if (id == R.id.tv_hide) {
            hide();
        }
    }

    /**
     * The animation is loaded once and reused; fill-after holds the end state until the animation
     * ends, when rootLayout goes GONE and the dismiss listener runs.
     */
    public void hide() {
        if (!visible) return;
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
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(hideAnimation);
        // Set before the animation finishes, so another hide() while it runs returns early and
        // cannot start a second dismiss.
        visible = false;
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Rebuilds the list in place with a new fallback count, e.g. adding the badge once a
     * zero-stream Music's fallback reaches 1000. The new templates carry their constructor flags,
     * so DEFAULT shows as selected, while neither the ResultCallback nor the share targets are
     * updated.
     */
    public void refreshTemplates(int defaultStreamCount) {
        this.defaultStreamCount = defaultStreamCount;
        initTemplates(shareContent);
        templateAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors hide(): rootLayout is made visible when the animation starts because hide() left it
     * GONE.
     */
    public void show() {
        if (visible) return;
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
