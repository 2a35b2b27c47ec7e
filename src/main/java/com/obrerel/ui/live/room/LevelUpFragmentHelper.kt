/*
 * Wires level-up events from the gift manager to the fragment's level-up view. initFragment
 * registers the listener. Each event is wrapped in a LevelUpRunnable and run on one lazily created
 * single-thread scheduled executor shared by all callers, which calls playLevelUp from that
 * thread.
 */
package com.obrerel.ui.live.room

import app.live.animation.GiftManagerHolder
import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

private val executorLazy = lazy { createExecutor() }

fun getExecutor(): ScheduledExecutorService {
    return executorLazy.value
}

private fun createExecutor(): ScheduledExecutorService {
    return Executors.newSingleThreadScheduledExecutor()
}

fun LiveRoomFragment.showLevelUp(bean: LiveLevelUpgradeBean?) {
    levelUpView.playLevelUp(bean)
}

internal fun LiveRoomFragment.postLevelUp(bean: LiveLevelUpgradeBean?) {
    val levelUpRunnable = LevelUpRunnable(this, bean)
    getExecutor().execute(levelUpRunnable)
}

internal fun LiveRoomFragment.initFragment() {

    mLevelPlayAnimationListener = LevelUpUpgradeListener(this)
    GiftManagerHolder.getManager().setListener(mLevelPlayAnimationListener)

    // A null user id is passed on as an empty string.
    levelUpView.clickSendBack = { userId -> sendClickMessage(userId ?: "") }
}

private fun LiveRoomFragment.sendClickMessage(levelTag: String) {
    openGift(levelTag)
}
