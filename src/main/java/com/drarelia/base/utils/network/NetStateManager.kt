package com.drarelia.base.utils.network

/**
 * Holds the one screen listener for network changes (the resumed screen's, see
 * AutoRegisterNetListener) and the last state that NetworkService saw.
 */
object NetStateManager {
    private var listener: NetStateChangeListener? = null

    @Volatile
    var networkType: NetworkTypeEnum? = null
        private set

    val isConnected: Boolean
        get() = networkType != null

    fun registerListener(listener: NetStateChangeListener) {
        this.listener = listener
    }

    fun unregisterListener() {
        listener = null
    }

    fun onConnected(type: NetworkTypeEnum) {
        networkType = type
        listener?.onNetConnected(type)
    }

    fun onDisconnected() {
        networkType = null
        listener?.onNetDisconnected()
    }
}
