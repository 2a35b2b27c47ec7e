/*
 * Reads a URI's query into a key-to-value map and rebuilds a URL with parameters added or
 * replaced. parseQueryKeys walks the raw query for distinct decoded keys, and getQueryParams asks
 * Uri for each key's value. replaceQueryParams re-encodes those values, overlays the caller's
 * pairs and joins them back between the scheme, authority and path and the fragment.
 */
package com.obrerel.ui.live.game

import android.net.Uri
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Collections

object UrlQueryUtil {
    /**
     * 获取URl传递的所有参数Key
     */
    private fun parseQueryKeys(uri: Uri): Set<String> {
        val query = uri.encodedQuery ?: return emptySet()

        val names: MutableSet<String> = LinkedHashSet()
        var start = 0
        do {
            val next = query.indexOf('&', start)
            val end = if (next == -1) query.length else next

            var separator = query.indexOf('=', start)
            // A '=' after this segment's end, or no '=' at all, makes the whole segment a key: for
            // "a&b=1" the first segment ends at 1 while '=' sits at 3, so the key is "a".
            if (separator > end || separator == -1) {
                separator = end
            }

            val name = query.substring(start, separator)
            try {
                // Repeated keys collapse in the set, which keeps first-seen order.
                names.add(URLDecoder.decode(name, "UTF-8"))
            } catch (ignore: UnsupportedEncodingException) {
            }
            // Move start past the next '&'.
            start = end + 1
        } while (start < query.length)

        return Collections.unmodifiableSet(names)
    }

    /**
     * 获取URL参数值，此处返回为Map
     */
    fun getQueryParams(uri: Uri?): MutableMap<String, String?> {
        if (uri == null) {
            return mutableMapOf()
        }
        val map: MutableMap<String, String?> = HashMap()
        val queryKeys: Set<String> = parseQueryKeys(uri)
        for (key in queryKeys) {
            map[key] = uri.getQueryParameter(key)
        }
        return map
    }

    /**
     * 给指定URL添加或替换参数值,注意参数值需要自行进行UrlCoder.encode
     */
    fun replaceQueryParams(url: String?, replaceMap: Map<String, String>): String? {
        var url = url
        // An empty URL or an empty replacement map returns the input unchanged.
        if (!TextUtils.isEmpty(url) && replaceMap.isNotEmpty()) {
            val uri = Uri.parse(url)
            val paramsMap =
                getQueryParams(uri)
            for (entry in paramsMap.entries) {
                // Values come back decoded from Uri, so they are encoded again before joining;
                // replacement values are appended as given.
                entry.setValue(entry.value?.let { Uri.encode(it) })
            }
            for ((key, value) in replaceMap) {
                paramsMap[key] = value
            }

            // The rebuilt URL keeps scheme, host (with its port) and path in front of the query.
            val sbdUrl =
                StringBuilder(uri.scheme + "://" + uri.encodedAuthority + uri.encodedPath + "?")
            var first = true
            // Parameter order follows the HashMap, not the original query.
            for ((key, value) in paramsMap) {
                if (first) {
                    first = false
                } else {
                    sbdUrl.append("&")
                }
                sbdUrl.append(Uri.encode(key)).append("=").append(value)
            }
            uri.encodedFragment?.let { sbdUrl.append("#").append(it) }
            url = sbdUrl.toString()
        }
        return url
    }
}
