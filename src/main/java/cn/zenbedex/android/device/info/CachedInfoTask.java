/*
 * Single shared, stateless Task2 whose execute returns DeviceUtils.getInfo(), passing any
 * Throwable it raises up to the caller.
 */
package cn.zenbedex.android.device.info;


final class CachedInfoTask implements Task2 {
	
	private static CachedInfoTask instance = new CachedInfoTask();
	
	static CachedInfoTask getInstance() {
		return instance;
	}
	
	@Override
	public Object execute() throws Throwable {
		return DeviceUtils.getInfo();
	}
}
