package cn.zenbedex.android.device.info;


final class NetworkHolder implements Task2 {

    /**
     * One shared instance suffices because the task holds no state or context.
     */
    private static NetworkHolder INSTANCE = new NetworkHolder();

    static NetworkHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceNetwork();
    }

}
