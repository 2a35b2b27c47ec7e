/*
 * Builds the summary card shown to a host when a stream ends, and can render that card to a bitmap
 * for sharing. setData fills the card. setLiveEndData picks one of two stat layouts, depending on
 * whether any B stars were received. Then the avatar, name, time range and background are set, and
 * the card adds itself to the shared WeakRefStack. Both stat layouts sit in ViewStubs, so only a
 * layout that is used gets inflated, and showing one hides the other. The close button hides the
 * view and removes the same weak reference.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.lib.util.ImageUrlUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.LocaleContextHelper;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements Updatable so that each onUpdate call reports a page visit.
 */
public class LiveEndShareView extends FrameLayout implements Updatable {

    private ConstraintLayout shareLayout;
    private ImageView shareBackground;
    private ImageView headImage;
    private TextView nameText;
    private ImageView closeButton;
    private TextView commentText;
    private TextView timeText;
    private LiveUserInfoCardView durationCardNormal;
    private LiveUserInfoCardView audienceCardNormal;
    private LiveUserInfoCardView followersCardNormal;
    private LiveUserInfoCardView freeGiftCardNormal;
    private ViewStub normalStub; // 未收到B星时的数据布局
    private View normalView;
    private LiveUserInfoCardView durationCardSpecial;
    private LiveUserInfoCardView audienceCardSpecial;
    private LiveUserInfoCardView followersCardSpecial;
    private LiveUserInfoCardView freeGiftCardSpecial;
    private LiveUserInfoCardView bStarsCardSpecial;
    private ViewStub specialStub; // 收到B星时的数据布局
    private View specialView ;
    /**
     * One instance for the view's lifetime, so the add in setData and the remove in onCloseClicked
     * pass the same reference object.
     */
    protected WeakReference weakSelf = new WeakReference<>(this);
    /**
     * Card text comes from this localized context rather than getContext(); the avatar still loads
     * through getContext().
     */
    private Context localizedContext;

    public LiveEndShareView(@NonNull Context context) {
        this(context, null);
    }

    public LiveEndShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEndShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so findViewById in bindViews can reach its children.
        LayoutInflater.from(context).inflate(R.layout.view_live_end_share, this, true);
        localizedContext = LocaleContextHelper.createLocalizedContext(getContext());
        bindViews();
    }

    private void bindViews() {
        shareLayout = findViewById(R.id.cl_share);
        shareBackground = findViewById(R.id.iv_share_bg);
        headImage = findViewById(R.id.iv_head_share);
        nameText = findViewById(R.id.tv_name_share);
        closeButton = findViewById(R.id.iv_close_share);
        commentText = findViewById(R.id.tv_comment_share);
        timeText = findViewById(R.id.tv_time_share);

        normalStub = findViewById(R.id.show_data_view_stub_normal);
        specialStub = findViewById(R.id.show_data_view_stub_special);

        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        this.setVisibility(GONE);
        WeakRefStack.getInstance().remove(weakSelf, false);
    }

    private void bindNormalCards() {
        // A ViewStub can be inflated only once, because it removes itself from its parent. Later
        // calls reuse the inflated view, show it again, hide the other layout and rebind the cards.
        if (normalView == null) {
            normalView = normalStub.inflate();
        }
        normalView.setVisibility(VISIBLE);
        if (specialView != null) {
            specialView.setVisibility(GONE);
        }
        // Both stub layouts use the same card ids, so lookups go through the inflated view instead
        // of this view, where two matching ids could exist.
        durationCardNormal = normalView.findViewById(R.id.luv_duration);
        audienceCardNormal =  normalView.findViewById(R.id.luv_audience);
        followersCardNormal = normalView.findViewById(R.id.luv_followers);
        freeGiftCardNormal = normalView.findViewById(R.id.luv_free_gift);
    }

    /**
     * Mirror of bindNormalCards for the layout that adds a fifth card for the B star count;
     * specialStub is also inflated at most once.
     */
    private void bindSpecialCards() {
        if (specialView == null) {
            specialView = specialStub.inflate();
        }
        specialView.setVisibility(VISIBLE);
        if (normalView != null) {
            normalView.setVisibility(GONE);
        }
        durationCardSpecial = specialView.findViewById(R.id.luv_duration);
        audienceCardSpecial =  specialView.findViewById(R.id.luv_audience);
        followersCardSpecial = specialView.findViewById(R.id.luv_followers);
        freeGiftCardSpecial = specialView.findViewById(R.id.luv_free_gift);
        bStarsCardSpecial = specialView.findViewById(R.id.luv_b_stars);
    }

    private void setLiveEndData(LiveEndBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Exactly zero selects the four-card layout; any other value, negative included, selects
        // the five-card one.
        if (dataBean.getRecvBStar() == 0) { // 未收到B星
           bindNormalCards();
            durationCardNormal.setTimeData(dataBean.getDuration(), localizedContext.getString(R.string.Live_host_end_duration));
            audienceCardNormal.setData(dataBean.getWatchedUsers(), localizedContext.getString(R.string.Live_host_end_audience));
            followersCardNormal.setData(dataBean.getNewFollowers(), localizedContext.getString(R.string.Live_host_end_newfollowers));
            freeGiftCardNormal.setData(dataBean.getRoomHot(), localizedContext.getString(R.string.Live_host_end_popularity));
        } else {    // 收到B星，额外显示B星数
            bindSpecialCards();
            durationCardSpecial.setTimeData(dataBean.getDuration(), localizedContext.getString(R.string.Live_host_end_duration));
            audienceCardSpecial.setData(dataBean.getWatchedUsers(), localizedContext.getString(R.string.Live_host_end_audience));
            followersCardSpecial.setData(dataBean.getNewFollowers(), localizedContext.getString(R.string.Live_host_end_newfollowers));
            freeGiftCardSpecial.setData(dataBean.getRoomHot(), localizedContext.getString(R.string.Live_host_end_popularity));
            bStarsCardSpecial.setData(dataBean.getRecvBStar(), localizedContext.getString(R.string.Live_host_end_bstars));
        }
    }

    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        try {
            if (shareLayout == null) {
                return null;
            }
            // Sized from the measured size. Before the first measure pass, width or height is 0,
            // createBitmap throws, and the catch leaves the result null.
            Bitmap cacheBitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            //将bitmap与即将绘制cacheBmp的canvas关联起来
            Canvas cacheCanvas = new Canvas(cacheBitmap);
            //此方法能够抗锯齿之类特殊效果，详见DrawFilter类注解
            cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //绘制view中的精华：即该view对应的图片
            shareLayout.draw(cacheCanvas);
            //解除canvas与bitmap的关联
            cacheCanvas.setBitmap(null);
            bitmap = BitmapUtils.roundCorners(cacheBitmap, 16);

        } catch (Exception ignored) {
        }
        // Null when shareLayout is missing or any step above throws, including roundCorners.
        return bitmap;
    }

    @Override
    public void onUpdate() {
        // Reports a visit under a fixed page id each time onUpdate is called.
        LiveEventTracker.getInstance().trackPageVisitById(11006);
    }

    /**
     * lantaRen with its host info and dataBean are dereferenced directly here, so they must be
     * non-null.
     */
    public void setData(LantaRenBean.LantaRen lantaRen, LiveEndBean dataBean, Bitmap bitmap) {
        setLiveEndData(dataBean); // 设置数据
        commentText.setText(localizedContext.getString(R.string.Live_host_end_h5_discribe));
        // Requests the 120 by 120 variant of the host icon, then passes it through
        // ItemCache.getApiUrl to get the URL that is actually loaded.
        String imageUrl = ImageUrlUtils.resizeUrl(lantaRen.getHostUserInfo().getIconMagicUrl(), "_120_120.");
        imageUrl = ItemCache.getInstance().getApiUrl(imageUrl);
        ImageLoader.displayBitmap(
                getContext(), headImage, imageUrl, R.drawable.icon_live_default_user_head, 0);
        nameText.setText(lantaRen.getHostUserInfo().getNickName());
        timeText.setText(formatTimeRange(dataBean.getStartLiveTime(), dataBean.getEndLiveTime()));
        // A null bitmap falls back to the default room background.
        if (bitmap != null) {
            shareBackground.setImageBitmap(bitmap);
        } else {
            shareBackground.setImageResource(R.drawable.bg_live_create_room);
        }
        // Clips the card to a rounded outline. The outline reads the current size each time it is
        // asked, so the 16dp corners follow later layout changes.
        shareLayout.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, shareLayout.getWidth(),
                        shareLayout.getHeight(), CommonUtils.dpToPx(16.0F));
            }
        };
        shareLayout.setOutlineProvider(viewOutlineProvider);
        // Each setData call adds weakSelf; in this class, onCloseClicked is the only place that
        // removes it.
        WeakRefStack.getInstance().add(weakSelf);
    }
    /**
     * Reads two timestamps as GMT in the pattern yyyy-MM-dd HH:mm:ss and returns a "start - end"
     * range in the device time zone, without the year. On a device eight hours ahead of GMT, a
     * stored 12:00:00 shows as 20:00:00, and the month and day roll forward when that crosses
     * midnight. If either value fails to parse, both raw strings are joined with " - " unchanged,
     * because the parsed values are only assigned after both parses succeed.
     */
    private String formatTimeRange(String startTime, String endTime) {
        StringBuilder sb = new StringBuilder();
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date start = sdf.parse(startTime);
            Date ended = sdf.parse(endTime);
            if (start != null && ended != null) {
                DateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getDefault());
                startTime = format.format(start);
                endTime = format.format(ended);
                sb.append(startTime).append(" - ").append(endTime);
            } else {
                sb.append(startTime).append(" - ").append(endTime);
            }
        } catch (ParseException e) {
            sb.append(startTime).append(" - ").append(endTime);
        }
        return sb.toString();
    }
}
