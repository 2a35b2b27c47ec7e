/*
 * Keeps a Context and, through the Supplier interface, returns DeviceUtils.getSystemInfo for it on
 * each get call; instances come only from create.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class SystemInfoProvider implements Supplier {
	static SystemInfoProvider create(Context context) {
		return new SystemInfoProvider(context);
	}
	@Override
	public Object get() {
		return DeviceUtils.getSystemInfo(context);
	}
	private SystemInfoProvider(Context context) {
		this.context = context;
	}
	private final Context context;
}
