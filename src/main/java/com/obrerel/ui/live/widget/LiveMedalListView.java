/*
 * Shows a row of medal badges inside the inflated horizontal LinearLayout, keeping only as many
 * leading medals as fit the available width. setMedalSize must run first: it fixes every pixel
 * dimension, and until it does setMedalList clears sourceTag and does nothing. setMedalList queues
 * its work with post. That work applies gravity, lets selectFittingMedals pick the fitting prefix,
 * trims surplus children and calls bindMedalItem for each kept medal. bindMedalItem reuses a child
 * when its tag holds the same medal type and otherwise inflates the layout for that type. A tap on
 * a badge goes to the listener together with the current sourceTag.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageLoader;
import app.live.listener.LiveMedalListener;

import com.blankj.utilcode.util.ImageUtils;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveMedalListView extends FrameLayout {

    private LinearLayout medalLayout;
    /**
     * Limit in pixels, set from dp by setMaxWrapWidth; while it is zero or negative, the view's
     * measured width is used instead.
     */
    private int maxWrapWidth;

    /**
     * 1 小 ;
     * 0 中；
     */
    private int medalSizeType = -1;
    /**
     * Pixel sizes filled by setMedalSize; they stay zero until a size type of 0 or 1 is chosen.
     */
    private int medalWidth;
    private int medalHeight;
    private int medalBgWidth;
    private int medalBgHeight;
    private int medalIconSize;

    /**
     * Plain number passed to TextView.setTextSize, which treats it as sp, and converted with
     * dpToPx when text is measured.
     */
    private int medalTextSize;
    private int levelTextWidth;

    /**
     * Start margin before every badge except the first, counted the same way in
     * accumulateItemWidth.
     */
    private int itemSpacing;
    /**
     * Extra width given to task medals (type 0) whose level is 100 or more, and to their
     * background and level text.
     */
    private int highLevelExtraWidth;

    /**
     * 0 = start, 1 = center, 2 = end; any other value leaves the row's gravity as it was.
     */
    private int gravityMode;

    /**
     * Passed back to the listener with each clicked medal; reset to empty when a list is refused.
     */
    private String sourceTag;

    private LiveMedalListener clickMedalListener;

    public LiveMedalListView(Context context) {
        this(context, null);
    }

    public LiveMedalListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMedalListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_medal_list_view, this, true);
        findViews();
    }

    private void findViews() {
        medalLayout = findViewById(R.id.ll_medal_list);
    }

    private void onMedalClick(LiveMedalListBean data, View view) {
        if (clickMedalListener != null) {
            clickMedalListener.onMedalSelected(data, sourceTag);
        }
    }

    public void setClickMedalListener(LiveMedalListener clickMedalListener) {
        this.clickMedalListener = clickMedalListener;
    }

    public void setMaxWrapWidth(int maxWrapWidth) {
        // The argument is in dp and is stored in pixels.
        this.maxWrapWidth = CommonUtils.dpToPx(maxWrapWidth);
    }

    public void setMedalList(List<LiveMedalListBean> medalList, String sourceTag) {
        // Without a size type no badge dimensions exist, so the list is ignored.
        if (medalLayout == null || medalSizeType == -1) {
            this.sourceTag = "";
            return;
        }
        this.sourceTag = sourceTag;
        if (medalList == null || medalList.isEmpty()) {
            // Clearing is posted as well, so it keeps its order relative to earlier posted
            // rebuilds.
            post(new Runnable() {
                @Override
                public void run() {
                    medalLayout.removeAllViews();
                }
            });
            return;
        }

        // Deferred to the view's message queue; the width it reads is whatever measurement exists
        // when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayoutGravity();
                List<LiveMedalListBean> fittingBeans = selectFittingMedals(medalList);
                // Drops surplus trailing children, always removing at the first index past the
                // kept range. For example, 5 children and 3 fitting medals give two removals at
                // index 3.
                if (medalLayout != null && medalLayout.getChildCount() - fittingBeans.size() > 0) {
                    int removeViewCount = medalLayout.getChildCount() - fittingBeans.size();
                    int fittingBeansSize = fittingBeans.size();
                    for (int i = 0; i < removeViewCount; i++) {
                        if (medalLayout.getChildCount() > fittingBeansSize) {
                            medalLayout.removeViewAt(fittingBeansSize);
                        }
                    }
                }

                // An empty result means even the first medal does not fit, so the row is cleared.
                if (fittingBeans.size() > 0) {
                    for (int i = 0; i < fittingBeans.size(); i++) {
                        bindMedalItem(i, fittingBeans.get(i));
                    }
                } else {
                    if (medalLayout != null) {
                        medalLayout.removeAllViews();
                    }
                }

            }
        });
    }

    /**
     * Returns the longest prefix of the list whose summed width, spacing included, stays within
     * the limit, so a medal that overflows ends the scan even if later ones are narrower.
     */
    private List<LiveMedalListBean> selectFittingMedals(List<LiveMedalListBean> medalList) {
        // Falls back to the measured width, which is zero before the first layout pass, and that
        // yields an empty list.
        int maxWidth = maxWrapWidth > 0 ? maxWrapWidth : getMeasuredWidth();
        List<LiveMedalListBean> fittingMedals = new ArrayList<>();
        int currentWidth = 0;
        int width = medalWidth;
        if (medalList != null && medalList.size() > 0) {
            // A leading image medal (type 1) carries its own width, which replaces the standard
            // medal width in the early check.
            if (medalList.get(0).getType() == 1) {
                width = medalList.get(0).getWidth();
            }
        }
        // Exits early when not even one badge fits.
        if (maxWidth < width) {
            return fittingMedals;
        }
        if (ObjectUtils.hasItems(medalList)) {
            for (int i = 0; i < medalList.size(); i++) {
                LiveMedalListBean medal = medalList.get(i);
                currentWidth = accumulateItemWidth(medal, currentWidth, i);
                if (maxWidth < currentWidth) {
                    break;
                }
                fittingMedals.add(medal);
            }
        }
        return fittingMedals;
    }

    /**
     * Adds one medal's width to the running total, using the same widths bindMedalItem assigns.
     * Types 1 and -1 use the bean width, type 0 uses medalWidth plus the high-level extra, and
     * type 50 uses medalWidth plus the name extra. Unknown types add only spacing. In the small
     * size, a limit of 100dp with three level-5 task medals gives 34, then 70, then 106, so two
     * fit.
     */
    private int accumulateItemWidth(LiveMedalListBean medal, int currentWidth, int index) {
        if (medal.getType() == 1 || medal.getType() == -1) {
            currentWidth += medal.getWidth();
        } else if (medal.getType() == 0) {
            currentWidth += medalWidth;
            if (medal.getLevel() >= 100) {
                currentWidth += highLevelExtraWidth;
            }
        } else if (medal.getType() == 50) {
            currentWidth += medalWidth;
            currentWidth += measureNameExtraWidth(medal);
        }
        if (index > 0) {
            currentWidth += itemSpacing;
        }
        return currentWidth;
    }

    /**
     * A name of up to two characters gets a fixed 3dp. A longer name gets the measured width of
     * everything after its second character plus 2dp, so "ABCD" adds the width of "CD" plus 2dp.
     */
    private int measureNameExtraWidth(LiveMedalListBean medal) {
        if (medal == null) return 0;
        String name = medal.getMedalName();
        if (ObjectUtils.isEmpty(name)) return 0;
        int nameCount = name.length();
        if (nameCount > 2) {
            return (int) measureTextWidth(name.substring(2, nameCount), DisplayUtils.dpToPx(medalTextSize)) + DisplayUtils.dpToPx(2.0F);
        } else {
            return DisplayUtils.dpToPx(3.0F);
        }
    }

    /**
     * Binds a medal to the child at the given index: it reuses that child if its tag holds the
     * same type, and otherwise removes it so the new view can be inserted at the same position.
     * Any exception is swallowed, so a failing item leaves the row as it stands.
     */
    private void bindMedalItem(int index, LiveMedalListBean data) {
        try {
            if (medalLayout == null || data == null) {
                return;
            }

            View medalView = null;
            if (medalLayout.getChildCount() > index) {
                // The tag is the medal type set when the view was inflated; removing a child
                // shifts the later children down by one.
                if ((Integer) medalLayout.getChildAt(index).getTag() == data.getType()) {
                    medalView = medalLayout.getChildAt(index);
                } else {
                    medalLayout.removeViewAt(index);
                }
            }
            // New params on every bind; each type then replaces the width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            if (data.getType() == -1) {
                if (medalView == null) {
                    // Inflated without a parent, so the root layout params in the XML are ignored
                    // and the params above decide the size.
                    medalView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_moderator, null);
                    medalView.setTag(data.getType());
                }
                params.width = data.getWidth();
                params.height = medalHeight;
            } else if (data.getType() == 0) {
                if (medalView == null) {
                    medalView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_task, null);
                    medalView.setTag(data.getType());
                }
                ImageView medalBg = medalView.findViewById(R.id.iv_bg);
                ImageView medalIcon = medalView.findViewById(R.id.iv_icon);
                TextView medalLevel = medalView.findViewById(R.id.tv_level);

                params.width = (data.getLevel() >= 100 ? medalWidth + highLevelExtraWidth : medalWidth);
                params.height = medalHeight;
                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) medalIcon.getLayoutParams();
                iconLayoutParams.width = iconLayoutParams.height = medalIconSize;
                medalIcon.setLayoutParams(iconLayoutParams);
                // Clears the old picture first, so a reused view does not show the previous medal
                // while the new image loads.
                medalIcon.setImageResource(0);
                ImageLoader.setImage(medalIcon, data.getCompleteIcon(), 0);
                ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) medalBg.getLayoutParams();
                bgLayoutParams.width = data.getLevel() >= 100 ? medalBgWidth + highLevelExtraWidth : medalBgWidth;
                bgLayoutParams.height = medalBgHeight;
                medalBg.setLayoutParams(bgLayoutParams);
                String bgUrl = data.getCompleteIconBackground();
                // Size types 0 and 1 swap the complete background URL for a sized variant of the
                // raw background; any other type keeps the complete URL.
                if (medalSizeType == 0) {
                    bgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getIconBackground(), "_49_30."));
                } else if (medalSizeType == 1) {
                    bgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getIconBackground(), "_31_18."));
                }
                medalBg.setImageResource(0);
                ImageLoader.setImageSized(medalBg, bgUrl, 0, 0);
                ConstraintLayout.LayoutParams levelLayoutParams = (ConstraintLayout.LayoutParams) medalLevel.getLayoutParams();
                levelLayoutParams.width = (data.getLevel() >= 100 ? levelTextWidth + highLevelExtraWidth : levelTextWidth);
                medalLevel.setText(String.valueOf(data.getLevel()));
                // Text size is in sp here.
                medalLevel.setTextSize(medalTextSize);
                medalLevel.setLayoutParams(levelLayoutParams);
            } else if (data.getType() == 50) {
                if (medalView == null) {
                    medalView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_fans, null);
                    medalView.setTag(data.getType());
                }
                ImageView medalBg = medalView.findViewById(R.id.iv_bg);
                ImageView medalIcon = medalView.findViewById(R.id.iv_icon);
                TextView medalName = medalView.findViewById(R.id.tv_name);
                TextView medalLevel = medalView.findViewById(R.id.tv_level);
                // Badge and background widen by the same name extra that accumulateItemWidth
                // counts.
                params.width = (medalWidth + measureNameExtraWidth(data));
                params.height = medalHeight;
                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) medalIcon.getLayoutParams();
                iconLayoutParams.width = iconLayoutParams.height = medalIconSize;
                medalIcon.setLayoutParams(iconLayoutParams);
                medalIcon.setImageResource(0);
                ImageLoader.setImage(medalIcon, ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getIcon(), "_20_20.")), 0);
                ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) medalBg.getLayoutParams();
                bgLayoutParams.width = (medalBgWidth + measureNameExtraWidth(data));
                bgLayoutParams.height = medalBgHeight;
                medalBg.setLayoutParams(bgLayoutParams);

                String bgUrl = data.getCompleteIconBackground();
                if (medalSizeType == 0) {
                    bgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getIconBackground(), "_60_18."));
                } else if (medalSizeType == 1) {
                    bgUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getIconBackground(), "_40_12."));
                }
                medalBg.setImageResource(0);
                // This background is drawn as the view's background rather than its image, so both
                // are cleared.
                medalBg.setBackgroundResource(0);
                final String tagUrl = bgUrl;
                // The tag records which URL this view expects; the callback drops a bitmap that
                // arrives after the view was rebound to another URL.
                medalBg.setTag(tagUrl);
                ImageLoader.loadBitmapSquare(getContext(), bgUrl, 0, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (!TextUtils.equals(tagUrl, (String) medalBg.getTag())) return;
                        Drawable bg = ImageUtils.bitmap2Drawable(resource);
                        medalBg.setBackground(bg);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                medalLevel.setText(String.valueOf(data.getLevel()));
                ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) medalName.getLayoutParams();
                // The name view is sized to the full measured name, independent of the extra width
                // added to the badge.
                nameLayoutParams.width = (int) measureTextWidth(data.getMedalName(), DisplayUtils.dpToPx(medalTextSize));
                medalName.setText(data.getMedalName());
                medalName.setTextSize(medalTextSize);
                medalName.setLayoutParams(nameLayoutParams);
            } else if (data.getType() == 1) {
                if (medalView == null) {
                    medalView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_image, null);
                    medalView.setTag(data.getType());
                }
                // The image medal is configured only when its inflated root is an ImageView;
                // otherwise it keeps wrap-content width.
                if (medalView instanceof ImageView) {
                    ImageView medalImage = (ImageView) medalView;
                    medalImage.setImageResource(0);
                    ImageLoader.setImage(medalImage, data.getCompleteIconBackground(), 0);
                    params.width = data.getWidth();
                    params.height = medalHeight;
                }
            }

            if (medalView != null) {
                // Spacing goes on every badge except the first, matching the spacing added in
                // accumulateItemWidth.
                if (index > 0) {
                    params.setMarginStart(itemSpacing);
                }
                medalView.setLayoutParams(params);
                View finalMedalView = medalView;
                // The listener is replaced on every bind, so a reused view reports the medal it
                // currently shows.
                medalView.setOnClickListener(v -> onMedalClick(data, finalMedalView));
            }

            // Only views not yet attached are added; the index is clamped to the child count,
            // because addView rejects a position past the end.
            if (medalView != null && medalLayout.indexOfChild(medalView) < 0) {
                int safeIndex = index;
                if (index > medalLayout.getChildCount()) {
                    safeIndex = medalLayout.getChildCount();
                }
                medalLayout.addView(medalView, safeIndex);
            }
        } catch (Exception ignored) {
        }
    }

    private void updateLayoutGravity() {
        if (medalLayout == null) {
            return;
        }
        // The cast assumes the row's direct parent is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) medalLayout.getLayoutParams();
        if (gravityMode == 1) {
            params.gravity = Gravity.CENTER;
        } else if (gravityMode == 0) {
            params.gravity = Gravity.START;
        } else if (gravityMode == 2) {
            params.gravity = Gravity.END;
        }
        medalLayout.setLayoutParams(params);
    }

    /**
     * Returns the children in row order, keeping only those for which ObjectUtils.isVisible holds.
     */
    public List<View> getViewList() {
        List<View> viewList = new ArrayList<>();
        int itemCount = medalLayout.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = medalLayout.getChildAt(i);
            if (ObjectUtils.isVisible(child)) {
                viewList.add(child);
            }
        }
        return viewList;
    }

    /**
     * Uses a fresh Paint with the default typeface, so the result in pixels ignores the TextView's
     * own font settings.
     */
    public float measureTextWidth(String text, float fontSize) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(fontSize);

        return paint.measureText(text);
    }

    /**
     * Size 0 and size 1 each set a full group of pixel dimensions. Any other value is stored, but
     * the dimensions keep their earlier values. The gravity mode is stored here and applied the
     * next time setMedalList runs.
     */
    public void setMedalSize(int size, int gravityMode) {
        medalSizeType = size;
        if (medalSizeType == 0) {
            medalWidth = CommonUtils.dpToPx(49.0F);
            medalHeight = CommonUtils.dpToPx(30.0F);
            medalBgWidth = CommonUtils.dpToPx(34.0F);
            medalBgHeight = CommonUtils.dpToPx(18.0F);
            medalIconSize = CommonUtils.dpToPx(30.0F);
            itemSpacing = CommonUtils.dpToPx(4.0F);
            highLevelExtraWidth = CommonUtils.dpToPx(8.0F);
            levelTextWidth = CommonUtils.dpToPx(14.0F);
            medalTextSize = 13;
        } else if (medalSizeType == 1) {
            medalWidth = CommonUtils.dpToPx(34.0F);
            medalHeight = CommonUtils.dpToPx(20.0F);
            medalBgWidth = CommonUtils.dpToPx(24.0F);
            medalBgHeight = CommonUtils.dpToPx(12.0F);
            medalIconSize = CommonUtils.dpToPx(20.0F);
            itemSpacing = CommonUtils.dpToPx(2.0F);
            highLevelExtraWidth = CommonUtils.dpToPx(6.0F);
            levelTextWidth = CommonUtils.dpToPx(11.0F);
            medalTextSize = 10;
        }
        this.gravityMode = gravityMode;
    }
}
