package cn.zenbedex.android.device.info;


final class PackageHolder implements Task2 {

    private static PackageHolder INSTANCE = new PackageHolder();

    static PackageHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object execute() throws Throwable {
        return DeviceUtils.getPackageStatus();
    }

}
