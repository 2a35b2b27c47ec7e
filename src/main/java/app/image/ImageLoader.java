/*
 * Static helpers that start Glide bitmap and GIF loads into an ImageView or a Glide Target.
 * displayImage and the set* helpers funnel into loadRequest, which swaps a fixed source host
 * according to the ISP setting and the shared hosts data, then chooses decode format, placeholder
 * tint, caching and sizing. The rounded, circle and flipped loaders build their requests in
 * loadBitmapWithOptions or loadFlippedImageWithOptions, where String sources keep their host. Each
 * load path checks isContextInvalid first, so nothing starts for a finishing or destroyed
 * Activity, and the pause and resume pairs act on both a caller's context and the application
 * context.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.net.BaseHostsBean;
import com.obrerel.storage.cache.DrawableCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.DeviceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.belnelin.drarelia.R;
import network.isp.IspConfig;
import app.network.ping.HostPinger;

import okhttp3.HttpUrl;

public abstract class ImageLoader {
    // 检查Context是否无效（已销毁）
    public static boolean isContextInvalid(Context context) {
        // Walks down the wrapper chain until an Activity turns up; null counts as invalid, while a
        // chain that ends in a non-Activity base, such as the application context, counts as
        // valid.
        if (context == null) return true;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /**
     * Also true for an Activity that is only finishing, not yet destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        return isContextInvalid(context);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isContextInvalid(activity);
    }

    /**
     * Gives a plain circle crop with no corner rounding; targetSize above 0 forces a square decode
     * of that many pixels, and both caches stay on.
     */
    public static void displayBitmap(Context context, Object view, Object uri, Object defImageId, int targetSize) {
        loadBitmapWithOptions(context, view, uri, 0, false, false, false, false,
                defImageId, targetSize, true, false);
    }

    /**
     * tintColor 0 means an untinted resource placeholder, -1 means tint it with the skin color,
     * any other value is the tint itself; disableMemoryCache also turns off disk caching;
     * overrideWidth and overrideHeight of 0 leave sizing to the target. Every exception is
     * swallowed, so a failure while building loads nothing and reports nothing.
     */
    private static void loadRequest(Context context, Object view, Object source, Object placeholder, int tintColor, boolean disableMemoryCache, RequestListener listener, int overrideWidth, int overrideHeight) {
        if (view == null) return;
        if (context == null || isContextInvalid(context)) return;

        try {
            // Only String sources are rewritten; any other source type passes through as given.
            String path = null;
            if (source instanceof String) path = (String) source;
            if (path != null) {
                // ISP-bundle users get the fixed source host swapped for the ISP host from the
                // shared hosts data, or for a fixed ISP host when that field is empty; the URL
                // builder keeps path and query.
                if (IspConfig.bundleUser) {
                    HttpUrl url = HttpUrl.parse(path);
                    if (url != null && android.text.TextUtils.equals(url.host(), "source.boomplaymusic.com")) {
                        BaseHostsBean.Data data = MusicApplication.hostsData;
                        if (data != null && !android.text.TextUtils.isEmpty(data.sourceIsp)) {
                            source = url.newBuilder().host(MusicApplication.hostsData.sourceIsp).build().toString();
                        } else {
                            source = url.newBuilder().host("source-isp.boomplaymusic.com").build().toString();
                        }
                    }
                } else {
                    // Otherwise the swap happens only once the hosts data holds a non-empty source
                    // list, and the new host comes from the first entry of HostPinger.sourceHosts
                    // rather than from that list.
                    BaseHostsBean.Data data = MusicApplication.hostsData;
                    if (data != null && data.source != null && !data.source.isEmpty()) {
                        HttpUrl url = HttpUrl.parse(path);
                        if (url != null && android.text.TextUtils.equals(url.host(), "source.boomplaymusic.com")) {
                            source = url.newBuilder().host(HostPinger.sourceHosts[0]).build().toString();
                        }
                    }
                }
            }

            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(source);

            // 根据路径后缀决定解码格式 (JPEG 不需要 Alpha 通道)
            if (source instanceof String) {
                String url = (String) source;
                // RGB_565 takes 2 bytes per pixel instead of 4, so a 1000 x 1000 JPEG needs about
                // 2 MB instead of 4 MB; JPEGs have no transparency to lose.
                if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".JPG") || url.endsWith(".JPEG")) {
                    builder = builder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
                }
                if (DeviceUtil.isLowEndDevice()) {
                    // Quality 70 applies when Glide compresses transformed bitmaps for its disk
                    // cache.
                    builder = builder.encodeQuality(70);
                }
            }

            // 处理占位图资源
            if (placeholder != null) {
                // A Drawable placeholder doubles as the error image and is never tinted.
                if (placeholder instanceof Drawable) {
                    Drawable errorDrawable = (Drawable) placeholder;
                    builder = builder.placeholder(errorDrawable).error(errorDrawable);
                } else if (placeholder instanceof Integer) {
                    int resId = (Integer) placeholder;
                    // Resource id 0 means no placeholder and no error image.
                    if (resId != 0) {
                        if (view instanceof ImageView) {
                            // Tinting needs an ImageView and a non-zero tintColor, and the
                            // skin-color case (-1) is skipped on low-end devices. For example
                            // setImage passes -1: a normal device gets the placeholder tinted with
                            // SkinAttribute.imgColor10, a low-end device gets the plain resource.
                            if (tintColor != 0 && (!DeviceUtil.isLowEndDevice() || tintColor != -1)) {
                                try {
                                    int tintColorValue;
                                    tintColorValue = tintColor == -1 ? SkinAttribute.imgColor10 : tintColor;
                                    // If building the tinted drawable throws, the request goes on
                                    // with no placeholder or error image at all.
                                    Drawable errorDrawable = DrawableCache.getInstance().getColoredBackground((ImageView) view, resId, tintColorValue);
                                    builder = builder.placeholder(errorDrawable).error(errorDrawable);
                                } catch (Exception e) {
                                }
                            } else {
                                builder = builder.placeholder(resId).error(resId);
                            }
                        } else {
                            builder = builder.placeholder(resId).error(resId);
                        }
                    }
                }
            }

            // setImage, setImageSized and setImageWithPlaceholder pass true here for Bitmap
            // sources, so an in-memory bitmap bypasses the memory cache.
            builder = builder.skipMemoryCache(disableMemoryCache);
            // Disk caching of source data and transformed results is kept only for loadable
            // sources with the memory cache on; Bitmap and Drawable sources, or a disabled memory
            // cache, get none.
            if (!(source instanceof Bitmap)
                    && !(source instanceof Drawable)
                    && !disableMemoryCache) {
                builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            // Glide treats 0 as an invalid size, so callers passing 0, 0 let the target's own size
            // decide.
            if (Util.isValidDimensions(overrideWidth, overrideHeight)) {
                builder = builder.override(overrideWidth, overrideHeight);
            }
            if (listener != null) {
                builder = builder.listener(listener);
            }
            if (AppConfig.lowPerformanceMode) {
                // Decodes at 70 percent of the target size, e.g. a 200 x 200 view gets about 140 x
                // 140, and skips any transition animation.
                builder = builder.sizeMultiplier(0.7f).dontAnimate();
            }

            // A view of any other type builds the request but never starts it.
            if (view instanceof ImageView) {
                builder.into((ImageView) view);
            } else if (view instanceof Target) {
                builder.into((Target) view);
            }
        } catch (Exception e) {
        }
    }

    public static void displayImage(Context context, Object view, Object uri, Object defImageId, boolean disableMemoryCache) {
        // tintColor 0 keeps a resource placeholder untinted.
        loadRequest(context, view, uri, defImageId, 0, disableMemoryCache, null, 0, 0);
    }

    public static void setImage(ImageView view, Object obj, int placeholderId) {
        if (view == null) {
            return;
        }
        // -1 asks loadRequest for a skin-tinted placeholder; Bitmap sources skip both caches.
        loadRequest(view.getContext(), view, obj, placeholderId, -1,
                obj instanceof Bitmap, null, 0, 0);
    }

    public static void setImageSized(ImageView view, Object obj, int placeholderId, int tintColor) {
        if (view == null) return;
        if (view.getContext() == null || ImageLoader.isContextInvalid(view.getContext())) return;
        // tintColor passes straight through, so 0 means untinted and -1 means skin color.
        loadRequest(view.getContext(), view, obj, placeholderId, tintColor, obj instanceof Bitmap, null, 0, 0);
    }

    public static void setImageWithListener(ImageView view, Object obj, int placeholderId, RequestListener listener) {
        if (view == null) {
            return;
        }
        // The memory cache stays on even for Bitmap sources here, but disk caching is still off
        // for Bitmap and Drawable sources.
        loadRequest(view.getContext(), view, obj, placeholderId, -1, false, listener, 0, 0);
    }

    public static void setImageWithPlaceholder(ImageView view, Object obj, Drawable placeholder) {
        if (view == null) {
            return;
        }
        // Because the placeholder is a Drawable, the -1 tint value has no effect.
        loadRequest(view.getContext(), view, obj, placeholder, -1, obj instanceof Bitmap, null, 0, 0);
    }

    public static void setImageWithSize(ImageView view, String path, Object defImageId, int width, int height) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null || ImageLoader.isContextInvalid(view.getContext())) {
            return;
        }
        // width and height override the decode size only when both are valid Glide dimensions.
        loadRequest(view.getContext(), view, path, defImageId, -1, false, null, width, height);
    }

    public static void loadBitmapIntoTarget(Context context, Object uri, int width, int height, CustomTarget target) {
        // No host swap, decode format or memory cache choice is made here, and disk caching is
        // always ALL.
        if (isContextInvalid(context)) return;
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(uri);
        if (width != 0) builder = builder.placeholder(width);
        if (height != 0) builder = builder.error(height);
        if (AppConfig.lowPerformanceMode) {
            builder = builder.sizeMultiplier(0.7f).dontAnimate();
        }
        builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.into(target);
    }

    public static void load(ImageView view, String url, int placeholderId) {
        setImage(view, url, placeholderId);
    }

    /** placeholderId is both the placeholder and the error image; 0 leaves them empty. */
    public static void loadBitmap(Context context, Object uri, int placeholderId, CustomTarget target) {
        loadBitmapIntoTarget(context, uri, placeholderId, placeholderId, target);
    }

    public static void loadBitmapSquare(Context context, Object uri, int size, CustomTarget target) {
        loadBitmapIntoTarget(context, uri, size, size, target);
    }

    public static void setGifImage(ImageView view, String uri, int placeholderId) {
        if (view == null || isContextInvalid(view.getContext())) return;
        // Ids of 0 or below mean no placeholder, which loadGifInto turns into no placeholder or
        // error image.
        Drawable placeholder = placeholderId > 0 ? view.getResources().getDrawable(placeholderId) : null;
        loadGifInto(view, uri, placeholder, null);
    }

    public static void loadGifInto(ImageView view, String uri, Drawable placeholder, RequestListener listener) {
        if (view == null) return;
        if (isContextInvalid(view.getContext())) return;
        try {
            // Applies the same fixed-host swap as loadRequest, except that the non-ISP branch
            // takes the first entry of the hosts data's own source list; every exception below is
            // swallowed.
            String imageUrl = uri;
            if (IspConfig.bundleUser) {
                HttpUrl url = HttpUrl.parse(imageUrl);
                if (url != null && android.text.TextUtils.equals(url.host(), "source.boomplaymusic.com")) {
                    BaseHostsBean.Data data = MusicApplication.hostsData;
                    if (data != null && !android.text.TextUtils.isEmpty(data.sourceIsp)) {
                        imageUrl = url.newBuilder().host(MusicApplication.hostsData.sourceIsp).build().toString();
                    } else {
                        imageUrl = url.newBuilder().host("source-isp.boomplaymusic.com").build().toString();
                    }
                }
            } else {
                BaseHostsBean.Data data = MusicApplication.hostsData;
                if (data != null && data.source != null && !data.source.isEmpty()) {
                    HttpUrl url = HttpUrl.parse(imageUrl);
                    if (url != null && android.text.TextUtils.equals(url.host(), "source.boomplaymusic.com")) {
                        imageUrl = url.newBuilder().host(MusicApplication.hostsData.source.get(0)).build().toString();
                    }
                }
            }
            // The placeholder is framed inside the default_icon layer list: its first layer, a
            // gradient shape, is recolored with the skin color, and the layer with id icon is
            // replaced by the given drawable; the composite serves as both placeholder and error
            // image.
            LayerDrawable errorDrawable = null;
            if (placeholder != null) {
                LayerDrawable defaultIconDrawable = (LayerDrawable) view.getResources().getDrawable(R.drawable.default_icon);
                GradientDrawable bgDrawable = (GradientDrawable) defaultIconDrawable.getDrawable(0);
                bgDrawable.setColor(SkinAttribute.imgColor10);
                defaultIconDrawable.setDrawableByLayerId(R.id.icon, placeholder);
                errorDrawable = defaultIconDrawable;
            }

            if (listener == null) {
                // thumbnail(0.3f) shows a copy loaded at 30 percent of the target size while the
                // full GIF loads; a null errorDrawable leaves the view with no placeholder or
                // error image.
                Glide.with(view.getContext()).asGif().load(imageUrl)
                        .thumbnail(0.3f)
                        .placeholder(errorDrawable)
                        .error(errorDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            } else {
                Glide.with(view.getContext()).asGif().load(imageUrl)
                        .thumbnail(0.3f)
                        .placeholder(errorDrawable)
                        .error(errorDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(listener)
                        .into(view);
            }

        } catch (Exception e) {
        }
    }

    /**
     * cornerRadius is in dp and only used above 0; both rounding paths run after a center crop.
     * overrideSize above 0 forces a square decode size, and noCache turns off memory and disk
     * caching together.
     */
    public static void loadBitmapWithOptions(Context context, Object target, Object source, int cornerRadius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, Object placeholder, int overrideSize, boolean circleCrop, boolean noCache) {
        if (isContextInvalid(context)) return;

        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(source);

        if (source instanceof String) {
            String url = (String) source;
            if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".JPG") || url.endsWith(".JPEG")) {
                builder = builder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            }
        }

        if (placeholder instanceof Drawable) {
            Drawable errorDrawable = (Drawable) placeholder;
            builder = builder.placeholder(errorDrawable).error(errorDrawable);
        } else if (placeholder instanceof Integer) {
            int resId = (Integer) placeholder;
            if (resId != 0) {
                builder = builder.placeholder(resId).error(resId);
            }
        }

        if (cornerRadius > 0) {
            int px = DensityUtil.dp2px(context, cornerRadius);
            // Only the all-corners case can use the library transform; any partial set goes
            // through RoundedCornerTransform, e.g. loadRoundedCornerImage rounds just the two top
            // corners.
            if (topLeft && topRight && bottomLeft && bottomRight) {
                RoundedCorners roundedCorners = new RoundedCorners(px);
                builder = builder.apply(new RequestOptions().transform(new CenterCrop(), roundedCorners));
            } else {
                RoundedCornerTransform cornerTransform = new RoundedCornerTransform(context, px);
                cornerTransform.setRoundedCorners(topLeft, topRight, bottomLeft, bottomRight);
                builder = builder.apply(new RequestOptions().transform(new CenterCrop(), cornerTransform));
            }
        }

        if (circleCrop) {
            // displayBitmap reaches this with radius 0, giving a plain circle crop.
            builder = builder.apply(RequestOptions.circleCropTransform());
        }

        if (overrideSize > 0) {
            builder = builder.override(overrideSize);
        }

        if (noCache) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        } else {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        }

        // A target of any other type never starts the request.
        if (target instanceof ImageView) {
            builder.into((ImageView) target);
        } else if (target instanceof Target) {
            builder.into((Target) target);
        }
    }

    public static void loadRoundedImage(Context context, Object target, Object source, int cornerRadius, Object placeholder, int overrideSize) {
        loadBitmapWithOptions(context, target, source, cornerRadius, true, true, true, true, placeholder, overrideSize, false, false);
    }

    public static void loadRoundedImageWithCache(Context context, Object target, Object source, int cornerRadius, Object placeholder, int overrideSize, boolean noCache) {
        loadBitmapWithOptions(context, target, source, cornerRadius, true, true, true, true, placeholder, overrideSize, false, noCache);
    }

    public static void loadFlippedImage(Context context, Object target, Object source, Object placeholder) {
        loadFlippedImageWithOptions(context, target, source, placeholder, 0, false);
    }

    /**
     * Same request building as loadBitmapWithOptions, with a horizontal mirror in place of corner
     * shaping; since every FlipTransform is equal and shares one cache key, flipped results for
     * the same source and size can come from the caches.
     */
    public static void loadFlippedImageWithOptions(Context context, Object target, Object source, Object placeholder, int overrideSize, boolean noCache) {
        if (isContextInvalid(context)) return;

        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(source);

        if (source instanceof String) {
            String url = (String) source;
            if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".JPG") || url.endsWith(".JPEG")) {
                builder = builder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            }
        }

        if (placeholder instanceof Drawable) {
            Drawable errorDrawable = (Drawable) placeholder;
            builder = builder.placeholder(errorDrawable).error(errorDrawable);
        } else if (placeholder instanceof Integer) {
            int resId = (Integer) placeholder;
            if (resId != 0) {
                builder = builder.placeholder(resId).error(resId);
            }
        }

        builder = builder.apply(new RequestOptions().transform(new FlipTransform(context)));

        if (overrideSize > 0) {
            builder = builder.override(overrideSize);
        }

        if (noCache) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        } else {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        }

        if (target instanceof ImageView) {
            builder.into((ImageView) target);
        } else if (target instanceof Target) {
            builder.into((Target) target);
        }
    }

    public static void loadRoundedCornerImage(Context context, Object target, Object source, int cornerRadius, Object placeholder) {
        // Top corners only, so this goes through RoundedCornerTransform; no size override and both
        // caches on.
        loadBitmapWithOptions(context, target, source, cornerRadius, true, true, false, false, placeholder, 0, false, false);
    }

    public static void pauseGlideRequests() {
        // Acts on the request manager of the application context; loads started with an Activity
        // or Fragment have their own manager.
        Glide.with(MusicApplication.getInstance()).pauseRequests();
    }

    /**
     * Pauses the caller's request manager while its context is still valid, then the application
     * one in any case; any exception is swallowed.
     */
    public static void pauseRequests2(Context context) {
        try {
            if (!isContextInvalid(context)) {
                Glide.with(context).pauseRequests();
            }
            pauseGlideRequests();
        } catch (Exception e) {
        }
    }

    public static void resumeGlideRequests() {
        Glide.with(MusicApplication.getInstance()).resumeRequests();
    }

    /**
     * Resumes in the same order as pauseRequests2, so call it with the same context to restart the
     * same managers.
     */
    public static void resumeRequests2(Context context) {
        try {
            if (!isContextInvalid(context)) {
                Glide.with(context).resumeRequests();
            }
            resumeGlideRequests();
        } catch (Exception e) {
        }
    }
}
