/*
 * Shows a floating operation buoy for the first item of a resource list, either as a Lottie
 * animation loaded from the item's JSON address or as a static image. Tapping either view opens
 * the item's link: hosts get an embedded web dialog, and other users get a web activity. The close
 * icon sets dismissed, and from then on every setData call keeps the buoy hidden. Each displayed
 * item's link is also reported through H5LinkReporter.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarelia.base.utils.ImageUrlHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveResourceActivityBean;
import com.live.voice_room.live.room.LantaRenDelegate;

import dialog.WebDialog;

import h5.H5LinkReporter;

import com.drarelia.base.utils.ImageLoader;

import java.util.List;

public class LiveBuoyOperationView extends FrameLayout {

    public ImageView iconImage;
    /**
     * Set by the close icon and never reset in this class, so one close hides the buoy for this
     * view's lifetime.
     */
    public boolean dismissed;
    public LottieAnimationView lottieView;
    public LiveBuoyOperationView(Context context) {
        this(context, null);
    }

    public LiveBuoyOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBuoyOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_buoy_operation, this, true);
        initViews();
    }

    public final void initViews() {
        iconImage = findViewById(R.id.iv_icon);
        lottieView = findViewById(R.id.lottie_activity); // 动画显示
        ImageView closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismissed = true;
        setVisibility(GONE);
    }

    /**
     * The buoy is hidden when the icon view is missing, the list is null or empty, the buoy was
     * dismissed, or the animation view is missing. Only the first list item is used.
     */
    public void setData(Fragment fragment, List<LiveResourceActivityBean> bean, boolean isHost, LantaRenDelegate delegate) {
        if (iconImage == null || bean == null || bean.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        if (dismissed) {
            setVisibility(GONE);
            return;
        }

        if (lottieView == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (ObjectUtils.isNotEmpty(bean.get(0).getJsonUrl())) {
            // 显示json图片
            lottieView.setVisibility(VISIBLE);
            // INVISIBLE keeps the icon's layout space while the animation is shown in its place.
            iconImage.setVisibility(INVISIBLE);
            if (lottieView.n()) {
                lottieView.p();
            }
            lottieView.setAnimationFromUrl(
                    ImageUrlHelper.getInstance().getFullUrl(bean.get(0).getJsonUrl())
            );

            lottieView.q();
            lottieView.o(true);

        } else {
            // When there is no JSON address, the animation view is removed from the layout and the
            // static icon is shown instead.
            lottieView.setVisibility(GONE);
            iconImage.setVisibility(VISIBLE);

            // A null or empty image address becomes an empty string before it is resolved to a
            // full address, and 0 is passed as the placeholder.
            String cover = TextUtils.isEmpty(bean.get(0).getImgUrl()) ? "" : bean.get(0).getImgUrl();
            ImageLoader.load(iconImage, ImageUrlHelper.getInstance().getFullUrl(cover), 0);
        }

        String link = bean.get(0).getLink();
        // The link read in this call is captured, so each setData call replaces both listeners
        // with ones that open the newest link.
        iconImage.setOnClickListener(v -> onIconClick(fragment, isHost, delegate, link, v));

        lottieView.setOnClickListener(v -> onLottieClick(fragment, isHost, delegate, link, v));

        // Reported on every setData call that gets this far, including repeated calls with the
        // same link.
        H5LinkReporter.getInstance().report(link);
    }

    private void onIconClick(Fragment fragment, boolean isHost, LantaRenDelegate delegate, String link, View v) {
        jumpToLink(fragment, isHost, delegate, link);
    }

    private void onLottieClick(Fragment fragment, boolean isHost, LantaRenDelegate delegate, String link, View v) {
        jumpToLink(fragment, isHost, delegate, link);
    }

    /**
     * For a host, the embedded web dialog opens only when the view's context is a
     * FragmentActivity, and otherwise nothing happens. Other users get a web activity started from
     * the view's context, with the link as its url extra.
     */
    public final void jumpToLink(Fragment fragment, boolean isHost, LantaRenDelegate delegate, String link) {
        if (isHost) {
            if (getContext() instanceof FragmentActivity) {
                WebDialog.showEmbedded(fragment, link, delegate);
            }
        } else {
            Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", link);
            getContext().startActivity(intent);
        }

    }
}
