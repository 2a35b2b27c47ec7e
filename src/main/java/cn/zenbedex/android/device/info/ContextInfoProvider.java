/*
 * Wraps a Context as a Supplier whose get passes it to DeviceUtils.getContextInfo on every call,
 * computing the value afresh each time.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class ContextInfoProvider implements Supplier {
	public static ContextInfoProvider create(Context context) {
		return new ContextInfoProvider(context);
	}
	@Override
	public Object get() {
		return DeviceUtils.getContextInfo(context);
	}
	private ContextInfoProvider(Context context) {
		this.context = context;
	}
	private Context context;
}
