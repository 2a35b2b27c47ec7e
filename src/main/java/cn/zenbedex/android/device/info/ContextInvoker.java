package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * 上下文操作
 */
final class ContextInvoker implements InfoTask {


    private final Context context;

    private ContextInvoker(Context context) {
        this.context = context;
    }

    /**
     * 创建上下文操作
     */
    public static ContextInvoker create(Context context) {
        return new ContextInvoker(context);
    }

    /**
     * 获取上下文信息
     */
    @Override
    public Object get() {
        return DeviceUtils.getContextInfo(context);
    }
}
