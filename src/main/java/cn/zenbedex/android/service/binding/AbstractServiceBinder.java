package cn.zenbedex.android.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 绑定服务基类
 */
public abstract class AbstractServiceBinder extends BaseServiceSession {

    private ServiceConnection connection;

    private ScheduledThreadPoolExecutor executor = null;

    /**
     * If setExecutor was never called, a pool sized to the processor count is created on first
     * use.
     */
    void submit(Runnable task) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        executor.submit(task);
    }

    @Override
    public void setExecutor(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        this.bind();
    }

    public AbstractServiceBinder(Context context, ServiceStateListener listener) {
        super(context, listener);
    }

    protected ServiceConnection createConnection() {
        return new BoundServiceConnection(this);
    }

    /**
     * 尝试绑定服务端，绑定失败时通知监听器。
     */
    protected void bind() {
        // Any throw, including from createIntent, is reported to the listener.
        try {
            Intent intent = createIntent();

            if (connection != null) {
                ServiceConnection old = connection;
                connection = null;
                try {
                    context.unbindService(old);
                } catch (IllegalArgumentException ignored) {
                }
            }
            connection = createConnection();

            // The package is read before and after bindService to detect a change made during
            // binding. A null starting package is never reported.
            String prev = intent.getPackage();
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            String next = intent.getPackage();

            // 绑定后包名发生变化时上报
            if (prev != null && !prev.equals(next)) {
                HelperJNI.invoke(51, new Object[] { next });
            }

            // A refused bind never reaches onServiceConnected, so the listener is told here.
            if (!bound) {
                notifyListener();
                context.unbindService(connection);
                connection = null;
            }
        } catch (Throwable e) {
            notifyListener();
        }
    }

    protected abstract void onServiceConnected(ComponentName name, IBinder binder);

    protected abstract Intent createIntent();
}
