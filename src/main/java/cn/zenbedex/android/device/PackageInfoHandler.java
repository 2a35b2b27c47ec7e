package cn.zenbedex.android.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class PackageInfoHandler implements InvokeHandler {
    final ShellCore shell;
    final Context context;

    PackageInfoHandler(ShellCore shell, Context context) {
        this.shell = shell;
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        PackageInfo ret = null;
        // Returns null when the lookup throws, so callers of invoke must accept null.
        try {
            // Flags 0 asks for the basic record only, without activities, permissions or
            // signatures.
            ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }
}
