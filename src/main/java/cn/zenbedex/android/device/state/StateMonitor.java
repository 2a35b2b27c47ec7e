package cn.zenbedex.android.device.state;

/**
 * Life-cycle states of the device-info shell.
 */
public final class StateMonitor {

    private StateMonitor() {
    }

    public interface StateListener {

        void onStart();

        void onStop();

        void onDestroy();
    }
}
