/*
 * Captures a Context through the static factory, and each execute call passes it to
 * DeviceUtils.getSettingsInfo and returns that result.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextSettingsTask implements Task2 {
	public static ContextSettingsTask create(Context context) {
		return new ContextSettingsTask(context);
	}
	
	@Override
	public Object execute() {
		return DeviceUtils.getSettingsInfo(context);
	}
	
	private Context context;
	private ContextSettingsTask(Context context) {
		this.context = context;
	}
}
