package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class PackageInfoHandler2 implements InvokeHandler {
    final Context context;

    PackageInfoHandler2(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        // Any failure, including an unknown package name, yields null instead of throwing, so
        // invoke callers must handle null.
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            // Flags 0 requests only the basic PackageInfo fields.
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }
}
