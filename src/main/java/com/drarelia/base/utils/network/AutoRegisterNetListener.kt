/*
 * Ties a network-state listener to a lifecycle owner. It registers the listener with
 * NetStateManager on resume, unregisters on pause, and on destroy unregisters and drops the
 * listener.
 */
package com.drarelia.base.utils.network


import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoRegisterNetListener(listener: NetStateChangeListener) : LifecycleObserver {

    var listener: NetStateChangeListener? = listener

    // 注册网络监听
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun register() {
        listener?.let { NetStateManager.registerListener(it) }
    }

    // 反注册
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun unregister() {
        NetStateManager.unregisterListener()
    }

    // 销毁清除
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun clean() {
        NetStateManager.unregisterListener()
        // Once this is null, a later resume registers nothing.
        listener = null
    }

}
