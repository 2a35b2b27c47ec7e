/*
 * Looks up a cached level-up file by comparing the last path segment of a URL with the names in a
 * levelUp folder under the external files directory. The root path of that directory is read once
 * and kept.
 */
package com.obrerel.ui.live.util

import com.obrerel.storage.cache.CacheFileManager
import java.io.File
import java.io.IOException

private const val SAVE_DIR_NAME = "levelUp"

private val saveDirLazy = lazy { getCacheRoot() }

internal fun findCachedFile(levelUpUrl: String?):String {
    // A null or empty URL, an empty or unreadable folder, no match or any thrown exception all
    // yield an empty string.
    try {
        if (levelUpUrl == null || levelUpUrl.isEmpty()) {
            return ""
        }

        val savePath = ensureSaveDir()
        val cachedFiles = File(savePath).listFiles()
        if (cachedFiles.isNullOrEmpty()) {
            return ""
        }

        // For "/a/b.mp4" the name is "b.mp4"; the first file with that exact name wins.
        val levelUpName = getFileName(levelUpUrl)
        for (file in cachedFiles) {
            val filePath = file.absolutePath
            val fileName = getFileName(filePath)
            if (levelUpName == fileName) {
                return filePath
            }
        }
    }catch (e:Exception){

    }

    return ""
}

private fun getCacheRoot(): String {
    return CacheFileManager.getExternalFilesDirPath()
}

fun getSaveDir(): String {
    return saveDirLazy.value
}

internal fun getFileName(path: String?): String {
    // Returns the text after the last '/'; with no slash it is the whole string, and null gives an
    // empty string.
    return path?.substring(path.lastIndexOf("/") + 1) ?: ""
}

/**
 * 检测目录是否存在，不存在就创建
 */
@Throws(IOException::class)
fun ensureSaveDir(): String {
    val absolutePath = getSaveDir()
    StringBuilder().append("isExistDir: absolutePath = ").append(absolutePath)

    val file = File(absolutePath, SAVE_DIR_NAME)
    if (!file.mkdirs()) {
        val newFile = file.createNewFile()
        StringBuilder().append("isExistDir: newFile: ").append(newFile)
    }

    val savePath = file.absolutePath
    StringBuilder().append("isExistDir: savePath = ").append(savePath)

    return savePath
}
