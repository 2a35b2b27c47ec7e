package cn.zenbedex.android.device.info.supplier;

/**
 * Supplies a device-info value; each get() queries again.
 */
public interface Supplier {

    Object get() throws Throwable;
}
