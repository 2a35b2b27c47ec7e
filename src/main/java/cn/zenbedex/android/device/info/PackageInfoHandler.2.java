package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * app包信息handler
 */
class PackageInfoHandler implements InvokeHandler {

    final Context context;

    PackageInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * Looks up this app's own package with flags 0. Any exception, including an unknown package,
     * yields null, so invoke callers must accept null.
     */
    public PackageInfo queryPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke() {
        return queryPackageInfo();
    }

}
