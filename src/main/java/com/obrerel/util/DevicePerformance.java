/*
 * Reports device memory and CPU figures and sorts the device into performance tier 1, 2 or 3 by
 * total system RAM. getPerformanceTier computes the tier once from memoryCache, which
 * getSystemMemoryInfo fills on first use. Both caches hold until resetCache clears them, so the
 * next call reads fresh values.
 */
package com.obrerel.util;

import android.app.ActivityManager;

import com.obrerel.common.base.MusicApplication;
import com.facebook.device.yearclass.DeviceInfo;

/**
 * 设备性能等级判断
 */
public abstract class DevicePerformance {
    /**
     * 系统内存信息缓存：[0]=totalMem, [1]=availMem
     */
    private static long[] memoryCache;
     /**
     * 获取内存使用情况，返回的是字节
     */
    public static long[] getMemoryUsage() {
        // Figures come from the app's JVM heap, not system RAM: [0] is the max heap limit, [1] the
        // heap currently allocated, [2] the free part of that allocation.
        return new long[]{
                Runtime.getRuntime().maxMemory(),
                Runtime.getRuntime().totalMemory(),
                Runtime.getRuntime().freeMemory()};
    }
     /**
     * 获取cpu核心数
     */
    public static int getCpuCoreCount()
    {
        return DeviceInfo.getNumberOfCPUCores();
    }
 /**
     * 获取cpu最大频率，单位是KHz
     *
     * @return int
     */
    public static int getCpuMaxFreqKhz()
    {
        return DeviceInfo.getCPUMaxFreqKHz();
    }
    /**
     * @return[0]=
     * totalMem, [1]=availMem
     */
    public static long[] getSystemMemoryInfo(){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)MusicApplication.getApplication2().getSystemService(MusicApplication.getApplication2().ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return new long[]{memoryInfo.totalMem,memoryInfo.availMem};
    }
    /**
     * 性能等级缓存，-1 表示尚未计算
     */
    private static int performanceTier = -1;

    private static int computePerformanceTier() {
        if (null == memoryCache)
            memoryCache = getSystemMemoryInfo();
        // Only totalMem decides the tier; e.g. 4.0E9 bytes passes the first bound and falls under
        // the second, giving tier 2.
        long max = memoryCache[0];
        // 3.1G
        if (max <= 3.3285996544E9) {
            return 1;
        }
        // 5.1G
        if (max <= 5.4760833024E9) {
            return 2;
        }
        return 3;
    }

    public static int getPerformanceTier() {
        if (performanceTier == -1) {
            performanceTier = computePerformanceTier();
        }
        return performanceTier;
    }

    /**刷新参数，方便获取最新*/
    public static void resetCache() {
        memoryCache = null;
        performanceTier = -1;
    }
}
