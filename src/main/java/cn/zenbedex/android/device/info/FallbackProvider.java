/*
 * Task returning DeviceUtils device info; getInstance builds a new instance on each call instead
 * of sharing one.
 */
package cn.zenbedex.android.device.info;


final class FallbackProvider implements Task2 {

    private FallbackProvider() {
    }

    public static FallbackProvider getInstance() {
        return new FallbackProvider();
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceInfo();
    }
}
