/*
 * Task2 bound to a Context whose execute returns the Boolean from isEnabled, which asks
 * DeviceUtils.isWifiEnabled about that Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class WifiEnabledTask implements Task2 {
	public static WifiEnabledTask create(Context context) {
		return new WifiEnabledTask(context);
	}
	
	@Override
	public Object execute() throws Throwable {
		return isEnabled();
	}

	private Context context;
	private WifiEnabledTask(Context context) {
		this.context = context;
	}
	
	public Boolean isEnabled() {
		return DeviceUtils.isWifiEnabled(context);
	}
}
