package com.drarelia.base.utils.network

/** Told when the device loses its network and when it gets one, with the network's transport. */
interface NetStateChangeListener {
    fun onNetDisconnected()

    fun onNetConnected(networkType: NetworkTypeEnum)
}
