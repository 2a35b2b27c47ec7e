/*
 * Exposes the Wi-Fi manager's current connection info through InvokeHandler, reading it afresh
 * from the manager on every invoke or getInfo call.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class WifiInfoProvider implements InvokeHandler {
	final WifiManager manager;
	WifiInfoProvider(WifiManager manager) {
		this.manager = manager;
	}
	public WifiInfo getInfo(){
		return manager.getConnectionInfo();
	}
	@Override
	public Object invoke() {
		return getInfo();
	}
}
