package network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.drarelia.base.utils.network.NetStateManager
import com.drarelia.base.utils.network.NetworkTypeEnum

/**
 * Watches the device's default network (wifi, cellular, ...) and reports each change to
 * NetStateManager on the main thread. init registers once; later calls do nothing.
 */
class NetworkService private constructor() {
    private var registered = false
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun init(application: Application) {
        if (registered) return
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                val type = typeOf(capabilities)
                mainHandler.post { NetStateManager.onConnected(type) }
            }

            override fun onLost(network: Network) {
                mainHandler.post { NetStateManager.onDisconnected() }
            }
        })
        registered = true
    }

    private fun typeOf(c: NetworkCapabilities): NetworkTypeEnum = when {
        c.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkTypeEnum.TRANSPORT_VPN
        c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkTypeEnum.TRANSPORT_WIFI
        c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkTypeEnum.TRANSPORT_CELLULAR
        c.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkTypeEnum.TRANSPORT_ETHERNET
        c.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkTypeEnum.TRANSPORT_BLUETOOTH
        c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> NetworkTypeEnum.TRANSPORT_WIFI_AWARE
        c.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> NetworkTypeEnum.TRANSPORT_LOWPAN
        else -> NetworkTypeEnum.OTHER
    }

    companion object {
        private val INSTANCE by lazy { NetworkService() }

        @JvmStatic
        fun getInstance(): NetworkService = INSTANCE
    }
}
