/*
 * Lays out a horizontal row of medals in the ll_medal_list container, for three medal types: 0
 * (icon, background and level), 50 (icon, background, name and level) and 1 (one image with its
 * own width). setMedalSize must run first to fix the style and pixel sizes; until then
 * setMedalList does nothing. setMedalList posts the work: it applies gravity, keeps only the
 * leading medals that fit the width, trims surplus children, and binds each medal with bindMedal.
 * bindMedal reuses an existing child when its tag matches the medal type. Taps report the medal
 * and the last source string to the MedalClickListener.
 */
package com.drarelia.common.view.medal;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.base.utils.ImageLoader;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.R;
import com.drarelia.common.entity.LiveMedalListBean;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;


import com.drarelia.base.utils.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;
import utils.TextSizeUtils;
import com.obrerel.lib.util.ImageUrlUtils;

public class LiveMedalListView extends FrameLayout {

    //勋章大小  0小  1中
    public int medalStyle = -1;

    //基本宽度
    public int baseWidth;
    // 项目高度
    public int itemHeight;
    //背景图宽度
    public int bgWidth;
    //背景图高度
    public int bgHeight;
    //图标大小
    public int iconSize;
    // 项目间距
    public int itemSpacing;
    //等级数值额外宽度
    public int levelExtraWidth;
    // 等级文字宽度
    public int levelTextWidth;
    //字体大小
    public int textSize;
    // 重力方向
    public int gravity;
    // 最大宽度
    public int maxWrapWidth;

    public MedalClickListener clickListener;
    public LinearLayout medalContainer;
    /**
     * Set by setMedalList and passed along with each click. It is reset to empty when the list is
     * rejected.
     */
    public String source;

    public LiveMedalListView(Context context) {
        this(context, null);
    }

    public LiveMedalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LiveMedalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so initContainer can find ll_medal_list right away.
        LayoutInflater.from(context).inflate(R.layout.view_live_medal_list_view, this, true);
        initContainer(); // Initialize the container
    }

    public final void initContainer() {
        medalContainer = findViewById(R.id.ll_medal_list);
    }

    private void onMedalClicked(LiveMedalListBean medal, View view) {
        if (clickListener != null) {
            clickListener.onMedalClick(medal, source);
        }
    }

    /**
     * Binds one medal at position i. The child already there is reused when its Integer tag equals
     * the medal type; otherwise it is removed and a fresh layout is inflated and tagged with the
     * type. Types other than 0, 50 and 1 leave no child at i. Any exception is printed and
     * swallowed, which leaves the row only partly bound.
     */
    public final void bindMedal(int i, LiveMedalListBean liveMedalListBean) {
        try {
            if (medalContainer == null || liveMedalListBean == null) return;

            View oldView = null;
            if (medalContainer.getChildCount() > i) {
                final View approachView = medalContainer.getChildAt(i);
                // The cast needs each child to carry an Integer tag, which every view added by
                // this method gets.
                if ((int) approachView.getTag() == liveMedalListBean.getType()) {
                    oldView = medalContainer.getChildAt(i);
                } else {
                    medalContainer.removeViewAt(i);
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (liveMedalListBean.getType() == 0) {
                if (oldView == null) {
                    oldView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_task, null);
                    oldView.setTag(liveMedalListBean.getType());
                }
                ImageView icon_bg = oldView.findViewById(R.id.iv_bg);
                ImageView iv_icon = oldView.findViewById(R.id.iv_icon);
                TextView tv_level = oldView.findViewById(R.id.tv_level);
                // A level of 100 or more widens the item, the background and the level text by
                // levelExtraWidth. With size 0, a level-120 medal is 49 + 8 = 57 dp wide instead
                // of 49 dp.
                layoutParams.width = liveMedalListBean.getLevel() >= 100 ? baseWidth + levelExtraWidth : baseWidth;
                layoutParams.height = itemHeight;

                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) iv_icon.getLayoutParams();
                iconLayoutParams.width = iconSize;
                iconLayoutParams.height = iconSize;
                iv_icon.setLayoutParams(iconLayoutParams);
                // Clearing the image first stops a reused view from showing the previous medal's
                // icon while the new one loads.
                iv_icon.setImageResource(0);
                ImageLoader.loadImage(iv_icon, liveMedalListBean.getCompleteIcon(), 0);

                ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) icon_bg.getLayoutParams();
                bgLayoutParams.width = liveMedalListBean.getLevel() >= 100 ? bgWidth + levelExtraWidth : bgWidth;
                bgLayoutParams.height = bgHeight;
                icon_bg.setLayoutParams(bgLayoutParams);
                String backgroundUrl = "";
                // Styles 0 and 1 ask for a sized variant of the background through the suffix. Any
                // other style uses the complete background URL as given.
                if (medalStyle == 0) {
                    backgroundUrl = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(liveMedalListBean.getIconBackground(), "_49_30."));
                } else if (medalStyle == 1) {
                    backgroundUrl = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(liveMedalListBean.getIconBackground(), "_31_18."));
                } else {
                    backgroundUrl = liveMedalListBean.getCompleteIconBackground();
                }
                icon_bg.setImageResource(0);
                ImageLoader.loadImageWithPlaceholders(icon_bg, backgroundUrl, 0, 0);
                ConstraintLayout.LayoutParams levelLayoutParams = (ConstraintLayout.LayoutParams) tv_level.getLayoutParams();
                levelLayoutParams.width = liveMedalListBean.getLevel() >= 100 ? levelTextWidth + levelExtraWidth : levelTextWidth;
                tv_level.setText(String.valueOf(liveMedalListBean.getLevel()));
                tv_level.setTextSize(textSize);
                tv_level.setLayoutParams(levelLayoutParams);
            } else if (liveMedalListBean.getType() == 50) {
                if (oldView == null) {
                    oldView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_fans, null);
                    oldView.setTag(liveMedalListBean.getType());
                }
                final ImageView icon_bg = oldView.findViewById(R.id.iv_bg);
                ImageView image_fans_icon = oldView.findViewById(R.id.iv_icon);
                TextView fans_name = oldView.findViewById(R.id.tv_name);
                TextView fans_level = oldView.findViewById(R.id.tv_level);
                // Fans medals grow by getNameWidth, the same amount accumulateWidth counted when
                // the medal was chosen to fit.
                layoutParams.width = baseWidth + getNameWidth(liveMedalListBean);
                layoutParams.height = itemHeight;
                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) image_fans_icon.getLayoutParams();
                iconLayoutParams.width = iconSize;
                iconLayoutParams.height = iconSize;
                image_fans_icon.setLayoutParams(iconLayoutParams);
                image_fans_icon.setImageResource(0);
                String iconUrl = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(liveMedalListBean.getIcon(), "_20_20."));
                ImageLoader.loadImage(image_fans_icon, iconUrl, 0);

                ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) icon_bg.getLayoutParams();
                bgLayoutParams.width = bgWidth + getNameWidth(liveMedalListBean);
                bgLayoutParams.height = bgHeight;
                icon_bg.setLayoutParams(bgLayoutParams);
                String url = "";
                if (medalStyle == 0) {
                    url = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(liveMedalListBean.getIconBackground(), "_49_30."));
                } else if (medalStyle == 1) {
                    url = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(liveMedalListBean.getIconBackground(), "_40_12."));
                } else {
                    url = liveMedalListBean.getCompleteIconBackground();
                }
                icon_bg.setImageResource(0);
                icon_bg.setBackgroundResource(0);
                final String bgUrl = url;
                // The URL kept in the tag lets the callback below drop a bitmap that arrives after
                // the view has been rebound to another URL, so a reused view never gets an old
                // background.
                icon_bg.setTag(bgUrl);
                ImageLoader.loadBitmap(getContext(), url, 0, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (!TextUtils.equals(bgUrl, (String) icon_bg.getTag())) return;
                        icon_bg.setBackground(ImageUtils.bitmap2Drawable(resource));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
                fans_level.setText(String.valueOf(liveMedalListBean.getLevel()));
                ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) fans_name.getLayoutParams();
                // The name view is sized to the measured text width of the full name.
                nameLayoutParams.width = (int) measureTextWidth(liveMedalListBean.getMedalName(), TextSizeUtils.toSp(10));
                fans_name.setText(liveMedalListBean.getMedalName());
                fans_name.setTextSize(10);
                fans_name.setLayoutParams(nameLayoutParams);
            } else if (liveMedalListBean.getType() == 1) {
                if (oldView == null) {
                    oldView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_medal_list_view_image, null);
                    oldView.setTag(liveMedalListBean.getType());
                }
                // The content is bound only if the inflated layout root is an ImageView. The width
                // comes from the medal data, not from the style.
                if (oldView instanceof ImageView) {
                    ImageView imageView = (ImageView) oldView;
                    imageView.setImageResource(0);
                    ImageLoader.loadImage(imageView, liveMedalListBean.getCompleteIconBackground(), 0);
                    layoutParams.width = liveMedalListBean.getWidth();
                    layoutParams.height = itemHeight;
                }
            }
            if (oldView != null) {
                // Every item except the first gets itemSpacing as its start margin, the same
                // spacing accumulateWidth adds for index > 0.
                if (i > 0) {
                    layoutParams.setMarginStart(itemSpacing);
                }
                oldView.setLayoutParams(layoutParams);
                // The listener is replaced on each bind, so a reused view reports the medal it
                // shows now.
                oldView.setOnClickListener(v -> onMedalClicked(liveMedalListBean, v));
            }
            // indexOfChild is negative only for a freshly inflated view, since a reused view is
            // already in place. The index is clamped to the child count because addView rejects an
            // index past the end.
            if (oldView != null && medalContainer.indexOfChild(oldView) < 0) {
                int adjustedIndex = i;
                if (i > medalContainer.getChildCount()) {
                    adjustedIndex = medalContainer.getChildCount();
                }
                medalContainer.addView(oldView, adjustedIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of two characters or fewer add a fixed TextSizeUtils.toSp(3). Longer names add the
     * measured width of everything after the first two characters plus toSp(2); for example,
     * "ABCDE" adds the width of "CDE" plus toSp(2).
     */
    public final int getNameWidth(LiveMedalListBean item) {
        if (item == null) return 0;
        String medalName = item.getMedalName();
        // Null items and names that ObjectUtils.isEmpty matches add no width.
        if (ObjectUtils.isEmpty(medalName)) return 0;
        int length = medalName.length();
        if (length > 2) {
            return (int) measureTextWidth(medalName.substring(2, length), TextSizeUtils.toSp(10)) + TextSizeUtils.toSp(2);
        }
        return TextSizeUtils.toSp(3);
    }

    /**
     * Returns a new list, separate from the container's own children.
     */
    public List<View> getViewList() {
        List<View> viewList = new ArrayList();
        int count = medalContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = medalContainer.getChildAt(i);
            // Only children accepted by ObjectUtils.isNotEmpty are returned.
            if (ObjectUtils.isNotEmpty(child)) {
                viewList.add(child);
            }
        }
        return viewList;
    }

    // 筛选出最大宽度内能放下的勋章
    public final List<LiveMedalListBean> getFittingMedals(List<LiveMedalListBean> medaldataList) {
        // getMeasuredWidth is 0 until the view has been measured, so without maxWrapWidth an
        // unmeasured view fits no medals.
        int maxWidthCur = maxWrapWidth > 0 ? maxWrapWidth : getMeasuredWidth();
        List<LiveMedalListBean> fitMedalList = new ArrayList<>();
        // 获取第一个元素
        LiveMedalListBean firstItem = null;
        if (medaldataList != null && medaldataList.size() > 0) {
            firstItem = medaldataList.get(0);
        }
        // This quick check uses only the first medal's base width, or its own width for type 1;
        // the loop below still checks the full width.
        int firstWidth = firstItem != null && firstItem.getType() == 1 ? firstItem.getWidth() : baseWidth; // 第一个元素的宽度
        if (maxWidthCur < firstWidth) return fitMedalList;

        if (ObjectUtils.isNotEmpty(medaldataList)) {
            int totalWidth = 0;
            // Only a leading run is kept: the first medal that overflows ends the loop, even if
            // later, narrower ones would fit. With size 1 (34 dp items, 3 dp spacing) and a 100 dp
            // limit, three type-0 medals below level 100 give totals of 34, 71 and then 108, so
            // two are kept.
            for (int i = 0; i < medaldataList.size(); i++) {
                totalWidth = accumulateWidth(medaldataList.get(i), totalWidth, i);
                if (maxWidthCur >= totalWidth) {
                    fitMedalList.add(medaldataList.get(i));
                } else {
                    break;
                }
            }
        }

        return fitMedalList;
    }

    // 得到文本宽度
    public float measureTextWidth(String text, float textSize) {
        if (TextUtils.isEmpty(text)) return 0;
        // A new Paint is built on each call, and textSize is in pixels, the unit Paint.setTextSize
        // uses.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }


    /**
     * Returns totalWidth plus this item's width and, from the second item on, itemSpacing. Unknown
     * types add only the spacing.
     */
    public final int accumulateWidth(LiveMedalListBean item, int totalWidth, int index) {
        if (item.getType() == 1) {
            totalWidth += item.getWidth();
        } else if (item.getType() == 0) {
            totalWidth += baseWidth;
            totalWidth += item.getLevel() >= 100 ? levelExtraWidth : 0;
        } else if (item.getType() == 50) {
            totalWidth += baseWidth;
            totalWidth += getNameWidth(item);
        }

        if (index > 0) {
            totalWidth += itemSpacing;
        }

        return totalWidth;
    }

    // 重力
    public final void applyGravity() {
        if (medalContainer == null) return;
        LayoutParams containerLayoutParams = (LayoutParams) medalContainer.getLayoutParams();
        // Codes 0, 1 and 2 map to start, center and end; any other value leaves the container's
        // current gravity unchanged.
        if (gravity == 1) {
            containerLayoutParams.gravity = Gravity.CENTER;
        } else if (gravity == 0) {
            containerLayoutParams.gravity = Gravity.START;
        } else if (gravity == 2) {
            containerLayoutParams.gravity = Gravity.END;
        }
        medalContainer.setLayoutParams(containerLayoutParams);
    }

    // 对外暴露点击事件监听
    public void setClickMedalListener(MedalClickListener listener) {
        clickListener = listener;
    }

    // 设置勋章列表
    public void setMedalList(List<LiveMedalListBean> medals, String source) {
        // Without the container, or without a style from setMedalSize, nothing is drawn and the
        // stored source is cleared.
        if (medalContainer == null || medalStyle == -1) {
            this.source = "";
            return;
        }
        this.source = source;
        if (medals == null || medals.isEmpty()) {
            // The clearing is posted too, so it runs after any update posted earlier, in queue
            // order.
            post(() -> medalContainer.removeAllViews());
            return;
        }
        // Fitting and binding run in a posted Runnable on the UI thread, after the current
        // message.
        post(() -> {
            applyGravity();
            List<LiveMedalListBean> fitMedalList = getFittingMedals(medals);
            int oldCount = medalContainer.getChildCount();
            int newCount = fitMedalList.size();
            // Surplus children are removed at index newCount, the first slot past the kept medals.
            // This drops the trailing views and keeps the leading ones for bindMedal to reuse.
            if ((oldCount - newCount) > 0) {
                for (int i = 0; i < (oldCount - newCount); i++) {
                    if (medalContainer.getChildCount() > newCount) {
                        medalContainer.removeViewAt(newCount);
                    }
                }
            }
            if (fitMedalList.size() > 0) {
                for (int i = 0; i < fitMedalList.size(); i++) {
                    bindMedal(i, fitMedalList.get(i));
                }
            } else {
                medalContainer.removeAllViews();
            }
        });
    }

    // 设置数值
    public void setMedalSize(int size, int centerH) {
        // Any size other than 0 or 1 is stored as the style but leaves every dimension unchanged,
        // so backgrounds load from the complete URL.
        this.medalStyle = size;
        if (size == 0) {
            this.baseWidth = DensityUtils.toPx(49);
            this.itemHeight = DensityUtils.toPx(30);
            this.bgWidth = DensityUtils.toPx(34);
            this.bgHeight = DensityUtils.toPx(18);
            this.iconSize = DensityUtils.toPx(30);
            this.itemSpacing = DensityUtils.toPx(4);
            this.levelExtraWidth = DensityUtils.toPx(8);
            this.levelTextWidth = DensityUtils.toPx(14);
            this.textSize = 13;
        } else if (size == 1) {
            this.baseWidth = DensityUtils.toPx(34);
            this.itemHeight = DensityUtils.toPx(20);
            this.bgWidth = DensityUtils.toPx(24);
            this.bgHeight = DensityUtils.toPx(12);
            this.iconSize = DensityUtils.toPx(20);
            this.itemSpacing = DensityUtils.toPx(3);
            this.levelExtraWidth = DensityUtils.toPx(6);
            this.levelTextWidth = DensityUtils.toPx(10);
            this.textSize = 10;
        }
        // centerH is the gravity code read by applyGravity on the next setMedalList call.
        this.gravity = centerH;
    }

    public void setMaxWrapWidth(int dpValue) {
        // The dp value is converted with DensityUtils.toPx. Zero or less makes getFittingMedals
        // fall back to the measured width.
        this.maxWrapWidth = DensityUtils.toPx(dpValue);
    }

}
