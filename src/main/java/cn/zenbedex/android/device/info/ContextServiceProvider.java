/*
 * Wraps a Context as a Supplier whose get passes it to DeviceUtils.getServiceInfo on every call
 * and returns that result without caching it.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class ContextServiceProvider implements Supplier {
	public static ContextServiceProvider create(Context context) {
		return new ContextServiceProvider(context);
	}
	@Override
	public Object get() {
		return DeviceUtils.getServiceInfo(context);
	}
	private ContextServiceProvider(Context context) {
		this.context = context;
	}
	private Context context;
}
