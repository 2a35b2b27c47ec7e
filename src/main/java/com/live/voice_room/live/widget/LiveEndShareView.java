/*
 * Builds a host's end-of-broadcast summary card and produces a bitmap of it for sharing. setData
 * fills the host avatar, name, stats cards and time range, sets rounded clipping, and passes
 * listenerRef to WeakRefStack. The close button hides the view and removes that same reference.
 * The stats come from one of two ViewStub layouts, chosen by whether any stars were received, with
 * only one visible at a time. getShareBitmap draws shareContainer at its measured size, so it
 * needs a laid-out view.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.base.utils.ImageLoader;

import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveEndBean;


import com.drarelia.base.utils.ImageUrlHelper;

import com.obrerel.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import com.obrerel.lib.util.ImageUrlUtils;

import u4.ShareCaptureCallback;

public class LiveEndShareView extends FrameLayout implements Updatable , ShareCaptureCallback {

    public ConstraintLayout shareContainer;
    public ImageView backgroundImage;
    public ImageView headImage;
    public ImageView closeButton;
    public TextView nameText;
    public TextView commentText;

    public TextView timeText;

    /**
     * Being weak, this reference does not keep the view alive; the same reference object is passed
     * to add in setData and to remove in onCloseClick.
     */
    public WeakReference<Updatable> listenerRef = new WeakReference<>(this);

    // 双数据展示视图
    public ViewStub normalDataStub;
    public ViewStub specialDataStub;
    /**
     * Null until the matching stub is first inflated; a stub cannot be inflated twice, so these
     * hold the only handle to the inflated layouts.
     */
    public View normalDataView;
    public View specialDataView;

    // 普通数据卡片
    public LiveUserInfoCardView durationCardNormal;
    public LiveUserInfoCardView audienceCardNormal;
    public LiveUserInfoCardView followersCardNormal;
    public LiveUserInfoCardView freeGiftCardNormal;

    // 特殊数据卡片
    public LiveUserInfoCardView durationCardSpecial;
    public LiveUserInfoCardView audienceCardSpecial;
    public LiveUserInfoCardView followersCardSpecial;
    public LiveUserInfoCardView freeGiftCardSpecial;
    public LiveUserInfoCardView bStarsCardSpecial;

    public LiveEndShareView(Context context) {
        this(context, null);
    }

    public LiveEndShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEndShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_end_share, this, true);
        initViews();
    }

    /**
     * Returns a snapshot of shareContainer with rounded corners at its measured size. It returns null when the
     * container is missing or any step throws; createBitmap throws, for example, if the container
     * has not been measured and is 0 wide or high.
     */
    @Override
    public Bitmap getShareBitmap() {
        try {
            if (shareContainer == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(shareContainer.getMeasuredWidth(), shareContainer.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Turns on antialiasing and bitmap filtering for everything drawn, so edges and scaled
            // images in the snapshot are smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            shareContainer.draw(canvas);
            // Detaches the bitmap from the canvas before it is passed to roundCorners.
            canvas.setBitmap(null);

            return BitmapUtils.roundCorners(bitmap, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onUpdate() {
        // Each time this view is on top again, the page visit 11006 is reported.
        LiveEventTracker.getInstance().trackPageVisitById(11006);
    }

    public final void initViews() {
        shareContainer = findViewById(R.id.cl_share);
        backgroundImage = findViewById(R.id.iv_share_bg);
        headImage = findViewById(R.id.iv_head_share);
        nameText = findViewById(R.id.tv_name_share);
        closeButton = findViewById(R.id.iv_close_share);
        commentText = findViewById(R.id.tv_comment_share);
        timeText = findViewById(R.id.tv_time_share);

        normalDataStub = findViewById(R.id.show_data_view_stub_normal);
        specialDataStub = findViewById(R.id.show_data_view_stub_special);

        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Hides this view and drops its reference from the stack; the view stays attached to its
     * parent.
     */
    private void onCloseClick(View view) {
        setVisibility(GONE);
        WeakRefStack.getInstance().remove(listenerRef, false);
    }

    /**
     * A null bean leaves the stubs and cards untouched.
     */
    private void setLiveEndData(LiveEndBean data) {
        if (data == null) return;

        // Zero received stars selects the four-card layout; any other value, negative included,
        // uses the five-card layout, so a value of 12 shows 12 on bStarsCardSpecial.
        if (data.getRecvBStar() == 0) {
            inflateNormalData();
            durationCardNormal.setData((int) data.getDuration(), getContext().getString(R.string.Live_host_end_duration));
            audienceCardNormal.setData(data.getWatchedUsers(), getContext().getString(R.string.Live_host_end_audience));
            followersCardNormal.setData(data.getNewFollowers(), getContext().getString(R.string.Live_host_end_newfollowers));
            freeGiftCardNormal.setData(data.getRoomHot(), getContext().getString(R.string.Live_host_end_popularity));
        } else {
            inflateSpecialData();
            durationCardSpecial.setData((int) data.getDuration(), getContext().getString(R.string.Live_host_end_duration));
            audienceCardSpecial.setData(data.getWatchedUsers(), getContext().getString(R.string.Live_host_end_audience));
            followersCardSpecial.setData(data.getNewFollowers(), getContext().getString(R.string.Live_host_end_newfollowers));
            freeGiftCardSpecial.setData(data.getRoomHot(), getContext().getString(R.string.Live_host_end_popularity));
            bStarsCardSpecial.setData(data.getRecvBStar(), getContext().getString(R.string.Live_host_end_bstars));
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later calls show it
     * again, hide the other layout and look the cards up again.
     */
    public final void inflateNormalData() {
        if (normalDataView == null) {
            normalDataView = normalDataStub.inflate();
        }
        // Showing one layout hides the other, if that one was ever inflated.
        normalDataView.setVisibility(VISIBLE);
        if (specialDataView != null) {
            specialDataView.setVisibility(GONE);
        }

        // Cards are looked up inside the inflated layout rather than this view, because both
        // layouts use the same ids such as luv_duration.
        durationCardNormal = normalDataView.findViewById(R.id.luv_duration);
        audienceCardNormal = normalDataView.findViewById(R.id.luv_audience);
        followersCardNormal = normalDataView.findViewById(R.id.luv_followers);
        freeGiftCardNormal = normalDataView.findViewById(R.id.luv_free_gift);
    }

    public final void inflateSpecialData() {
        if (specialDataView == null) {
            specialDataView = specialDataStub.inflate();
        }
        specialDataView.setVisibility(VISIBLE);
        if (normalDataView != null) {
            normalDataView.setVisibility(GONE);
        }

        durationCardSpecial = specialDataView.findViewById(R.id.luv_duration);
        audienceCardSpecial = specialDataView.findViewById(R.id.luv_audience);
        followersCardSpecial = specialDataView.findViewById(R.id.luv_followers);
        freeGiftCardSpecial = specialDataView.findViewById(R.id.luv_free_gift);
        bStarsCardSpecial = specialDataView.findViewById(R.id.luv_b_stars);
    }

    /**
     * lantaRen, its host user info and liveEndBean must be non-null. setLiveEndData tolerates a
     * null bean, but the time range line below does not.
     */
    public void setData(LantaRenBean.LantaRen lantaRen, LiveEndBean liveEndBean, Bitmap bitmap) {
        setLiveEndData(liveEndBean);

        // The comment line is the same string resource whatever the data holds.
        commentText.setText(R.string.Live_host_end_h5_discribe);

        // Asks for a 120x120 variant of the host icon URL and expands it to a full URL before
        // loading, with the default head as placeholder.
        String imageUrl = ImageUrlUtils.getSizedUrl(lantaRen.getHostUserInfo().getIconMagicUrl(), "_120_120.");
        imageUrl = ImageUrlHelper.getInstance().getFullUrl(imageUrl);
        ImageLoader.loadImage(getContext(), headImage, imageUrl, R.drawable.icon_live_default_user_head, 0);
        nameText.setText(lantaRen.getHostUserInfo().getNickName());
        timeText.setText(formatTimeRange(liveEndBean.getStartLiveTime(), liveEndBean.getEndLiveTime()));
        // Without a background bitmap the view falls back to the room-creation drawable.
        if (bitmap != null) {
            backgroundImage.setImageBitmap(bitmap);
        } else {
            backgroundImage.setImageResource(R.drawable.bg_live_create_room);
        }


        // The outline reads the container's current width and height each time it is queried, so
        // the 16dp rounded clip follows later size changes.
        shareContainer.setClipToOutline(true);
        shareContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, shareContainer.getWidth(), shareContainer.getHeight(), SizeUtils.dp2px(16));
            }
        });

        // Registration comes last, after every field is filled; onCloseClick undoes it.
        WeakRefStack.getInstance().add(listenerRef);
    }

    /**
     * Reads both times as GMT in yyyy-MM-dd HH:mm:ss and rewrites them in the device's default
     * zone without the year; for example 10:00:00 GMT shows as 18:00:00 on a device set to GMT+8.
     * If parsing throws ParseException or yields null, the raw strings are joined with " - "
     * instead.
     */
    public final String formatTimeRange(String startTime, String endTime) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // New formatters are made on each call, so no formatter state is shared between calls.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date start = inputFormat.parse(startTime);
            Date end = inputFormat.parse(endTime);
            if (start != null && end != null) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                outputFormat.setTimeZone(TimeZone.getDefault());
                String s = outputFormat.format(start);
                String e = outputFormat.format(end);
                stringBuilder.append(s);
                stringBuilder.append(" - ");
                stringBuilder.append(e);
            } else {
                stringBuilder.append(startTime);
                stringBuilder.append(" - ");
                stringBuilder.append(endTime);
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
            stringBuilder.append(startTime);
            stringBuilder.append(" - ");
            stringBuilder.append(endTime);
        }
        return stringBuilder.toString();
    }
}
