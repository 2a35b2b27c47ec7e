package cn.zenbedex.android.service.binding;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 绑定服务的客户端抽象定义。
 */
public interface ServiceSession {

    @Nullable
    String getToken();

    @Nullable
    String getExtra();

    @Nullable
    String getLog();

    String getVersion();

    @Nullable
    String getSignature();

    @Nullable
    String getDeviceId();

    boolean isBound();

    /**
     * Each call stores the executor and then binds again with a new connection.
     */
    void setExecutor(ScheduledThreadPoolExecutor executor);
}
