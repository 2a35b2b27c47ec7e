/*
 * Holds a Context plus connectivity and Wi-Fi managers and presents them as a Supplier. Each get
 * call hands all three to DeviceUtils.getNetworkState and returns its result, so nothing is kept
 * between calls.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class NetworkStateProvider implements Supplier {

	/**
	 * The constructor is private, so this is the only construction path, and the three arguments
	 * are stored exactly as given.
	 */
	static NetworkStateProvider create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
		return new NetworkStateProvider(context, connectivityManager, wifiManager);
	}
	@Override
	public Object get() {
		return DeviceUtils.getNetworkState(context, connectivityManager, wifiManager);
	}
	private NetworkStateProvider(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
		this.context = context;
		this.connectivityManager = connectivityManager;
		this.wifiManager = wifiManager;
	}
	private Context context;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;

}
