/*
 * Looks up PackageInfo for one package name through the context's PackageManager, and exposes that
 * lookup through invoke for InvokeHandler callers.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class PackageInfoHandler implements InvokeHandler {

    final String packageName;
    final Context context;


    PackageInfoHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Looks up this app's own package.
     */
    PackageInfoHandler(Context context) {
        this(context, context.getPackageName());
    }

    public PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for no optional fields. Any exception, such as the package not being
            // installed, becomes a null return, so callers must check for null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }
}
