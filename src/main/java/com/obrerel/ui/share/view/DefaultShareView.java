/*
 * Shows one share card: a cover image with rounded corners above a mask image. Both are first
 * filled from bundled drawables. When the ShareContent carries an image URL, ImageLoader then
 * makes two requests for that URL, one for each image. The cover request rounds the loaded bitmap,
 * and the mask request passes it through the same two-branch step used for the default mask. A
 * failed or cleared request falls back to the default cover or the default mask, and a click on
 * the card is forwarded to the OnShareClickListener.
 */
package com.obrerel.ui.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.BitmapUtils2;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.share.OnShareClickListener;

@SuppressLint("ViewConstructor")
public class DefaultShareView extends ConstraintLayout implements View.OnClickListener {

  private Context context;
  private ConstraintLayout contentLayout;
  private ImageView maskImage;
  protected ImageView coverImage;
  private ShareContent shareContent;
  private final OnShareClickListener listener;

  public DefaultShareView(Context context, ShareContent share, OnShareClickListener listener) {
    super(context);
    initView(context, share);
    this.listener = listener;
  }

  /**
   * Picks the default cover: discovery_default_cover only when the share type is exactly "ARTIST";
   * null content, an empty type or any other type gives bg_share_default_img.
   */
  private int getBgDefaultImg() {
    if (shareContent != null) {
      String type = shareContent.getShareType();
      if (!TextUtils.isEmpty(type) && "ARTIST".equals(type)) {
        return R.drawable.discovery_default_cover;
      }
    }
    return R.drawable.bg_share_default_img;
  }

  /**
   * True only when the context is a BaseActivity that is finishing or destroyed; any other kind of
   * context never counts as invalid, so load results are still applied to the views.
   */
  private boolean isActivityInvalid() {
    return context instanceof BaseActivity
        && (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed());
  }

  /**
   * Starts the cover and mask loads only for a non-empty image URL; otherwise the defaults set in
   * bindViews stay.
   */
  private void loadCoverImages() {
    if (shareContent != null) {
      String cover = shareContent.getImageUrl();
      if (!TextUtils.isEmpty(cover)) {
        this.loadCoverImage(cover);
        this.loadMaskImage(cover);
      }
    }
  }

  /**
   * Builds the mask from bg_share_default_img. Large-screen devices get the bitmap from
   * BitmapUtils2.loadBlurredResource, set at once; other devices get a sampled decode passed to
   * BitmapUtils3.applyAlphaAsync with 50 and set from its callback. A null result in either branch
   * leaves the current mask unchanged, and any exception thrown while starting this is caught, so
   * a mask failure does not abort construction.
   */
  private void applyBlurMask() {
    try {
      if (CommonUtils.isLargeScreenDevice()) {
        Bitmap mask =
            BitmapUtils2.loadBlurredResource(
                com.belnelin.drarelia.R.drawable.bg_share_default_img, 16, 25f, 1, Color.WHITE);
        if (mask != null) {
          maskImage.setImageBitmap(mask);
        }
      } else {
        Bitmap originalMask =
            BitmapUtils2.decodeSampledResource(
                this.context.getResources(),
                com.belnelin.drarelia.R.drawable.bg_share_default_img,
                16);

        BitmapUtils3.applyAlphaAsync(
            originalMask,
            50,
            maskBitmap -> this.setMaskIfNotNull(maskBitmap));
      }
    } catch (Exception e) {
      new StringBuilder().append("create mask failed ").append(e.getMessage());
    }
  }

  /**
   * Same two branches as applyBlurMask, but fed with a loaded bitmap; here the small-screen
   * callback uses setMaskImage, so a null result clears the mask instead of keeping the previous
   * one.
   */
  private void blurAndSetMask(Bitmap originalMask) {
    try {
        if(CommonUtils.isLargeScreenDevice()){
            BitmapUtils2.blurIntoView(this.maskImage, originalMask, 25f, 1, Color.WHITE);
        }else {
            BitmapUtils3.applyAlphaAsync(
                    originalMask,
                    50,
                    maskBitmap -> this.setMaskImage(maskBitmap));
        }

    } catch (Exception e) {
      new StringBuilder().append("create mask failed ").append(e.getMessage());
    }
  }

  /**
   * The context and share content must be stored before bindViews runs, because the default cover
   * choice and the resource decodes read them.
   */
  private void initView(Context context, ShareContent share) {
    this.context = context;
    this.shareContent = share;
    LayoutInflater inflate = LayoutInflater.from(context);
    contentLayout =
        (ConstraintLayout)
            inflate.inflate(R.layout.dialog_item_viewpager_default_share, this, false);
    this.addView(contentLayout);
    this.bindViews();
    this.loadCoverImages();
  }

  /**
   * The two ImageViews must be bound before loadDefaultCover and applyBlurMask set bitmaps on
   * them, and these defaults are in place before loadCoverImages starts the network loads.
   */
  private void bindViews() {
    this.coverImage = contentLayout.findViewById(R.id.iv_cover);
    this.maskImage = contentLayout.findViewById(R.id.iv_mask);
    contentLayout.setOnClickListener(this);
    this.loadDefaultCover();
    this.applyBlurMask();
    if (DeviceUtil.alwaysFalse()) {
      findViewById(R.id.cl_gradient).setVisibility(View.GONE);
    }
  }

  private void setMaskImage(@Nullable Bitmap maskBitmap) {
    this.maskImage.setImageBitmap(maskBitmap);
  }

  private void setMaskIfNotNull(Bitmap mask) {
    if (mask != null) {
      this.maskImage.setImageBitmap(mask);
    }
  }

  private void loadCoverImage(String cover) {
    ImageLoader.loadBitmapSquare(
        context,
        cover,
        this.getBgDefaultImg(),
        new CustomTarget<Bitmap>() {
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            refreshDefaultCover(DefaultShareView.this);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            refreshDefaultCover(DefaultShareView.this);
          }

          @Override
          public void onResourceReady(
              @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Only this success path checks the activity state; onLoadCleared and onLoadFailed
            // reset the default cover without that check.
            if (!checkActivityFinished(DefaultShareView.this)) {
              Bitmap rounded = BitmapUtils3.roundCorners(resource, 16);
              DefaultShareView.this.coverImage.setImageBitmap(rounded);
            }
          }
        });
  }

  private void loadMaskImage(String cover) {
    ImageLoader.loadBitmapSquare(
        this.context,
        cover,
        this.getMaskBgDefaultImg(),
        new CustomTarget<Bitmap>() {
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            refreshBlurMask(DefaultShareView.this);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            refreshBlurMask(DefaultShareView.this);
          }

          @Override
          public void onResourceReady(
              @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (!checkActivityFinished(DefaultShareView.this)) {
              setMaskFromBitmap(DefaultShareView.this, resource);
            }
          }
        });
  }

  private static boolean checkActivityFinished(DefaultShareView defaultShareView) {
    return defaultShareView.isActivityInvalid();
  }

  private static void refreshBlurMask(DefaultShareView defaultShareView) {
    defaultShareView.applyBlurMask();
  }

  private static void setMaskFromBitmap(DefaultShareView defaultShareView, Bitmap resource) {
    defaultShareView.blurAndSetMask(resource);
  }

  private static void refreshDefaultCover(DefaultShareView defaultShareView) {
    defaultShareView.loadDefaultCover();
  }

  /**
   * A null decode, or a decoded default with zero width or height, leaves the cover as it was;
   * otherwise the corners are rounded with 16 before display.
   */
  private void loadDefaultCover() {
    final int resId = this.getBgDefaultImg();
    Bitmap srcBitmap = BitmapUtils.decodeResource(context, resId);
    if (srcBitmap != null && srcBitmap.getWidth() > 0 && srcBitmap.getHeight() > 0) {
      Bitmap rounded = BitmapUtils3.roundCorners(srcBitmap, 16);
      this.coverImage.setImageBitmap(rounded);
    }
  }

  @Override
  public void onClick(View view) {
    // The click listener is set on contentLayout, and the share callback fires only when the
    // clicked view's id is rootView and a listener was supplied.
    if (view.getId() == R.id.rootView) {
      if (this.listener != null) {
        this.listener.onShareClick();
      }
    }
  }

  /**
   * Unlike getBgDefaultImg, the mask default ignores the share type.
   */
  private int getMaskBgDefaultImg() {
    return R.drawable.bg_share_default_img;
  }
}
