/*
 * Queues level-upgrade beans, makes sure each one's effect file is on disk, and passes the bean
 * with localPath set to GiftManagerHolder's manager. enqueue starts a single background loop on
 * the RxJava io scheduler when none is running, and the loop calls downloadEffect for each polled
 * bean until the queue is empty. downloadEffect reuses a cached file when one is found; otherwise
 * an asynchronous OkHttp callback writes the body to a temporary file and renames it. isPlaying is
 * read and written under this object's lock.
 */
package app.live.animation

import com.obrerel.storage.cache.ItemCache
import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import com.obrerel.ui.live.util.ensureSaveDir
import com.obrerel.ui.live.util.findCachedFile
import com.obrerel.ui.live.util.getFileName
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue

class LevelAnimationDownloader {

    private val tag = "LevelAnimationDownload"

    // 缓存队列
    private val queue = LinkedBlockingQueue<LiveLevelUpgradeBean>()

    // 是否正在处理队列
    private var isPlaying = false

    /**
     * Built on first download, then shared by every request from this instance.
     */
    private val client: OkHttpClient by lazy {
        createClient()
    }

    private fun createClient(): OkHttpClient {
        return OkHttpClient()
    }

    private fun pollBean(): LiveLevelUpgradeBean? {
        return try {
            queue.poll()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 外部调用：把升级动画加入下载队列
     */
    fun enqueue(bean: LiveLevelUpgradeBean?) {
        try {
            // The queue is unbounded, so offer succeeds for any non-null bean; the lock pairs with
            // the loop's exit check so a bean offered just as the loop ends still starts a new
            // loop.
            if (bean != null && queue.offer(bean)) {
                synchronized(this) {
                    if (!isPlaying) startProcessing()
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Callers must hold this object's lock, as enqueue does, so setting isPlaying cannot
     * interleave with the loop's exit check.
     */
    private fun startProcessing() {
        isPlaying = true
        Observable.create<Any> { emitter ->
            while (true) {
                // Emptiness and the stop flag are decided under one lock: if the queue is empty
                // here, isPlaying becomes false and the next enqueue starts a fresh loop; if an
                // offer landed first, the loop keeps going.
                val done = synchronized(this@LevelAnimationDownloader) {
                    if (queue.isEmpty()) isPlaying = false
                    !isPlaying
                }
                if (done) break
                val bean = pollBean()
                "download: ${bean?.effectUrl ?: ""}"
                // Returns once the request is enqueued, so the loop does not wait for the file to
                // be written.
                downloadEffect(bean)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Only pending beans are dropped; a running loop stops at its next empty check, and requests
     * already sent still complete.
     */
    fun clear() {
        queue.clear()
    }

    private fun downloadEffect(bean: LiveLevelUpgradeBean?) {
        if (bean == null) return
        val effectUrl = bean.effectUrl ?: ""
        if (effectUrl.isEmpty()) return
        val existingFile = findCachedFile(effectUrl)
        // A non-empty cached path skips the network entirely.
        if (existingFile != null && existingFile.length > 0) {
            bean.localPath = existingFile
            GiftManagerHolder.getManager().add(bean)
            return
        }

        // 下载
        val fullUrl = ItemCache.getInstance().getFullUrl(effectUrl)
        val request = Request.Builder()
            .url(fullUrl)
            .build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                "onFailure() download net error e: $e"
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                val buffer = ByteArray(2048)
                try {
                    val saveDir = ensureSaveDir()
                    var len: Int
                    // Responses outside 200–299 are closed and dropped without writing anything.
                    if (!response.isSuccessful) {
                        response.close()
                        return
                    }
                    val body = response.body
                    if (body == null) {
                        return
                    }
                    inputStream = body.byteStream()

                    // 先写 cache 文件，完成后 rename 为正式文件
                    val cacheFile =
                        File(saveDir, getFileName(effectUrl) + "_cache")
                    outputStream = FileOutputStream(cacheFile)
                    while ((inputStream.read(buffer).also { len = it }) != -1) {
                        outputStream.write(buffer, 0, len)
                    }


                    var path = ""
                    // The bean is handed on only when the rename to the unsuffixed name succeeds.
                    val success = cacheFile.renameTo(File(
                        saveDir,
                        getFileName(effectUrl)
                    ).also { path = it.absolutePath })
                    if (success) {
                        if (path.isNotEmpty()) {
                            bean.localPath = path
                            GiftManagerHolder.getManager().add(bean)
                        } else {
                            tag
                        }
                    } else {
                        tag
                    }

                    outputStream.flush()

                } finally {
                    try {

                        inputStream?.close()
                        outputStream?.close()
                    } catch (e: Exception) {
                        tag
                        e.toString()
                    }
                }
            }
        })
    }

}
