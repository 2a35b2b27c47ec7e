/*
 * Turns the album share card into an artist card: the cover view shows the artist's avatar cut to
 * a circle, the name view shows the artist line and the description is blank. bindData picks an
 * avatar id from the shared object according to the share type, resolves it to a URL through
 * ItemCache and loads it. The content image URL is loaded separately, only to build the blurred
 * background mask. The avatar and mask loads run independently, each with its own fallback.
 */
package com.obrerel.ui.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.model.Artist;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.BitmapUtils3;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.share.OnShareClickListener;

@SuppressLint("ViewConstructor")
public class ArtistShareView extends AlbumShareView {
    public ArtistShareView(Context context, ShareContent content, OnShareClickListener listener) {
        super(context, content, listener);
    }

    /**
     * A failed or cleared load shows getDefaultCover() cut to a circle. Unlike the superclass
     * cover load, this load never touches the mask.
     */
    private void loadAvatar(String url) {
        ImageLoader.loadBitmapSquare(context, url, getDefaultCover(), new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                coverView.setImageBitmap(processCover(BitmapUtils.getBitmap(getContext(), getDefaultCover())));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                coverView.setImageBitmap(processCover(BitmapUtils.getBitmap(getContext(), getDefaultCover())));
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (isActivityGone())
                    return;
                new StringBuilder().append("onResourceReady  resource is ").append(resource);

                Bitmap dstBitmap = processCover(resource);
                coverView.setImageBitmap(dstBitmap);
            }
        });
    }

    /**
     * The placeholder is getDefaultCoverBgMask(). A failure falls back to the default mask, and a
     * loaded bitmap becomes the blurred mask unless the activity is gone.
     */
    private void loadBgMask(Object url) {
        ImageLoader.loadBitmapSquare(context, url, getDefaultCoverBgMask(), new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                loadDefaultMask();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                loadDefaultMask();

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (isActivityGone())
                    return;
                applyBlurMask(resource);
            }
        });
    }

    @Override
    protected void bindData() {
        if (content == null)
            return;
        String imageUrl = content.getImageUrl();
        nameView.setText(artistName);
        descView.setText("");
        Object shareObj = content.getShareObj();
        String shareType = content.getShareType();
        String avatar = null;
        // Only three pairings yield an avatar: type "MUSIC" with a Music, ALBUM with a ColDetail,
        // or ARTIST with an ArtistInfo. Any other combination leaves avatar null, so no avatar
        // load starts.
        if (ShareContent.ITEM_TYPE_MUSIC.equals(shareType)) {
            if (shareObj instanceof Music) {
                Music music = (Music) shareObj;
                Artist artist = music.getBeArtist();
                if (artist != null) {
                    avatar = artist.getSmIconIdOrLowIconId("_464_464.");
                }
            }
        } else if (ShareContent.ALBUM.equals(shareType)) {
            if (shareObj instanceof ColDetail) {
                ColDetail colDetail = (ColDetail) shareObj;
                Artist artist = colDetail.getArtist();
                if (artist != null) {
                    avatar = artist.getSmIconIdOrLowIconId("_464_464.");
                }
            }
        } else if (ShareContent.ARTIST.equals(shareType)) {
            if (shareObj instanceof ArtistInfo) {
                ArtistInfo artist = (ArtistInfo) shareObj;
                // For an artist the big icon id is preferred, with a fallback to the small or low
                // one requested with the "_464_464." argument.
                avatar = artist.getBigIconID();
                if (TextUtils.isEmpty(avatar))
                    avatar = artist.getSmIconIdOrLowIconId("_464_464.");
            }
        }

        if (!TextUtils.isEmpty(avatar)) {
            // The avatar value is an id, not a URL; ItemCache turns it into the address passed to
            // the loader.
            String avatarImageUrl = ItemCache.getInstance().getApiUrl(avatar);
            loadAvatar(avatarImageUrl);

            new StringBuilder().append("bindData  avatar is ").append(avatar).append(" avatarImageUrl is ").append(avatarImageUrl);
        }

        // This load is independent of the avatar load. An empty imageUrl keeps the default mask
        // set in setupViews.
        if (!TextUtils.isEmpty(imageUrl))
            loadBgMask(imageUrl);
    }

    @Override
    protected Bitmap processCover(Bitmap cover) {
        // The radius is half the width, so a square bitmap becomes a circle. For example, a bitmap
        // 464 px wide gets radius 232.
        return BitmapUtils3.roundCorners(cover, cover.getWidth() / 2);
    }

    @Override
    protected void setupViews() {
        titleView.setText(R.string.artist_on_obrerel);
        shareBgView.setImageResource(R.drawable.bg_artsit_share);
        loadDefaultMask();
    }

    @Override
    protected void findViews() {
        super.findViews();

    }

    @DrawableRes
    @Override
    protected int getDefaultCover() {
        return R.drawable.discovery_default_cover;
    }

    @DrawableRes
    protected int getDefaultCoverBgMask() {
        return R.drawable.bg_share_default_img;
    }

    @LayoutRes
    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_item_viewpager_artist_share;
    }
}
