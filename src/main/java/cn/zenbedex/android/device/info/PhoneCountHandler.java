/*
 * Exposes TelephonyManager.getPhoneCount through InvokeHandler.invoke, returning the count boxed
 * as an Integer.
 */
package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class PhoneCountHandler implements InvokeHandler {

    final TelephonyManager telephonyManager;

    PhoneCountHandler(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;

    }

    public Integer getPhoneCount() {
        // The int result is autoboxed. A null manager passed to the constructor makes this throw
        // NullPointerException.
        return telephonyManager.getPhoneCount();
    }

    @Override
    public Object invoke() {
        return getPhoneCount();
    }
}
