/*
 * Keeps the Context given to create so that execute can later pass it to DeviceUtils.getPowerInfo
 * and return that result.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextInfoTask implements Task2 {
	public static ContextInfoTask create(Context context) {
		return new ContextInfoTask(context);
	}

	@Override
	public Object execute() {
		return DeviceUtils.getPowerInfo(context);
	}

	private Context context;
	private ContextInfoTask(Context context) {
		this.context = context;
	}
}
