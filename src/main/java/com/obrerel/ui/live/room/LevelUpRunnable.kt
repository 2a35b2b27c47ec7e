/*
 * Shows one level-up on a fragment held only weakly, so nothing happens once that fragment has
 * been collected.
 */
package com.obrerel.ui.live.room

import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import java.lang.ref.WeakReference

/**
 * 直播间升级动画
 *
 */
class LevelUpRunnable(fragment: LiveRoomFragment, private var bean: LiveLevelUpgradeBean?) : Runnable {

    private var fragmentRef: WeakReference<LiveRoomFragment>? = WeakReference(fragment)

    override fun run() {
        fragmentRef?.get()?.showLevelUp(bean)
    }
}
