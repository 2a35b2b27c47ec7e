package com.galviza.gcd.sdk.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads a network image into an ImageView: DEFAULT sets the placeholder, also kept when the URL is
 * empty or fails, circle crops it round. Each getInstance() starts a new request.
 */
class ImageNet private constructor() {
    private var url: String? = null
    private var defaultRes = 0
    private var circle = false

    fun DEFAULT(resId: Int): ImageNet {
        defaultRes = resId
        return this
    }

    fun load(url: String?): ImageNet {
        this.url = url
        return this
    }

    fun circle(): ImageNet {
        circle = true
        return this
    }

    fun into(view: ImageView?) {
        view ?: return
        if (defaultRes != 0) view.setImageResource(defaultRes)
        val target = url
        view.tag = target
        if (TextUtils.isEmpty(target)) return
        val cached = CACHE.get(target)
        if (cached != null) {
            show(view, cached)
            return
        }
        EXECUTOR.execute {
            val bitmap = download(target!!) ?: return@execute
            CACHE.put(target, bitmap)
            MAIN.post {
                // The view may have been reused for another URL meanwhile.
                if (target == view.tag) show(view, bitmap)
            }
        }
    }

    private fun show(view: ImageView, bitmap: Bitmap) {
        if (circle) {
            val drawable = RoundedBitmapDrawableFactory.create(view.resources, bitmap)
            drawable.isCircular = true
            view.setImageDrawable(drawable)
        } else {
            view.setImageBitmap(bitmap)
        }
    }

    private fun download(url: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        private val MAIN = Handler(Looper.getMainLooper())
        private val EXECUTOR = Executors.newFixedThreadPool(2)
        private val CACHE = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }

        fun getInstance(): ImageNet = ImageNet()
    }
}
