/*
 * Stand-in for cn.zenbedex.android.shell.FMAgent, the entry point of the device-fingerprint SDK
 * that the payment SDK starts through com.galviza.gcd.sdk.util.ZenbeDexUtil. The SDK's collector
 * core (ShellCore and its native part) is not in the tree and no registry serves it, so this
 * stand-in only records init and produces no fingerprint: onEvent answers null, which
 * ZenbeDexUtil passes on as "no black box".
 */
package cn.zenbedex.android.shell;

import android.content.Context;

public final class FMAgent {

    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "product";

    private static volatile String productName;

    private FMAgent() {
    }

    public static void init(Context context, String appProductName) {
        productName = appProductName;
    }

    public static String onEvent(Context context) {
        return null;
    }
}
