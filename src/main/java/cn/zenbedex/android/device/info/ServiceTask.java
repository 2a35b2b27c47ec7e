/*
 * Keeps the service reference given to create() and passes it to the service-info query on every
 * execute(); the reference is never null-checked.
 */
package cn.zenbedex.android.device.info;


final class ServiceTask implements Task2 {

    private cn.zenbedex.android.core.ServiceRef service;

    public static ServiceTask create(cn.zenbedex.android.core.ServiceRef service) {
        return new ServiceTask(service);
    }

    private ServiceTask(cn.zenbedex.android.core.ServiceRef service) {
        this.service = service;
    }

    @Override
    public Object execute() throws Throwable {
        return DeviceUtils.getServiceInfo(this.service);
    }
}
