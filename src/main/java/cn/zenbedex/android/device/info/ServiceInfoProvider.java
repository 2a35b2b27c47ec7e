/*
 * A stateless singleton Supplier whose get returns DeviceUtils.getServiceList; anything thrown by
 * that call reaches the caller unchanged.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.supplier.Supplier;

final class ServiceInfoProvider implements Supplier {

	static ServiceInfoProvider getInstance() {
		return instance;
	}
	@Override
	public Object get() throws Throwable {
		return DeviceUtils.getServiceList();
	}

	/**
	 * Created when the class initialises, so getInstance never returns null.
	 */
	private static ServiceInfoProvider instance = new ServiceInfoProvider();

}
