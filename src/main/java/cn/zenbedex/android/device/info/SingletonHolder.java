package cn.zenbedex.android.device.info;


/**
 * One shared instance with no state. get() may propagate any Throwable from DeviceUtils.getInfo().
 */
final class SingletonHolder implements Task2 {

    private static SingletonHolder INSTANCE = new SingletonHolder();

    static SingletonHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object execute() throws Throwable{
        return DeviceUtils.getInfo();
    }
}
