/*
 * Holds level-upgrade beans and hands them to the listener one at a time. add calls playNext only
 * while nothing is playing; after that, isPlaying stays true until a later playNext call finds the
 * queue empty, so the next bean is released only when playNext is called again.
 */
package app.live.animation

import app.live.listener.LevelAnimationListener
import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import java.util.concurrent.LinkedBlockingQueue

class LevelAnimationQueue  {
    private val queue = LinkedBlockingQueue<LiveLevelUpgradeBean>()
    private var isPlaying = false
    private var listener: LevelAnimationListener? = null

    fun setListener(listener: LevelAnimationListener) {
        this.listener = listener
    }

    private fun pollBean(): LiveLevelUpgradeBean? {
        return try {
            queue.poll()
        } catch (_: Exception) {
            null
        }
    }

    @Synchronized
    fun add(bean: LiveLevelUpgradeBean?) {
        if (bean == null) return
        try {
            val isAdd = queue.offer(bean)
            val mLocalPath = bean.effectUrl ?: ""
            "addLevelAnimation: $mLocalPath-----isAdd:$isAdd----mIsPlayAnimation:$isPlaying"
            if (isAdd && !isPlaying) {
                playNext()
            }
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun playNext() {
        if (queue.isEmpty()) {
            isPlaying = false
            return
        }
        val bean = pollBean()
        "localPath: ${bean?.localPath}"
        // Beans without a local path are dropped without changing isPlaying, and the listener
        // hears nothing about them.
        if (bean != null && bean.localPath != null && bean.localPath!!.isNotEmpty()) {
            isPlaying = true
            listener?.onLevelUpgrade(bean)
        }
    }

    fun reset() {
        isPlaying = false
        listener = null
        queue.clear()
    }
}
