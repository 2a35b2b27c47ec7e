/*
 * Task that keeps an integer code with a Context, and whose run returns pick's result: a
 * DeviceUtils lookup chosen by that code.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class CodeTask implements Task {

    private final Context context;
    private int code;

    private CodeTask(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    static CodeTask create(Context context, int code) {
        return new CodeTask(context, code);
    }

    @Override
    public Object run() throws Throwable {
        return pick();
    }

    public String pick() {
        // Code 121 is the only branch that passes the stored Context on.
        if (code == 121) {
            return DeviceUtils.getInfo8(context);
        }
        if (code == 308) {
            return DeviceUtils.getInfo9();
        }
        // Any other code, such as 0 or 200, yields an empty string rather than null or an
        // exception.
        return "";
    }
}
