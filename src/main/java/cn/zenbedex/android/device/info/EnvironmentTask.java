/*
 * Wraps the no-argument environment query as a stateless Task2; every execute() runs it again.
 */
package cn.zenbedex.android.device.info;


final class EnvironmentTask implements Task2 {

    private EnvironmentTask() {
    }

    static EnvironmentTask create() {
        return new EnvironmentTask();
    }

    @Override
    public Object execute() {
        return DeviceUtils.getEnvironmentInfo();
    }
}
