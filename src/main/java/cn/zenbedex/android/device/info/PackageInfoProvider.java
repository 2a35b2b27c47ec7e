/*
 * Looks up PackageInfo, including signatures, for one fixed package name and returns it from
 * InvokeHandler's invoke.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class PackageInfoProvider implements InvokeHandler {
	final Context context;
	final String packageName;
	PackageInfoProvider(Context context,String packageName){
		this.context=context;
		this.packageName = packageName;
	}
	public PackageInfo getInfo(){
		try {
			return context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			return null;
		}
	}
	@Override
	public Object invoke() {
		return getInfo();
	}

}
