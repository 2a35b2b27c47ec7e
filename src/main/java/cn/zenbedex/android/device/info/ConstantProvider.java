/*
 * Shared single-instance task whose execute call returns the manufacturer value from DeviceUtils.
 */
package cn.zenbedex.android.device.info;


final class ConstantProvider implements Task2 {

    private static ConstantProvider INSTANCE = new ConstantProvider();

    static ConstantProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getManufacturer();
    }
}
