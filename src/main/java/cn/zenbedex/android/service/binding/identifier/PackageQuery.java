package cn.zenbedex.android.service.binding.identifier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Reads this app's package info with its signatures.
 */
class PackageQuery implements InvokeHandler {

    private final Context context;

    PackageQuery(Context context) {
        this.context = context;
    }

    @SuppressLint("PackageManagerGetSignatures")
    @SuppressWarnings("deprecation")
    @Override
    public Object invoke() throws Throwable {
        return context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
    }
}
