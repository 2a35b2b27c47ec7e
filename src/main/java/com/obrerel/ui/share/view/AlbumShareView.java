/*
 * Builds a share card as a ConstraintLayout. The constructor first works out an artist line from
 * the shared object, then inflates getLayoutRes(), looks up the child views, fills in placeholder
 * visuals and binds text and images from the ShareContent. The cover image loads asynchronously
 * through ImageLoader: the loaded bitmap is shaped for the cover view and also turned into the
 * background mask, and a failure falls back to the default cover and mask. Subclasses change the
 * card by overriding findViews, setupViews, bindData, processCover, getDefaultCover and
 * getLayoutRes, which all run from this constructor before the subclass constructor body.
 */
package com.obrerel.ui.share.view;

import com.obrerel.lib.util.DensityUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.model.Artist;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.Ower;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.BitmapUtils2;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.share.OnShareClickListener;

@SuppressLint("ViewConstructor")
public class AlbumShareView extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    protected ShareContent content;
    protected TextView titleView;
    protected TextView descView;
    protected TextView nameView;
    protected RoundImageView coverView;
    protected ImageView shareBgView;
    /**
     * Computed once in the constructor from the shared object. After extractArtistName it is never
     * empty, because it falls back to the unknown string resource.
     */
    protected String artistName;
    private ConstraintLayout rootView;
    private ImageView maskView;
    /**
     * Assigned only after init has built and bound the views, so it is null during construction.
     * onClick checks for null before calling it.
     */
    private final OnShareClickListener listener;

    public AlbumShareView(Context context, ShareContent content, OnShareClickListener listener) {
        super(context);
        // Must run before init, because bindData (called from init) shows artistName in the
        // description view.
        extractArtistName(content);
        init(context, content);

        this.listener = listener;
    }

    /**
     * The first instanceof branch that matches picks the source. A collection uses its artist's
     * name, else its owner's user name, else the owner's name. A music item uses its artist's
     * name, and a podcast show or episode uses its author.
     */
    private void extractArtistName(ShareContent content) {
        Object shareObj = content.getShareObj();
        if (shareObj instanceof ColDetail) {
            ColDetail colDetail = (ColDetail) shareObj;
            Artist artist = colDetail.getArtist();
            if (artist != null) {
                artistName = artist.getName();
            }
            if (TextUtils.isEmpty(artistName)) {
                Ower owner = colDetail.getOwner();
                if (owner != null) {
                    artistName = owner.getUserName();
                    if (TextUtils.isEmpty(artistName))
                        artistName = owner.getName();
                }
            }
            if (TextUtils.isEmpty(artistName) && shareObj instanceof ArtistInfo) {
                ArtistInfo artistInfo = (ArtistInfo) shareObj;
                artistName = artistInfo.getName();
            }
        } else if (shareObj instanceof MusicFile) {
            MusicFile musicFile = (MusicFile) shareObj;
            Artist artist = musicFile.getBeArtist();
            if (artist != null) {
                artistName = artist.getName();
            }
        } else if (shareObj instanceof Music) {
            Music musicFile = (Music) shareObj;
            Artist artist = musicFile.getBeArtist();
            if (artist != null) {
                artistName = artist.getName();
            }
        } else if (shareObj instanceof ShowDTO) {
            ShowDTO showDTO = (ShowDTO) shareObj;
            artistName = showDTO.getAuthor();
        } else if (shareObj instanceof Episode) {
            Episode episode = (Episode) shareObj;
            artistName = episode.getAuthor();
        }
        // Any unmatched type, null object or empty name ends up here. For example, a ColDetail
        // with no artist and no owner shows the unknown string.
        if (TextUtils.isEmpty(artistName)) {
            artistName = getResources().getString(R.string.unknown);
        }
    }

    private void init(Context context, ShareContent content) {
        this.context = context;
        this.content = content;

        // Inflated with attachToRoot false and then added explicitly, so rootView becomes this
        // layout's child and every lookup in findViews goes through it.
        rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(getLayoutRes(), this, false);
        addView(rootView);

        // findViews also runs setupViews, so the placeholder cover and mask are in place before
        // bindData may replace them.
        findViews();
        bindData();


    }
    private void setMaskBitmap(Bitmap maskBitmap) {
        maskView.setImageBitmap(maskBitmap);

    }

    /**
     * Callback for the small-screen default-mask path; a null result keeps the mask already shown.
     */
    private void setMaskBitmapIfNotNull(Bitmap maskBitmap) {
        if (maskBitmap!=null){
            maskView.setImageBitmap(maskBitmap);
        }
    }

    /**
     * Only a BaseActivity context can be detected as finishing or destroyed; any other context
     * counts as alive. The image callbacks use this check to skip updating views once the screen
     * is gone.
     */
    protected boolean isActivityGone() {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }

        return false;
    }

    protected void bindData() {
        if (content == null) return;

        String imageUrl = content.getImageUrl();
        //bindTitle
        String title = content.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.unknown);
        }
        // nameView carries the item's title (or the unknown string) and descView carries the
        // artist line. titleView keeps the fixed header set in setupViews.
        nameView.setText(title);
        //bindDesc
        descView.setText(artistName);
        //loadImage
        if (TextUtils.isEmpty(imageUrl)) {
            // Without an image URL, the placeholder cover and mask from setupViews stay.
            return;
        }

        new StringBuilder().append("bindData  imageUrl is ").append(imageUrl);
        try {
            // Any exception while starting the load is swallowed, which leaves the placeholders in
            // place.
            loadCover(imageUrl);
        } catch (Exception e) {
        }
    }

    protected void loadDefaultMask() {
        try {
            // Large-screen devices blur the default image on this thread and set it only if it is
            // non-null. Other devices decode a sampled copy and pass it to applyAlphaAsync, which
            // delivers the result to setMaskBitmapIfNotNull. A failure on either path leaves the
            // current mask.
            if (CommonUtils.isLargeScreenDevice()) {
                // blur synchronously
                Bitmap maskBitmap = BitmapUtils2.loadBlurredResource(R.drawable.bg_share_default_img, 16, 25f, 1f, -1);
                if (maskBitmap != null) {
                    maskView.setImageBitmap(maskBitmap);
                }
            } else {
                // processed asynchronously, result delivered to the callback
                Bitmap decodeSampledResource = BitmapUtils2.decodeSampledResource(context.getResources(),
                        R.drawable.bg_share_default_img, 16);
                BitmapUtils3.applyAlphaAsync(decodeSampledResource, 50, this::setMaskBitmapIfNotNull);
            }
        } catch (Exception error) {
            new StringBuilder().append("create mask failed ").append(error.getMessage());
        }
    }

    /**
     * Uses the same split as loadDefaultMask, but for a loaded bitmap. On the asynchronous path,
     * setMaskBitmap sets the result even when it is null, which empties the mask view.
     */
    protected void applyBlurMask(Bitmap srcBitmap) {
        try {
            if (CommonUtils.isLargeScreenDevice()) {
                // blur synchronously
                BitmapUtils2.blurIntoView(maskView, srcBitmap, 25f, 1f, -1);
            } else {
                // processed asynchronously, result delivered to the callback
                BitmapUtils3.applyAlphaAsync(srcBitmap,50, this::setMaskBitmap);
            }
        } catch (Exception error) {
            new StringBuilder().append("create mask failed ").append(error.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is attached to rootView in findViews, so a click is forwarded only when the
        // inflated root carries the R.id.rootView id.
        if (v.getId() == R.id.rootView) {
            if (listener != null)
                listener.onShareClick();
        }
    }

    protected Bitmap processCover(Bitmap cover) {
        return BitmapUtils3.roundCorners(cover, 16);
    }

    protected void setupViews() {
        titleView.setText(R.string.share_now_playing);
        shareBgView.setImageResource(R.drawable.bg_nowplaying_share);
        coverView.setImageBitmap(BitmapUtils3.roundCorners(BitmapUtils.getBitmap(getContext(), getDefaultCover()), DensityUtil.dpToPx(context, 16.0F)));
        loadDefaultMask();
    }

    /**
     * Every subclass layout must contain these ids. Overridden versions of this method and of
     * setupViews run inside the superclass constructor, before subclass field initializers.
     */
    protected void findViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        nameView = rootView.findViewById(R.id.tv_name);
        coverView = rootView.findViewById(R.id.iv_cover);
        maskView = rootView.findViewById(R.id.iv_mask);
        shareBgView = rootView.findViewById(R.id.iv_share_bg);
        setupViews();
        rootView.setOnClickListener(this);
    }

    protected void loadCover(Object url) {
        // The placeholder is getDefaultCover(). A cleared or failed load resets both the cover and
        // the mask to their defaults. A successful load is skipped if the activity is gone;
        // otherwise the shaped copy goes to the cover and the unshaped original feeds the blurred
        // mask.
        ImageLoader.loadBitmapSquare(context, url, getDefaultCover(), new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                new StringBuilder().append("onLoadCleared  placeholder is ").append(placeholder);
                coverView.setImageBitmap(BitmapUtils3.roundCorners(BitmapUtils.getBitmap(getContext(), getDefaultCover()), DensityUtil.dpToPx(context, 16.0F)));
                loadDefaultMask();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                new StringBuilder().append("onLoadFailed  errorDrawable is ").append(errorDrawable);
                coverView.setImageBitmap(BitmapUtils3.roundCorners(BitmapUtils.getBitmap(getContext(), getDefaultCover()), DensityUtil.dpToPx(context, 16.0F)));
                loadDefaultMask();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (isActivityGone())
                    return;
                new StringBuilder().append("onResourceReady  resource is ").append(resource);

                Bitmap dstBitmap = processCover(resource);
                coverView.setImageBitmap(dstBitmap);
                applyBlurMask(resource);
            }
        });
    }

    @DrawableRes
    protected int getDefaultCover() {
        return R.drawable.bg_share_default_img;
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.dialog_item_viewpager_album_artist_share;
    }
}
