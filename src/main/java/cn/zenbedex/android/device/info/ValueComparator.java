/*
 * Orders keys by descending count, looking each one up in DeviceIdHelper.counts.
 */
package cn.zenbedex.android.device.info;

import java.util.Comparator;

/**
 * 自定义的value排序比较器
 *
 */
class ValueComparator implements Comparator {

    @Override
    public int compare(Object key1, Object key2) {
        // Counts 5 and 2 give -1, so the key with 5 sorts first. Equal counts give 0.
        if (((Integer) DeviceIdHelper.counts.get(key1)).intValue()
                < ((Integer) DeviceIdHelper.counts.get(key2)).intValue()) {
            return 1;
        } else if (((Integer) DeviceIdHelper.counts.get(key1)).intValue()
                == ((Integer) DeviceIdHelper.counts.get(key2)).intValue()) {
            return 0;
        } else {
            return -1;
        }
    }
}
