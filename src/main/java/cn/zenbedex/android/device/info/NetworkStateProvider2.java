package cn.zenbedex.android.device.info;

import android.content.Context;


final class NetworkStateProvider2 implements Task2 {

    private final Context context;

    /**
     * Factory that returns a new provider bound to the given context on every call.
     */
    static NetworkStateProvider2 create(Context context) {
        return new NetworkStateProvider2(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getNetworkState(context);
    }

    private NetworkStateProvider2(Context context) {
        this.context = context;
    }

}
