/*
 * Lazily creates and hands out shared background resources: three named HandlerThreads whose
 * Loopers serve as dispatch channels, and two separately built OkHttpClient instances. Each
 * resource is created once under its own lock with double-checked locking on a volatile static
 * field, so callers on different threads get the same object. The looper getters also start their
 * thread on first use. Because HandlerThread.getLooper waits until the loop is prepared, the
 * caller blocks briefly until the thread is running.
 */
package app.core;

import android.os.HandlerThread;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class ChannelHub {

    private static volatile ChannelHub instance;
    private static volatile OkHttpClient defaultHttpClient;
    private final Object clientLock = new Object();

    private static volatile OkHttpClient httpClient;
    private final Object secondClientLock = new Object();

    private static volatile HandlerThread delayThread;
    private final Object delayLock = new Object();

    private static volatile HandlerThread nowThread;
    private final Object nowLock = new Object();

    private static volatile HandlerThread liveThread;
    private final Object liveLock = new Object();

    private final Object spareLock = new Object();

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static ChannelHub getInstance() {
        if (instance == null) {
            synchronized (ChannelHub.class) {
                if (instance == null) {
                    instance = new ChannelHub();
                }
            }
        }
        return instance;
    }

    public Looper getDelayLooper() {
        if (null == delayThread) {
            synchronized (delayLock) {
                if (null == delayThread) {
                    delayThread = new HandlerThread("BpEventDelayChannel");
                }
            }
        }

        // start() is called only while the state is NEW, and only under the lock, because a second
        // start() on the same thread throws IllegalThreadStateException. Once the thread has ended
        // it is not recreated, and getLooper then returns null.
        synchronized (delayLock) {
            if (null != delayThread && delayThread.getState() == Thread.State.NEW) {
                delayThread.start();
            }
        }

        return delayThread.getLooper();
    }

    public Looper getNowLooper() {
        if (null == nowThread) {
            synchronized (nowLock) {
                if (null == nowThread) {
                    nowThread = new HandlerThread("BpEventNowChannel");
                }
            }
        }

        synchronized (nowLock) {
            if (null != nowThread && nowThread.getState() == Thread.State.NEW) {
                nowThread.start();
            }
        }

        return nowThread.getLooper();
    }

    public Looper getLiveLooper() {
        if (null == liveThread) {
            synchronized (liveLock) {
                if (null == liveThread) {
                    liveThread = new HandlerThread("LiveEventChannel");
                }
            }
        }

        synchronized (liveLock) {
            if (null != liveThread && liveThread.getState() == Thread.State.NEW) {
                liveThread.start();
            }
        }

        return liveThread.getLooper();
    }

    /**
     * Built with builder defaults and kept apart from the client of getDefaultHttpClient, so each
     * client has its own connection pool and dispatcher.
     */
    public OkHttpClient getHttpClient() {
        if (null == httpClient) {
            synchronized (secondClientLock) {
                if (null == httpClient) {
                    httpClient = new OkHttpClient.Builder()
                            .build();
                }
            }
        }
        return httpClient;
    }

    public OkHttpClient getDefaultHttpClient() {
        if (null == defaultHttpClient) {
            synchronized (clientLock) {
                if (null == defaultHttpClient) {
                    defaultHttpClient = new OkHttpClient.Builder()
                            .build();
                }
            }
        }
        return defaultHttpClient;
    }
}
