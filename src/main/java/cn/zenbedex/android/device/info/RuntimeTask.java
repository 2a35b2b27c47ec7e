/*
 * Exposes the parameterless runtime query as a stateless Task2 that re-runs it on each execute().
 */
package cn.zenbedex.android.device.info;


final class RuntimeTask implements Task2 {

    private RuntimeTask() {
    }

    public static RuntimeTask create() {
        return new RuntimeTask();
    }

    @Override
    public Object execute() throws Throwable {
        return DeviceUtils.getRuntimeInfo();
    }
}
