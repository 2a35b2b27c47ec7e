/*
 * Supplies one ViewPager page per ImageInfo for full-screen image preview. Each page is inflated
 * and skinned, and taps on it are forwarded to the hosting ImagePreviewActivity. The page loads
 * either a GIF from the thumbnail URL or the big image with a progress bar. setPrimaryItem records
 * the page the pager is showing, so getPrimaryItem and getPrimaryImageView can return it. The
 * page's save button passes the chosen URL and an image type to saveImage, which fetches a bitmap
 * through ImageLoader and writes it on an RxJava io thread.
 */
package com.obrerel.ui.buzz;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obrerel.model.ImageInfo;
import com.obrerel.util.BitmapUtils3;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.belnelin.drarelia.R;

import java.util.List;

import app.image.ImageLoader;
import io.reactivex.schedulers.Schedulers;

import skin.SkinHelper;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<ImageInfo> imageInfo;
    /**
     * Read only in instantiateItem, so changing it affects pages created afterwards, not pages
     * already built.
     */
    private boolean mIsDisPlaySave = false;
    /**
     * Page view the pager last reported as primary; null until setPrimaryItem first runs.
     */
    private View currentView;

    public ImagePreviewAdapter(Context context, @NonNull List<ImageInfo> mList) {
        this.imageInfo = mList;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view itself, so removing it from the container is the
        // whole cleanup; isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the PhotoView of the primary page, or null before any page has become primary.
     */
    public ImageView getPrimaryImageView() {
        if (currentView == null) {
            return null;
        }

        return currentView.findViewById(R.id.pv);
    }

    public View getPrimaryItem() {
        return currentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated on each call so callers can reach the visible page without tracking positions.
        currentView = (View) object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly just before
        // returning.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_buzz_photoview, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pb);
        PhotoView pv = view.findViewById(R.id.pv);

        View saveBtnView = view.findViewById(R.id.save_btn);

        if (null != saveBtnView) {
            saveBtnView.setVisibility(mIsDisPlaySave ? View.VISIBLE : View.GONE);
        }

        SkinHelper.getInstance().applySkin(view);

        ImageInfo info = imageInfo.get(position);
        // A one-element array lets the URL be chosen in either branch below; the final copy
        // imageUrl is what the save listener captures.
        final String[] imgUrl = {""};

        // Taps on or outside the photo both call ImagePreviewActivity.onPhotoTap, so context must
        // be that activity or the cast throws ClassCastException.
        pv.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                ((ImagePreviewActivity) context).onPhotoTap();
            }
        });
        //监听点击事件
        pv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView imageView, float v, float v1) {
                ((ImagePreviewActivity) context).onPhotoTap();
            }
        });
        // imageType stays 0 for the GIF branch and becomes 1 for the big-image branch; saveImage
        // hands it to BitmapUtils3.saveDownloadedPicture.
        int imageType = 0;
        // For example, a non-ARTICLE item whose thumbnail ends in gif shows that thumbnail
        // animated, while an ARTICLE item with the same thumbnail falls through to bigImageUrl.
        if (info.thumbnailUrl != null && !"ARTICLE".equals(info.buzzType) && info.thumbnailUrl.endsWith("gif")) {
            imgUrl[0] = info.thumbnailUrl;
            // The GIF call takes no load listener, so the spinner is hidden up front instead of on
            // completion.
            progressBar.setVisibility(View.GONE);
            ImageLoader.setGifImage(pv, imgUrl[0], R.drawable.ic_default_image);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            imgUrl[0] = info.bigImageUrl;
            // Both callbacks return false so Glide still sets the image or error drawable itself;
            // they only hide the spinner.
            ImageLoader.setImageWithListener(pv, imgUrl[0], R.drawable.ic_default_image, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            imageType = 1;

        }
        // Effectively final copies, needed for capture by the anonymous click listener.
        String imageUrl = imgUrl[0];
        int type = imageType;

        saveBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(imageUrl, type);
            }
        });

        // The view is added before it is returned, so the object the pager receives is already in
        // the container.
        container.addView(view);
        return view;
    }

    public void saveImage(String imageUrl, int imageType) {
        // The bitmap arrives in onResourceReady, and the file write is then moved to
        // Schedulers.io() so it does not run on the thread that delivered the bitmap.
        ImageLoader.loadBitmapSquare(context, imageUrl, 0, new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // Cast relies on the loader delivering a Bitmap resource.
                final Bitmap bitmap = (Bitmap) resource;
                Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        BitmapUtils3.saveDownloadedPicture(context, bitmap, imageType);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            // Nothing is held here to release, since the bitmap is only handed to the save task.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Affects only pages instantiated after the call.
     */
    public void setIsDisPlaySave(boolean isDisPlaySave) {
        mIsDisPlaySave = isDisPlaySave;
    }
}
