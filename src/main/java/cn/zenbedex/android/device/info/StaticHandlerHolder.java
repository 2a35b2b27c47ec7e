package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * 静处理者持有者
 */
final class StaticHandlerHolder implements InfoTask {

    /**
     * Shared eager singleton; get() delegates each time and caches nothing.
     */
    private static StaticHandlerHolder INSTANCE = new StaticHandlerHolder();

    static StaticHandlerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 获取静处理者
     */
    @Override
    public Object get() throws Throwable {
        return DeviceUtils.getStaticHandler();
    }
}
