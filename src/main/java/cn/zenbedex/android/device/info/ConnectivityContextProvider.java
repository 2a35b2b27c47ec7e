/*
 * Adapts a stored Context and ConnectivityManager to the Supplier interface, so each get call
 * forwards both to DeviceUtils.getConnectivityInfo and returns that result unchanged, with nothing
 * cached between calls.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class ConnectivityContextProvider implements Supplier {

	/**
	 * The constructor is private, so this factory is the only way to build an instance.
	 */
	static ConnectivityContextProvider create(Context context, ConnectivityManager manager) {
		return new ConnectivityContextProvider(context, manager);
	}
	@Override
	public Object get() {
		return DeviceUtils.getConnectivityInfo(context, manager);
	}
	private ConnectivityContextProvider(Context context, ConnectivityManager manager) {
		this.context = context;
		this.manager = manager;
	}
	private final Context context;
	private final ConnectivityManager manager;
}
