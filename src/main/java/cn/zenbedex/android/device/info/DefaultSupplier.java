package cn.zenbedex.android.device.info;


/**
 * Has no state. Each create() call returns a new instance that calls DeviceUtils.getDefaultInfo().
 */
final class DefaultSupplier implements Task2 {

    private DefaultSupplier() {
    }

    static DefaultSupplier create() {
        return new DefaultSupplier();
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDefaultInfo();
    }
}
