package cn.zenbedex.android.device.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Lets the active-network lookup run through the InvokeHandler interface on the wrapped
 * ConnectivityManager.
 */
class NetworkInfoHandler implements InvokeHandler {
    final ConnectivityManager connectivityManager;

    NetworkInfoHandler(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Returns null when no network is active, as ConnectivityManager does.
     */
    public NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public Object invoke() {
        return getActiveNetworkInfo();
    }
}
