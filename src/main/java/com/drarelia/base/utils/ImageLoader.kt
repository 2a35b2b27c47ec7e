package com.drarelia.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget

/**
 * Image loading over Glide. A placeholder of 0 means none (the same resource shows while loading
 * and on failure). Nothing is loaded into a view whose activity is finishing or destroyed.
 */
object ImageLoader {

    @JvmStatic
    fun isActivityDestroyed(context: Context?): Boolean {
        val activity = context as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    private fun with(view: ImageView): RequestManager? =
        if (isActivityDestroyed(view.context)) null else Glide.with(view)

    private fun options(@DrawableRes placeholder: Int, @DrawableRes error: Int = placeholder): RequestOptions {
        var options = RequestOptions()
        if (placeholder != 0) options = options.placeholder(placeholder)
        if (error != 0) options = options.error(error)
        return options
    }

    @JvmStatic
    fun loadImage(view: ImageView?, url: Any?, @DrawableRes placeholder: Int) {
        view ?: return
        with(view)?.load(url)?.apply(options(placeholder))?.into(view)
    }

    @JvmStatic
    fun loadImage(context: Context?, view: ImageView?, url: Any?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        view ?: return
        if (isActivityDestroyed(context)) return
        with(view)?.load(url)?.apply(options(placeholder, if (error != 0) error else placeholder))?.into(view)
    }

    @JvmStatic
    fun loadImageWithPlaceholders(view: ImageView?, url: Any?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        view ?: return
        with(view)?.load(url)?.apply(options(placeholder, error))?.into(view)
    }

    @JvmStatic
    fun load(view: ImageView?, url: Any?, @DrawableRes placeholder: Int) = loadImage(view, url, placeholder)

    /** Loads with no placeholder; placeholder stands for an optional one that the caller leaves out. */
    @JvmStatic
    fun load(view: ImageView?, url: Any?, placeholder: Int?) = loadImage(view, url, placeholder ?: 0)

    @JvmStatic
    fun load(view: ImageView?, url: Any?, @DrawableRes placeholder: Int, listener: RequestListener<Bitmap>?) {
        view ?: return
        with(view)?.asBitmap()?.load(url)?.apply(options(placeholder))?.listener(listener)?.into(view)
    }

    @JvmStatic
    fun load(context: Context?, url: Any?, @DrawableRes placeholder: Int, target: CustomTarget<Bitmap>) =
        loadBitmap(context, url, placeholder, target)

    @JvmStatic
    fun f(view: ImageView?, url: Any?, @DrawableRes placeholder: Int) = loadImage(view, url, placeholder)

    @JvmStatic
    fun loadHead(view: ImageView?, url: Any?, @DrawableRes placeholder: Int, @DrawableRes error: Int) =
        loadImageWithPlaceholders(view, url, placeholder, if (error != 0) error else placeholder)

    @JvmStatic
    fun loadAvatar(view: ImageView?, url: Any?, @DrawableRes placeholder: Int) = loadImage(view, url, placeholder)

    @JvmStatic
    fun loadCircle(context: Context?, view: ImageView?, url: Any?, @DrawableRes placeholder: Int, circle: Boolean) {
        view ?: return
        if (isActivityDestroyed(context)) return
        var options = options(placeholder)
        if (circle) options = options.circleCrop()
        with(view)?.load(url)?.apply(options)?.into(view)
    }

    @JvmStatic
    fun loadGif(view: ImageView?, url: Any?, @DrawableRes placeholder: Int, listener: RequestListener<GifDrawable>?) {
        view ?: return
        with(view)?.asGif()?.load(url)?.apply(options(placeholder))?.listener(listener)?.into(view)
    }

    /** The same, with a drawable (or none) shown while the GIF loads. */
    @JvmStatic
    fun loadGif(view: ImageView?, url: Any?, placeholder: Drawable?, listener: RequestListener<GifDrawable>?) {
        view ?: return
        with(view)?.asGif()?.load(url)?.placeholder(placeholder)?.listener(listener)?.into(view)
    }

    /** Loads the picture as a bitmap into target; nothing happens for a finished activity. */
    @JvmStatic
    fun loadBitmap(context: Context?, url: Any?, @DrawableRes placeholder: Int, target: CustomTarget<Bitmap>) {
        context ?: return
        if (isActivityDestroyed(context)) return
        val manager = if (context is FragmentActivity) Glide.with(context) else Glide.with(context.applicationContext)
        manager.asBitmap().load(url).apply(options(placeholder)).into(target)
    }

    @JvmStatic
    fun showBitmap(view: ImageView?, bitmap: Bitmap?, @DrawableRes placeholder: Int) {
        view ?: return
        if (bitmap != null) view.setImageBitmap(bitmap) else if (placeholder != 0) view.setImageResource(placeholder)
    }

    @JvmStatic
    fun setBitmap(view: ImageView?, bitmap: Bitmap?, @DrawableRes placeholder: Int) = showBitmap(view, bitmap, placeholder)
}
