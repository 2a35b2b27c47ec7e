/*
 * Exposes the active network's NetworkInfo through InvokeHandler, with invoke simply returning
 * getInfo.
 */
package cn.zenbedex.android.device.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class NetworkInfoProvider implements InvokeHandler {
	final ConnectivityManager manager;
	NetworkInfoProvider(ConnectivityManager manager) {
		this.manager = manager;
	}
	public NetworkInfo getInfo() {
		// The manager is queried on every call, and the result is null when no network is active.
		return manager.getActiveNetworkInfo();
	}
	@Override
	public Object invoke() {
		return this.getInfo();
	}
}
