/*
 * Shared single-instance task whose execute call returns the brand value from DeviceUtils.
 */
package cn.zenbedex.android.device.info;


final class SingletonProvider implements Task2 {

    private static SingletonProvider INSTANCE = new SingletonProvider();

    static SingletonProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getBrand();
    }
}
