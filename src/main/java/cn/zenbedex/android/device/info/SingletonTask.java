/*
 * Holds one instance built at class load; getSingleton() and getInstance() both return it, and
 * execute() re-runs the singleton-info query.
 */
package cn.zenbedex.android.device.info;


final class SingletonTask implements Task2 {

    private static SingletonTask instance = new SingletonTask();

    static SingletonTask getSingleton() {
        return getInstance();
    }

    static SingletonTask getInstance() {
        return instance;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getSingletonInfo();
    }

}
