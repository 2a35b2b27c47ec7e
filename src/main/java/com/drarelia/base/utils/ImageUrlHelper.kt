package com.drarelia.base.utils

import com.drarelia.base.net.HostConfig

/**
 * Full picture urls: the API returns most pictures as paths relative to the image server
 * (HostConfig.imageHost); a url that already has a scheme is used as it is, an empty one stays empty.
 */
class ImageUrlHelper private constructor() {

    fun getBaseUrl(): String = HostConfig.imageHost

    fun getFullUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) return url
        val base = getBaseUrl()
        return when {
            base.isEmpty() -> url
            base.endsWith("/") && url.startsWith("/") -> base + url.substring(1)
            base.endsWith("/") || url.startsWith("/") -> base + url
            else -> "$base/$url"
        }
    }

    fun buildUrl(url: String?): String = getFullUrl(url)

    fun getImageUrl(url: String?): String = getFullUrl(url)

    fun getUrl(url: String?): String = getFullUrl(url)

    fun resolveUrl(url: String?): String = getFullUrl(url)

    fun toFullUrl(url: String?): String = getFullUrl(url)

    companion object {
        private val INSTANCE by lazy { ImageUrlHelper() }

        @JvmStatic
        fun getInstance(): ImageUrlHelper = INSTANCE

        @JvmStatic
        fun get(): ImageUrlHelper = INSTANCE
    }
}
