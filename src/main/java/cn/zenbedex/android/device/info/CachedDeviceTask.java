/*
 * Single shared, stateless Task2 whose execute returns the result of DeviceUtils.getDevice().
 */
package cn.zenbedex.android.device.info;


final class CachedDeviceTask implements Task2 {
	
	private static CachedDeviceTask instance = new CachedDeviceTask();
	
	static CachedDeviceTask getInstance() {
		return instance;
	}
	
	@Override
	public Object execute() {
		return DeviceUtils.getDevice();
	}
	
}
