/*
 * Gift-manager listener that hands each level-up bean to the fragment's postLevelUp, skipping it
 * when the weakly held fragment is gone.
 */
package com.obrerel.ui.live.room

import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import app.live.listener.LevelAnimationListener
import java.lang.ref.WeakReference

/**
 * 直播间监听升级动画回调
 *
 */

class LevelUpUpgradeListener(fragment: LiveRoomFragment) : LevelAnimationListener {

    private var fragmentRef: WeakReference<LiveRoomFragment>? = WeakReference(fragment)

    override fun onLevelUpgrade(levelUpgrade: LiveLevelUpgradeBean?) {
        fragmentRef?.get()?.postLevelUp(levelUpgrade)
    }
}
